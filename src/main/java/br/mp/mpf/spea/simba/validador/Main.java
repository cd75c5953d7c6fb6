/*
 * Starts the validator from the validador-spring.xml configuration and picks the first form to
 * show from the TPINSTITUICAO setting. A non-empty setting is stored in the shared Context, and
 * control passes to the base class's showNextForm with nextForm set to frmIdentificaAtendimento.
 * Otherwise an institution-type picker opens first, and its callback takes the same path with the
 * chosen code.
 */
package br.mp.mpf.spea.simba.validador;

import br.mp.mpf.asspa.client.BaseMain;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Context;

import telas.frmIdentificaAtendimento;
import telas.frmSelecionaTipoInstituicao;

public class Main extends BaseMain {
	private frmSelecionaTipoInstituicao frm;

	public static void main(String[] args) {
		init(args, "validador-spring.xml");
		Main main = new Main();
		main.nextForm = frmIdentificaAtendimento.class;
		startThread(main);
	}

	@Override
	protected void showNextForm() {
		Configurador configurador = app.getBean(Configurador.class);
		String tipoInstituicao = configurador.getConfig("TPINSTITUICAO");
		if (tipoInstituicao != null && tipoInstituicao.length() > 0) {
			abrirFrmIdentificaAtendimento(tipoInstituicao);
		} else {
			abrirFrmSelecionaTipoInstituicao();
		}
	}

	private void abrirFrmIdentificaAtendimento(String tipoInstituicao) {
		Context context = app.getBean(Context.class);
		context.setTipoInstituicao(tipoInstituicao);
		super.showNextForm();
	}

	private void abrirFrmSelecionaTipoInstituicao() {
		// The callback first stores the chosen code and continues, then hides and disposes the
		// picker. The base class's entry form is disposed as soon as the picker is visible.
		frm = new frmSelecionaTipoInstituicao(tipoInstituicao -> {
			abrirFrmIdentificaAtendimento(tipoInstituicao.getCodigo());
			frm.setVisible(false);
			frm.dispose();
			frm = null;
		});
		frm.setVisible(true);
		frmEntrada.setVisible(false);
		frmEntrada.dispose();
		frmEntrada = null;
	}
}
