/*
 * Base for Contas rules: the constructor stores the CONTAS file name as nomeArquivo, which
 * validation errors carry.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

/**
 * Regra base para arquivo: Contas
 */
public class AbstractContaRule extends AbstractRule {

    public AbstractContaRule(){
        this.nomeArquivo = NomeArquivo.CONTAS.toString();
    }
}
