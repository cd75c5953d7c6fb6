package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

/**
 * Regra base para arquivo: Origem e destino
 */
public class AbstractOrigemDestinoRule extends AbstractRule {

    /**
     * Every rule built on this class reports its errors under the Origem e destino file name.
     */
    public AbstractOrigemDestinoRule(){
        this.nomeArquivo = NomeArquivo.ORIGEM_DESTINO.toString();
    }
}
