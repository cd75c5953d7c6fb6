/*
 * Holds one account line as raw strings, plus the numeric agency key found during conversion. The
 * loader reuses one instance, clearing and refilling it for each line.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Uma linha do arquivo de CONTAS, em texto como lida, com a chave da AGENCIA localizada (-1 quando não localizada).
 */
public class Conta extends Linha {

	/**
	 * Not read from the file; it is set from the AGENCIA lookup. Validation treats any value <= 0
	 * as not located.
	 */
	private long idAgencia;
	private String numeroBanco;
	private String numeroAgencia;
	private String numeroConta;
	/**
	 * tipoConta and movimentacao stay as strings, so invalid values such as "5" or "x" can be
	 * reported with their original text.
	 */
	private String tipoConta;
	private String dataAbertura;
	private String dataEncerramento;
	private String movimentacao;

	@Override
	public void clear() {
		super.clear();
		// clear sets 0, not -1; convert overwrites it with the lookup result on every line.
		idAgencia = 0;
		numeroBanco = null;
		numeroAgencia = null;
		numeroConta = null;
		tipoConta = null;
		dataAbertura = null;
		dataEncerramento = null;
		movimentacao = null;
	}

	public long getIdAgencia() {
		return idAgencia;
	}

	public void setIdAgencia(long idAgencia) {
		this.idAgencia = idAgencia;
	}

	public String getNumeroBanco() {
		return numeroBanco;
	}

	public void setNumeroBanco(String numeroBanco) {
		this.numeroBanco = numeroBanco;
	}

	public String getNumeroAgencia() {
		return numeroAgencia;
	}

	public void setNumeroAgencia(String numeroAgencia) {
		this.numeroAgencia = numeroAgencia;
	}

	public String getNumeroConta() {
		return numeroConta;
	}

	public void setNumeroConta(String numeroConta) {
		this.numeroConta = numeroConta;
	}

	public String getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(String tipoConta) {
		this.tipoConta = tipoConta;
	}

	public String getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(String dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	public String getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(String dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	public String getMovimentacao() {
		return movimentacao;
	}

	public void setMovimentacao(String movimentacao) {
		this.movimentacao = movimentacao;
	}

}
