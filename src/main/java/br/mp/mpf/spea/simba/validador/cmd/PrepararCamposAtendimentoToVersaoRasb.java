/*
 * Trims a field-name array to suit the Receptor version of the current computer, which is looked
 * up by the number held in the context. For older versions, CNPJ and TIPO_INSTITUICAO are removed.
 */
package br.mp.mpf.spea.simba.validador.cmd;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.Controlador;
import br.mp.mpf.pgr.client.to.Computador;
import br.mp.mpf.pgr.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/*
 * Remove os campos CNPJ e TIPO_INSTITUICAO quando a versão do Receptor é anterior a 2.8.0.
 */
@Component
public class PrepararCamposAtendimentoToVersaoRasb {

	@Inject
	private Controlador controlador;
	@Inject
	private Context context;
	
	public String[] preparar(String[] sCampos) {
		Computador c = controlador.getComputador(context.getNumeroComputador());
		if(!StringUtil.isVersaoMaiorOuIgual(   "2.8.0",  c.getVersaoReceptor() )) {
			// The names are copied into an ArrayList because the list from Arrays.asList is
			// fixed-size and would reject remove.
			List<String> lista = new ArrayList<String> ( Arrays.asList(sCampos) );
			lista.remove("CNPJ");
			lista.remove("TIPO_INSTITUICAO");
			sCampos = lista.toArray( new String[0] );
		}
		// When the version check passes, the caller's own array comes back unchanged.
		return sCampos;
	}

	
}
