/*
 * Reports each gab112 row whose codigo_do_cliente does not occur in gab800. Each error attaches
 * its gab112 line and the GAB112 file name from AbstractGab112Rule.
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
 * Os códigos dos clientes no arquivo gab112 também devem existir no arquivo gab800
 */

@Component
public class ValidarGab112SimGab800NaoRule   extends AbstractGab112Rule {


    @Override
    public void validar() {

        // Codes are compared as stored, so a code with extra leading zeros in one file counts as
        // missing from the other.
        String sql = "select linha_arquivo, codigo_do_cliente from gab112 where codigo_do_cliente not in(select codigo_do_cliente from gab800)";

        try {
            Connection cn = sharedConnection.get();
            Statement stmt = cn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while(rs.next()) {

                // Each row gives one error, so a gab112 file with no gab800 match at all reports
                // every line.
                int linhaArquivo = rs.getInt("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O cliente com o código ");
                msg.append(rs.getString("codigo_do_cliente"));
                msg.append(" não foi encontrado no arquivo gab800." );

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
