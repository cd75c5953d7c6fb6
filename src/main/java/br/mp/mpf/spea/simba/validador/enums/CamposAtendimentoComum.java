/*
 * Lists the field names for the attendance file: the common set, with no per-file hash or
 * line-count fields.
 */
package br.mp.mpf.spea.simba.validador.enums;

/**
 * Enum que representa os nomes dos campos que serão lidos do arquivo de atendimento
 *
 */
public enum CamposAtendimentoComum {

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
    VERSAO_VALIDADOR;
	
	/**
	 * Puts the names into an array sized values().length in declaration order, so adding a
	 * constant adds its name at that position.
	 */
	public static String[] getTodosCampos() {
		String[] camposA = new String[values().length];

		int i = 0;
		for (CamposAtendimentoComum campo: values())
			camposA[i++] = campo.toString();
			
	    return camposA;
	}
}
