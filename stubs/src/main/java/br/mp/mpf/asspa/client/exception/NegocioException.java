// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.asspa.client.exception;

/**
 * Violação de regra de negócio; a mensagem é mostrada ao usuário.
 */
public class NegocioException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NegocioException(String message) {
		super(message);
	}
}
