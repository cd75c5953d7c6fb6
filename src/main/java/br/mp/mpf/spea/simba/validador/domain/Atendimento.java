/*
 * Adds to the shared case data of AtendimentoAbstract a hash and a line count for each of five
 * files. The files are numbered 1 to 5 and held as independent pairs of fields.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Classe de dominio com hashes e quantidade de linhas dos cinco arquivos do atendimento (ver {@link AtendimentoAbstract}).
 */
public class Atendimento extends AtendimentoAbstract {
	
	/**
	 * Hashes are kept as the strings they arrive as, and nothing here checks their length or
	 * format.
	 */
	private String hashArquivo1;
	private String hashArquivo2;
	private String hashArquivo3;
	private String hashArquivo4;
	private String hashArquivo5;
	/**
	 * Line counts are boxed Long, so an unset count is null rather than 0, and unboxing one into a
	 * long throws NullPointerException.
	 */
	private Long linhasArquivo1;
	private Long linhasArquivo2;
	private Long linhasArquivo3;
	private Long linhasArquivo4;
	private Long linhasArquivo5;
	
	/**
	 * Getters and setters are plain pass-throughs with no validation, so a hash and its line count
	 * can be set independently and may disagree.
	 */
	public String getHashArquivo1() {
		return hashArquivo1;
	}
	public void setHashArquivo1(String hashArquivo1) {
		this.hashArquivo1 = hashArquivo1;
	}
	public String getHashArquivo2() {
		return hashArquivo2;
	}
	public void setHashArquivo2(String hashArquivo2) {
		this.hashArquivo2 = hashArquivo2;
	}
	public String getHashArquivo3() {
		return hashArquivo3;
	}
	public void setHashArquivo3(String hashArquivo3) {
		this.hashArquivo3 = hashArquivo3;
	}
	public String getHashArquivo4() {
		return hashArquivo4;
	}
	public void setHashArquivo4(String hashArquivo4) {
		this.hashArquivo4 = hashArquivo4;
	}
	public String getHashArquivo5() {
		return hashArquivo5;
	}
	public void setHashArquivo5(String hashArquivo5) {
		this.hashArquivo5 = hashArquivo5;
	}
	public Long getLinhasArquivo1() {
		return linhasArquivo1;
	}
	public void setLinhasArquivo1(Long linhasArquivo1) {
		this.linhasArquivo1 = linhasArquivo1;
	}
	public Long getLinhasArquivo2() {
		return linhasArquivo2;
	}
	public void setLinhasArquivo2(Long linhasArquivo2) {
		this.linhasArquivo2 = linhasArquivo2;
	}
	public Long getLinhasArquivo3() {
		return linhasArquivo3;
	}
	public void setLinhasArquivo3(Long linhasArquivo3) {
		this.linhasArquivo3 = linhasArquivo3;
	}
	public Long getLinhasArquivo4() {
		return linhasArquivo4;
	}
	public void setLinhasArquivo4(Long linhasArquivo4) {
		this.linhasArquivo4 = linhasArquivo4;
	}
	public Long getLinhasArquivo5() {
		return linhasArquivo5;
	}
	public void setLinhasArquivo5(Long linhasArquivo5) {
		this.linhasArquivo5 = linhasArquivo5;
	}
	
}
