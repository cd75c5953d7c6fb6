/*
 * Reports each titularidade row of a closed account whose relationship has no end date or ends
 * after the account's closing date. validar selects these rows with one query joined to CONTA and
 * AGENCIA over the shared connection. It reports one ErroValidacao per row to errorReportCmd. The
 * message takes one of two forms, chosen by whether the end date is null.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import org.springframework.stereotype.Component;

/**
 * Na conta encerrada, o relacionamento do titular deve ter terminado até o encerramento da conta.
 */
@Component
public class ValidarDataEncerramentoRelacionamentoTitularidadeRule extends AbstractTitularesRule {

    @Override
    public void validar() {

        // Only closed accounts are checked, since DATA_ENCERRAMENTO must be non-null. The explicit
        // is null test on DATA_FIM_RELACIONAMENTO is required because a plain comparison with null
        // is never true, so open-ended relationships would not be returned. An end date equal to
        // the closing date passes.
        String sql = "select t.LINHA_ARQUIVO, t.DATA_FIM_RELACIONAMENTO, c.DATA_ENCERRAMENTO, "
                + "a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from TITULARIDADE t join CONTA c on c.CODIGO_CHAVE_CONTA = t.CODIGO_CHAVE_CONTA "
                + "join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where c.DATA_ENCERRAMENTO is not null "
                + "and (t.DATA_FIM_RELACIONAMENTO is null or t.DATA_FIM_RELACIONAMENTO > c.DATA_ENCERRAMENTO) "
                + "order by t.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");
                // This stays a Date instead of being formatted at once because it may be null, and
                // its nullness selects the message branch below.
                Date dataFim = rs.getDate("DATA_FIM_RELACIONAMENTO");

                // The WHERE clause guarantees DATA_ENCERRAMENTO is non-null here, so it is
                // formatted unconditionally. The account description is shared by both message
                // forms.
                String dataEncerramento = sdf.format(rs.getDate("DATA_ENCERRAMENTO"));
                String conta = "conta " + rs.getString("NUMERO_CONTA") + " (tipo " + rs.getString("TIPO_CONTA")
                        + ") da agência " + rs.getString("NUMERO_AGENCIA") + " do banco " + rs.getString("NUMERO_BANCO");

                StringBuilder msg = new StringBuilder();
                // A null end date means the relationship is still open on a closed account.
                // Otherwise the end date is later than the closing date, for example 10/06/2020
                // against 31/05/2020.
                if (dataFim == null) {
                    msg.append("A DATA_FIM_RELACIONAMENTO não foi informada, mas a ");
                    msg.append(conta);
                    msg.append(" foi encerrada em ");
                    msg.append(dataEncerramento);
                    msg.append(".");
                } else {
                    msg.append("A DATA_FIM_RELACIONAMENTO (");
                    msg.append(sdf.format(dataFim));
                    msg.append(") é posterior à DATA_ENCERRAMENTO (");
                    msg.append(dataEncerramento);
                    msg.append(") da ");
                    msg.append(conta);
                    msg.append(".");
                }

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
