package br.mp.mpf.spea.simba.validador.enums;

/**
 * Tipo de pessoa dos arquivos GAB: F para pessoa física, J para pessoa jurídica.
 */
public enum TipoPessoa {

	F,
	J;

}
