package br.mp.mpf.spea.simba.validador.enums;

/**
 * Natureza de um lancamento: C para crédito, D para débito.
 */
public enum TipoLancamento {

	C,
	D;

}
