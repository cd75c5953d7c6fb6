/*
 * Reports each gab800 row whose codigo_do_cliente does not appear in gab112. Each error gives the
 * gab800 line and the GAB800 file name set by AbstractGab800Rule.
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
 * Todos os códigos dos clientes que estão no arquivo gab800 também devem aparecer no arquivo gab112.
 */

@Component
public class ValidarGab112NaoGab800SimRule extends AbstractGab800Rule  {

    @Override
    public void validar() {

        // The subquery is not correlated, so every gab800 code is tested against the full set of
        // gab112 codes by exact value.
        String sql = "select linha_arquivo, codigo_do_cliente from gab800 where codigo_do_cliente not in (select gab112.codigo_do_cliente from gab112)";

        try {
            Connection cn = sharedConnection.get();
            Statement stmt = cn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while(rs.next()) {

                int linhaArquivo = rs.getInt("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O cliente com o código ");
                // Column labels are matched without regard to case, so the upper-case name reads
                // the lower-case selected column.
                msg.append(rs.getString("CODIGO_DO_CLIENTE"));
                msg.append(" não foi informado no arquivo gab112.");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // Rows reported before a failure stay reported, and the SQLException is rethrown
            // wrapped in InfraestruturaException.
            throw new InfraestruturaException(e);
        }
    }

}
