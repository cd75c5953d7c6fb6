/*
 * Loads each line of the agency file into the AGENCIA table by supplying the hooks of
 * AbstractCarregarArquivoCmd. convert fills the reused Agencia from the split columns, validar
 * reports problems through errorReportCmd, and setParametros binds the insert parameters by
 * CamposAgencia ordinals. The line count is recorded under the AGENCIAS file name.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Agencia;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Carrega o arquivo de AGÊNCIAS na tabela AGENCIA (chave CODIGO_CHAVE_AGENCIA gerada pelo banco).
 */
@Component
@Scope("prototype")
public class CarregarArquivoAgenciaCmd extends AbstractCarregarArquivoCmd<Agencia> {

	/**
	 * Os ordinais são as posições dos parâmetros do insert; CAMPO_NAO_UTILIZADO ocupa o ordinal 0.
	 */
	public static enum CamposAgencia {
		/**
		 * Keep these in insert order: moving an entry shifts every later ordinal. As written,
		 * NUMERO_BANCO is parameter 1 and LINHA_ARQUIVO is parameter 12. The constant names also
		 * appear in error messages, so renaming one changes the text users see.
		 */
		CAMPO_NAO_UTILIZADO,
		NUMERO_BANCO,
		NUMERO_AGENCIA,
		NOME_AGENCIA,
		ENDERECO_LOGRADOURO,
		ENDERECO_CIDADE,
		ENDERECO_UF,
		ENDERECO_PAIS,
		ENDERECO_CEP,
		TELEFONE_AGENCIA,
		DATA_ABERTURA,
		DATA_FECHAMENTO,
		/**
		 * LINHA_ARQUIVO is not a file column; it comes from numeroLinha. That is why the enum has
		 * 12 parameter entries while the file has 11 columns.
		 */
		LINHA_ARQUIVO
	}

	@Inject
	public CarregarArquivoAgenciaCmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
		super(sharedConnection, errorReportCmd);
	}

	@Override
	protected String getNomeTabela() {
		return "AGENCIA";
	}

	@Override
	protected Object[] getFieldEnums() {
		return CamposAgencia.values();
	}

	@Override
	protected int getQuantidadeColunas() {
		// Eleven file columns, read as dados[0] to dados[10] in convert; changing this count means
		// changing convert as well.
		return 11;
	}

	@Override
	protected Agencia createDomain() {
		return new Agencia();
	}

	@Override
	protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha) throws SQLException {
		// Uses the connection con held by the superclass.
		super.atualizaQuantidadeLinhaTabela(con, NomeArquivo.AGENCIAS.toString(), quantidadeLinha);
	}

	@Override
	protected Agencia convert(String[] dados, int numeroLinha) {
		// The same domain object is reused for every line. Clearing first drops the previous
		// line's values, and the returned object stays valid only until the next convert call.
		domain.clear();
		domain.setNumeroBanco(dados[0]);
		domain.setNumeroAgencia(dados[1]);
		domain.setNome(dados[2]);
		domain.setEnderecoLogradouro(dados[3]);
		domain.setEnderecoCidade(dados[4]);
		domain.setEnderecoUf(dados[5]);
		domain.setEnderecoPais(dados[6]);
		domain.setEnderecoCep(dados[7]);
		domain.setTelefone(dados[8]);
		domain.setDataAbertura(dados[9]);
		domain.setDataFechamento(dados[10]);
		// The line number travels with the object, so every ErroValidacao and the LINHA_ARQUIVO
		// column point back to the source line.
		domain.setLinha(numeroLinha);
		return domain;
	}

	@Override
	protected void setParametros(Agencia agencia) throws SQLException, ParseException {
		// The parameter index is the enum ordinal. For example, NUMERO_BANCO.ordinal() is 1 and
		// DATA_ABERTURA.ordinal() is 10.
		setInt(CamposAgencia.NUMERO_BANCO.ordinal(), agencia.getNumeroBanco());
		setInt(CamposAgencia.NUMERO_AGENCIA.ordinal(), agencia.getNumeroAgencia());
		setString(CamposAgencia.NOME_AGENCIA.ordinal(), agencia.getNome());
		setString(CamposAgencia.ENDERECO_LOGRADOURO.ordinal(), agencia.getEnderecoLogradouro());
		setString(CamposAgencia.ENDERECO_CIDADE.ordinal(), agencia.getEnderecoCidade());
		setString(CamposAgencia.ENDERECO_UF.ordinal(), agencia.getEnderecoUf());
		setString(CamposAgencia.ENDERECO_PAIS.ordinal(), agencia.getEnderecoPais());
		setString(CamposAgencia.ENDERECO_CEP.ordinal(), agencia.getEnderecoCep());
		setString(CamposAgencia.TELEFONE_AGENCIA.ordinal(), agencia.getTelefone());
		setDate(CamposAgencia.DATA_ABERTURA.ordinal(), Util.getDate(agencia.getDataAbertura()));
		setDate(CamposAgencia.DATA_FECHAMENTO.ordinal(), Util.getDate(agencia.getDataFechamento()));
		setLong(CamposAgencia.LINHA_ARQUIVO.ordinal(), agencia.getLinha());
	}

	@Override
	protected void validar(Agencia agencia) {
		// Each check runs and may report on its own, so one line can yield several errors, such as
		// a missing name plus a non-numeric bank number.
		validarCamposObrigatorios(agencia);
		validarNumero(agencia, agencia.getNumeroBanco(), CamposAgencia.NUMERO_BANCO);
		validarNumero(agencia, agencia.getNumeroAgencia(), CamposAgencia.NUMERO_AGENCIA);
		validarData(agencia, agencia.getDataAbertura(), CamposAgencia.DATA_ABERTURA);
		validarData(agencia, agencia.getDataFechamento(), CamposAgencia.DATA_FECHAMENTO);
	}

	/**
	 * Só DATA_FECHAMENTO pode ficar vazia.
	 */
	protected void validarCamposObrigatorios(Agencia agencia) {
		// Any single empty field triggers one report naming all ten mandatory fields, not one
		// report per empty field.
		if (StringUtil.isEmpty(agencia.getNumeroBanco()) || StringUtil.isEmpty(agencia.getNumeroAgencia())
				|| StringUtil.isEmpty(agencia.getNome()) || StringUtil.isEmpty(agencia.getEnderecoLogradouro())
				|| StringUtil.isEmpty(agencia.getEnderecoCidade()) || StringUtil.isEmpty(agencia.getEnderecoUf())
				|| StringUtil.isEmpty(agencia.getEnderecoPais()) || StringUtil.isEmpty(agencia.getEnderecoCep())
				|| StringUtil.isEmpty(agencia.getTelefone()) || StringUtil.isEmpty(agencia.getDataAbertura())) {

			String camposObrigatorios = "NUMERO_BANCO, NUMERO_AGENCIA, NOME_AGENCIA, ENDERECO_LOGRADOURO, ENDERECO_CIDADE, ENDERECO_UF, ENDERECO_PAIS, ENDERECO_CEP, TELEFONE_AGENCIA, DATA_ABERTURA";
			errorReportCmd.report(new ErroValidacao(agencia.getLinha(), NomeArquivo.AGENCIAS.toString(),
					"Um dos campos obrigatórios (" + camposObrigatorios + ") não está preenchido."));
		}
	}

	/**
	 * Um campo vazio já foi apontado como obrigatório.
	 */
	protected void validarNumero(Agencia agencia, String valor, CamposAgencia campo) {
		// The message uses the enum name of campo, e.g. "Campo NUMERO_AGENCIA não é um número."
		if (!StringUtil.isEmpty(valor) && !StringUtil.isNumber(valor)) {
			errorReportCmd.report(new ErroValidacao(agencia.getLinha(), NomeArquivo.AGENCIAS.toString(),
					"Campo " + campo + " não é um número."));
		}
	}

	protected void validarData(Agencia agencia, String data, CamposAgencia campo) {
		// An empty DATA_FECHAMENTO is skipped because it is optional; an empty DATA_ABERTURA is
		// skipped here because the mandatory check already reports it.
		if (!StringUtil.isEmpty(data) && !br.mp.mpf.asspa.client.Util.verificaData(data)) {
			errorReportCmd.report(new ErroValidacao(agencia.getLinha(), NomeArquivo.AGENCIAS.toString(),
					"A " + campo + " (" + data + ") é inválida ou o ano é anterior a 1900."));
		}
	}
}
