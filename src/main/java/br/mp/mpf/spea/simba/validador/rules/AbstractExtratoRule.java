/*
 * Base for Extrato rules: the constructor stores the EXTRATO file name as nomeArquivo, which
 * validation errors carry.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

/**
 * Regra base para arquivo: Extrato
 */
public class AbstractExtratoRule extends AbstractRule {

    public AbstractExtratoRule(){
        this.nomeArquivo = NomeArquivo.EXTRATO.toString();
    }
}
