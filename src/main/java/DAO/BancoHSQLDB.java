/*
 * Runs SQL against a database reached through a ConnectionManager, which is taken lazily from the
 * Spring ApplicationContext on first use unless one was set beforehand through setConexao. Queries
 * go through the two-argument executaQuery, which logs a failure and returns null; the
 * one-argument form turns that null into an SQLException. Updates go through executaUpdate, which
 * reports success as a boolean, and the table-clearing, hash and line-count writers build their
 * statements on top of it. desconectar closes the shared connection when it exists and is open.
 */
package DAO;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.jdbc.ConnectionManager;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;
import br.mp.mpf.spea.simba.validador.enums.NomesTabelaBGab;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class BancoHSQLDB {
    private static final Logger log = LoggerFactory.getLogger(BancoHSQLDB.class);
    private ConnectionManager conexao;
    @Inject
    private ApplicationContext app;
    @Inject
    private Context context;

    public boolean existeBancoQuebra(String caminhoCompleto) {
        // Returns true whenever the ATENDIMENTO query succeeds, because a failed query yields
        // null.
        return executaQuery("SELECT * FROM ATENDIMENTO", false) != null;
    }

    public String getVersaoSistema() {
        final String sql = "SELECT VERSAO FROM SISTEMA";
        try {
            final ResultSet rs = executaQuery(sql);
            // Only the first row of SISTEMA is read; on an empty table getString throws an
            // SQLException, which ends up wrapped in InfraestruturaException.
            rs.next();
            return rs.getString(1);
        } catch (SQLException e) {
            throw new InfraestruturaException(e);
        }
    }

    protected ConnectionManager getConexao() {
            // The bean lookup happens once and later calls reuse the cached manager, so a manager
            // passed to setConexao before first use takes its place.
            if (conexao == null) {
             conexao = app.getBean(ConnectionManager.class);
        }
        return conexao;
    }

     protected ResultSet executaQuery(String sql, boolean desconectarAoFinal) {
         log.trace("BancoHSQLDB: executaquery: SQL: {}", sql);
         try {
             return getConexao().get().prepareStatement(sql).executeQuery();
         } catch (SQLException e) {
             log.error("Erro ao executar o sql: " + sql, e);
             return null;
         }
     }

    /**
     * Unlike the two-argument form, a failed query throws, so callers reach their SQLException
     * handling instead of a null result.
     */
    public ResultSet executaQuery(String sql) throws SQLException {
        final ResultSet rs = executaQuery(sql, true);
        if (rs == null) {
            // The failure is already logged.
            throw new SQLException("Erro ao executar o sql: " + sql);
        }
        return rs;
    }

    public boolean executaUpdate(String sql) {
        log.trace("BancoHSQLDB: executaUpdate: SQL: " + sql);
        boolean bRet = true;
        // With no case file in the context, no statement runs and the method still reports true.
        if (context.getArquivoCaso() != null) {
            try (PreparedStatement ps = getConexao().get().prepareStatement(sql)) {
                ps.executeUpdate();
                bRet = true;
            } catch (SQLException e) {
                log.error("Erro ao executar comando sql: " + sql, e);
                bRet = false;
            }
        }
        return bRet;
    }

    public boolean apagaDadosTabela(int codTabela) {
        String strTabela;
        // The index picks a name from one of two name arrays, chosen by the context; an index
        // outside the chosen array throws ArrayIndexOutOfBoundsException.
        if (context.getIsCorretora()) {
            strTabela = NomesTabelaBGab.getStringArray()[codTabela];
        } else {
            strTabela = Mapa.getNomesTabelasB()[codTabela];
        }
        return executaUpdate("DELETE FROM " + strTabela);
    }

    public boolean gravarHashArquivo(int codArquivo, String sHash) {
        String strSQL;
        // For example, codArquivo 3 and hash abc give UPDATE ATENDIMENTO SET HASH_ARQUIVO_3
        // ='abc'.
        strSQL = "UPDATE ATENDIMENTO SET HASH_ARQUIVO_" + String.valueOf(codArquivo) + " =" + "'" + sHash + "'";
        return executaUpdate(strSQL);
    }

    public boolean gravarHashArquivoGab(NomeArquivoGab nome, String sHash) {
        String strSQL;
        // The column suffix comes from the enum constant's string form through concatenation.
        strSQL = "UPDATE ATENDIMENTO SET HASH_ARQUIVO_" + nome + " =" + "'" + sHash + "'";
        return executaUpdate(strSQL);
    }

    public boolean atualizaQtdLinhasAqruivo(int codArquivo, int qtdLinhas) {
        return executaUpdate("UPDATE ATENDIMENTO SET LINHAS_ARQUIVO_" + String.valueOf(codArquivo) + " = " + String.valueOf(qtdLinhas));
    }

    public void setConexao(ConnectionManager aConexao) {
        this.conexao = aConexao;
    }

    public void desconectar() {
        // Does nothing when no connection was ever obtained or it is no longer open.
        if (conexao != null && conexao.isOpened())
            conexao.desconectar();
    }
}
