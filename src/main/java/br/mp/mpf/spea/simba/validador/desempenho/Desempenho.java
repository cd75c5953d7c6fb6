/*
 * Public progress fields (total and current line, start time and rate) plus the background task of
 * either selection view.
 */
package br.mp.mpf.spea.simba.validador.desempenho;

import telas.frmSelecionaDiretorio;
import telas.frmSelecionaDiretorioGab;

public class Desempenho {
		public long totalLinha;
		public long linhaAtual;
		public long startTime;
		public double linhasPorSegundo;

		public frmSelecionaDiretorio.View tarefaBackground;
		public frmSelecionaDiretorioGab.ViewGab tarefaBackgroundGab;
}
