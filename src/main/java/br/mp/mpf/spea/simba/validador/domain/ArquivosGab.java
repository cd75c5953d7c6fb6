/*
 * Holds the input files of one GAB case as plain File references with no checks, so any of them
 * may be null until set.
 */
package br.mp.mpf.spea.simba.validador.domain;

import java.io.File;

public class ArquivosGab {
	
	private File atendimento;
	private File gab109;
	private File gab112;

	/**
	 * copiarGab and GerarHashArquivosGabCmd read gab109, gab112 and gab800 without a null check,
	 * so all three must be set before those calls.
	 */
	private File gab800;
	private File investigados;


	public File getAtendimento() {
		return atendimento;
	}

	public void setAtendimento(File atendimento) {
		this.atendimento = atendimento;
	}

	public File getGab109() {
		return gab109;
	}

	public void setGab109(File gab109) {
		this.gab109 = gab109;
	}

	public File getGab112() {
		return gab112;
	}

	public void setGab112(File gab112) {
		this.gab112 = gab112;
	}

	public File getGab800() {
		return gab800;
	}

	public void setGab800(File gab800) {
		this.gab800 = gab800;
	}

	public File getInvestigados() {
		return investigados;
	}

	public void setInvestigados(File investigados) {
		this.investigados = investigados;
	}
	
}
