/*
 * Reports investigados registered with a relationship who do not appear as an investigated titular
 * in the file. validar binds SIM to both placeholders and runs one query over INVESTIGADO, PESSOA
 * and TITULARIDADE. It reports each returned investigado to errorReportCmd in CODIGO_INVESTIGADO
 * order.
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
 * O investigado cadastrado com relacionamento (TEVE_RELACIONAMENTO = 1) deve aparecer no arquivo de titulares
 * como pessoa investigada (PESSOA_INVESTIGADA = 1).
 */
@Component
public class ValidarInvestigadoCadastroSimArquivoNaoRule extends AbstractTitularesRule {

    /**
     * The match is on CPF/CNPJ with leading zeros stripped on both sides. Titulares with a null
     * CPF/CNPJ are kept out of the subquery, because a null in a NOT IN list would stop every
     * investigado from being reported. An investigado whose own CPF/CNPJ is null is never
     * returned.
     */
    @Override
    public void validar() {

        // No line of the file is at fault, so the error goes on line 0 and names the CPF/CNPJ.
        String sql = "select i.CPF_CNPJ_PESSOA, i.NOME_PESSOA from INVESTIGADO i "
                + "where i.TEVE_RELACIONAMENTO = ? "
                + "and trim(leading '0' from i.CPF_CNPJ_PESSOA) not in ("
                + "select trim(leading '0' from p.CPF_CNPJ_PESSOA) from PESSOA p, TITULARIDADE t "
                + "where t.CODIGO_CHAVE_PESSOA = p.CODIGO_CHAVE_PESSOA and t.PESSOA_INVESTIGADA = ? "
                + "and p.CPF_CNPJ_PESSOA is not null) "
                + "order by i.CODIGO_INVESTIGADO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // Placeholder 1 filters investigados by TEVE_RELACIONAMENTO, and placeholder 2 filters
            // titulares by PESSOA_INVESTIGADA.
            stmt.setInt(1, CodigosBancarios.SIM);
            stmt.setInt(2, CodigosBancarios.SIM);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                StringBuilder msg = new StringBuilder();
                msg.append("O investigado com CPF/CNPJ ");
                msg.append(rs.getString("CPF_CNPJ_PESSOA"));
                msg.append(" (");
                msg.append(rs.getString("NOME_PESSOA"));
                msg.append(") foi cadastrado no atendimento com relacionamento (TEVE_RELACIONAMENTO = Sim), ");
                msg.append("mas não consta no arquivo de TITULARES como pessoa investigada (PESSOA_INVESTIGADA = 1).");

                // Nothing removes duplicates, so an investigado listed in several INVESTIGADO rows
                // yields one report per row.
                errorReportCmd.report(new ErroValidacao(0, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }
}
