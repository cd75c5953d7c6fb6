// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.validacao;

import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;

import javax.inject.Inject;

/**
 * Base das regras de conteúdo: consultam o banco do caso e reportam um ErroValidacao por
 * ocorrência, com o nome do arquivo da regra.
 */
public abstract class AbstractRule {

	protected String nomeArquivo;

	@Inject
	protected SharedConnection sharedConnection;

	@Inject
	protected ErrorReportCmd errorReportCmd;

	/**
	 * Cada regra concreta a implementa. Não é abstrato porque as bases por arquivo
	 * (AbstractContaRule etc.) são classes concretas que não a implementam.
	 */
	public void validar() {
		throw new UnsupportedOperationException(getClass().getName() + " não implementa validar().");
	}
}
