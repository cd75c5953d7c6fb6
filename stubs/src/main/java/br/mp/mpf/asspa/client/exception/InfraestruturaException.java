// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.asspa.client.exception;

/**
 * Falha de infraestrutura (banco, arquivos).
 */
public class InfraestruturaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InfraestruturaException(String message, Throwable cause) {
		super(message, cause);
	}

	public InfraestruturaException(Throwable cause) {
		super(cause);
	}
}
