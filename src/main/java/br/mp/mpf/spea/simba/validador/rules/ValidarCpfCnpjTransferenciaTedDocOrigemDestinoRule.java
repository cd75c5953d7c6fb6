/*
 * Joins each ORIGEM_DESTINO row to its EXTRATO entry and keeps rows whose TIPO_LANCAMENTO is one
 * of the CNAB_TED_DOC_TRANSFERENCIA codes and whose document is not blank. The zero-stripped
 * document is then checked in Java with CpfCnpjUtil, choosing the check from the value
 * TipoPessoaOrigemDestino.get returns. PF is checked as a CPF and PJ as a CNPJ. Any other returned
 * value skips the row. Failures are reported at the row's line.
 */
package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.util.CpfCnpjUtil;
import br.mp.mpf.spea.simba.validador.enums.TipoPessoaOrigemDestino;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Component;

/**
 * Na origem/destino de TED, DOC ou transferência entre contas do mesmo banco, o CPF/CNPJ informado deve ser
 * um CPF (TIPO_PESSOA_OD 1) ou CNPJ (TIPO_PESSOA_OD 2) válido.
 */
@Component
public class ValidarCpfCnpjTransferenciaTedDocOrigemDestinoRule extends AbstractOrigemDestinoRule {

    @Override
    public void validar() {

        // An empty CPF/CNPJ is left to the identification rules. CpfCnpjUtil takes the number
        // without leading zeros.
        String sql = "select od.LINHA_ARQUIVO, od.CODIGO_CHAVE_OD, e.TIPO_LANCAMENTO, od.TIPO_PESSOA_OD, od.CPF_CNPJ_PESSOA_OD, "
                + "trim(leading '0' from od.CPF_CNPJ_PESSOA_OD) CPF_CNPJ_SEM_ZEROS "
                + "from ORIGEM_DESTINO od join EXTRATO e on e.CODIGO_CHAVE_EXTRATO = od.CODIGO_CHAVE_EXTRATO "
                + "where e.TIPO_LANCAMENTO in (" + CodigosBancarios.marcadores(CodigosBancarios.CNAB_TED_DOC_TRANSFERENCIA) + ") "
                + "and od.CPF_CNPJ_PESSOA_OD is not null and rtrim(od.CPF_CNPJ_PESSOA_OD) <> '' "
                + "order by od.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            // Markers and bound values come from the same array, so its four codes give "?, ?, ?,
            // ?" bound at positions 1 to 4, and editing the array keeps both in step. The returned
            // next position is unused because no other parameter follows.
            CodigosBancarios.setCodigos(stmt, 1, CodigosBancarios.CNAB_TED_DOC_TRANSFERENCIA);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                TipoPessoaOrigemDestino tipoPessoa = TipoPessoaOrigemDestino.get(rs.getString("TIPO_PESSOA_OD"));
                String cpfCnpjSemZeros = rs.getString("CPF_CNPJ_SEM_ZEROS");

                String documento;
                // Only an invalid document sets the name used in the message; a valid one, or a
                // type other than PF and PJ, reaches continue and produces no error.
                if (tipoPessoa == TipoPessoaOrigemDestino.PF && !CpfCnpjUtil.validarCpf(cpfCnpjSemZeros)) {
                    documento = "CPF";
                } else if (tipoPessoa == TipoPessoaOrigemDestino.PJ && !CpfCnpjUtil.validarCnpj(cpfCnpjSemZeros)) {
                    documento = "CNPJ";
                } else {
                    continue;
                }

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O CPF_CNPJ_PESSOA_OD ");
                // The message quotes the column as stored, leading zeros included, even though
                // validation used the stripped form.
                msg.append(rs.getString("CPF_CNPJ_PESSOA_OD"));
                msg.append(" do registro ");
                msg.append(rs.getString("CODIGO_CHAVE_OD"));
                msg.append(" de origem/destino (TIPO_LANCAMENTO ");
                msg.append(rs.getString("TIPO_LANCAMENTO"));
                msg.append(", TIPO_PESSOA_OD ");
                // tipoPessoa cannot be null here, because only the PF and PJ branches get past the
                // continue.
                msg.append(tipoPessoa.getCodigo());
                msg.append(") não é um ");
                msg.append(documento);
                msg.append(" válido.");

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
