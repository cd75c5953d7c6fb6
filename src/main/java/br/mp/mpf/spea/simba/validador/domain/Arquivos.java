/*
 * Carries the five input files of one bank delivery to Carregar, which reads them through these
 * getters in a fixed order.
 */
package br.mp.mpf.spea.simba.validador.domain;

import java.io.File;

/**
 * Arquivos de entrega de um banco: agencias, contas, titulares, extrato e origem/destino.
 */
public class Arquivos {

	/**
	 * Plain File references with no checks; a file left unset stays null.
	 */
	private File agencias;
	private File contas;
	private File titulares;
	private File extrato;
	private File origemDestino;

	public File getAgencias() {
		return agencias;
	}

	public void setAgencias(File agencias) {
		this.agencias = agencias;
	}

	public File getContas() {
		return contas;
	}

	public void setContas(File contas) {
		this.contas = contas;
	}

	public File getTitulares() {
		return titulares;
	}

	public void setTitulares(File titulares) {
		this.titulares = titulares;
	}

	public File getExtrato() {
		return extrato;
	}

	public void setExtrato(File extrato) {
		this.extrato = extrato;
	}

	public File getOrigemDestino() {
		return origemDestino;
	}

	public void setOrigemDestino(File origemDestino) {
		this.origemDestino = origemDestino;
	}

}
