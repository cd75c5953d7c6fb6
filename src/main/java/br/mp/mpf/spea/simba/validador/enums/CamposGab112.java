/*
 * Describes the fixed-width GAB112 client record, with each constant giving a column width and a
 * sequential code from 1 to 22.
 */
package br.mp.mpf.spea.simba.validador.enums;

public enum CamposGab112 {

	CODIGO_DO_CLIENTE(7, 1),
	DOCUMENTO_DO_CLIENTE(15, 2),
	DATA_DA_CRIACAO(8, 3),
	DATA_DA_ATUALIZACAO(8, 4),
	DATA_NASCIMENTO_FUNDACAO(8, 5),
	TIPO_DE_PESSOA(1, 6),
	NOME_DO_CLIENTE(60, 7),
	DOCUMENTO_DE_IDENTIFICACAO(10, 8),
	NOME_DO_CONJUGE(60, 9),
	CODIGO_DO_CLIENTE_MERCADO(7, 10),
	ENDERECO(30, 11),
	NUMERO_E_COMPLEMENTO(15, 12),
	BAIRRO(18, 13),
	CIDADE(18, 14),
	ESTADO(2, 15),
	CEP(5, 16),
	COMPLEMENTO_DO_CEP(3, 17),
	CONSTANTE_0000A(5, 18),
	CODIGO_DA_ATIVIDADE(3, 19),
	TELEFONE(14, 20),
	MERCADO(10, 21),
	/**
	 * LINHA_ARQUIVO has width 0, so it has a code but adds nothing to the line length.
	 */
	LINHA_ARQUIVO(0,22);

	private int tamanhoCampo;
	private int codigoCampo;

	private CamposGab112(int tamanho, int codigo){
		this.tamanhoCampo = tamanho;
		this.codigoCampo = codigo;
	}

	/**
	 * Adds the 21 nonzero widths for a total of 307 characters.
	 */
	public static int getTamanhoLinha(){
		int tamanhoLinha = 0;
		for(CamposGab112 camposGab112 : CamposGab112.values()){
			tamanhoLinha += camposGab112.getTamanhoCampo();
		}

		return tamanhoLinha;
	}

	public int getTamanhoCampo() {
		return tamanhoCampo;
	}

	public int getCodigoCampo() {
		return codigoCampo;
	}
}
