/*
 * Base for GAB 800 rules: the constructor stores the GAB800 file name as nomeArquivo, which
 * subclasses put in reported errors.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

/**
 * Regra base para arquivo: GAB 800
 */
public class AbstractGab800Rule extends AbstractRule {

    public AbstractGab800Rule(){
        this.nomeArquivo = NomeArquivoGab.GAB800.toString();
    }
}
