package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra base para arquivo: Origem e destino
 */
public class AbstractOrigemDestinoRule extends AbstractRule {

    /**
     * Every rule built on this class reports its errors under the Origem e destino file name.
     */
    public AbstractOrigemDestinoRule(){
        this.nomeArquivo = NomeArquivo.ORIGEM_DESTINO.toString();
    }

    /**
     * @return os nomes das colunas da linha atual que estão vazias (null ou só espaços), separados por vírgula
     */
    protected static String camposNaoInformados(ResultSet rs, String... colunas) throws SQLException {
        List<String> vazias = new ArrayList<String>();
        for (String coluna : colunas) {
            String valor = rs.getString(coluna);
            if (valor == null || valor.trim().isEmpty()) {
                vazias.add(coluna);
            }
        }
        return String.join(", ", vazias);
    }

    /**
     * Reporta cada origem/destino de lançamento com TIPO_LANCAMENTO em {@code codigos} que não
     * informa o CPF/CNPJ ou o nome da pessoa.
     *
     * @param descricao o tipo de lançamento, para a mensagem
     * @param quem de quem é a identificação que falta (com espaço à frente, ou vazio), para a mensagem
     */
    protected void validarIdentificacao(int[] codigos, String descricao, String quem) {

        String sql = "select od.LINHA_ARQUIVO, od.CODIGO_CHAVE_OD, e.TIPO_LANCAMENTO, od.CPF_CNPJ_PESSOA_OD, od.NOME_PESSOA_OD "
                + "from ORIGEM_DESTINO od join EXTRATO e on e.CODIGO_CHAVE_EXTRATO = od.CODIGO_CHAVE_EXTRATO "
                + "where e.TIPO_LANCAMENTO in (" + CodigosBancarios.marcadores(codigos) + ") "
                + "and (od.CPF_CNPJ_PESSOA_OD is null or rtrim(od.CPF_CNPJ_PESSOA_OD) = '' "
                + "or od.NOME_PESSOA_OD is null or rtrim(od.NOME_PESSOA_OD) = '') "
                + "order by od.LINHA_ARQUIVO";

        try {
            Connection cn = sharedConnection.get();
            PreparedStatement stmt = cn.prepareStatement(sql);
            CodigosBancarios.setCodigos(stmt, 1, codigos);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                long linhaArquivo = rs.getLong("LINHA_ARQUIVO");

                StringBuilder msg = new StringBuilder();
                msg.append("O registro ");
                msg.append(rs.getString("CODIGO_CHAVE_OD"));
                msg.append(" de origem/destino de ");
                msg.append(descricao);
                msg.append(" (TIPO_LANCAMENTO ");
                msg.append(rs.getString("TIPO_LANCAMENTO"));
                msg.append(") não informa");
                msg.append(quem);
                msg.append(": ");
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
