/*
 * Holds the values of one ORIGEM_DESTINO row as plain mutable state, plus the source line number
 * inherited from Linha. Nothing here checks or converts values. The numeric keys, valorOperacao
 * and situacaoIdentificacao are primitives. Bank and agency are boxed, so they can be absent. The
 * remaining columns, type codes included, are kept as text. clear() puts every field, inherited
 * line number included, back to the value a newly constructed instance holds.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Uma linha do arquivo de ORIGEM_DESTINO. Banco e agência podem faltar (null); tipo de conta e tipo
 * de pessoa ficam em texto para a validação.
 */
public class OrigemDestino extends Linha {

	/**
	 * Primitive keys default to 0, so an unset or cleared key reads as 0 and cannot be told apart
	 * from a key that was set to 0.
	 */
	private long codigoChave;
	private long codigoChaveExtrato;
	/**
	 * Held as a whole number with no scale attached, so a fractional part cannot be represented by
	 * this field itself.
	 */
	private long valorOperacao;
	private String numeroDocumento;
	/**
	 * Boxed so that null, rather than 0, marks a bank or agency that was not given; unboxing a
	 * null here into an int throws NullPointerException.
	 */
	private Integer numeroBanco;
	private Integer numeroAgencia;
	private String numeroConta;
	/**
	 * Raw codes, not enums such as TipoPessoa, so whatever value was read is kept unchanged.
	 */
	private String tipoConta;
	private String tipoPessoa;
	private String cpfCnpj;
	private String nomePessoa;
	private String nomeDocumentoIdentificacao;
	private String numeroDocumentoIdentificacao;
	private String codigoBarras;
	private String nomeEndossanteCheque;
	private String docEndossanteCheque;
	/**
	 * An int, so like the keys an unset or cleared value reads as 0.
	 */
	private int situacaoIdentificacao;
	private String observacao;

	@Override
	public void clear() {
		// Without the super call, the line number of the previous contents would survive the reset
		// and be paired with the cleared fields.
		super.clear();
		codigoChave = 0;
		codigoChaveExtrato = 0;
		valorOperacao = 0;
		numeroDocumento = null;
		numeroBanco = null;
		numeroAgencia = null;
		numeroConta = null;
		tipoConta = null;
		tipoPessoa = null;
		cpfCnpj = null;
		nomePessoa = null;
		nomeDocumentoIdentificacao = null;
		numeroDocumentoIdentificacao = null;
		codigoBarras = null;
		nomeEndossanteCheque = null;
		docEndossanteCheque = null;
		situacaoIdentificacao = 0;
		observacao = null;
	}

	public long getCodigoChave() {
		return codigoChave;
	}

	public void setCodigoChave(long codigoChave) {
		this.codigoChave = codigoChave;
	}

	public long getCodigoChaveExtrato() {
		return codigoChaveExtrato;
	}

	public void setCodigoChaveExtrato(long codigoChaveExtrato) {
		this.codigoChaveExtrato = codigoChaveExtrato;
	}

	public long getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(long valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Integer getNumeroBanco() {
		return numeroBanco;
	}

	public void setNumeroBanco(Integer numeroBanco) {
		this.numeroBanco = numeroBanco;
	}

	public Integer getNumeroAgencia() {
		return numeroAgencia;
	}

	public void setNumeroAgencia(Integer numeroAgencia) {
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

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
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

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public String getNomeEndossanteCheque() {
		return nomeEndossanteCheque;
	}

	public void setNomeEndossanteCheque(String nomeEndossanteCheque) {
		this.nomeEndossanteCheque = nomeEndossanteCheque;
	}

	public String getDocEndossanteCheque() {
		return docEndossanteCheque;
	}

	public void setDocEndossanteCheque(String docEndossanteCheque) {
		this.docEndossanteCheque = docEndossanteCheque;
	}

	public int getSituacaoIdentificacao() {
		return situacaoIdentificacao;
	}

	public void setSituacaoIdentificacao(int situacaoIdentificacao) {
		this.situacaoIdentificacao = situacaoIdentificacao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
