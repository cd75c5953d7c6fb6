/*
 * Base for GAB 109 rules: the constructor stores the GAB109 file name as nomeArquivo, which
 * subclasses put in reported errors.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

/**
 * Regra base para arquivo: GAB 109
 */
public class AbstractGab109Rule extends AbstractRule {

    public AbstractGab109Rule(){
        this.nomeArquivo = NomeArquivoGab.GAB109.toString();
    }
}
