/*
 * Names the fields of the bank attendance record as constants, and getTodosCampos turns them into
 * a String array.
 */
package br.mp.mpf.spea.simba.validador.enums;

public enum CamposAtendimentoBancario {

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
	
	/**
	 * Five numbered hash slots and five matching line-count slots, one pair for each file position
	 * from 1 to 5.
	 */
	HASH_ARQUIVO_1,
	HASH_ARQUIVO_2,
	HASH_ARQUIVO_3,
	HASH_ARQUIVO_4,
	HASH_ARQUIVO_5,
	
	LINHAS_ARQUIVO_1,
	LINHAS_ARQUIVO_2,
	LINHAS_ARQUIVO_3,
	LINHAS_ARQUIVO_4,
	LINHAS_ARQUIVO_5,
    
    VERSAO_VALIDADOR;
	
	/**
	 * The array follows declaration order, and toString is not overridden, so each entry is the
	 * constant's name.
	 */
	public static String[] getTodosCampos() {
		String[] camposA = new String[values().length];

		int i = 0;
		for (CamposAtendimentoBancario campo: values())
			camposA[i++] = campo.toString();
			
	    return camposA;
	}
}
