/*
 * Adds up VALOR_OPERACAO over the ORIGEM_DESTINO rows of each extrato lançamento. Every lançamento
 * whose sum differs from VALOR_LANCAMENTO is reported as an ErroValidacao on its LINHA_ARQUIVO, in
 * file order. The connection, the report and nomeArquivo come from AbstractExtratoRule, and an
 * SQLException becomes an InfraestruturaException.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Component;

/**
 * A soma dos valores de origem e destino de um lançamento deve ser igual ao valor do lançamento.
 */
@Component
public class ValidarValorExtratoOrigemDestinoRule extends AbstractExtratoRule {

    @Override
    public void validar() {

        // Values are in centavos, as in the files. Lançamentos without origem/destino are left to
        // ValidarExtratoSemOrigemDestinoRule.
        String sql = "select e.LINHA_ARQUIVO, e.CODIGO_CHAVE_EXTRATO, e.VALOR_LANCAMENTO, "
                + "sum(od.VALOR_OPERACAO) SOMA_VALOR_OPERACAO "
                + "from ORIGEM_DESTINO od join EXTRATO e on e.CODIGO_CHAVE_EXTRATO = od.CODIGO_CHAVE_EXTRATO "
                + "group by e.CODIGO_CHAVE_EXTRATO, e.LINHA_ARQUIVO, e.VALOR_LANCAMENTO "
                + "having sum(od.VALOR_OPERACAO) <> e.VALOR_LANCAMENTO "
                + "order by e.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // The query takes no parameters. For example, a lançamento of 1000 with operations of
            // 600 and 300 sums to 900 and is reported; with operations of 600 and 400 it sums to
            // 1000 and is not.
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O VALOR_LANCAMENTO (");
                // The values and the key are read as strings, so the message shows them as the
                // database returns them, in centavos and without formatting.
                msg.append(rs.getString("VALOR_LANCAMENTO"));
                msg.append(") do lançamento ");
                msg.append(rs.getString("CODIGO_CHAVE_EXTRATO"));
                msg.append(" é diferente da soma dos VALOR_OPERACAO (");
                msg.append(rs.getString("SOMA_VALOR_OPERACAO"));
                msg.append(") dos seus registros no arquivo de ORIGEM_DESTINO.");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }
}
