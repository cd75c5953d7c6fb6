package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Component;

/**
 * Eleitoral: a origem/destino de depósito em dinheiro ou cheque deve informar o CPF/CNPJ e o nome do
 * depositante. ValidarAtendimento só a executa em casos eleitorais.
 */
@Component
public class ValidarDepositoDinheiroChequeEleitoralRule extends AbstractOrigemDestinoRule {

    @Override
    public void validar() {

        String sql = "select od.LINHA_ARQUIVO, od.CODIGO_CHAVE_OD, e.TIPO_LANCAMENTO, od.CPF_CNPJ_PESSOA_OD, od.NOME_PESSOA_OD "
                + "from ORIGEM_DESTINO od join EXTRATO e on e.CODIGO_CHAVE_EXTRATO = od.CODIGO_CHAVE_EXTRATO "
                + "where e.TIPO_LANCAMENTO in (" + CodigosBancarios.marcadores(CodigosBancarios.CNAB_DEPOSITO_DINHEIRO_CHEQUE) + ") "
                + "and (od.CPF_CNPJ_PESSOA_OD is null or rtrim(od.CPF_CNPJ_PESSOA_OD) = '' "
                + "or od.NOME_PESSOA_OD is null or rtrim(od.NOME_PESSOA_OD) = '') "
                + "order by od.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            CodigosBancarios.setCodigos(stmt, 1, CodigosBancarios.CNAB_DEPOSITO_DINHEIRO_CHEQUE);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O registro ");
                msg.append(rs.getString("CODIGO_CHAVE_OD"));
                msg.append(" de origem/destino de depósito em dinheiro ou cheque (TIPO_LANCAMENTO ");
                msg.append(rs.getString("TIPO_LANCAMENTO"));
                msg.append(") não informa o depositante: ");
                msg.append(camposNaoInformados(rs, "CPF_CNPJ_PESSOA_OD", "NOME_PESSOA_OD"));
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
