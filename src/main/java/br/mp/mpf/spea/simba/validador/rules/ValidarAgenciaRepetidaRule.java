/*
 * Finds every AGENCIA row whose bank and agency pair also occurs on another row with a different
 * key. It reports one ErroValidacao per such row through errorReportCmd, ordered by file line. The
 * connection, nomeArquivo and the reporter are inherited fields. Any SQLException is rethrown
 * wrapped in InfraestruturaException.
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
 * Cada agência (banco + agência) deve aparecer uma única vez no arquivo de agências.
 */
@Component
public class ValidarAgenciaRepetidaRule extends AbstractAgenciaRule {

    @Override
    public void validar() {

        // Every row of a repeated agency is reported, each with its own line.
        String sql = "select a.LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA from AGENCIA a "
                + "where exists (select 1 from AGENCIA b where b.NUMERO_BANCO = a.NUMERO_BANCO "
                + "and b.NUMERO_AGENCIA = a.NUMERO_AGENCIA and b.CODIGO_CHAVE_AGENCIA <> a.CODIGO_CHAVE_AGENCIA) "
                + "order by a.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("A agência ");
                msg.append(rs.getString("NUMERO_AGENCIA"));
                msg.append(" do banco ");
                msg.append(rs.getString("NUMERO_BANCO"));
                msg.append(" está repetida no arquivo de AGÊNCIAS.");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // Wrapping the checked exception lets validar() keep a signature without throws.
            throw new InfraestruturaException(e);
        }
    }
}
