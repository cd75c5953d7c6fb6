// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client;

import br.mp.mpf.asspa.client.Util;

import java.io.File;

import javax.inject.Inject;

/**
 * Estado da sessão: o caso escolhido e o tipo de instituição. O número do caso tem a forma
 * computador-órgão-número-ano, por exemplo 001-MPF-000001-18.
 */
public class Context {

	@Inject
	private Configurador configurador;

	private String numeroCaso;
	private String tipoInstituicao;

	public String getNumeroCaso() {
		return numeroCaso;
	}

	public void setNumeroCaso(String numeroCaso) {
		this.numeroCaso = numeroCaso;
	}

	public void setTipoInstituicao(String codigo) {
		this.tipoInstituicao = codigo;
	}

	public boolean getIsCorretora() {
		return "C".equals(tipoInstituicao);
	}

	/**
	 * Caso da Justiça Eleitoral: o órgão (segunda parte do número) é TSE ou começa com TRE.
	 */
	public boolean isEleitoral() {
		if (numeroCaso == null) {
			return false;
		}
		String[] partes = numeroCaso.split("-");
		if (partes.length < 2) {
			return false;
		}
		String orgao = partes[1].trim().toUpperCase();
		return orgao.equals("TSE") || orgao.startsWith("TRE");
	}

	public String getNumeroComputador() {
		if (numeroCaso == null) {
			return null;
		}
		return numeroCaso.split("-")[0];
	}

	public File getPastaCaso() {
		if (numeroCaso == null) {
			return null;
		}
		return new File(configurador.getPastaDadosValidador(), Util.tiraBarra(numeroCaso));
	}

	public File getPastaArqTxt() {
		File pastaCaso = getPastaCaso();
		return pastaCaso == null ? null : new File(pastaCaso, "arqtxt");
	}

	public File getPastaEnvio() {
		File pastaCaso = getPastaCaso();
		return pastaCaso == null ? null : new File(pastaCaso, "envio");
	}

	/**
	 * Prefixo dos arquivos do banco HSQLDB do caso (pasta do caso / número do caso).
	 */
	public File getArquivoCaso() {
		File pastaCaso = getPastaCaso();
		return pastaCaso == null ? null : new File(pastaCaso, Util.tiraBarra(numeroCaso));
	}
}
