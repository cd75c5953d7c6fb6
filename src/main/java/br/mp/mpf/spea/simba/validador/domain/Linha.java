package br.mp.mpf.spea.simba.validador.domain;

/**
 * Base dos domínios carregados dos arquivos: guarda o número da linha do arquivo de origem.
 */
public class Linha {

	private long linha;

	public long getLinha() {
		return linha;
	}

	public void setLinha(long linha) {
		this.linha = linha;
	}

	public void clear() {
		linha = 0;
	}
}
