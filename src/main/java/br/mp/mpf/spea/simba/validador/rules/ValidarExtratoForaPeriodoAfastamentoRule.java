/*
 * Reports each extrato entry whose posting date lies outside the atendimento's secrecy-lifting
 * period. validar pairs EXTRATO with ATENDIMENTO and lets the database pick the out-of-range rows.
 * It reports each one to errorReportCmd. formatar renders the period bounds and prints a
 * placeholder for a missing bound.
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
 * Os lançamentos do extrato devem estar dentro do período de afastamento de sigilo do atendimento.
 */
@Component
public class ValidarExtratoForaPeriodoAfastamentoRule extends AbstractExtratoRule {

    /**
     * The FROM clause has no join condition, so each entry is compared with every ATENDIMENTO row.
     * An entry that lies outside the periods of k rows yields k reports.
     */
    @Override
    public void validar() {

        // A missing start or end date of the atendimento leaves that side of the period open.
        String sql = "select e.LINHA_ARQUIVO, e.CODIGO_CHAVE_EXTRATO, e.DATA_LANCAMENTO, "
                + "a.DATA_INICIO_AFASTAMENTO, a.DATA_FIM_AFASTAMENTO "
                + "from EXTRATO e, ATENDIMENTO a "
                + "where e.DATA_LANCAMENTO < a.DATA_INICIO_AFASTAMENTO "
                + "or e.DATA_LANCAMENTO > a.DATA_FIM_AFASTAMENTO "
                + "order by e.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("A DATA_LANCAMENTO (");
                // DATA_LANCAMENTO is non-null for every returned row, since a null would fail both
                // comparisons. The period bounds may still be null, which is why they go through
                // formatar.
                msg.append(sdf.format(rs.getDate("DATA_LANCAMENTO")));
                msg.append(") do lançamento ");
                msg.append(rs.getString("CODIGO_CHAVE_EXTRATO"));
                msg.append(" está fora do período de afastamento de sigilo do atendimento (");
                msg.append(formatar(sdf, rs.getDate("DATA_INICIO_AFASTAMENTO")));
                msg.append(" a ");
                msg.append(formatar(sdf, rs.getDate("DATA_FIM_AFASTAMENTO")));
                msg.append(").");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }

    /**
     * Returns "sem data" for a null bound so the message can show an open side. For example, with
     * only a start date the message reads "(01/01/2020 a sem data)".
     */
    private static String formatar(SimpleDateFormat sdf, java.util.Date data) {
        return data == null ? "sem data" : sdf.format(data);
    }
}
