package br.mp.mpf.spea.simba.validador.enums;

/**
 * Enum que representa os nomes que os arquivos devem possuir. Constantes usadas internamente.
 *
 */
public enum NomeArquivo {
	/**
	 * Only names are given here. The GAB file names are in NomeArquivoGab.
	 */
	ATENDIMENTO,
	AGENCIAS,
	CONTAS,
	TITULARES,
	EXTRATO,
	ORIGEM_DESTINO
}
