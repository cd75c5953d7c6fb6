package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Pessoa;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Carrega na tabela PESSOA uma pessoa por linha do arquivo de TITULARES (colunas 6 a 18), antes
 * da TITULARIDADE, que a localiza pela linha. TIPO_PESSOA, CPF_CNPJ_PESSOA e NOME_PESSOA vazios
 * são aceitos aqui: a regra de dados obrigatórios do titular os aponta. A quantidade de linhas do
 * arquivo é gravada pela carga da TITULARIDADE (o nome PESSOA não está em Mapa.getNomesTabelasA).
 */
@Component
@Scope("prototype")
public class CarregarTabelaPessoaCmd extends AbstractCarregarArquivoCmd<Pessoa> {

	/**
	 * Os ordinais são as posições dos parâmetros do insert; CAMPO_NAO_UTILIZADO ocupa o ordinal 0.
	 */
	public enum CamposPessoa {
		CAMPO_NAO_UTILIZADO,
		TIPO_PESSOA,
		CPF_CNPJ_PESSOA,
		NOME_PESSOA,
		NOME_DOC_IDENTIFICACAO,
		NUMERO_DOC_IDENTIFICACAO,
		ENDERECO_LOGRADOURO,
		ENDERECO_CIDADE,
		ENDERECO_UF,
		ENDERECO_PAIS,
		ENDERECO_CEP,
		TELEFONE_PESSOA,
		VALOR_RENDA,
		DATA_ATUALIZACAO_RENDA,
		LINHA_ARQUIVO
	}

	/**
	 * Uma linha com quantidade de colunas inválida é apontada uma só vez, pela carga da TITULARIDADE,
	 * que lê o mesmo arquivo em seguida.
	 */
	@Inject
	public CarregarTabelaPessoaCmd(SharedConnection sharedConnection, final ErrorReportCmd errorReportCmd) throws SQLException {
		super(sharedConnection, new ErrorReportCmd() {
			@Override
			public void report(ErroValidacao erro) {
				if (!erro.getMensagem().startsWith("Quantidade de colunas inválida")) {
					errorReportCmd.report(erro);
				}
			}
		});
	}

	@Override
	protected String getNomeTabela() {
		return "PESSOA";
	}

	@Override
	protected Object[] getFieldEnums() {
		return CamposPessoa.values();
	}

	/**
	 * O mesmo arquivo da TITULARIDADE, com 21 colunas.
	 */
	@Override
	protected int getQuantidadeColunas() {
		return 21;
	}

	@Override
	protected Pessoa createDomain() {
		return new Pessoa();
	}

	@Override
	protected Pessoa convert(String[] dados, int numeroLinha) {
		domain.clear();
		domain.setTipoPessoa(dados[6]);
		domain.setCpfCnpj(dados[7]);
		domain.setNome(dados[8]);
		domain.setNomeDocumentoIdentificacao(dados[9]);
		domain.setNumeroDocumentoIdentificacao(dados[10]);
		domain.setEnderecoLogradouro(dados[11]);
		domain.setEnderecoCidade(dados[12]);
		domain.setEnderecoUf(dados[13]);
		domain.setEnderecoPais(dados[14]);
		domain.setEnderecoCep(dados[15]);
		domain.setTelefone(dados[16]);
		domain.setValorRenda(dados[17]);
		domain.setDataAtualizacaoRenda(dados[18]);
		domain.setLinha(numeroLinha);
		return domain;
	}

	@Override
	protected void setParametros(Pessoa pessoa) throws SQLException, ParseException {
		setInt(CamposPessoa.TIPO_PESSOA.ordinal(), pessoa.getTipoPessoa());
		setString(CamposPessoa.CPF_CNPJ_PESSOA.ordinal(), pessoa.getCpfCnpj());
		setString(CamposPessoa.NOME_PESSOA.ordinal(), pessoa.getNome());
		setString(CamposPessoa.NOME_DOC_IDENTIFICACAO.ordinal(), pessoa.getNomeDocumentoIdentificacao());
		setString(CamposPessoa.NUMERO_DOC_IDENTIFICACAO.ordinal(), pessoa.getNumeroDocumentoIdentificacao());
		setString(CamposPessoa.ENDERECO_LOGRADOURO.ordinal(), pessoa.getEnderecoLogradouro());
		setString(CamposPessoa.ENDERECO_CIDADE.ordinal(), pessoa.getEnderecoCidade());
		setString(CamposPessoa.ENDERECO_UF.ordinal(), pessoa.getEnderecoUf());
		setString(CamposPessoa.ENDERECO_PAIS.ordinal(), pessoa.getEnderecoPais());
		setString(CamposPessoa.ENDERECO_CEP.ordinal(), pessoa.getEnderecoCep());
		setString(CamposPessoa.TELEFONE_PESSOA.ordinal(), pessoa.getTelefone());
		setLong(CamposPessoa.VALOR_RENDA.ordinal(), StringUtil.isEmpty(pessoa.getValorRenda()) ? null : Long.valueOf(pessoa.getValorRenda()));
		setDate(CamposPessoa.DATA_ATUALIZACAO_RENDA.ordinal(), Util.getDate(pessoa.getDataAtualizacaoRenda()));
		setLong(CamposPessoa.LINHA_ARQUIVO.ordinal(), pessoa.getLinha());
	}

	@Override
	protected void validar(Pessoa pessoa) {
		validarTipoPessoa(pessoa);
		validarValorRenda(pessoa);
		validarDataAtualizacaoRenda(pessoa);
	}

	protected void validarTipoPessoa(Pessoa pessoa) {
		if (StringUtil.isEmpty(pessoa.getTipoPessoa())) {
			return;
		}

		if (!pessoa.getTipoPessoa().matches("[12]{1}")) {
			errorReportCmd.report(new ErroValidacao(pessoa.getLinha(), NomeArquivo.TITULARES.toString(),
					"TIPO_PESSOA inválido. Valores possíveis: 1 ou 2."));
		}
	}

	protected void validarValorRenda(Pessoa pessoa) {
		if (!StringUtil.isEmpty(pessoa.getValorRenda()) && !Util.isNumber(pessoa.getValorRenda())) {
			errorReportCmd.report(new ErroValidacao(pessoa.getLinha(), NomeArquivo.TITULARES.toString(),
					"Campo VALOR_RENDA não é um número."));
		}
	}

	protected void validarDataAtualizacaoRenda(Pessoa pessoa) {
		if (!StringUtil.isEmpty(pessoa.getDataAtualizacaoRenda())
				&& !br.mp.mpf.asspa.client.Util.verificaData(pessoa.getDataAtualizacaoRenda())) {
			errorReportCmd.report(new ErroValidacao(pessoa.getLinha(), NomeArquivo.TITULARES.toString(),
					"A DATA_ATUALIZACAO_RENDA (" + pessoa.getDataAtualizacaoRenda() + ") é inválida ou o ano é anterior a 1900."));
		}
	}
}
