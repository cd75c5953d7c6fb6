/*
 * Base for Agências rules: the constructor stores the AGENCIAS file name as nomeArquivo, which
 * validation errors carry.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

/**
 * Regra base para arquivo: Agências
 */
public class AbstractAgenciaRule extends AbstractRule {

    public AbstractAgenciaRule(){
        this.nomeArquivo = NomeArquivo.AGENCIAS.toString();
    }
}
