/*
 * Reports every CONTA row that shares agency key, account number and account type with another row
 * of a different key. Each copy of a duplicated account therefore gets its own error at its own
 * line. The match uses the agency key, not the bank and agency numbers. Those numbers are read
 * from AGENCIA only for the message.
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
 * Cada conta (agência + número da conta + tipo de conta) deve aparecer uma única vez no arquivo de contas.
 */
@Component
public class ValidarContaRepetidaRule extends AbstractContaRule {

    @Override
    public void validar() {

        String sql = "select c.LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from CONTA c join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where exists (select 1 from CONTA d where d.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "and d.NUMERO_CONTA = c.NUMERO_CONTA and d.TIPO_CONTA = c.TIPO_CONTA "
                + "and d.CODIGO_CHAVE_CONTA <> c.CODIGO_CHAVE_CONTA) "
                + "order by c.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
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
                msg.append(" está repetida no arquivo de CONTAS.");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // The SQLException is passed on as the cause of InfraestruturaException.
            throw new InfraestruturaException(e);
        }
    }
}
