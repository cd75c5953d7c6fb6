/*
 * Holds one parsed GAB800 record as plain strings, with one field per CamposGab800 column in the
 * same order, and extends Linha. The setters store values exactly as given, so any trimming, date
 * parsing or numeric conversion has to happen in the code that calls them or reads them back.
 */
package br.mp.mpf.spea.simba.validador.domain;

public class Gab800 extends Linha {

	private String codigoCliente;
	private String nomeCliente;
	/**
	 * The address is split over two columns, ENDERECO and ENDERECO_COMPLEMENTO, which are 52 and
	 * 47 characters wide in CamposGab800.
	 */
	private String endereco;
	private String enderecoComplemento;
	private String dataReferencia;
	private String dataLiquidacao;
	private String descricaoLancamento;
	/**
	 * The initial balance is kept as text, and its one-character nature is stored separately in
	 * naturezaSaldoInicial, so the two must be read together.
	 */
	private String saldoInicial;
	private String naturezaSaldoInicial;
	/**
	 * The entry amount pairs with naturezaLancamento the same way, and that nature column is 1
	 * character wide in CamposGab800.
	 */
	private String valorLancamento;
	private String naturezaLancamento;
	
	public String getCodigoCliente() {
		return codigoCliente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public String getEndereco() { return endereco; }

	public String getEnderecoComplemento() { return enderecoComplemento; }

	public String getDataReferencia() {
		return dataReferencia;
	}

	public String getDataLiquidacao() {
		return dataLiquidacao;
	}

	public String getDescricaoLancamento() {
		return descricaoLancamento;
	}

	public String getSaldoInicial() { return saldoInicial; }

	public String getNaturezaSaldoInicial() { return naturezaSaldoInicial; }

	public String getValorLancamento() {
		return valorLancamento;
	}

	public String getNaturezaLancamento() {
		return naturezaLancamento;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setEnderecoComplemento(String enderecoComplemento) {
		this.enderecoComplemento = enderecoComplemento;
	}

	public void setDataReferencia(String dataReferencia) {
		this.dataReferencia = dataReferencia;
	}

	public void setDataLiquidacao(String dataLiquidacao) {
		this.dataLiquidacao = dataLiquidacao;
	}

	public void setDescricaoLancamento(String descricaoLancamento) {
		this.descricaoLancamento = descricaoLancamento;
	}

	public void setSaldoInicial(String saldoInicial) {
		this.saldoInicial = saldoInicial;
	}

	public void setNaturezaSaldoInicial(String naturezaSaldoInicial) {
		this.naturezaSaldoInicial = naturezaSaldoInicial;
	}

	public void setValorLancamento(String valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

	public void setNaturezaLancamento(String naturezaLancamento) {
		this.naturezaLancamento = naturezaLancamento;
	}
}
