// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.to;

/**
 * Dados do computador (receptor) a que o caso se destina.
 */
public class Computador {

	private final String versaoReceptor;

	public Computador(String versaoReceptor) {
		this.versaoReceptor = versaoReceptor;
	}

	public String getVersaoReceptor() {
		return versaoReceptor;
	}
}
