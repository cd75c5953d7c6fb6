// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.error;

/**
 * Um erro encontrado num arquivo: linha (0 quando não é de uma linha), arquivo e mensagem.
 */
public class ErroValidacao {

	private final long linha;
	private final String arquivo;
	private final String mensagem;

	public ErroValidacao(long linha, String arquivo, String mensagem) {
		this.linha = linha;
		this.arquivo = arquivo;
		this.mensagem = mensagem;
	}

	public long getLinha() {
		return linha;
	}

	public String getArquivo() {
		return arquivo;
	}

	public String getMensagem() {
		return mensagem;
	}
}
