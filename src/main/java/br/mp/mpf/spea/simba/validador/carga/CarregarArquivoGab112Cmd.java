/*
 * Checks and loads rows of one fixed-layout record type, Gab112, using hooks that
 * AbstractCarregarArquivoCmd calls. convert copies 21 positional columns and the line number into
 * the inherited domain object. validar runs five groups of checks, each of which reports errors to
 * errorReportCmd instead of throwing, so one row can collect many errors. setParametros binds each
 * field to the statement parameter named by its CamposGab112 field code, turning the three date
 * strings into SQL dates. The table name, column count and field list all come from Gab112 and
 * CamposGab112.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.CpfCnpjUtil;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Gab112;
import br.mp.mpf.spea.simba.validador.enums.CamposGab112;
import br.mp.mpf.spea.simba.validador.enums.MercadoGab;
import br.mp.mpf.spea.simba.validador.enums.TipoPessoa;
import br.mp.mpf.spea.simba.validador.enums.UF;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new instance for each lookup, so the inherited domain, con
 * and errorReportCmd state is not shared between loads.
 */
@Component
@Scope("prototype")
public class CarregarArquivoGab112Cmd extends AbstractCarregarArquivoCmd<Gab112> {
			
	/**
	 * Spring can call this private constructor through reflection. Any SQLException comes from the
	 * superclass constructor.
	 */
	@Inject
	private CarregarArquivoGab112Cmd(SharedConnection sharedConnection,
			ErrorReportCmd errorReportCmd) throws SQLException {
		super(sharedConnection, errorReportCmd);
	}
	
	@Override
	protected String getNomeTabela() {
		// The table name is the simple class name, "Gab112", which is also used as the source
		// label in every ErroValidacao.
		return Gab112.class.getSimpleName();
	}
	
	@Override
	protected Object[] getFieldEnums() {
		return CamposGab112.values();
	}
	
	@Override
	protected int getQuantidadeColunas() {
		// This is one less than the enum size because LINHA_ARQUIVO is bound from the row number,
		// not read from the file. It matches convert, which reads dados[0] to dados[20].
		return CamposGab112.values().length - 1;
	}
	
	@Override
	protected Gab112 createDomain() {
		return new Gab112();
	}
	
	@Override
	protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha)
			throws SQLException {
		// Delegates to the base class's Gab-specific row-count update, using the inherited
		// connection con.
		super.atualizaQuantidadeLinhaTabelaGab(con, getNomeTabela(), quantidadeLinha);					
	}
	
	@Override
	protected Gab112 convert(String[] dados, int numeroLinha) {
		domain.setCodigoCliente(dados[0]);
		domain.setDocumentoCliente(dados[1]);
		domain.setDataCriacao(dados[2]);
		domain.setDataAtualizacao(dados[3]);
		domain.setDataNascimentoFundacao(dados[4]);
		domain.setTipoPessoa(dados[5]);
		domain.setNomeCliente(dados[6]);
		domain.setDocumentoIdentificacao(dados[7]);
		domain.setNomeConjuge(dados[8]);
		domain.setCodigoClienteMercado(dados[9]);
		domain.setEndereco(dados[10]);
		domain.setNumeroComplemento(dados[11]);
		domain.setBairro(dados[12]);
		domain.setCidade(dados[13]);
		domain.setEstado(dados[14]);
		domain.setCep(dados[15]);
		domain.setComplementoCep(dados[16]);
		domain.setConstante0000a(dados[17]);
		domain.setCodigoAtividade(dados[18]);
		domain.setTelefone(dados[19]);
		domain.setMercado(dados[20]);
		domain.setLinha(numeroLinha);
		return domain;
	}
	
	@Override
	protected void setParametros(Gab112 gab112) 
			throws SQLException, ParseException {
		
		// Parameters are addressed by the enum's field code, not by position, so the order of
		// these calls does not matter.
		setString(CamposGab112.CODIGO_DO_CLIENTE.getCodigoCampo(),
				gab112.getCodigoCliente());		
		setString(CamposGab112.DOCUMENTO_DO_CLIENTE.getCodigoCampo(),
				gab112.getDocumentoCliente());
		
		// Only the three dates are converted. Util.getDateGabSql may throw the declared
		// ParseException, which propagates to the caller. All other fields are bound as the
		// strings read from the file, and the line number is bound as a long.
		setDate(CamposGab112.DATA_DA_CRIACAO.getCodigoCampo(),
				Util.getDateGabSql(gab112.getDataCriacao()));
		setDate(CamposGab112.DATA_DA_ATUALIZACAO.getCodigoCampo(),
				Util.getDateGabSql(gab112.getDataAtualizacao()));
		setDate(CamposGab112.DATA_NASCIMENTO_FUNDACAO.getCodigoCampo(),
				Util.getDateGabSql(gab112.getDataNascimentoFundacao()));
		
		setString(CamposGab112.TIPO_DE_PESSOA.getCodigoCampo(),
				gab112.getTipoPessoa());
		setString(CamposGab112.NOME_DO_CLIENTE.getCodigoCampo(),
				gab112.getNomeCliente());
		setString(CamposGab112.DOCUMENTO_DE_IDENTIFICACAO.getCodigoCampo(),
				gab112.getDocumentoIdentificacao());
		setString(CamposGab112.NOME_DO_CONJUGE.getCodigoCampo(),
				gab112.getNomeConjuge());
		
		setString(CamposGab112.CODIGO_DO_CLIENTE_MERCADO.getCodigoCampo(),
				gab112.getCodigoClienteMercado());
		setString(CamposGab112.ENDERECO.getCodigoCampo(),
				gab112.getEndereco());
		setString(CamposGab112.NUMERO_E_COMPLEMENTO.getCodigoCampo(),
				gab112.getNumeroComplemento());
		setString(CamposGab112.BAIRRO.getCodigoCampo(),
				gab112.getBairro());
		setString(CamposGab112.CIDADE.getCodigoCampo(),
				gab112.getCidade());
		setString(CamposGab112.ESTADO.getCodigoCampo(),
				gab112.getEstado());
		setString(CamposGab112.CEP.getCodigoCampo(),
				gab112.getCep());
		setString(CamposGab112.COMPLEMENTO_DO_CEP.getCodigoCampo(),
				gab112.getComplementoCep());
		setString(CamposGab112.CONSTANTE_0000A.getCodigoCampo(),
				gab112.getConstante0000a());
		setString(CamposGab112.CODIGO_DA_ATIVIDADE.getCodigoCampo(),
				gab112.getCodigoAtividade());
		setString(CamposGab112.TELEFONE.getCodigoCampo(),
				gab112.getTelefone());
		setString(CamposGab112.MERCADO.getCodigoCampo(),
				gab112.getMercado());
		setLong(CamposGab112.LINHA_ARQUIVO.getCodigoCampo(),
				gab112.getLinha());		
		
	}
	
	@Override
	protected void validar(Gab112 gab112) {
		// None of these checks returns early, so a single bad field can appear in more than one
		// report. The exception is validarData: it can throw InfraestruturaException, and then
		// validarNumero and the later checks are not reached for this row.
		validarObrigatoriedade(gab112);
		validarData(gab112);
		validarNumero(gab112);
		validarDadoEsperado(gab112);
		validarCpfCnpj(gab112);
	}
	
	/**
	 * Checks four code and document fields with Util.isNumber. This runs after the required-field
	 * check, so an empty field can still reach these checks.
	 */
	private void validarNumero(Gab112 gab112) {
		String erroNumber = "O dado informado não é um número. ";
		
		if (!Util.isNumber(gab112.getCodigoCliente())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroNumber + "Campo: " + CamposGab112.CODIGO_DO_CLIENTE.toString()));
		}
		if (!Util.isNumber(gab112.getDocumentoCliente())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroNumber + " Campo " + CamposGab112.DOCUMENTO_DO_CLIENTE.toString()));
		}
		if (!Util.isNumber(gab112.getCodigoClienteMercado())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroNumber + " Campo " + CamposGab112.CODIGO_DO_CLIENTE_MERCADO.toString()));
		}
		if (!Util.isNumber(gab112.getCodigoAtividade())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroNumber + " Campo " + CamposGab112.CODIGO_DA_ATIVIDADE.toString()));
		}
		
	}
	
	/**
	 * Every field read from the file is required except NOME_DO_CONJUGE, NUMERO_E_COMPLEMENTO and
	 * TELEFONE. Each empty field gets its own report, so a blank row yields one error per required
	 * field.
	 */
	private void validarObrigatoriedade(Gab112 gab112) {
		
		if (StringUtil.isEmpty(gab112.getCodigoCliente())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.CODIGO_DO_CLIENTE.toString())));
		}				
		if (StringUtil.isEmpty(gab112.getDocumentoCliente())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.DOCUMENTO_DO_CLIENTE.toString())));
		}		
		if (StringUtil.isEmpty(gab112.getDataCriacao())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.DATA_DA_CRIACAO.toString())));
		}		
		if (StringUtil.isEmpty(gab112.getDataAtualizacao())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.DATA_DA_ATUALIZACAO.toString())));
		}
	
		if (StringUtil.isEmpty(gab112.getDataNascimentoFundacao())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.DATA_NASCIMENTO_FUNDACAO.toString())));
		}		
		if (StringUtil.isEmpty(gab112.getTipoPessoa())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.TIPO_DE_PESSOA.toString())));
		}		
		if (StringUtil.isEmpty(gab112.getNomeCliente())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.NOME_DO_CLIENTE.toString())));
		}
	
		if (StringUtil.isEmpty(gab112.getDocumentoIdentificacao())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.DOCUMENTO_DE_IDENTIFICACAO.toString())));
		}
		if (StringUtil.isEmpty(gab112.getCodigoClienteMercado())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.CODIGO_DO_CLIENTE_MERCADO.toString())));
		}
		if (StringUtil.isEmpty(gab112.getEndereco())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.ENDERECO.toString())));
		}
		if (StringUtil.isEmpty(gab112.getBairro())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.BAIRRO.toString())));
		}
		if (StringUtil.isEmpty(gab112.getCidade())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.CIDADE.toString())));
		}
		if (StringUtil.isEmpty(gab112.getEstado())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.ESTADO.toString())));
		}
		if (StringUtil.isEmpty(gab112.getCep())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.CEP.toString())));
		}
		if (StringUtil.isEmpty(gab112.getComplementoCep())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.COMPLEMENTO_DO_CEP.toString())));
		}
		
		if (StringUtil.isEmpty(gab112.getConstante0000a())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.CONSTANTE_0000A.toString())));
		}
		
		if (StringUtil.isEmpty(gab112.getCodigoAtividade())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.CODIGO_DA_ATIVIDADE.toString())));
		}
		
		if (StringUtil.isEmpty(gab112.getMercado())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				erroObrigatoriedade(CamposGab112.MERCADO.toString())));
		}

	}
		
	private void validarData(Gab112 gab112) {
		// A null from Util.getDateGab is reported as a format error and checking goes on. Any
		// exception thrown inside this try, however, is wrapped in InfraestruturaException and
		// ends validation of the row.
		try {			
			String erroData = "A data deve estar no formato AAAAMMDD e válida. ";
					
			// A null result is treated as a date that is not a valid AAAAMMDD value.
			if (Util.getDateGab(
					gab112.getDataCriacao()) == null) {
				errorReportCmd.report(new ErroValidacao(
					gab112.getLinha(),
					getNomeTabela(),
					erroData + " Campo: " + CamposGab112.DATA_DA_CRIACAO.toString()));				
			}
			
			if (Util.getDateGab(
					gab112.getDataAtualizacao()) == null) {
				errorReportCmd.report(new ErroValidacao(
					gab112.getLinha(),
					getNomeTabela(),
					erroData + " Campo: " + CamposGab112.DATA_DA_ATUALIZACAO.toString()));				
			}
			
			if (Util.getDateGab(
					gab112.getDataNascimentoFundacao()) == null) {
				errorReportCmd.report(new ErroValidacao(
					gab112.getLinha(),
					getNomeTabela(),
					erroData + " Campo: " + CamposGab112.DATA_NASCIMENTO_FUNDACAO.toString()));				
			}
									
		} catch (Exception e) {
			throw new InfraestruturaException("Erro na formatação da data", e);
		}		
	}
	
	private void validarDadoEsperado(Gab112 gab112) {
		// Putting the literal first avoids a NullPointerException on a missing value. The match is
		// exact and case-sensitive, so "0000a" is rejected.
		if (!"0000A".equals(gab112.getConstante0000a())) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),	
				"Valor esperado para o campo " + CamposGab112.CONSTANTE_0000A.toString() +  ": 0000A."));
		}	
		
		// Enum valueOf accepts only an exact constant name: "f" or " F" throws
		// IllegalArgumentException, and null throws NullPointerException. Both are caught and
		// reported as the same validation error.
		try {
			TipoPessoa.valueOf(gab112.getTipoPessoa());
		} catch (Exception e) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),	
				"Informe F para pessoa física ou J para pessoa jurídica. Campo: " 
						+ CamposGab112.TIPO_DE_PESSOA.toString()));
		}	
		
		try {
			// Same exact-name rule against MercadoGab; for example "bmf" is rejected.
			MercadoGab.valueOf(gab112.getMercado());
		} catch (Exception e) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),	
				"Informe BOVESPA para mercado à vista, BMF para derivativos ou SWAP para balcão. Campo: " 
						+ CamposGab112.MERCADO.toString()));
		}
												
		// The same exact-name rule applies to UF. Note that this message does not name the field.
		try {
			UF.valueOf(gab112.getEstado());
		} catch (Exception e) {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),	
				"A sigla do campo estado está incorreta"));
		}
		
	}
	
	/**
	 * The length is compared with the field size declared in CamposGab112. A wrong length is
	 * reported, but the CPF/CNPJ check still runs. This check requires getDocumentoCliente() and
	 * getTipoPessoa() to be non-null.
	 */
	private void validarCpfCnpj(Gab112 gab112) {
		
		if (gab112.getDocumentoCliente().length() != CamposGab112.DOCUMENTO_DO_CLIENTE.getTamanhoCampo()) {
			errorReportCmd.report(new ErroValidacao(
					gab112.getLinha(),
					getNomeTabela(),
					"O campo " + CamposGab112.DOCUMENTO_DO_CLIENTE.toString()
											 + " é obrigatório conter "
											 + CamposGab112.DOCUMENTO_DO_CLIENTE.getTamanhoCampo() 
											 + " posições. Devendo ser completementado com zeros à esquerda."));
		}
		
		
		// Leading zeros are stripped before the digit check, so for example "000123" is passed on
		// as "123".
		String cpfCnpjSemZerosEsquerda = StringUtil.removerZerosEsquerda(gab112.getDocumentoCliente());
		// The type is compared with the F and J constants' toString(). Any other value falls
		// through to the final branch, which repeats the message that validarDadoEsperado already
		// reported for TIPO_DE_PESSOA.
		if (gab112.getTipoPessoa().equals(TipoPessoa.F.toString())) {
			if (!CpfCnpjUtil.validarCpf(cpfCnpjSemZerosEsquerda)) {
				errorReportCmd.report(new ErroValidacao(
					gab112.getLinha(),
					getNomeTabela(),
					"CPF inválido para o tipo de pessoa: " 
							+ gab112.getTipoPessoa()
							+ ". Campo: " 
							+ CamposGab112.DOCUMENTO_DO_CLIENTE.toString()));				 
			}
		} else if (gab112.getTipoPessoa().equals(TipoPessoa.J.toString())) {
			if (!CpfCnpjUtil.validarCnpj(cpfCnpjSemZerosEsquerda)) {
				errorReportCmd.report(new ErroValidacao(
					gab112.getLinha(),
					getNomeTabela(),
					"CNPJ inválido para o tipo de pessoa: "
							 + gab112.getTipoPessoa()
							 + ". Campo: " + CamposGab112.DOCUMENTO_DO_CLIENTE.toString()));				 
			}
		} else {
			errorReportCmd.report(new ErroValidacao(
				gab112.getLinha(),
				getNomeTabela(),
				"Informe F para pessoa física ou J para pessoa jurídica. Campo: " 
							+ CamposGab112.TIPO_DE_PESSOA.toString()));		 
		}
		
	}
	
	/**
	 * Builds the shared required-field message from the field's enum name.
	 */
	private String erroObrigatoriedade(String campo) {
		return "O campo " + campo + " é obrigatório.";
	}				
	
}
