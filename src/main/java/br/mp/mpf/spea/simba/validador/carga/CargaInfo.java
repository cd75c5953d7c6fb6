/*
 * Holds one load's state: the atendimento record for the normal or GAB mode, and a temErro flag.
 * The loader sets that flag on each rejected line and never clears it.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.spea.simba.validador.domain.Atendimento;
import br.mp.mpf.spea.simba.validador.domain.AtendimentoGab;

public class CargaInfo {
	private Atendimento atendimento;
	private AtendimentoGab atendimentoGab;
	/**
	 * Starts false. Only a new CargaInfo or an explicit setTemErro(false) brings it back.
	 */
	private boolean temErro = false;

	public Atendimento getAtendimento() {
		return atendimento;
	}

	public void setAtendimento(Atendimento atendimento) {
		this.atendimento = atendimento;
	}

	public AtendimentoGab getAtendimentoGab() {
		return atendimentoGab;
	}

	public void setAtendimentoGab(AtendimentoGab atendimentoGab) {
		this.atendimentoGab = atendimentoGab;
	}

	public boolean isTemErro() {
		return temErro;
	}

	public void setTemErro(boolean temErro) {
		this.temErro = temErro;
	}
}
