/*
 * Lists each investigado CPF/CNPJ that has teve_relacionamento = 1 but no match among the gab112
 * documento_do_cliente values. Each such document gets one error under the GAB112 file name.
 * Matching ignores leading zeros on both sides.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.stereotype.Component;

/**
 * Validar se todos os dados que foram informados no arquivo investigado estão no arquivo gab112.
 */

@Component
public class ValidarGab112InvestigadoNaoInformadoRule extends AbstractGab112Rule {

    @Override
    public void validar() {

        // trim(leading 0 ...) makes 00012345678 and 12345678 compare equal. Any other difference
        // in formatting still counts as a mismatch.
        String sql = "select cpf_cnpj_pessoa " +
                "from investigado " +
                "where trim(leading 0 from cpf_cnpj_pessoa) not in(" +
                "select  trim (leading 0 from documento_do_cliente) from gab112) and teve_relacionamento = 1; ";

        try {
            Connection cn = sharedConnection.get();
            Statement stmt = cn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while(rs.next()) {

                StringBuilder msg = new StringBuilder();

                msg.append("O investigado com CPF/CNPJ ");
                msg.append(rs.getString("cpf_cnpj_pessoa"));
                msg.append(" não foi encontrado no arquivo cadastral(gab112).");

                errorReportCmd.report(new ErroValidacao(0, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }

}
