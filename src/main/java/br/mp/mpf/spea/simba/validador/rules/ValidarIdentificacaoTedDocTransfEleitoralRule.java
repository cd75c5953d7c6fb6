package br.mp.mpf.spea.simba.validador.rules;

import org.springframework.stereotype.Component;

/**
 * Eleitoral: a origem/destino de TED, DOC ou transferência entre contas do mesmo banco deve informar o
 * CPF/CNPJ e o nome. ValidarAtendimento só a executa em casos eleitorais.
 */
@Component
public class ValidarIdentificacaoTedDocTransfEleitoralRule extends AbstractOrigemDestinoRule {

    @Override
    public void validar() {
        validarIdentificacao(CodigosBancarios.CNAB_TED_DOC_TRANSFERENCIA, "TED/DOC ou transferência", "");
    }
}
