/*
 * Base for Titulares rules: the constructor stores the TITULARES file name as nomeArquivo, which
 * validation errors carry along.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

/**
 * Regra base para arquivo: Titulares
 */
public class AbstractTitularesRule extends AbstractRule {

    public AbstractTitularesRule(){
        this.nomeArquivo = NomeArquivo.TITULARES.toString();
    }
}
