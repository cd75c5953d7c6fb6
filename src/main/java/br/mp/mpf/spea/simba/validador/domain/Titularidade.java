/*
 * Links one person and one account by numeric ids. The holder type, investigated flag and
 * relationship start and end dates are kept as text, and the source line comes from Linha. clear()
 * zeroes both ids and nulls the strings, matching a new instance.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Uma linha do arquivo de TITULARES vista como titularidade: a ligação entre a pessoa e a conta.
 */
public class Titularidade extends Linha {

	/**
	 * 0 is both the default and the cleared value of each id, so a cleared object refers to id 0.
	 */
	private long idPessoa;
	private long idConta;
	private String tipo;
	private String pessoaInvestigada;
	private String dataInicioRelacionamento;
	private String dataFimRelacionamento;

	@Override
	public void clear() {
		super.clear();
		idPessoa = 0;
		idConta = 0;
		tipo = null;
		pessoaInvestigada = null;
		dataInicioRelacionamento = null;
		dataFimRelacionamento = null;
	}

	public long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public long getIdConta() {
		return idConta;
	}

	public void setIdConta(long idConta) {
		this.idConta = idConta;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getPessoaInvestigada() {
		return pessoaInvestigada;
	}

	public void setPessoaInvestigada(String pessoaInvestigada) {
		this.pessoaInvestigada = pessoaInvestigada;
	}

	public String getDataInicioRelacionamento() {
		return dataInicioRelacionamento;
	}

	public void setDataInicioRelacionamento(String dataInicioRelacionamento) {
		this.dataInicioRelacionamento = dataInicioRelacionamento;
	}

	public String getDataFimRelacionamento() {
		return dataFimRelacionamento;
	}

	public void setDataFimRelacionamento(String dataFimRelacionamento) {
		this.dataFimRelacionamento = dataFimRelacionamento;
	}

}
