package br.mp.mpf.spea.simba.validador.rules;

import org.springframework.stereotype.Component;

/**
 * Eleitoral: a origem/destino de depósito em dinheiro ou cheque deve informar o CPF/CNPJ e o nome do
 * depositante. ValidarAtendimento só a executa em casos eleitorais.
 */
@Component
public class ValidarDepositoDinheiroChequeEleitoralRule extends AbstractOrigemDestinoRule {

    @Override
    public void validar() {
        validarIdentificacao(CodigosBancarios.CNAB_DEPOSITO_DINHEIRO_CHEQUE, "depósito em dinheiro ou cheque", " o depositante");
    }
}
