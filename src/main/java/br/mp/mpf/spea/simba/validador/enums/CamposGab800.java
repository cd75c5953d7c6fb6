/*
 * Describes the fixed-width GAB800 statement record, and the constant order matches the fields of
 * the Gab800 domain class.
 */
package br.mp.mpf.spea.simba.validador.enums;

public enum CamposGab800 {

	CODIGO_DO_CLIENTE(7, 1),
	NOME_DO_CLIENTE(60, 2),
	ENDERECO(52, 3),
	ENDERECO_COMPLEMENTO(47, 4),
	DATA_DE_REFERENCIA(8, 5),
	DATA_DE_LIQUIDACAO(8, 6),
	DESCRICAO_DO_LANCAMENTO(80, 7),
	/**
	 * Both monetary columns are 17 wide, and each is followed by a 1-character nature column.
	 */
	SALDO_INICIAL(17, 8),
	NATUREZA_DO_SALDO_INICIAL(1, 9),
	VALOR_DO_LANCAMENTO(17, 10),
	NATUREZA_DO_LANCAMENTO(1, 11),
	LINHA_ARQUIVO(0,12);

	private int tamanhoCampo;
	private int codigoCampo;

	private CamposGab800(int tamanho, int codigo){
		this.tamanhoCampo = tamanho;
		this.codigoCampo = codigo;
	}

	/**
	 * Totals the widths: 7+60+52+47+8+8+80+17+1+17+1 = 298, and LINHA_ARQUIVO adds 0.
	 */
	public static int getTamanhoLinha(){
		int tamanhoLinha = 0;
		for(CamposGab800 camposGab800 : CamposGab800.values()){
			tamanhoLinha += camposGab800.getTamanhoCampo();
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
