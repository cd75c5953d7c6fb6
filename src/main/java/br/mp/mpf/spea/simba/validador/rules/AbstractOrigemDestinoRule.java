package br.mp.mpf.spea.simba.validador.rules;

import br.mp.mpf.pgr.client.validacao.AbstractRule;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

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
}
