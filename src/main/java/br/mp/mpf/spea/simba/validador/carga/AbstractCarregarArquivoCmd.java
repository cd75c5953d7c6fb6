/*
 * Loads one text file into one database table, line by line, while subclasses supply the table
 * name, the columns, the conversion, the validation and the parameter binding. The constructor
 * builds an INSERT statement from the field enums and prepares it on the shared connection with
 * autocommit turned off. carregar reads each line as either a fixed-width record (corretora mode)
 * or a tab-separated record, then converts and validates it. It inserts the line only if that line
 * reported no new error. Errors go through ErrosDaCarga, which counts them and passes them on to
 * the shared report. The code commits every 250000 lines and again at the end, and then writes the
 * file's line count into ATENDIMENTO.
 */
package br.mp.mpf.spea.simba.validador.carga;

import DAO.Mapa;

import br.mp.mpf.asspa.client.Util;
import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.domain.Gab109;
import br.mp.mpf.spea.simba.validador.domain.Gab112;
import br.mp.mpf.spea.simba.validador.domain.Gab800;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;
import br.mp.mpf.spea.simba.validador.enums.NomesTabelaAGab;

import com.google.common.base.Stopwatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import telas.frmSelecionaDiretorio;
import telas.frmSelecionaDiretorioGab;

/**
 * @param <D>
 *            Tipo do dominio (POJO) a ser carregado do arquivo no banco de dados
 */
public abstract class AbstractCarregarArquivoCmd<D> implements HasCargaInfo {
	private static final Logger log = LoggerFactory.getLogger(AbstractCarregarArquivoCmd.class);
	/**
	 * Parses eight-digit dates in day, month, year order with no separators.
	 */
	protected final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
	protected final Connection con;
	protected final PreparedStatement ps;
	protected final ErrorReportCmd errorReportCmd;
	/**
	 * This is the same object as errorReportCmd, kept with its own type so that carregar can read
	 * its error count.
	 */
	private final ErrosDaCarga errosDaCarga;
	/**
	 * createDomain sets this first, and each convert call replaces it. In corretora mode its
	 * class's simple name, upper-cased, selects the NomeArquivoGab constant and the fixed-width
	 * layout.
	 */
	protected D domain;
	protected final int quantidadeColunas;
	protected final int batchSize;
	protected CargaInfo cargaInfo;
	protected File file;
	protected frmSelecionaDiretorio.View view;
	protected frmSelecionaDiretorioGab.ViewGab viewGab;
	@Inject
	protected Context context;
	@Inject
	GetCamposGabColunaFixaCmd camposGab;

	/**
	 * When false, each accepted line runs executeUpdate at once. A subclass that sets it true
	 * queues rows with addBatch, and they are flushed every batchSize lines and once more at the
	 * end.
	 */
	protected boolean useBatch = false;

	protected abstract String getNomeTabela();

	protected abstract Object[] getFieldEnums();

	protected abstract int getQuantidadeColunas();

	protected abstract D createDomain();

	protected abstract D convert(String[] dados, int numeroLinha) throws SQLException;

	protected abstract void setParametros(D dominio) throws SQLException, ParseException;

	protected abstract void validar(D dominio);

	/**
	 * Wraps the given report so this load's errors can be counted. Turning off autocommit means
	 * rows persist only through the commits in carregar and the line-count updates.
	 */
	protected AbstractCarregarArquivoCmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
		errosDaCarga = new ErrosDaCarga(errorReportCmd);
		this.errorReportCmd = errosDaCarga;
		con = sharedConnection.get();
		con.setAutoCommit(false);
		ps = con.prepareStatement(getSql());
		domain = createDomain();
		quantidadeColunas = getQuantidadeColunas();
		batchSize = getBatchSize();
	}

	/**
	 * setCargaInfo must be called first, because every rejected line calls cargaInfo.setTemErro.
	 * context must also be injected, because isCorretora reads it.
	 */
	public void carregar(File file, Desempenho desempenho) throws SQLException, ParseException {
		this.file = file;
		if (this.isCorretora())
			viewGab = desempenho.tarefaBackgroundGab;
		else
			view = desempenho.tarefaBackground;
		String fileName = file.getName();
		log.debug("{} - Iniciando carga. Tamanho: {} Arquivo: {}", fileName, file.length(), file);
		// The total is counted in a separate pass before loading, so progress can be shown against
		// it.
		desempenho.totalLinha = Util.countLines(file);

		// performance
		Stopwatch cargaStopwatch = Stopwatch.createStarted();

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String linha;
			int numeroLinha = 0;
			// Counts lines since the last flush or timing log, and rejected lines are counted too.
			int i = 0;
			Object[] argsTempo = new Object[4];
			Object[] argsAdicionando = new Object[3];
			argsTempo[0] = fileName;
			argsAdicionando[0] = fileName;

			// performance
			Stopwatch stopwatch = Stopwatch.createStarted();
			String[] dados;

			while ((linha = reader.readLine()) != null) {
				try {
					numeroLinha++;
					if (isCorretora()) {
						// If the class name matches no constant, valueOf throws. The outer catch
						// turns that into an InfraestruturaException, which ends the whole load.
						NomeArquivoGab arquivoGab = NomeArquivoGab.valueOf(domain.getClass().getSimpleName().toUpperCase());

						// A line of the wrong length is reported and skipped without being split.
						if (linha.length() != NomeArquivoGab.getTamanhoLinha(arquivoGab)) {
							errorReportCmd.report(new ErroValidacao(
									numeroLinha,
									fileName,
									"Certifique-se de completar com espaços os campos que não atingirem o tamanho predeterminado e Não use tab para separar os campos."));
							cargaInfo.setTemErro(true);
							i++;
							continue;
						}
						dados = camposGab.getCampos(domain.getClass().getSimpleName(), linha);
					} else {
						dados = br.mp.mpf.spea.simba.validador.util.Util.tabSeparatedStringToArray(linha);
						if (dados.length != quantidadeColunas) {
							errorReportCmd.report(new ErroValidacao(
									numeroLinha,
									fileName,
									"Quantidade de colunas inválida. Esperado: " + quantidadeColunas + " Atual: "
											+ dados.length));
							cargaInfo.setTemErro(true);
							i++;
							continue;
						}
					}

					try {
						// convert and validar report problems through errorReportCmd and do not
						// throw. For example, getInt reports a non-numeric field and returns 0, so
						// only the counter shows that the line failed.
						int errosAntes = errosDaCarga.quantidade;
						domain = convert(dados, numeroLinha);

						validar(domain);

						// Only this line's errors stop its insert: the shared report also holds
						// those of earlier lines and files.
						if (errosDaCarga.quantidade > errosAntes) {
							cargaInfo.setTemErro(true);
							i++;
							continue;
						}

						setParametros(domain);
						if (useBatch) {
							ps.addBatch();
						} else {
							ps.executeUpdate();
						}

					} catch (NegocioException e) {
						errorReportCmd.report(new ErroValidacao(numeroLinha, fileName, e.getMessage()));
						cargaInfo.setTemErro(true);
						i++;
						continue;
						// Exceção genérica para validar erros desconhecidos, favor classificá-las
					} catch (Exception e) {
						// The full stack trace goes only to the log, while the user's report gets
						// a generic message.
						StringBuilder msg = new StringBuilder();
						msg.append("Erro na leitura da linha ");
						msg.append(numeroLinha);
						msg.append(" do arquivo ");
						msg.append(fileName);
						log.error(msg.toString(), e);
						errorReportCmd.report(new ErroValidacao(numeroLinha, fileName,
								"Erro desconhecido. Consulte o log do sistema."));
						cargaInfo.setTemErro(true);
						i++;
						continue;
					}
				} catch (Exception e) {
					log.error("Erro arquivo " + fileName + " linha " + numeroLinha, e);
					throw new InfraestruturaException(e);
				}

				// Flushes and logs timing each time the count since the last reset reaches a
				// multiple of batchSize. With the default of 500, the count is reset to 0 after
				// each such flush.
				if (++i % batchSize == 0) {
					argsAdicionando[1] = i;
					argsAdicionando[2] = numeroLinha;
					log.trace("{} - Adicionando {} linhas. Total: {}", argsAdicionando);
					if (useBatch) {
						ps.executeBatch();
					}

					stopwatch.stop();
					argsTempo[1] = stopwatch.elapsed(TimeUnit.MILLISECONDS);
					argsTempo[2] = i;
					// The rate is lines divided by milliseconds, times 1000. For example, 500
					// lines in 250 ms gives 2000 lines/s. Because this is floating-point division,
					// a 0 ms interval gives Infinity rather than an exception.
					argsTempo[3] = (i / (double) (long) argsTempo[1]) * 1000D;
					log.trace("{} - Tempo: {} ms Linhas: {} Linhas/seg: {}", argsTempo);
					i = 0;
					desempenho.linhasPorSegundo = (double) argsTempo[3];
					stopwatch.reset();
					stopwatch.start();
				}
				// Commits every 250000 lines read, rejected lines included, so a long file does
				// not stay in one open transaction.
				if ((numeroLinha % 250000) == 0) {
					con.commit();
				}

				desempenho.linhaAtual = numeroLinha;
				if (this.isCorretora()) {
					desempenho.tarefaBackgroundGab.progress();
				} else {
					desempenho.tarefaBackground.progress();
				}
			}
			// Se ainda não adicionou tudo no banco, faz uma nova adição
			if ((i % batchSize) > 0) {
				argsAdicionando[1] = i;
				argsAdicionando[2] = numeroLinha;
				log.trace("{} - Adicionando {} linhas. Total: {}", argsAdicionando);
				if (useBatch) {
					ps.executeBatch();
				}
			}

			log.trace("{} - Commit no banco de dados", fileName);
			Stopwatch commitStopWatch = Stopwatch.createStarted();
			con.commit();
			commitStopWatch.stop();
			log.trace("Tempo total do commit: {} milisegundos", commitStopWatch.elapsed(TimeUnit.MILLISECONDS));

			cargaStopwatch.stop();
			argsTempo[1] = cargaStopwatch.elapsed(TimeUnit.MILLISECONDS);
			argsTempo[2] = numeroLinha;
			argsTempo[3] = (numeroLinha / (double) (long) argsTempo[1]) * 1000D;
			log.debug("{} - Fim da carga. Tempo: {} ms Linhas: {}, Linhas/seg: {}", argsTempo);

			// numeroLinha counts every line read, including rejected ones, so the stored count is
			// the file's total line count.
			atualizaQuantidadeLinhaTabela(numeroLinha);

		} catch (FileNotFoundException e) {
			throw new InfraestruturaException(e);
		} catch (IOException e) {
			throw new InfraestruturaException(e);
		} finally {
			// The reader is closed even when the load fails. A failure to close is only logged, so
			// it never hides the original exception.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				log.warn("Erro ao tentar fechar o reader " + reader + " no arquivo " + file, e);
			}
		}
	}

	/**
	 * Chooses the column naming scheme by mode and uses this command's own connection and table.
	 */
	protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha) throws SQLException {
		if (isCorretora()) {
			atualizaQuantidadeLinhaTabelaGab(con, getNomeTabela(), quantidadeLinha);
		} else
			atualizaQuantidadeLinhaTabela(con, getNomeTabela(), quantidadeLinha);

	}

	private boolean isCorretora() {
		return context.getIsCorretora();
	}

	/**
	 * The column suffix is the table's position in the Mapa list. For example, a table at index 2
	 * updates LINHAS_ARQUIVO_2. The UPDATE has no WHERE clause, so it sets every ATENDIMENTO row,
	 * and it commits at once. A table not in the list changes nothing.
	 */
	protected void atualizaQuantidadeLinhaTabela(Connection con, String nomeTabela, int quantidadeLinha) throws SQLException {
		String[] tabelasA = Mapa.getNomesTabelasA();
		for (int i = 0; i < tabelasA.length; i++) {
			if (tabelasA[i].equals(nomeTabela)) {
				String sql = "UPDATE ATENDIMENTO SET LINHAS_ARQUIVO_" + i + " = ?";
				PreparedStatement ps = con.prepareStatement(sql);
				ps.setInt(1, quantidadeLinha);
				ps.executeUpdate();
				ps.close();
				con.commit();
			}
		}
	}

	/**
	 * Here the suffix is the table name as spelled in NomesTabelaAGab, matched ignoring case, not
	 * a position.
	 */
	protected void atualizaQuantidadeLinhaTabelaGab(Connection con, String nomeTabela, int quantidadeLinha) throws SQLException {
		String[] tabelasA = NomesTabelaAGab.getStringArray();
		for (int i = 0; i < tabelasA.length; i++) {
			if (tabelasA[i].equalsIgnoreCase(nomeTabela)) {

				String sql = "UPDATE ATENDIMENTO SET LINHAS_ARQUIVO_" + tabelasA[i] + " = ?";
				PreparedStatement ps = con.prepareStatement(sql);
				ps.setInt(1, quantidadeLinha);
				ps.executeUpdate();
				ps.close();
				con.commit();
			}
		}
	}

	/**
	 * Lines per batch flush and timing log. Subclasses may override this, and the constructor
	 * reads it once.
	 */
	protected int getBatchSize() {
		return 500;
	}

	@Override
	public CargaInfo getCargaInfo() {
		return cargaInfo;
	}

	@Override
	public void setCargaInfo(CargaInfo cargaInfo) {
		this.cargaInfo = cargaInfo;
	}

	/**
	 * Builds the INSERT from the field enums: the column names joined by Util.toCsv, then one
	 * placeholder per column. The three GAB tables take every enum constant, while other tables
	 * drop the first constant.
	 */
	protected final String getSql() {
		String nomeTabela = getNomeTabela();
		String[] fields = null;
		if (nomeTabela.equals(Gab109.class.getSimpleName()) || nomeTabela.equals(Gab112.class.getSimpleName())
				|| nomeTabela.equals(Gab800.class.getSimpleName())) {
			fields = getSqlFieldsGab(getFieldEnums());
		} else
			fields = getSqlFields(getFieldEnums());
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ");
		sql.append(nomeTabela);
		sql.append(" (");
		sql.append(br.mp.mpf.spea.simba.validador.util.Util.toCsv(fields));
		sql.append(") VALUES (");
		sql.append(getInterrogacoesCsv(fields.length));
		sql.append(")");
		log.trace("Sql tabela {}: {}", nomeTabela, sql);
		return sql.toString();
	}

	/**
	 * Drops the first constant, which is the id. For example, {ID, NOME, CPF} gives {NOME, CPF}.
	 * An empty array throws NegativeArraySizeException.
	 */
	protected String[] getSqlFields(Object[] camposEnum) {
		// mesmo os campos de atributo, ignorando seus ids
		String[] campos = new String[camposEnum.length - 1];
		for (int i = 1; i < camposEnum.length; i++) {
			campos[i - 1] = camposEnum[i].toString();
		}
		return campos;
	}

	/*
	 * Métodos dos GABS - Não possuem ids
	 */
	protected String[] getSqlFieldsGab(Object[] camposEnum) {
		String[] campos = new String[camposEnum.length];

		for (int i = 0; i < camposEnum.length; i++) {
			campos[i] = camposEnum[i].toString();
		}
		return campos;
	}

	/**
	 * For example, 3 gives three "?" entries joined by Util.toCsv.
	 */
	protected String getInterrogacoesCsv(int length) {
		String[] array = new String[length];
		for (int i = 0; i < length; i++) {
			array[i] = "?";
		}
		return br.mp.mpf.spea.simba.validador.util.Util.toCsv(array);
	}

	/**
	 * A non-numeric value is reported under the file's absolute path and returns 0. The report
	 * raises the error count, so carregar skips the line.
	 */
	protected int getInt(String dado, int linha, String campo) {
		if (StringUtil.isNumber(dado)) {
			return new Integer(dado);
		}
		StringBuilder msg = new StringBuilder();
		msg.append("Campo ");
		msg.append(campo);
		msg.append(" não é um número.");
		errorReportCmd.report(new ErroValidacao(linha, file.getAbsolutePath(), msg.toString()));
		return 0;
	}

	protected long getLong(String dado, int linha, String campo) {
		if (StringUtil.isNumber(dado)) {
			return new Long(dado);
		}
		StringBuilder msg = new StringBuilder();
		msg.append("Campo ");
		msg.append(campo);
		msg.append(" não é um número.");
		errorReportCmd.report(new ErroValidacao(linha, file.getAbsolutePath(), msg.toString()));
		return 0;
	}

	/**
	 * Whatever StringUtil.isEmpty treats as empty is stored as SQL NULL, not as an empty string.
	 */
	protected void setString(int index, String valor) throws SQLException {
		if (!StringUtil.isEmpty(valor)) {
			ps.setString(index, valor);
		} else {
			ps.setNull(index, java.sql.Types.VARCHAR);
		}
	}

	/**
	 * A non-empty value that is not an integer throws NumberFormatException. In carregar this ends
	 * in the generic catch as an unknown error for the line.
	 */
	protected void setInt(int index, String valor) throws SQLException {
		if (!StringUtil.isEmpty(valor)) {
			ps.setInt(index, new Integer(valor));
		} else {
			ps.setNull(index, java.sql.Types.INTEGER);
		}
	}

	protected void setInt(int index, Integer valor) throws SQLException {
		if (valor != null) {
			ps.setInt(index, valor);
		} else {
			ps.setNull(index, java.sql.Types.INTEGER);
		}
	}

	protected void setLong(int index, Long valor) throws SQLException {
		if (valor != null) {
			ps.setLong(index, valor);
		} else {
			ps.setNull(index, java.sql.Types.BIGINT);
		}
	}

	protected void setDouble(int index, Double valor) throws SQLException {
		if (valor != null) {
			ps.setDouble(index, valor);
		} else {
			ps.setNull(index, java.sql.Types.DOUBLE);
		}
	}

	/**
	 * Unlike the other setters, this has no null branch, so a null Date is passed straight to the
	 * driver.
	 */
	protected void setDate(int index, Date valor) throws SQLException {
		ps.setDate(index, valor);
	}

	public ErrorReportCmd getErrorReportCmd() {
		return errorReportCmd;
	}

	/**
	 * Hands every call on to the shared ErrorReportCmd and counts the errors this load reports.
	 */
	private static class ErrosDaCarga extends ErrorReportCmd {
		private final ErrorReportCmd errorReportCmd;
		/**
		 * This count only ever rises, and reset does not clear it. carregar compares the values
		 * before and after each line, so only the difference matters.
		 */
		private int quantidade;

		ErrosDaCarga(ErrorReportCmd errorReportCmd) {
			this.errorReportCmd = errorReportCmd;
		}

		@Override
		public void report(ErroValidacao erro) {
			quantidade++;
			errorReportCmd.report(erro);
		}

		@Override
		public boolean hasErros() {
			return errorReportCmd.hasErros();
		}

		@Override
		public void reset() {
			errorReportCmd.reset();
		}

		@Override
		public Iterator<ErroValidacao> iterator() {
			return errorReportCmd.iterator();
		}

		@Override
		public void setMessageConsumer(MessageConsumer messageConsumer) {
			errorReportCmd.setMessageConsumer(messageConsumer);
		}
	}

}
