/*
 * Reports every account held by an investigado who was registered without an account. validar
 * finds investigados whose TEVE_CONTA equals CodigosBancarios.NAO. It follows implicit joins
 * through PESSOA, TITULARIDADE, CONTA and AGENCIA to each account they hold. It then reports one
 * ErroValidacao per returned row, naming the account, agency and bank.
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
 * O investigado cadastrado como sem conta (TEVE_CONTA = 0) não pode ser titular de conta no arquivo.
 */
@Component
public class ValidarMovimentacaoContaInvestigadoNaoRule extends AbstractContaRule {

    /**
     * distinct collapses rows that repeat the same line, investigado and account. This happens
     * when one CPF/CNPJ matches several PESSOA rows, or when one person has several titularidade
     * rows for the same account. Two different investigados holding the same account still give
     * two reports on that line, in CODIGO_INVESTIGADO order.
     */
    @Override
    public void validar() {

        // The holder is found by CPF/CNPJ, compared without leading zeros. One error for each
        // account the investigado holds, on the line of that account.
        String sql = "select distinct c.LINHA_ARQUIVO, i.CODIGO_INVESTIGADO, i.CPF_CNPJ_PESSOA, i.NOME_PESSOA, "
                + "a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from INVESTIGADO i, PESSOA p, TITULARIDADE t, CONTA c, AGENCIA a "
                + "where i.TEVE_CONTA = ? "
                + "and trim(leading '0' from p.CPF_CNPJ_PESSOA) = trim(leading '0' from i.CPF_CNPJ_PESSOA) "
                + "and t.CODIGO_CHAVE_PESSOA = p.CODIGO_CHAVE_PESSOA "
                + "and c.CODIGO_CHAVE_CONTA = t.CODIGO_CHAVE_CONTA "
                + "and a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "order by c.LINHA_ARQUIVO, i.CODIGO_INVESTIGADO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // The only placeholder is TEVE_CONTA. Binding NAO selects the investigados declared
            // without an account.
            stmt.setInt(1, CodigosBancarios.NAO);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O investigado com CPF/CNPJ ");
                msg.append(rs.getString("CPF_CNPJ_PESSOA"));
                msg.append(" (");
                msg.append(rs.getString("NOME_PESSOA"));
                msg.append(") foi cadastrado no atendimento sem conta (TEVE_CONTA = Não), mas é titular da conta ");
                msg.append(rs.getString("NUMERO_CONTA"));
                msg.append(" (tipo ");
                msg.append(rs.getString("TIPO_CONTA"));
                msg.append(") da agência ");
                msg.append(rs.getString("NUMERO_AGENCIA"));
                msg.append(" do banco ");
                msg.append(rs.getString("NUMERO_BANCO"));
                msg.append(".");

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
