/*
 * Lists CONTA rows whose key appears in no TITULARIDADE row and reports each at its file line,
 * named by bank, agency, account number and type. Any holder row counts, whatever its type or
 * investigated flag.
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
 * Toda conta do arquivo de contas deve ter ao menos um titular no arquivo de titulares.
 */
@Component
public class ValidarContaSemTitularesRule extends AbstractContaRule {

    @Override
    public void validar() {

        String sql = "select c.LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from CONTA c join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where c.CODIGO_CHAVE_CONTA not in (select t.CODIGO_CHAVE_CONTA from TITULARIDADE t "
                + "where t.CODIGO_CHAVE_CONTA is not null) "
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
                msg.append(" não possui titulares no arquivo de TITULARES.");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // The SQLException travels as the cause of InfraestruturaException.
            throw new InfraestruturaException(e);
        }
    }
}
