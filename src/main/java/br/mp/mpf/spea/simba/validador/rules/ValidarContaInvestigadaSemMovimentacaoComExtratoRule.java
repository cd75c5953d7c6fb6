/*
 * Reports each CONTA row with MOVIMENTACAO equal to CodigosBancarios.NAO whose key occurs among
 * the EXTRATO keys. AGENCIA is joined only to name bank and agency in the message. Each matching
 * account row yields one error in file-line order, however many statement entries it has, because
 * the IN test does not multiply rows.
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
 * A conta sem movimentação no período (MOVIMENTACAO = 0) não pode ter lançamentos no arquivo de extrato.
 */
@Component
public class ValidarContaInvestigadaSemMovimentacaoComExtratoRule extends AbstractContaRule {

    @Override
    public void validar() {

        // The inner join drops any account whose agency key has no AGENCIA row, so such an account
        // is never reported here. Unlike NOT IN, the IN subquery needs no null filter, since a
        // null key simply never matches.
        String sql = "select c.LINHA_ARQUIVO, a.NUMERO_BANCO, a.NUMERO_AGENCIA, c.NUMERO_CONTA, c.TIPO_CONTA "
                + "from CONTA c join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where c.MOVIMENTACAO = ? "
                + "and c.CODIGO_CHAVE_CONTA in (select e.CODIGO_CHAVE_CONTA from EXTRATO e) "
                + "order by c.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // Binds 0 for MOVIMENTACAO, so an account with MOVIMENTACAO 1 or null is not selected.
            stmt.setInt(1, CodigosBancarios.NAO);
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
                msg.append(" foi informada sem movimentação (MOVIMENTACAO = 0), mas possui lançamentos no arquivo de EXTRATO.");

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo, msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // Wrapping keeps validar() free of checked exceptions; the SQLException stays
            // available as the cause.
            throw new InfraestruturaException(e);
        }
    }
}
