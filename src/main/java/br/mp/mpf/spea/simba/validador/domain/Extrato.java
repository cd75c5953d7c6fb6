/*
 * Holds one statement line, mixing raw text with values already converted. Types, keys and amounts
 * are primitives, while the date and descriptive fields stay as strings. It extends Linha, like
 * the other line types, and overrides clear so one instance can be reset and refilled for each
 * line.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Uma linha do arquivo de EXTRATO. Datas ficam em texto (ddMMyyyy) e valores em centavos.
 */
public class Extrato extends Linha {

	/**
	 * codigoChave and idConta are primitive longs, so an unset key reads as 0, not null.
	 */
	private long codigoChave;
	private long idConta;
	private String data;
	private String numeroDocumento;
	private String descricao;
	private int tipoLancamento;
	/**
	 * A long is used because an int in centavos would overflow at 2147483647, just over
	 * 21,474,836.47 in whole units.
	 */
	private long valor;
	private String naturezaLancamento;
	private long valorSaldo;
	private String naturezaSaldo;
	private String localTransacao;

	@Override
	public void clear() {
		super.clear();
		// Numeric fields go back to 0 and text fields to null. After clear, a zero amount and an
		// unset amount therefore look the same.
		codigoChave = 0;
		idConta = 0;
		data = null;
		numeroDocumento = null;
		descricao = null;
		tipoLancamento = 0;
		valor = 0;
		naturezaLancamento = null;
		valorSaldo = 0;
		naturezaSaldo = null;
		localTransacao = null;
	}

	public long getCodigoChave() {
		return codigoChave;
	}

	public void setCodigoChave(long codigoChave) {
		this.codigoChave = codigoChave;
	}

	public long getIdConta() {
		return idConta;
	}

	public void setIdConta(long idConta) {
		this.idConta = idConta;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getTipoLancamento() {
		return tipoLancamento;
	}

	public void setTipoLancamento(int tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}

	public long getValor() {
		return valor;
	}

	public void setValor(long valor) {
		this.valor = valor;
	}

	public String getNaturezaLancamento() {
		return naturezaLancamento;
	}

	public void setNaturezaLancamento(String naturezaLancamento) {
		this.naturezaLancamento = naturezaLancamento;
	}

	public long getValorSaldo() {
		return valorSaldo;
	}

	public void setValorSaldo(long valorSaldo) {
		this.valorSaldo = valorSaldo;
	}

	public String getNaturezaSaldo() {
		return naturezaSaldo;
	}

	public void setNaturezaSaldo(String naturezaSaldo) {
		this.naturezaSaldo = naturezaSaldo;
	}

	public String getLocalTransacao() {
		return localTransacao;
	}

	public void setLocalTransacao(String localTransacao) {
		this.localTransacao = localTransacao;
	}

}
