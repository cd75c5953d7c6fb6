/*
 * Holds one investigated-person row: identity text, the afastamento dates as raw strings, and four
 * enum-typed fields. clear() returns the instance to a blank state by setting every field to null,
 * so null in any field means the value is not set.
 */
package br.mp.mpf.spea.simba.validador.domain;

import br.mp.mpf.spea.simba.validador.enums.SimNao;
import br.mp.mpf.spea.simba.validador.enums.TipoPessoaOrigemDestino;

public class Investigados extends Linha {

	private String cpfCnpj;
	private String nomePessoa;
	private String observacao;
	private String dataInicioAfastamento;
	private String dataFimAfastamento;
	/**
	 * Typed with TipoPessoaOrigemDestino, whose codes are "1" for PF and "2" for PJ.
	 */
	private TipoPessoaOrigemDestino tipoPessoa;
	private SimNao teveRelacionamento;
	private SimNao teveConta;
	private SimNao teveBdv;

	/**
	 * Calls Linha's clear first and then nulls each of the nine fields declared here. A field
	 * added to this class must also be nulled here, or its value carries over after a clear.
	 */
	@Override
	public void clear(){
		super.clear();
		cpfCnpj = null;
		nomePessoa = null;
		observacao = null;
		dataInicioAfastamento = null;
		dataFimAfastamento = null;
		tipoPessoa = null;
		teveRelacionamento = null;
		teveConta = null;
		teveBdv = null;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getDataInicioAfastamento() {
		return dataInicioAfastamento;
	}

	public void setDataInicioAfastamento(String dataInicioAfastamento) {
		this.dataInicioAfastamento = dataInicioAfastamento;
	}

	public String getDataFimAfastamento() {
		return dataFimAfastamento;
	}

	public void setDataFimAfastamento(String dataFimAfastamento) {
		this.dataFimAfastamento = dataFimAfastamento;
	}

	public TipoPessoaOrigemDestino getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(TipoPessoaOrigemDestino tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public SimNao getTeveRelacionamento() {
		return teveRelacionamento;
	}

	public void setTeveRelacionamento(SimNao teveRelacionamento) {
		this.teveRelacionamento = teveRelacionamento;
	}

	public SimNao getTeveConta() {
		return teveConta;
	}
	
	public void setTeveConta(SimNao teveConta) {
		this.teveConta = teveConta;
	}

	public SimNao getTeveBdv() {
		return teveBdv;
	}
	
	public void setTeveBdv(SimNao teveBdv) {
		this.teveBdv = teveBdv;
	}

}
