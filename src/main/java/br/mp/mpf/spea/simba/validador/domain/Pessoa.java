/*
 * Carries the person columns of one TITULARES row, each as unparsed text, plus the source line
 * number from Linha. Even income value and income-update date are strings, so no number or date
 * format is checked or normalised here. clear() sets every field back to null and the line number
 * back to 0, the same state as a newly built instance.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * A pessoa de uma linha do arquivo de TITULARES (colunas TIPO_PESSOA a DATA_ATUALIZACAO_RENDA), em texto como lida.
 */
public class Pessoa extends Linha {

	private String tipoPessoa;
	private String cpfCnpj;
	private String nome;
	private String nomeDocumentoIdentificacao;
	private String numeroDocumentoIdentificacao;
	private String enderecoLogradouro;
	private String enderecoCidade;
	private String enderecoUf;
	private String enderecoPais;
	private String enderecoCep;
	private String telefone;
	/**
	 * Text, not a number: any formatting used in the file is kept, and an empty or malformed value
	 * is stored as is.
	 */
	private String valorRenda;
	/**
	 * Not parsed either, so a date in any format, or a malformed one, is stored unchanged.
	 */
	private String dataAtualizacaoRenda;

	@Override
	public void clear() {
		// Also resets the inherited line number; leaving this call out would pair the next
		// contents with a stale line.
		super.clear();
		tipoPessoa = null;
		cpfCnpj = null;
		nome = null;
		nomeDocumentoIdentificacao = null;
		numeroDocumentoIdentificacao = null;
		enderecoLogradouro = null;
		enderecoCidade = null;
		enderecoUf = null;
		enderecoPais = null;
		enderecoCep = null;
		telefone = null;
		valorRenda = null;
		dataAtualizacaoRenda = null;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNomeDocumentoIdentificacao() {
		return nomeDocumentoIdentificacao;
	}

	public void setNomeDocumentoIdentificacao(String nomeDocumentoIdentificacao) {
		this.nomeDocumentoIdentificacao = nomeDocumentoIdentificacao;
	}

	public String getNumeroDocumentoIdentificacao() {
		return numeroDocumentoIdentificacao;
	}

	public void setNumeroDocumentoIdentificacao(String numeroDocumentoIdentificacao) {
		this.numeroDocumentoIdentificacao = numeroDocumentoIdentificacao;
	}

	public String getEnderecoLogradouro() {
		return enderecoLogradouro;
	}

	public void setEnderecoLogradouro(String enderecoLogradouro) {
		this.enderecoLogradouro = enderecoLogradouro;
	}

	public String getEnderecoCidade() {
		return enderecoCidade;
	}

	public void setEnderecoCidade(String enderecoCidade) {
		this.enderecoCidade = enderecoCidade;
	}

	public String getEnderecoUf() {
		return enderecoUf;
	}

	public void setEnderecoUf(String enderecoUf) {
		this.enderecoUf = enderecoUf;
	}

	public String getEnderecoPais() {
		return enderecoPais;
	}

	public void setEnderecoPais(String enderecoPais) {
		this.enderecoPais = enderecoPais;
	}

	public String getEnderecoCep() {
		return enderecoCep;
	}

	public void setEnderecoCep(String enderecoCep) {
		this.enderecoCep = enderecoCep;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getValorRenda() {
		return valorRenda;
	}

	public void setValorRenda(String valorRenda) {
		this.valorRenda = valorRenda;
	}

	public String getDataAtualizacaoRenda() {
		return dataAtualizacaoRenda;
	}

	public void setDataAtualizacaoRenda(String dataAtualizacaoRenda) {
		this.dataAtualizacaoRenda = dataAtualizacaoRenda;
	}

}
