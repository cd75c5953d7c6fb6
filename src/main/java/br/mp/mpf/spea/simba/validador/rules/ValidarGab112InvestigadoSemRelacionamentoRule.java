/*
 * Reports each gab112 row whose documento_do_cliente, with leading zeros ignored, is not the
 * CPF/CNPJ of any investigado with teve_relacionamento = 1. Each error carries the gab112 line
 * number and the GAB112 file name.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.spea.simba.validador.enums.CamposGab112;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.stereotype.Component;

@Component
public class ValidarGab112InvestigadoSemRelacionamentoRule extends AbstractGab112Rule {

    public void validar() {

        String sql = " select linha_arquivo, DOCUMENTO_DO_CLIENTE from  Gab112  where trim(leading 0 from DOCUMENTO_DO_CLIENTE)  not in (select trim(leading 0 from  investigado.cpf_cnpj_pessoa) from investigado where teve_relacionamento = 1); " ;

        try {
            Connection cn = sharedConnection.get();
            Statement stmt = cn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while(rs.next()) {

                // JDBC matches column labels without regard to case, so LINHA_ARQUIVO finds the
                // selected linha_arquivo.
                int linhaArquivo = rs.getInt("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O CPF/CNPJ " );
                // The label comes from the toString of the CamposGab112 enum. It has to name the
                // selected DOCUMENTO_DO_CLIENTE column, or getString throws SQLException.
                msg.append(rs.getString(CamposGab112.DOCUMENTO_DO_CLIENTE.toString()));
                msg.append(" não teve relacionamento com esta instituição no período do afastamento de sigilo." );

                errorReportCmd.report(new ErroValidacao(linhaArquivo, nomeArquivo,msg.toString()));
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }

}
