/*
 * Groups the TITULARIDADE rows whose TIPO_TITULAR equals CodigosBancarios.TIPO_TITULAR_TITULAR by
 * account and reports every account that has more than one. Each report is an ErroValidacao on the
 * account's LINHA_ARQUIVO. The connection, the report and nomeArquivo come from AbstractContaRule,
 * and an SQLException becomes an InfraestruturaException.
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
 * Cada conta pode ter no máximo um titular do tipo 'T'.
 */
@Component
public class ValidarTitularUnicoRule extends AbstractContaRule {

    @Override
    public void validar() {

        String sql = "select c.LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA, "
                + "count(*) QUANTIDADE "
                + "from TITULARIDADE t join CONTA c on c.CODIGO_CHAVE_CONTA = t.CODIGO_CHAVE_CONTA "
                + "join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where t.TIPO_TITULAR = ? "
                + "group by c.CODIGO_CHAVE_CONTA, c.LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "having count(*) > 1 "
                + "order by c.LINHA_ARQUIVO";

        // Grouping by CODIGO_CHAVE_CONTA keeps apart two accounts that share number, type, agency
        // and bank; the other grouped columns only feed the message. For example, an account with
        // three rows of that type comes back once with QUANTIDADE 3 and gives "possui 3
        // titulares". An account with a single such row is dropped by the having clause.
        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            stmt.setString(1, CodigosBancarios.TIPO_TITULAR_TITULAR);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("A conta ");
                msg.append(rs.getString("NUMERO_CONTA"));
                msg.append(" (tipo ");
                msg.append(rs.getString("TIPO_CONTA"));
                msg.append(") da agência ");
                msg.append(rs.getString("NUMERO_AGENCIA"));
                msg.append(" do banco ");
                msg.append(rs.getString("NUMERO_BANCO"));
                msg.append(" possui ");
                msg.append(rs.getInt("QUANTIDADE"));
                msg.append(" titulares do tipo T no arquivo de TITULARES; é permitido apenas um.");

                // Rows arrive ordered by LINHA_ARQUIVO, so the errors are reported in file order.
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
