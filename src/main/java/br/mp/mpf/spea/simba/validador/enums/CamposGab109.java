/*
 * Describes the fixed-width GAB109 record, with each constant carrying its width in characters and
 * a code starting at 1.
 */
package br.mp.mpf.spea.simba.validador.enums;

public enum CamposGab109 {

	DATA_DO_MOVIMENTO(8, 1),
	DATA_DE_REFERENCIA(8, 2),
	CODIGO_DO_CLIENTE(7, 3),
	DATA_DE_LIQUIDACAO(8, 4),
	DESCRICAO_DO_LANCAMENTO(80, 5),
	VALOR_DO_LANCAMENTO(15, 6),
	NATUREZA_LANCAMENTO(1, 7),
	LINHA_ARQUIVO(0,8);

	private int tamanhoCampo;
	private int codigoCampo;

	private CamposGab109(int tamanho, int codigo){
		this.tamanhoCampo = tamanho;
		this.codigoCampo = codigo;
	}

	/**
	 * Sums every width: 8+8+7+8+80+15+1 gives 127, and LINHA_ARQUIVO adds 0.
	 */
	public static int getTamanhoLinha(){
		int tamanhoLinha = 0;
		for(CamposGab109 camposGab109 : CamposGab109.values()){
			tamanhoLinha += camposGab109.getTamanhoCampo();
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
