/*
 * Loads each line of the account file into CONTA, replacing the bank and agency numbers with the
 * key of an AGENCIA row already in the database. convert reads the seven columns and looks up the
 * agency through one prepared statement that lives as long as the loader. validar reports bad or
 * missing values, and setParametros binds the insert parameters by CamposConta ordinals. The
 * lookup uses the shared connection, so the agencies must already be in AGENCIA when this loader
 * runs.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Conta;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Carrega o arquivo de CONTAS na tabela CONTA (chave CODIGO_CHAVE_CONTA gerada pelo banco). Cada
 * conta aponta para a AGENCIA de mesmo banco e agência, carregada antes.
 */
@Component
@Scope("prototype")
public class CarregarArquivoContaCmd extends AbstractCarregarArquivoCmd<Conta> {

	private static final String SQL_AGENCIA = "SELECT CODIGO_CHAVE_AGENCIA FROM AGENCIA WHERE NUMERO_BANCO = ? AND NUMERO_AGENCIA = ?";

	/**
	 * Prepared once in the constructor on the superclass connection and reused for every line;
	 * each lookup overwrites its two parameters.
	 */
	private final PreparedStatement psAgencia;

	/**
	 * Os ordinais são as posições dos parâmetros do insert; CAMPO_NAO_UTILIZADO ocupa o ordinal 0.
	 */
	public static enum CamposConta {
		CAMPO_NAO_UTILIZADO,
		/**
		 * CODIGO_CHAVE_AGENCIA takes parameter 1 in place of the file's first two columns.
		 * LINHA_ARQUIVO then falls at parameter 7.
		 */
		CODIGO_CHAVE_AGENCIA,
		NUMERO_CONTA,
		TIPO_CONTA,
		DATA_ABERTURA,
		DATA_ENCERRAMENTO,
		MOVIMENTACAO,
		LINHA_ARQUIVO
	}

	@Inject
	public CarregarArquivoContaCmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
		super(sharedConnection, errorReportCmd);
		psAgencia = con.prepareStatement(SQL_AGENCIA);
	}

	@Override
	protected String getNomeTabela() {
		return "CONTA";
	}

	@Override
	protected Object[] getFieldEnums() {
		return CamposConta.values();
	}

	/**
	 * NUMERO_BANCO e NUMERO_AGENCIA (colunas 0 e 1) viram CODIGO_CHAVE_AGENCIA.
	 */
	@Override
	protected int getQuantidadeColunas() {
		return 7;
	}

	@Override
	protected Conta createDomain() {
		return new Conta();
	}

	@Override
	protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha) throws SQLException {
		super.atualizaQuantidadeLinhaTabela(con, NomeArquivo.CONTAS.toString(), quantidadeLinha);
	}

	@Override
	protected Conta convert(String[] dados, int numeroLinha) throws SQLException {
		domain.clear();
		domain.setNumeroBanco(dados[0]);
		domain.setNumeroAgencia(dados[1]);
		domain.setNumeroConta(dados[2]);
		domain.setTipoConta(dados[3]);
		domain.setDataAbertura(dados[4]);
		domain.setDataEncerramento(dados[5]);
		domain.setMovimentacao(dados[6]);
		domain.setLinha(numeroLinha);
		// Done here, during conversion, so idAgencia is already set when validar and setParametros
		// see the line. A -1 result is what validarIdAgencia later reports.
		domain.setIdAgencia(findIdAgencia(dados[0], dados[1]));
		return domain;
	}

	/**
	 * @return CODIGO_CHAVE_AGENCIA, ou -1 quando banco ou agência não são números ou a agência não
	 *         está no arquivo de AGÊNCIAS.
	 */
	protected long findIdAgencia(String banco, String agencia) throws SQLException {
		try {
			// Integer.parseInt rejects null, empty, non-digit and out-of-range text alike. For
			// example, "12a" or "3000000000" (above 2147483647) both return -1 without querying.
			psAgencia.setInt(1, Integer.parseInt(banco));
			psAgencia.setInt(2, Integer.parseInt(agencia));
		} catch (NumberFormatException e) {
			return -1;
		}
		ResultSet rs = psAgencia.executeQuery();
		try {
			// Only the first row is read, so if a bank and agency pair appears more than once, the
			// key is whichever row the database returns first. The finally block closes the result
			// set even if getLong throws.
			return rs.next() ? rs.getLong(1) : -1;
		} finally {
			rs.close();
		}
	}

	@Override
	protected void setParametros(Conta conta) throws SQLException, ParseException {
		// For example, CODIGO_CHAVE_AGENCIA.ordinal() is 1 and MOVIMENTACAO.ordinal() is 6,
		// matching the insert placeholders.
		setLong(CamposConta.CODIGO_CHAVE_AGENCIA.ordinal(), conta.getIdAgencia());
		setString(CamposConta.NUMERO_CONTA.ordinal(), conta.getNumeroConta());
		setInt(CamposConta.TIPO_CONTA.ordinal(), conta.getTipoConta());
		setDate(CamposConta.DATA_ABERTURA.ordinal(), Util.getDate(conta.getDataAbertura()));
		setDate(CamposConta.DATA_ENCERRAMENTO.ordinal(), Util.getDate(conta.getDataEncerramento()));
		setInt(CamposConta.MOVIMENTACAO.ordinal(), conta.getMovimentacao());
		setLong(CamposConta.LINHA_ARQUIVO.ordinal(), conta.getLinha());
	}

	@Override
	protected void validar(Conta conta) {
		// Every check runs, so one line can collect several reports. The single-field checks skip
		// empty values and leave those to the mandatory-field report.
		validarCamposObrigatorios(conta);
		validarNumero(conta, conta.getNumeroBanco(), "NUMERO_BANCO");
		validarNumero(conta, conta.getNumeroAgencia(), "NUMERO_AGENCIA");
		validarIdAgencia(conta);
		validarTipoConta(conta);
		validarData(conta, conta.getDataAbertura(), CamposConta.DATA_ABERTURA);
		validarData(conta, conta.getDataEncerramento(), CamposConta.DATA_ENCERRAMENTO);
		validarMovimentacao(conta);
	}

	/**
	 * Só DATA_ENCERRAMENTO pode ficar vazia.
	 */
	protected void validarCamposObrigatorios(Conta conta) {
		// One report per line lists all six mandatory names, however many of them are empty.
		if (StringUtil.isEmpty(conta.getNumeroBanco()) || StringUtil.isEmpty(conta.getNumeroAgencia())
				|| StringUtil.isEmpty(conta.getNumeroConta()) || StringUtil.isEmpty(conta.getTipoConta())
				|| StringUtil.isEmpty(conta.getDataAbertura()) || StringUtil.isEmpty(conta.getMovimentacao())) {

			String camposObrigatorios = "NUMERO_BANCO, NUMERO_AGENCIA, NUMERO_CONTA, TIPO_CONTA, DATA_ABERTURA, MOVIMENTACAO";
			errorReportCmd.report(new ErroValidacao(conta.getLinha(), NomeArquivo.CONTAS.toString(),
					"Um dos campos obrigatórios (" + camposObrigatorios + ") não está preenchido."));
		}
	}

	/**
	 * Um campo vazio já foi apontado como obrigatório.
	 */
	protected void validarNumero(Conta conta, String valor, String campo) {
		if (!StringUtil.isEmpty(valor) && !StringUtil.isNumber(valor)) {
			errorReportCmd.report(new ErroValidacao(conta.getLinha(), NomeArquivo.CONTAS.toString(),
					"Campo " + campo + " não é um número."));
		}
	}

	/**
	 * Só procura a agência quando banco e agência são números; os outros casos já foram apontados.
	 */
	protected void validarIdAgencia(Conta conta) {
		// The test is idAgencia <= 0, which covers the -1 from findIdAgencia. For example, bank 1
		// and agency 99 with no matching AGENCIA row is reported here.
		if (StringUtil.isNumber(conta.getNumeroBanco()) && StringUtil.isNumber(conta.getNumeroAgencia())
				&& conta.getIdAgencia() <= 0) {
			errorReportCmd.report(new ErroValidacao(conta.getLinha(), NomeArquivo.CONTAS.toString(),
					"Agência não localizada no arquivo de AGÊNCIAS."));
		}
	}

	protected void validarTipoConta(Conta conta) {
		// An empty value is left to the mandatory-field report.
		if (StringUtil.isEmpty(conta.getTipoConta())) {
			return;
		}

		// String.matches requires the whole value to match, so "3" passes while "03", "12" and "5"
		// are reported.
		if (!conta.getTipoConta().matches("[1234]{1}")) {
			errorReportCmd.report(new ErroValidacao(conta.getLinha(), NomeArquivo.CONTAS.toString(),
					"TIPO_CONTA inválido. Valores possíveis: 1, 2, 3 ou 4."));
		}
	}

	protected void validarMovimentacao(Conta conta) {
		if (StringUtil.isEmpty(conta.getMovimentacao())) {
			return;
		}

		// Whole-value match again: only "0" and "1" pass, so "00" and "2" are reported.
		if (!conta.getMovimentacao().matches("[01]{1}")) {
			errorReportCmd.report(new ErroValidacao(conta.getLinha(), NomeArquivo.CONTAS.toString(),
					"MOVIMENTACAO inválida. Valores possíveis: 0 e 1."));
		}
	}

	protected void validarData(Conta conta, String data, CamposConta campo) {
		// An empty DATA_ENCERRAMENTO is skipped because it is optional.
		if (!StringUtil.isEmpty(data) && !br.mp.mpf.asspa.client.Util.verificaData(data)) {
			errorReportCmd.report(new ErroValidacao(conta.getLinha(), NomeArquivo.CONTAS.toString(),
					"A " + campo + " (" + data + ") é inválida ou o ano é anterior a 1900."));
		}
	}
}
