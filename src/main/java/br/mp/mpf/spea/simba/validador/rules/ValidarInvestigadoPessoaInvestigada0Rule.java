/*
 * Reports titulares flagged PESSOA_INVESTIGADA = NAO whose CPF/CNPJ matches any investigado
 * registered in the atendimento. validar binds CodigosBancarios.NAO to the single placeholder and
 * runs one query on the shared connection. It sends one ErroValidacao per returned titularidade
 * row to errorReportCmd.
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
 * O titular que é investigado cadastrado no atendimento não pode vir com PESSOA_INVESTIGADA = 0.
 */
@Component
public class ValidarInvestigadoPessoaInvestigada0Rule extends AbstractTitularesRule {

    @Override
    public void validar() {

        // Leading zeros are stripped on both sides, so 0012345678 matches 12345678. The subquery
        // ignores TEVE_RELACIONAMENTO, so any registered investigado counts. A titular with a null
        // CPF/CNPJ never matches.
        String sql = "select t.LINHA_ARQUIVO, p.CPF_CNPJ_PESSOA, p.NOME_PESSOA "
                + "from TITULARIDADE t join PESSOA p on p.CODIGO_CHAVE_PESSOA = t.CODIGO_CHAVE_PESSOA "
                + "where t.PESSOA_INVESTIGADA = ? "
                + "and trim(leading '0' from p.CPF_CNPJ_PESSOA) in ("
                + "select trim(leading '0' from i.CPF_CNPJ_PESSOA) from INVESTIGADO i) "
                + "order by t.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // The single placeholder is the titular's PESSOA_INVESTIGADA flag, which is bound to
            // NAO.
            stmt.setInt(1, CodigosBancarios.NAO);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O titular com CPF/CNPJ ");
                msg.append(rs.getString("CPF_CNPJ_PESSOA"));
                msg.append(" (");
                msg.append(rs.getString("NOME_PESSOA"));
                msg.append(") é investigado cadastrado no atendimento, mas foi informado com PESSOA_INVESTIGADA = 0.");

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
