package br.mp.mpf.spea.simba.validador.rules;

import org.springframework.stereotype.Component;

/**
 * A origem/destino de transação em espécie (saque ou depósito em espécie) deve informar o CPF/CNPJ e o
 * nome de quem fez a transação.
 */
@Component
public class ValidarIdentificacaoTransacaoEmEspecieRule extends AbstractOrigemDestinoRule {

    @Override
    public void validar() {
        validarIdentificacao(CodigosBancarios.CNAB_ESPECIE, "transação em espécie", " quem fez a transação");
    }
}
