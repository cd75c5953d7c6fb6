/*
 * Base for GAB 112 rules: the constructor stores the GAB112 file name as nomeArquivo, which
 * subclasses put in reported errors.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

/**
 * Regra base para arquivo: GAB 112
 */
public class AbstractGab112Rule extends AbstractRule {

    public AbstractGab112Rule(){
        this.nomeArquivo = NomeArquivoGab.GAB112.toString();
    }
}
