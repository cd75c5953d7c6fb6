/*
 * Reports each titularidade row whose relationship start date falls before the opening date of its
 * account. validar runs one query over TITULARIDADE, CONTA and AGENCIA through the connection held
 * in sharedConnection. Every returned row becomes an ErroValidacao for nomeArquivo, which is sent
 * to errorReportCmd. The database does all the filtering, and the Java side only formats the
 * message.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import org.springframework.stereotype.Component;

/**
 * O relacionamento do titular com a conta não pode começar antes da abertura da conta.
 */
@Component
public class ValidarDataAberturaRelacionamentoTitularidadeRule extends AbstractTitularesRule {

    @Override
    public void validar() {

        // The inner joins drop titularidade rows whose account or agency key has no match. A null
        // on either side of the date comparison makes the test unknown, so such rows are never
        // reported. Ordering by LINHA_ARQUIVO keeps the reports in file order.
        String sql = "select t.LINHA_ARQUIVO, t.DATA_INICIO_RELACIONAMENTO, c.DATA_ABERTURA, "
                + "a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from TITULARIDADE t join CONTA c on c.CODIGO_CHAVE_CONTA = t.CODIGO_CHAVE_CONTA "
                + "join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where t.DATA_INICIO_RELACIONAMENTO < c.DATA_ABERTURA "
                + "order by t.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();
            // Dates print as day/month/year, so 5 March 2021 becomes 05/03/2021. Both dates
            // formatted below are non-null, because the WHERE comparison excludes nulls.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("A DATA_INICIO_RELACIONAMENTO (");
                msg.append(sdf.format(rs.getDate("DATA_INICIO_RELACIONAMENTO")));
                msg.append(") é anterior à DATA_ABERTURA (");
                msg.append(sdf.format(rs.getDate("DATA_ABERTURA")));
                msg.append(") da conta ");
                msg.append(rs.getString("NUMERO_CONTA"));
                msg.append(" (tipo ");
                msg.append(rs.getString("TIPO_CONTA"));
                msg.append(") da agência ");
                msg.append(rs.getString("NUMERO_AGENCIA"));
                msg.append(" do banco ");
                msg.append(rs.getString("NUMERO_BANCO"));
                msg.append(".");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // Any SQL failure while preparing, executing or reading is rethrown as
            // InfraestruturaException, which ends this rule's run.
            throw new InfraestruturaException(e);
        }
    }
}
