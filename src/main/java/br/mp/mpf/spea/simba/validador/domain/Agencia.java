/*
 * Holds one agency line as raw strings, so validation can report a bad number or date with its
 * original text instead of failing while the file is read. The loader reuses a single instance and
 * resets it with clear before each line.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Uma linha do arquivo de AGÊNCIAS, em texto como lida; datas em ddMMyyyy.
 */
public class Agencia extends Linha {

	/**
	 * Kept as text; the numeric and date checks happen in the loader's validar.
	 */
	private String numeroBanco;
	private String numeroAgencia;
	private String nome;
	private String enderecoLogradouro;
	private String enderecoCidade;
	private String enderecoUf;
	private String enderecoPais;
	private String enderecoCep;
	private String telefone;
	/**
	 * Not parsed here. An empty dataFechamento is allowed, while dataAbertura is mandatory.
	 */
	private String dataAbertura;
	private String dataFechamento;

	/**
	 * Resets every field, plus the inherited ones through super.clear, so no value from an earlier
	 * line carries into the next. Any new field must be reset here too.
	 */
	@Override
	public void clear() {
		super.clear();
		numeroBanco = null;
		numeroAgencia = null;
		nome = null;
		enderecoLogradouro = null;
		enderecoCidade = null;
		enderecoUf = null;
		enderecoPais = null;
		enderecoCep = null;
		telefone = null;
		dataAbertura = null;
		dataFechamento = null;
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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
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

	public String getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(String dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	public String getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(String dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

}
