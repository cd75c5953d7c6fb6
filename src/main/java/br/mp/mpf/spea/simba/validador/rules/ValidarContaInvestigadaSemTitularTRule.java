/*
 * Takes TITULARIDADE rows flagged investigated (SIM) and joins them to their account and agency.
 * It keeps only accounts missing from the set of accounts that have a holder of type 'T'. Rows are
 * grouped per account key, and the smallest line among each account's investigated rows becomes
 * the error line. Output is ordered by that line. Grouping by CODIGO_CHAVE_CONTA keeps two
 * accounts apart even when their bank, agency, number and type coincide.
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
 * A conta que tem pessoa investigada entre os titulares deve ter um titular do tipo 'T'.
 */
@Component
public class ValidarContaInvestigadaSemTitularTRule extends AbstractTitularesRule {

    @Override
    public void validar() {

        // One error per account, on the first line of a pessoa investigada of that account.
        String sql = "select min(t.LINHA_ARQUIVO) LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from TITULARIDADE t join CONTA c on c.CODIGO_CHAVE_CONTA = t.CODIGO_CHAVE_CONTA "
                + "join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where t.PESSOA_INVESTIGADA = ? "
                + "and c.CODIGO_CHAVE_CONTA not in (select x.CODIGO_CHAVE_CONTA from TITULARIDADE x "
                + "where x.TIPO_TITULAR = ? and x.CODIGO_CHAVE_CONTA is not null) "
                + "group by c.CODIGO_CHAVE_CONTA, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "order by 1";

        // The subquery drops null account keys because a NOT IN list holding a null makes the test
        // unknown for every account, and then no account would ever be reported.
        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // Parameter order follows the placeholders: position 1 is PESSOA_INVESTIGADA, position
            // 2 is TIPO_TITULAR.
            stmt.setInt(1, CodigosBancarios.SIM);
            stmt.setString(2, CodigosBancarios.TIPO_TITULAR_TITULAR);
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
                msg.append(" tem pessoa investigada entre os titulares, mas nenhum titular do tipo T.");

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
