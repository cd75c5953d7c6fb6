/*
 * Loads the holder-relationship file into the TITULARIDADE table by overriding the hooks of the
 * shared file-loading base class. For each line, convert copies the 21 columns into the reused
 * domain object and resolves the account id and person id through the two localizers. It throws
 * NegocioException when a key part is missing or a lookup returns -1. validar then reports field
 * problems to errorReportCmd, throwing only for malformed dates, and setParametros binds the
 * result to the prepared statement ps, using the enum ordinals as parameter positions.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Titularidade;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CarregarTabelaTitularidadeCmd extends AbstractCarregarArquivoCmd<Titularidade> {
	
	/**
	 * Turns a bank, agency, account and account type into an account id; -1 means no match.
	 */
	private final ContaLocalizerCmd contaLocalizer;
	/**
	 * Turns a file line number into a person id; -1 means no match.
	 */
	private final PessoaLocalizerCmd pessoaLocalizer;

	/**
	 * Ordinals double as JDBC parameter positions in setParametros. Since JDBC positions start at
	 * 1, CAMPO_NAO_UTILIZADO fills ordinal 0, so CODIGO_CHAVE_PESSOA binds to 1 and LINHA_ARQUIVO
	 * to 7. Reordering or inserting constants shifts every binding.
	 */
	public enum CamposTitularidade {
		CAMPO_NAO_UTILIZADO,
		CODIGO_CHAVE_PESSOA, 
		CODIGO_CHAVE_CONTA, 
		TIPO_TITULAR,
		PESSOA_INVESTIGADA,
		DATA_INICIO_RELACIONAMENTO,
		DATA_FIM_RELACIONAMENTO,
		LINHA_ARQUIVO
	}
	
	@Inject
	public CarregarTabelaTitularidadeCmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd,
			ContaLocalizerCmd contaLocalizer, PessoaLocalizerCmd pessoaLocalizer) throws SQLException {
		super(sharedConnection, errorReportCmd);
		this.contaLocalizer = contaLocalizer;
		this.pessoaLocalizer = pessoaLocalizer;
	}
	
	@Override
	protected String getNomeTabela() {
		return "TITULARIDADE";
	}

	@Override
	protected Object[] getFieldEnums() {
		return CamposTitularidade.values();
	}

	@Override
	protected int getQuantidadeColunas() {
		// Must cover the highest index convert reads: dados[20] is the 21st column.
		return 21;
	}

	@Override
	protected Titularidade createDomain() {
		return new Titularidade();
	}

	@Override
	protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha) throws SQLException {
		// The loaded line count is recorded against the TITULARES file name rather than the table
		// name.
		super.atualizaQuantidadeLinhaTabela(con, NomeArquivo.TITULARES.toString(), quantidadeLinha);
	}
	
	@Override
	protected Titularidade convert(String[] dados, int numeroLinha) throws SQLException {
		int i = 0;
		// domain is a single instance inherited from the base class and reused for every line.
		// Clearing it keeps values from the previous line out, and a caller must be done with the
		// returned object before the next convert call.
		domain.clear();
		// Columns 4, 5, 19 and 20 are copied as raw strings; their format is checked later in
		// validar, not here.
		domain.setTipo(dados[4]);
		domain.setPessoaInvestigada(dados[5]);
		domain.setDataInicioRelacionamento(dados[19]);
		domain.setDataFimRelacionamento(dados[20]);
		domain.setLinha(numeroLinha);
		
		// Columns 0 to 3 hold the account key, read in order through i.
		String numeroBanco = dados[i++];
		String numeroAgencia = dados[i++];
		String numeroConta = dados[i++];
		String tipoConta = dados[i++];		
		
		// Each part of the account key is required before the lookup. A missing one aborts the
		// line with an exception instead of a reported validation error.
		if("".equals(numeroBanco)) 
			throw new NegocioException("O código COMPE da instituição financeira não foi informado");
		if("".equals(numeroAgencia)) 
			throw new NegocioException("O número da agência não foi informado");
		if("".equals(numeroConta)) 
			throw new NegocioException("O número da conta não foi informado");
				
		if("".equals(tipoConta)) 
			throw new NegocioException("O tipo de conta não foi informado");
			
		long idConta = contaLocalizer.findIdConta(numeroBanco, numeroAgencia, numeroConta, tipoConta);
		if(idConta == -1) 
			throw new NegocioException("Conta não localizada. Banco: "+ numeroBanco + " Agencia: " + numeroAgencia + " Conta: " + numeroConta
					+ " TipoConta: " + tipoConta);
		
		domain.setIdConta(idConta);
		
		// The person is looked up by the line number, not by a column of this line.
		long idPessoa = pessoaLocalizer.findIdPessoa(numeroLinha);
			
		if(idPessoa == -1) 
			throw new NegocioException("Pessoa não localizada. Linha: "+ numeroLinha);
		
		domain.setIdPessoa(idPessoa);

		return domain;
	}
	
	@Override
	protected void setParametros(Titularidade titularidade) throws SQLException, ParseException {
		setLong(CamposTitularidade.CODIGO_CHAVE_PESSOA.ordinal(), titularidade.getIdPessoa());
		setLong(CamposTitularidade.CODIGO_CHAVE_CONTA.ordinal(), titularidade.getIdConta());
		setString(CamposTitularidade.TIPO_TITULAR.ordinal(), titularidade.getTipo());
		setInt(CamposTitularidade.PESSOA_INVESTIGADA.ordinal(), titularidade.getPessoaInvestigada());
		
		ps.setDate(CamposTitularidade.DATA_INICIO_RELACIONAMENTO.ordinal(), Util.getDate(titularidade.getDataInicioRelacionamento()));
		ps.setDate(CamposTitularidade.DATA_FIM_RELACIONAMENTO.ordinal(), Util.getDate(titularidade.getDataFimRelacionamento()));
		setLong(CamposTitularidade.LINHA_ARQUIVO.ordinal(), titularidade.getLinha());
	}
	
	@Override
	protected void validar(Titularidade titularidade) {
		// Order matters: the two single-date checks run first, so a malformed date throws with
		// their message before validarDatasRelacionamento tries to compare the dates.
		validarCamposObrigatorios(titularidade);
		validarDataInicioRelacionamento(titularidade);
		validarDataFimRelacionamento(titularidade);
		validarTipoTitular(titularidade);
		validarPessoaInvestigada(titularidade);
		validarDatasRelacionamento(titularidade);
	}
	
	protected void validarCamposObrigatorios(Titularidade titularidade) {
		// The electoral context checks the same three fields as the general rule below.
		if(context.isEleitoral()){
			validarCamposObrigatoriosEleitoral(titularidade);
			return;
		}
		
		if(StringUtil.isEmpty(titularidade.getTipo()) || StringUtil.isEmpty(titularidade.getDataInicioRelacionamento())
				|| StringUtil.isEmpty(titularidade.getPessoaInvestigada())) {
			String camposObrigatorios = "TIPO_PESSOA, CPF_CNPJ_PESSOA, NOME_PESSOA, PESSOA_INVESTIGADA, DATA_INICIO_RELACIONAMENTO";
			errorReportCmd.report(new ErroValidacao(titularidade.getLinha(), NomeArquivo.TITULARES.toString(), 
					"Um dos campos obrigatórios ("+ camposObrigatorios + ") não está preenchido."));
		}
	}

	protected void validarCamposObrigatoriosEleitoral(Titularidade titularidade) {
		if(StringUtil.isEmpty(titularidade.getTipo()) || StringUtil.isEmpty(titularidade.getPessoaInvestigada())
				|| StringUtil.isEmpty(titularidade.getDataInicioRelacionamento())) {
			String camposObrigatorios = "TIPO_PESSOA, CPF_CNPJ_PESSOA, NOME_PESSOA, PESSOA_INVESTIGADA, DATA_INICIO_RELACIONAMENTO";
			errorReportCmd.report(new ErroValidacao(titularidade.getLinha(), NomeArquivo.TITULARES.toString(), 
					"Um dos campos obrigatórios ("+ camposObrigatorios + ") não está preenchido."));
		}
	}

	protected void validarTipoTitular(Titularidade titularidade){
		if(!StringUtil.isEmpty(titularidade.getTipo())){
			String tipoTitular = titularidade.getTipo();
			// matches needs the whole value to be one character from the set: "T" or "7" pass, "0"
			// or "10" fail.
			if(!tipoTitular.matches("[T1-9RLPO]{1}")){
				errorReportCmd.report(new ErroValidacao(titularidade.getLinha(), NomeArquivo.TITULARES.toString(), 
					"Tipo de titular inválido. Valores possíveis: T, 1 até 9, R, L, P e O."));
			}
		}
	}
	
	protected void validarPessoaInvestigada(Titularidade titularidade){
		if(!StringUtil.isEmpty(titularidade.getPessoaInvestigada())){
			String pessoaInvestigada = titularidade.getPessoaInvestigada();
			// Only the single characters 0 and 1 pass; "01" or "2" fail.
			if(!pessoaInvestigada.matches("[01]{1}")){
				errorReportCmd.report(new ErroValidacao(titularidade.getLinha(), NomeArquivo.TITULARES.toString(), 
					"Tipo de conta investigada inválido. Valores possíveis: 0 e 1."));
			}
		}
	}
	
	protected void validarDatasRelacionamento(Titularidade titularidade){
		Date dataInicioRelacionamento = null;
		Date dataFimRelacionamento = null;
		try {
			dataInicioRelacionamento = sdf.parse(titularidade.getDataInicioRelacionamento());
		} catch (ParseException e) {
			throw new NegocioException("A DATA_INICIO_RELACIONAMENTO é inválida: " + titularidade.getDataInicioRelacionamento());
		}
		try {
			// With no end date there is nothing to compare, so the method stops after parsing the
			// start date.
			if(StringUtil.isEmpty(titularidade.getDataFimRelacionamento())) 
				return;
			
			dataFimRelacionamento = sdf.parse(titularidade.getDataFimRelacionamento());
		} catch (ParseException e) {
			throw new NegocioException("A DATA_FIM_RELACIONAMENTO é inválida: " + titularidade.getDataFimRelacionamento());
		}

		// An end date earlier than the start is reported rather than thrown. Equal dates pass,
		// since before is strict.
		if(dataFimRelacionamento!= null && dataInicioRelacionamento != null && dataFimRelacionamento.before(dataInicioRelacionamento)){
			errorReportCmd.report(new ErroValidacao(titularidade.getLinha(), NomeArquivo.TITULARES.toString(), 
					"A DATA_INICIO_RELACIONAMENTO ("+titularidade.getDataInicioRelacionamento()
					+ ") é posterior a DATA_FIM_RELACIONAMENTO (" + titularidade.getDataFimRelacionamento() + ")."));
		}
	}

	protected void validarDataInicioRelacionamento(Titularidade titularidade) {
		if(!StringUtil.isEmpty(titularidade.getDataInicioRelacionamento())) {
			// Empty dates are skipped here and left to the required-field check. A date that fails
			// verificaData stops the line with an exception.
			if(!br.mp.mpf.asspa.client.Util.verificaData(titularidade.getDataInicioRelacionamento())){
				throw new NegocioException("A DATA_INICIO_RELACIONAMENTO ("+titularidade.getDataInicioRelacionamento()+") é inválida ou o ano é anterior a 1900.");
			}
		}
	}

	protected void validarDataFimRelacionamento(Titularidade titularidade) {
		// Same rule as the start date, but an empty end date is allowed.
		if(StringUtil.isNotEmpty(titularidade.getDataFimRelacionamento())) {
			if(!br.mp.mpf.asspa.client.Util.verificaData(titularidade.getDataFimRelacionamento())){
				throw new NegocioException("A DATA_FIM_RELACIONAMENTO ("+titularidade.getDataFimRelacionamento()+") é inválida ou o ano é anterior a 1900.");
			}
		}
	}

}
