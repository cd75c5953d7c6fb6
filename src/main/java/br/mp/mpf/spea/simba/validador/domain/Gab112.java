/*
 * A row type extending Linha that carries one client record: identification, personal data and an
 * address block. It holds twenty-one String fields in all, each with a plain getter and setter and
 * no validation or conversion.
 */
package br.mp.mpf.spea.simba.validador.domain;

public class Gab112 extends Linha {
	/**
	 * codigoCliente and codigoClienteMercado are separate fields, so setting one does not touch
	 * the other; the accessors for codigoClienteMercado come last in the class.
	 */
	private String codigoCliente;
	private String documentoCliente;
	/**
	 * dataCriacao, dataAtualizacao and dataNascimentoFundacao are unparsed Strings, so no order
	 * such as creation before update is checked.
	 */
	private String dataCriacao;
	private String dataAtualizacao;
	private String dataNascimentoFundacao;
	/**
	 * tipoPessoa is free text here; nothing limits it to a set of codes or ties it to
	 * documentoCliente.
	 */
	private String tipoPessoa;
	private String nomeCliente;
	private String documentoIdentificacao;
	private String nomeConjuge;
	private String codigoClienteMercado;
	
	/**
	 * Address fields from endereco to complementoCep hold the address as separate strings, and
	 * nothing joins or checks them.
	 */
	private String endereco;
	private String numeroComplemento;
	private String bairro;
	private String cidade;
	private String estado;
	private String cep;
	private String complementoCep;
	/**
	 * constante0000a is stored and returned like any other field; nothing in this class checks
	 * that it holds a fixed value.
	 */
	private String constante0000a;
	private String codigoAtividade;
	/**
	 * telefone is a String, keeping any leading zeros or punctuation that a numeric type would
	 * lose.
	 */
	private String telefone;
	private String mercado;
	
	
	/**
	 * This is the only constructor and takes no arguments, so every field starts null until its
	 * setter runs.
	 */
	public Gab112() {}


	/**
	 * Getters follow field order except for codigoClienteMercado, and the setters follow in the
	 * same way; each one directly reads or writes one field.
	 */
	public String getCodigoCliente() {
		return codigoCliente;
	}


	public String getDocumentoCliente() {
		return documentoCliente;
	}


	public String getDataCriacao() {
		return dataCriacao;
	}


	public String getDataAtualizacao() {
		return dataAtualizacao;
	}


	public String getDataNascimentoFundacao() {
		return dataNascimentoFundacao;
	}


	public String getTipoPessoa() {
		return tipoPessoa;
	}


	public String getNomeCliente() {
		return nomeCliente;
	}


	public String getDocumentoIdentificacao() {
		return documentoIdentificacao;
	}


	public String getNomeConjuge() {
		return nomeConjuge;
	}


	public String getEndereco() {
		return endereco;
	}


	public String getNumeroComplemento() {
		return numeroComplemento;
	}


	public String getBairro() {
		return bairro;
	}


	public String getCidade() {
		return cidade;
	}


	public String getEstado() {
		return estado;
	}


	public String getCep() {
		return cep;
	}


	public String getComplementoCep() {
		return complementoCep;
	}


	public String getConstante0000a() {
		return constante0000a;
	}


	public String getCodigoAtividade() {
		return codigoAtividade;
	}


	public String getTelefone() {
		return telefone;
	}


	public String getMercado() {
		return mercado;
	}


	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}


	public void setDocumentoCliente(String documentoCliente) {
		this.documentoCliente = documentoCliente;
	}


	public void setDataCriacao(String dataCriacao) {
		this.dataCriacao = dataCriacao;
	}


	public void setDataAtualizacao(String dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}


	public void setDataNascimentoFundacao(String dataNascimentoFundacao) {
		this.dataNascimentoFundacao = dataNascimentoFundacao;
	}


	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}


	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}


	public void setDocumentoIdentificacao(String documentoIdentificacao) {
		this.documentoIdentificacao = documentoIdentificacao;
	}


	public void setNomeConjuge(String nomeConjuge) {
		this.nomeConjuge = nomeConjuge;
	}


	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}


	public void setNumeroComplemento(String numeroComplemento) {
		this.numeroComplemento = numeroComplemento;
	}


	public void setBairro(String bairro) {
		this.bairro = bairro;
	}


	public void setCidade(String cidade) {
		this.cidade = cidade;
	}


	public void setEstado(String estado) {
		this.estado = estado;
	}


	public void setCep(String cep) {
		this.cep = cep;
	}


	public void setComplementoCep(String complementoCep) {
		this.complementoCep = complementoCep;
	}


	public void setConstante0000a(String constante0000a) {
		this.constante0000a = constante0000a;
	}


	public void setCodigoAtividade(String codigoAtividade) {
		this.codigoAtividade = codigoAtividade;
	}


	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}


	public void setMercado(String mercado) {
		this.mercado = mercado;
	}


	public String getCodigoClienteMercado() {
		return codigoClienteMercado;
	}


	public void setCodigoClienteMercado(String codigoClienteMercado) {
		this.codigoClienteMercado = codigoClienteMercado;
	}


}
