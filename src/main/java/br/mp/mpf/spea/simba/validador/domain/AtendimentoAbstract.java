/*
 * Holds the case-level data common to both kinds of attendance, which Atendimento and
 * AtendimentoGab inherit as mutable properties with plain getters and setters. Almost every value
 * is a String, including dates and phone numbers, so nothing here parses, formats or validates
 * them. The class is concrete and can be created directly.
 */
package br.mp.mpf.spea.simba.validador.domain;

/**
 * Classe de dominio para informações gerais sobre atendimentos.
 * 
 * Ver {@link Atendimento} e {@link AtendimentoGab} para os dados de hashes e linhas dos arquivos.
 */
public class AtendimentoAbstract {

	/**
	 * Primitive long, so a fresh object reports id 0, not null, until setId is called.
	 */
	private long id;
	/**
	 * Kept as text, so leading zeros and separators survive; its check digit sits apart in
	 * digitoVerificadorCaso.
	 */
	private String numeroCaso;
	/**
	 * tipoInstituicao and cnpj share names with the TIPO_INSTITUICAO and CNPJ entries that
	 * PrepararCamposAtendimentoToVersaoRasb removes from field lists when the Receptor version
	 * check fails.
	 */
	private String tipoInstituicao;
	private String cnpj;
	/**
	 * Primitive int defaulting to 0, while nomeBanco and nomeBancoAtendimento are two separate
	 * strings with no link kept between them.
	 */
	private int numeroBanco;
	private String nomeBanco;
	private String nomeBancoAtendimento;
	/**
	 * Like the other date fields in this class, this is a String in whatever format the caller
	 * supplies.
	 */
	private String dataGeracaoArquivo;
	private String nomeFuncionarioResponsavel;
	private String telefoneFuncionarioResponsavel;
	private String emailFuncionarioResponsavel;
	/**
	 * Start and end are independent strings, and nothing checks that the end follows the start.
	 */
	private String dataInicioAfastamento;
	private String dataFimAfastamento;
	private String numeroCorreioBacen;
	private String numeroOficio;
	private String dataOficio;
	private String numeroProcesso;
	private String nomeTribunal;
	private String numeroVara;
	private String nomeMagistrado;
	private String cargoMagistrado;
	private String descricaoConteudo;
	private String nomeComputador;
	/**
	 * Boxed Integer, unlike numeroBanco, so it stays null until set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Integer numeroAtendimento;
	private String digitoVerificadorCaso;

	/**
	 * Set by whoever builds the object; nothing in this class fills it in automatically.
	 */
	private String versaoValidador;
	
	
	
	/**
	 * Accessors copy values in and out without checks, so a null can be stored in any reference
	 * field.
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getNumeroCaso() {
		return numeroCaso;
	}
	public void setNumeroCaso(String numeroCaso) {
		this.numeroCaso = numeroCaso;
	}
	/**
	 * Returns int, so callers see 0 rather than null when no bank number was set.
	 */
	public int getNumeroBanco() {
		return numeroBanco;
	}
	public void setNumeroBanco(int numeroBanco) {
		this.numeroBanco = numeroBanco;
	}
	public String getNomeBanco() {
		return nomeBanco;
	}
	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}
	public String getNomeBancoAtendimento() {
		return nomeBancoAtendimento;
	}
	public void setNomeBancoAtendimento(String nomeBancoAtendimento) {
		this.nomeBancoAtendimento = nomeBancoAtendimento;
	}
	public String getDataGeracaoArquivo() {
		return dataGeracaoArquivo;
	}
	public void setDataGeracaoArquivo(String dataGeracaoArquivo) {
		this.dataGeracaoArquivo = dataGeracaoArquivo;
	}
	public String getNomeFuncionarioResponsavel() {
		return nomeFuncionarioResponsavel;
	}
	public void setNomeFuncionarioResponsavel(String nomeFuncionarioResponsavel) {
		this.nomeFuncionarioResponsavel = nomeFuncionarioResponsavel;
	}
	public String getTelefoneFuncionarioResponsavel() {
		return telefoneFuncionarioResponsavel;
	}
	public void setTelefoneFuncionarioResponsavel(String telefoneFuncionarioResponsavel) {
		this.telefoneFuncionarioResponsavel = telefoneFuncionarioResponsavel;
	}
	public String getEmailFuncionarioResponsavel() {
		return emailFuncionarioResponsavel;
	}
	public void setEmailFuncionarioResponsavel(String emailFuncionarioResponsavel) {
		this.emailFuncionarioResponsavel = emailFuncionarioResponsavel;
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
	public String getNumeroCorreioBacen() {
		return numeroCorreioBacen;
	}
	public void setNumeroCorreioBacen(String numeroCorreioBacen) {
		this.numeroCorreioBacen = numeroCorreioBacen;
	}
	public String getNumeroOficio() {
		return numeroOficio;
	}
	public void setNumeroOficio(String numeroOficio) {
		this.numeroOficio = numeroOficio;
	}
	public String getDataOficio() {
		return dataOficio;
	}
	public void setDataOficio(String dataOficio) {
		this.dataOficio = dataOficio;
	}
	public String getNumeroProcesso() {
		return numeroProcesso;
	}
	public void setNumeroProcesso(String numeroProcesso) {
		this.numeroProcesso = numeroProcesso;
	}
	public String getNomeTribunal() {
		return nomeTribunal;
	}
	public void setNomeTribunal(String nomeTribunal) {
		this.nomeTribunal = nomeTribunal;
	}
	public String getNumeroVara() {
		return numeroVara;
	}
	public void setNumeroVara(String numeroVara) {
		this.numeroVara = numeroVara;
	}
	public String getNomeMagistrado() {
		return nomeMagistrado;
	}
	public void setNomeMagistrado(String nomeMagistrado) {
		this.nomeMagistrado = nomeMagistrado;
	}
	public String getCargoMagistrado() {
		return cargoMagistrado;
	}
	public void setCargoMagistrado(String cargoMagistrado) {
		this.cargoMagistrado = cargoMagistrado;
	}
	public String getDescricaoConteudo() {
		return descricaoConteudo;
	}
	public void setDescricaoConteudo(String descricaoConteudo) {
		this.descricaoConteudo = descricaoConteudo;
	}
	public String getNomeComputador() {
		return nomeComputador;
	}
	public void setNomeComputador(String nomeComputador) {
		this.nomeComputador = nomeComputador;
	}
	
	public Integer getNumeroAtendimento() {
		return numeroAtendimento;
	}
	public void setNumeroAtendimento(Integer numeroAtendimento) {
		this.numeroAtendimento = numeroAtendimento;
	}
	public String getDigitoVerificadorCaso() {
		return digitoVerificadorCaso;
	}
	public void setDigitoVerificadorCaso(String digitoVerificadorCaso) {
		this.digitoVerificadorCaso = digitoVerificadorCaso;
	}
	public String getVersaoValidador() {
		return versaoValidador;
	}
	public void setVersaoValidador(String versaoValidador) {
		this.versaoValidador = versaoValidador;
	}
	/**
	 * cnpj is stored exactly as given, with or without punctuation, and no digit check happens
	 * here.
	 */
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public void setTipoInstituicao(String tipoInstituicao) {
		this.tipoInstituicao = tipoInstituicao;
		
	}
	public String getTipoInstituicao() {
		return tipoInstituicao;
		
	}

	
}
