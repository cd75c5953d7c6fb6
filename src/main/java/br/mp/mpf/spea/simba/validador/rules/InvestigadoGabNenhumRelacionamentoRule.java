package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.validacao.AbstractRule;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.stereotype.Component;

@Component
public class InvestigadoGabNenhumRelacionamentoRule extends AbstractRule {

    public void validar() {

        // Rows with a null teve_relacionamento do not satisfy != 1, so they count only in the
        // total.
        String sql = "select distinct "
                + "(select count(*) from investigado where teve_relacionamento != 1) qntsemrelacionamento, "
                + "(select count(*) from investigado) qntinvestigados "
                + "from investigado;";

        try {
            Connection cn = sharedConnection.get();
            Statement stmt = cn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            // Only the first row is read, and distinct leaves at most one. An empty investigado
            // table gives no row: both counts are then 0.
            boolean temLinha = rs.next();

            int qntInvestigadosSemRelacionamento = temLinha ? rs.getInt("qntsemrelacionamento") : 0;
            int qntInvestigados = temLinha ? rs.getInt("qntinvestigados") : 0;
            rs.close();
            stmt.close();

            // For example, counts of 5 and 5 report an error, while 5 and 4 do not. An empty table
            // gives 0 and 0, so it reports.
            if(qntInvestigados == qntInvestigadosSemRelacionamento){
                StringBuilder msg = new StringBuilder();
                msg.append("Não foi encontrado relacionamento no arquivo investigado");
                errorReportCmd.report(new ErroValidacao(0,"Investigado",msg.toString()));
            }
        } catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }
}
