/*
 * Reads PESSOA rows where TIPO_PESSOA is null, or where CPF_CNPJ_PESSOA or NOME_PESSOA is null or
 * blank. For each row it rebuilds the list of empty fields in Java and reports one error at the
 * row's line. The person is named by CPF/CNPJ when present, otherwise by name, otherwise not at
 * all.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Todo titular deve ter TIPO_PESSOA, CPF_CNPJ_PESSOA e NOME_PESSOA preenchidos.
 */
@Component
public class ValidarDadosObrigatoriosTitularRule extends AbstractTitularesRule {

    @Override
    public void validar() {

        // rtrim(...) = '' catches values made only of spaces; TIPO_PESSOA is tested only for null
        // in SQL.
        String sql = "select p.LINHA_ARQUIVO, p.TIPO_PESSOA, p.CPF_CNPJ_PESSOA, p.NOME_PESSOA from PESSOA p "
                + "where p.TIPO_PESSOA is null "
                + "or p.CPF_CNPJ_PESSOA is null or rtrim(p.CPF_CNPJ_PESSOA) = '' "
                + "or p.NOME_PESSOA is null or rtrim(p.NOME_PESSOA) = '' "
                + "order by p.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                // Each field goes through vazio, which treats null and whitespace-only alike, so
                // the list names every empty field of the row, not just the one that selected it.
                // For any selected row the list is never empty. Example: null CPF and blank name
                // give "CPF_CNPJ_PESSOA, NOME_PESSOA".
                List<String> faltantes = new ArrayList<String>();
                if (vazio(rs.getString("TIPO_PESSOA"))) {
                    faltantes.add("TIPO_PESSOA");
                }
                String cpfCnpj = rs.getString("CPF_CNPJ_PESSOA");
                if (vazio(cpfCnpj)) {
                    faltantes.add("CPF_CNPJ_PESSOA");
                }
                String nome = rs.getString("NOME_PESSOA");
                if (vazio(nome)) {
                    faltantes.add("NOME_PESSOA");
                }

                StringBuilder msg = new StringBuilder();
                msg.append("O titular ");
                // When both CPF/CNPJ and name are empty, the text runs straight from "O titular "
                // into the field list.
                if (!vazio(cpfCnpj)) {
                    msg.append("com CPF/CNPJ ").append(cpfCnpj).append(" ");
                } else if (!vazio(nome)) {
                    msg.append(nome).append(" ");
                }
                msg.append("não tem preenchido o(s) campo(s) obrigatório(s): ");
                msg.append(String.join(", ", faltantes));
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

    /**
     * String.trim strips every character up to and including space at both ends, so tabs and other
     * control characters also count as blank.
     */
    private static boolean vazio(String valor) {
        return valor == null || valor.trim().isEmpty();
    }
}
