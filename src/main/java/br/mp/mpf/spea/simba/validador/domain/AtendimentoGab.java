/*
 * Extends the shared case data of AtendimentoAbstract with a hash and a line count for each of the
 * three GAB files (109, 112 and 800), one field pair per file.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Classe de dominio com hashes e quantidade de linhas dos arquivos GAB 109, 112 e 800 (ver {@link AtendimentoAbstract}).
 */
public class AtendimentoGab extends AtendimentoAbstract {
	
	/**
	 * Hash strings are stored as given. GerarHashArquivosGabCmd produces such hashes but passes
	 * them to the controller, not to this class directly.
	 */
	private String hashArquivoGab109;
	private String hashArquivoGab112;
	private String hashArquivoGab800;
	/**
	 * Boxed Long counts stay null until set, so unboxing an unset count throws
	 * NullPointerException.
	 */
	private Long linhasArquivoGab109;
	private Long linhasArquivoGab112;
	private Long linhasArquivoGab800;
	
	public String getHashArquivoGab109() {
		return hashArquivoGab109;
	}
	public void setHashArquivoGab109(String hashArquivoGab109) {
		this.hashArquivoGab109 = hashArquivoGab109;
	}
	public String getHashArquivoGab112() {
		return hashArquivoGab112;
	}
	public void setHashArquivoGab112(String hashArquivoGab112) {
		this.hashArquivoGab112 = hashArquivoGab112;
	}
	public String getHashArquivoGab800() {
		return hashArquivoGab800;
	}
	public void setHashArquivoGab800(String hashArquivoGab800) {
		this.hashArquivoGab800 = hashArquivoGab800;
	}
	public Long getLinhasArquivoGab109() {
		return linhasArquivoGab109;
	}
	public void setLinhasArquivoGab109(Long linhasArquivoGab109) {
		this.linhasArquivoGab109 = linhasArquivoGab109;
	}
	public Long getLinhasArquivoGab112() {
		return linhasArquivoGab112;
	}
	public void setLinhasArquivoGab112(Long linhasArquivoGab112) {
		this.linhasArquivoGab112 = linhasArquivoGab112;
	}
	public Long getLinhasArquivoGab800() {
		return linhasArquivoGab800;
	}
	public void setLinhasArquivoGab800(Long linhasArquivoGab800) {
		this.linhasArquivoGab800 = linhasArquivoGab800;
	}
	
}
