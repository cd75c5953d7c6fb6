/*
 * Reports ORIGEM_DESTINO rows of same-bank transfer entries that omit an identification field or
 * name a bank other than the one holding the entry's account. validar joins through EXTRATO, CONTA
 * and AGENCIA to reach the account's bank, and binds the CNAB_TRANSFERENCIA_MESMO_BANCO codes. For
 * each returned row it builds a message from up to two parts: the missing fields and the bank
 * mismatch.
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
 * A origem/destino de transferência entre contas do mesmo banco deve informar agência, conta, CPF/CNPJ e
 * nome, e o banco deve ser o da conta do lançamento.
 */
@Component
public class ValidarIdentificacaoTransferenciaMesmoBancoRule extends AbstractOrigemDestinoRule {

    @Override
    public void validar() {

        // NUMERO_BANCO_OD is compared with the bank of the entry's own account, which is reached
        // through AGENCIA. A null NUMERO_BANCO_OD is caught by the is null test, because the <>
        // test alone never matches a null. Agency is checked only for null, while account,
        // CPF/CNPJ and name also count as missing when blank.
        String sql = "select od.LINHA_ARQUIVO, od.CODIGO_CHAVE_OD, e.TIPO_LANCAMENTO, od.NUMERO_BANCO_OD, od.NUMERO_AGENCIA_OD, "
                + "od.NUMERO_CONTA_OD, od.CPF_CNPJ_PESSOA_OD, od.NOME_PESSOA_OD, a.NUMERO_BANCO "
                + "from ORIGEM_DESTINO od join EXTRATO e on e.CODIGO_CHAVE_EXTRATO = od.CODIGO_CHAVE_EXTRATO "
                + "join CONTA c on c.CODIGO_CHAVE_CONTA = e.CODIGO_CHAVE_CONTA "
                + "join AGENCIA a on a.CODIGO_CHAVE_AGENCIA = c.CODIGO_CHAVE_AGENCIA "
                + "where e.TIPO_LANCAMENTO in (" + CodigosBancarios.marcadores(CodigosBancarios.CNAB_TRANSFERENCIA_MESMO_BANCO) + ") "
                + "and (od.NUMERO_AGENCIA_OD is null "
                + "or od.NUMERO_CONTA_OD is null or rtrim(od.NUMERO_CONTA_OD) = '' "
                + "or od.CPF_CNPJ_PESSOA_OD is null or rtrim(od.CPF_CNPJ_PESSOA_OD) = '' "
                + "or od.NOME_PESSOA_OD is null or rtrim(od.NOME_PESSOA_OD) = '' "
                + "or od.NUMERO_BANCO_OD is null or od.NUMERO_BANCO_OD <> a.NUMERO_BANCO) "
                + "order by od.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            CodigosBancarios.setCodigos(stmt, 1, CodigosBancarios.CNAB_TRANSFERENCIA_MESMO_BANCO);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");
                // This is computed first because whether it is empty drives both message parts and
                // the wording of the second part.
                String naoInformados = camposNaoInformados(rs, "NUMERO_BANCO_OD", "NUMERO_AGENCIA_OD", "NUMERO_CONTA_OD",
                        "CPF_CNPJ_PESSOA_OD", "NOME_PESSOA_OD");
                String bancoOd = rs.getString("NUMERO_BANCO_OD");
                String bancoConta = rs.getString("NUMERO_BANCO");

                StringBuilder msg = new StringBuilder();
                msg.append("O registro ");
                msg.append(rs.getString("CODIGO_CHAVE_OD"));
                msg.append(" de origem/destino de transferência entre contas do mesmo banco (TIPO_LANCAMENTO ");
                msg.append(rs.getString("TIPO_LANCAMENTO"));
                msg.append(")");
                if (!naoInformados.isEmpty()) {
                    msg.append(" não informa: ");
                    msg.append(naoInformados);
                    msg.append(".");
                }
                // A null bank is already listed among the missing fields, so the mismatch part is
                // added only for a bank that is present and different. Example: with every field
                // filled, bank 001 on an account held at bank 237 gives "... informa
                // NUMERO_BANCO_OD 001, diferente do banco da conta do lançamento (237)."
                if (bancoOd != null && !bancoOd.equals(bancoConta)) {
                    // When both parts appear, the second starts with "Além disso" after the period
                    // that ends the first part.
                    msg.append(naoInformados.isEmpty() ? " informa" : " Além disso, informa");
                    msg.append(" NUMERO_BANCO_OD ");
                    msg.append(bancoOd);
                    msg.append(", diferente do banco da conta do lançamento (");
                    msg.append(bancoConta);
                    msg.append(").");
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
