/*
 * Finds investigados whose TEVE_CONTA equals CodigosBancarios.SIM but whose CPF/CNPJ matches no
 * PESSOA linked to any TITULARIDADE row. It reports one ErroValidacao for each such investigado
 * through errorReportCmd under nomeArquivo. The connection, the report and the file name come from
 * AbstractContaRule, and any SQLException becomes an InfraestruturaException.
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
 * O investigado cadastrado como com conta (TEVE_CONTA = 1) deve ser titular de ao menos uma conta no arquivo.
 */
@Component
public class ValidarMovimentacaoContaInvestigadoSimRule extends AbstractContaRule {

    @Override
    public void validar() {

        // No line of the file is at fault, so the error goes on line 0 and names the CPF/CNPJ.
        String sql = "select i.CPF_CNPJ_PESSOA, i.NOME_PESSOA from INVESTIGADO i "
                + "where i.TEVE_CONTA = ? "
                + "and trim(leading '0' from i.CPF_CNPJ_PESSOA) not in ("
                + "select trim(leading '0' from p.CPF_CNPJ_PESSOA) from PESSOA p, TITULARIDADE t "
                + "where t.CODIGO_CHAVE_PESSOA = p.CODIGO_CHAVE_PESSOA and p.CPF_CNPJ_PESSOA is not null) "
                + "order by i.CODIGO_INVESTIGADO";

        // Leading zeros are stripped on both sides, so 00012345678 on one side and 12345678 on the
        // other count as a match. The subquery drops null CPF/CNPJ values because a single null
        // inside NOT IN would make the test unknown for every investigado, and then nothing would
        // be reported.
        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            stmt.setInt(1, CodigosBancarios.SIM);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                StringBuilder msg = new StringBuilder();
                msg.append("O investigado com CPF/CNPJ ");
                msg.append(rs.getString("CPF_CNPJ_PESSOA"));
                msg.append(" (");
                msg.append(rs.getString("NOME_PESSOA"));
                msg.append(") foi cadastrado no atendimento com conta (TEVE_CONTA = Sim), mas não é titular de nenhuma conta do arquivo.");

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
