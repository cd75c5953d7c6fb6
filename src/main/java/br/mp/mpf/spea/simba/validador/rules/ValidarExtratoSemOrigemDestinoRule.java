/*
 * Reports each extrato entry that no ORIGEM_DESTINO row refers to. validar runs one query on the
 * shared connection and reports an ErroValidacao for each such entry, in file-line order.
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
 * Todo lançamento do extrato deve ter ao menos um registro no arquivo de origem e destino.
 */
@Component
public class ValidarExtratoSemOrigemDestinoRule extends AbstractExtratoRule {

    @Override
    public void validar() {

        // The is not null filter inside the subquery matters. If a NOT IN list holds a null, the
        // test is never true and no entry would be reported at all. An entry whose own
        // CODIGO_CHAVE_EXTRATO is null is likewise never returned.
        String sql = "select e.LINHA_ARQUIVO, e.CODIGO_CHAVE_EXTRATO from EXTRATO e "
                + "where e.CODIGO_CHAVE_EXTRATO not in (select od.CODIGO_CHAVE_EXTRATO from ORIGEM_DESTINO od "
                + "where od.CODIGO_CHAVE_EXTRATO is not null) "
                + "order by e.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O lançamento ");
                msg.append(rs.getString("CODIGO_CHAVE_EXTRATO"));
                msg.append(" (CODIGO_CHAVE_EXTRATO) não possui registro no arquivo de ORIGEM_DESTINO.");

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
