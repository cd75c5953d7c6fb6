/*
 * Reports titulares flagged as investigated whose CPF/CNPJ is not among the atendimento's
 * investigados with a relationship. validar binds CodigosBancarios.SIM to both placeholders and
 * runs one query. The QUANTIDADE_CADASTRO count decides the wording of each report: either never
 * registered, or registered without a relationship.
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
 * O titular informado como pessoa investigada (PESSOA_INVESTIGADA = 1) deve ser investigado cadastrado no
 * atendimento com relacionamento (TEVE_RELACIONAMENTO = 1).
 */
@Component
public class ValidarInvestigadoCadastroNaoArquivoSimRule extends AbstractTitularesRule {

    /**
     * CPF/CNPJ values are compared with leading zeros stripped, so 00012345678 matches 12345678. A
     * titular with a null CPF/CNPJ passes the is null test, so it is returned, and its count comes
     * out as 0.
     */
    @Override
    public void validar() {

        // QUANTIDADE_CADASTRO tells "not registered" (0) from "registered without relationship".
        String sql = "select t.LINHA_ARQUIVO, p.CPF_CNPJ_PESSOA, p.NOME_PESSOA, "
                + "(select count(*) from INVESTIGADO j "
                + "where trim(leading '0' from j.CPF_CNPJ_PESSOA) = trim(leading '0' from p.CPF_CNPJ_PESSOA)) QUANTIDADE_CADASTRO "
                + "from TITULARIDADE t join PESSOA p on p.CODIGO_CHAVE_PESSOA = t.CODIGO_CHAVE_PESSOA "
                + "where t.PESSOA_INVESTIGADA = ? "
                + "and (p.CPF_CNPJ_PESSOA is null or trim(leading '0' from p.CPF_CNPJ_PESSOA) not in ("
                + "select trim(leading '0' from i.CPF_CNPJ_PESSOA) from INVESTIGADO i where i.TEVE_RELACIONAMENTO = ?)) "
                + "order by t.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // Placeholder 1 is the titular's PESSOA_INVESTIGADA flag and placeholder 2 is the
            // investigado's TEVE_RELACIONAMENTO flag. Both are bound to SIM.
            stmt.setInt(1, CodigosBancarios.SIM);
            stmt.setInt(2, CodigosBancarios.SIM);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O titular com CPF/CNPJ ");
                msg.append(rs.getString("CPF_CNPJ_PESSOA"));
                msg.append(" (");
                msg.append(rs.getString("NOME_PESSOA"));
                msg.append(") foi informado como pessoa investigada (PESSOA_INVESTIGADA = 1), mas ");
                // A count above zero means the CPF/CNPJ is registered. None of those registrations
                // can have TEVE_RELACIONAMENTO = SIM, or the row would not have been returned.
                if (rs.getInt("QUANTIDADE_CADASTRO") == 0) {
                    msg.append("não é investigado cadastrado no atendimento.");
                } else {
                    msg.append("foi cadastrado no atendimento sem relacionamento (TEVE_RELACIONAMENTO = Não).");
                }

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
