/*
 * Reports each extrato entry posted before its account's opening date or after its closing date.
 * validar joins EXTRATO to CONTA and AGENCIA in one query on the shared connection. For each
 * returned row, Java works out which of the two bounds was broken. It then reports an
 * ErroValidacao naming the account's bank, agency, number and type.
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
 * Os lançamentos do extrato devem estar entre a abertura e o encerramento da conta.
 */
@Component
public class ValidarExtratoForaPeriodoContaAbertaRule extends AbstractExtratoRule {

    @Override
    public void validar() {

        // A null DATA_ABERTURA or DATA_ENCERRAMENTO makes its comparison unknown, which leaves
        // that side of the period open. An entry dated exactly on either bound passes. The OR sits
        // in the WHERE clause after the join conditions in the ON clauses, so it does not widen
        // the joins.
        String sql = "select e.LINHA_ARQUIVO, e.CODIGO_CHAVE_EXTRATO, e.DATA_LANCAMENTO, c.DATA_ABERTURA, c.DATA_ENCERRAMENTO, "
                + "a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from EXTRATO e join CONTA c on c.CODIGO_CHAVE_CONTA = e.CODIGO_CHAVE_CONTA "
                + "join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where e.DATA_LANCAMENTO < c.DATA_ABERTURA "
                + "or e.DATA_LANCAMENTO > c.DATA_ENCERRAMENTO "
                + "order by e.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");
                Date dataLancamento = rs.getDate("DATA_LANCAMENTO");
                // This value decides the branch below. It may be null when only the closing bound
                // was broken.
                Date dataAbertura = rs.getDate("DATA_ABERTURA");

                StringBuilder msg = new StringBuilder();
                msg.append("A DATA_LANCAMENTO (");
                msg.append(sdf.format(dataLancamento));
                msg.append(") do lançamento ");
                msg.append(rs.getString("CODIGO_CHAVE_EXTRATO"));
                // When the entry is earlier than the opening date, that bound is cited. Otherwise
                // the row can only have matched through the closing-date test, so
                // DATA_ENCERRAMENTO is non-null in the else branch. Example: an account opened
                // 01/02/2020 and closed 30/06/2020, with an entry on 15/07/2020, takes the else
                // branch.
                if (dataAbertura != null && dataLancamento.before(dataAbertura)) {
                    msg.append(" é anterior à DATA_ABERTURA (");
                    msg.append(sdf.format(dataAbertura));
                } else {
                    msg.append(" é posterior à DATA_ENCERRAMENTO (");
                    msg.append(sdf.format(rs.getDate("DATA_ENCERRAMENTO")));
                }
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
            throw new InfraestruturaException(e);
        }
    }
}
