/*
 * Attendance field names for the GAB layout: the common set plus a hash and a line count for each
 * of GAB109, GAB112 and GAB800.
 */
package br.mp.mpf.spea.simba.validador.enums;

public enum CamposAtendimentoGab {

	NUMERO_CASO,
	CNPJ,
	TIPO_INSTITUICAO,
	NUMERO_BANCO,
	NOME_BANCO,
	NOME_BANCO_ATENDIMENTO,
	DATA_GERACAO_ARQUIVO,
	NOME_FUNC_RESPONSAVEL,
	TELEFONE_FUNC_RESPONSAVEL,
	EMAIL_FUNC_RESPONSAVEL,
	DATA_INICIO_AFASTAMENTO,
	DATA_FIM_AFASTAMENTO,
	NUMERO_CORREIO_BACEN,
	NUMERO_OFICIO,
	DATA_OFICIO,
	NUMERO_PROCESSO,
	NOME_TRIBUNAL,
	NUMERO_VARA,
	NOME_MAGISTRADO,
	CARGO_MAGISTRADO,
	DESCRICAO_CONTEUDO,
	
	HASH_ARQUIVO_GAB109,
	HASH_ARQUIVO_GAB112,
	HASH_ARQUIVO_GAB800,
	
	LINHAS_ARQUIVO_GAB109,
	LINHAS_ARQUIVO_GAB112,
	LINHAS_ARQUIVO_GAB800,
	
    VERSAO_VALIDADOR;
	
	/**
	 * Returns the constant names in declaration order, so VERSAO_VALIDADOR is last.
	 */
	public static String[] getTodosCampos() {
		String[] camposA = new String[values().length];

		int i = 0;
		for (CamposAtendimentoGab campo: values())
			camposA[i++] = campo.toString();
			
	    return camposA;
	}

}
