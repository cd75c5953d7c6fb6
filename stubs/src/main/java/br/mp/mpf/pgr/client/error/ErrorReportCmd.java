// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.error;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acumula os erros de uma validação e repassa cada um, como uma linha, ao consumidor de mensagens.
 */
public class ErrorReportCmd {

	public interface MessageConsumer {
		void message(String msg);
	}

	private final List<ErroValidacao> erros = new ArrayList<ErroValidacao>();
	private MessageConsumer messageConsumer;

	public synchronized void report(ErroValidacao erro) {
		erros.add(erro);
		if (messageConsumer != null) {
			messageConsumer.message("Linha " + erro.getLinha() + " - " + erro.getArquivo() + ": "
					+ erro.getMensagem());
		}
	}

	public synchronized boolean hasErros() {
		return !erros.isEmpty();
	}

	public synchronized void reset() {
		erros.clear();
	}

	public synchronized Iterator<ErroValidacao> iterator() {
		return new ArrayList<ErroValidacao>(erros).iterator();
	}

	public synchronized void setMessageConsumer(MessageConsumer messageConsumer) {
		this.messageConsumer = messageConsumer;
	}
}
