/*
 * A row type extending Linha whose seven columns are all Strings, filled through setters after the
 * no-argument constructor.
 */
package br.mp.mpf.spea.simba.validador.domain;

public class Gab109 extends Linha {
	/**
	 * The three dates dataMovimento, dataReferencia and dataLiquidacao are unparsed Strings, in
	 * whatever format the setter received.
	 */
	private String dataMovimento;
	private String dataReferencia;
	private String codigoCliente;
	private String dataLiquidacao;
	private String descricaoLancamento;
	/**
	 * valorLancamento stays text, so any sign, decimal separator or padding is kept exactly as
	 * set, and no arithmetic can be done without parsing it first.
	 */
	private String valorLancamento;
	private String naturezaLancamento;
	
	/**
	 * Declared explicitly; with no other constructor, it matches the default Java would supply.
	 */
	public Gab109() {}

	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public String getDataReferencia() {
		return dataReferencia;
	}

	public void setDataReferencia(String dataReferencia) {
		this.dataReferencia = dataReferencia;
	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public String getDescricaoLancamento() {
		return descricaoLancamento;
	}

	public void setDescricaoLancamento(String descricaoLancamento) {
		this.descricaoLancamento = descricaoLancamento;
	}

	public String getDataLiquidacao() {
		return dataLiquidacao;
	}

	public String getValorLancamento() {
		return valorLancamento;
	}

	public String getNaturezaLancamento() {
		return naturezaLancamento;
	}

	public void setDataLiquidacao(String dataLiquidacao) {
		this.dataLiquidacao = dataLiquidacao;
	}

	public void setValorLancamento(String valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

	public void setNaturezaLancamento(String naturezaLancamento) {
		this.naturezaLancamento = naturezaLancamento;
	}
}
