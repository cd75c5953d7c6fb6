/*
 * Creates the validator's HSQLDB schema: executeStatements picks the corretora or bancário layout
 * from the context flag. Each layout enables strict size checking, creates SISTEMA and stores the
 * configured version in it, then creates its tables; only the bancário layout adds indexes.
 * configurador is inherited from CriarTabelasCmd.
 */
package br.mp.mpf.spea.simba.validador;

import DAO.Mapa;
import DAO.MapaGab;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.jdbc.CriarTabelasCmd;
import br.mp.mpf.spea.simba.validador.enums.NomesTabelaAGab;

import java.sql.SQLException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriarTabelasValidador extends CriarTabelasCmd{

    private static final Logger log = LoggerFactory.getLogger(CriarTabelasValidador.class);

    @Inject
    private Context context;

    @Override
    protected void executeStatements() throws SQLException {
        if (context.getIsCorretora()) {
            criarTabelasGab();
        } else {
            criarTabelas();
        }
    }
    private void criarTabelas() throws SQLException {
        
        // Cria tabelas
        execute("SET PROPERTY \"sql.enforce_strict_size\" true");
        execute(Mapa.getSqlCriaTabelaSistema());
        log.debug("Criando tabela SISTEMA. Versão: {}", configurador.getVersao());
        // Inserts one row holding configurador.getVersao().
        execute("INSERT INTO SISTEMA(VERSAO) VALUES ('"+configurador.getVersao()+"')");
        execute(Mapa.getSqlCriaTabelaAtendimento());
        execute(Mapa.getSqlCriaTabelaInvestigado());
        execute(Mapa.getSqlCriaTabelaAgencia());
        execute(Mapa.getSqlCriaTabelaConta());
        execute(Mapa.getSqlCriaTabelaExtrato());
        execute(Mapa.getSqlCriaTabelaPessoa());
        execute(Mapa.getSqlCriaTabelaTitularidade());
        execute(Mapa.getSqlCriaTabelaOrigemDestino());

        // Cria Índices
        execute("CREATE INDEX IDX_AGENCIA ON AGENCIA (NUMERO_BANCO, NUMERO_AGENCIA)");
        execute("CREATE INDEX IDX_PESSOA ON PESSOA (TIPO_PESSOA, CPF_CNPJ_PESSOA, NOME_PESSOA, NOME_DOC_IDENTIFICACAO, NUMERO_DOC_IDENTIFICACAO)");
        execute("CREATE INDEX IDX_PESSOA_LINHA ON PESSOA (LINHA_ARQUIVO)");
        execute("CREATE INDEX IDX_CONTA ON CONTA (CODIGO_CHAVE_AGENCIA, NUMERO_CONTA, TIPO_CONTA)");

    }
    
    private void criarTabelasGab() throws SQLException{
        
        //Cria tabelas de Corretora
        execute("SET PROPERTY \"sql.enforce_strict_size\" true");
        execute(MapaGab.getSqlCriaTabelaSistema());
        log.debug("Criando tabela SISTEMA. Versão: {}", configurador.getVersao());
        execute("INSERT INTO SISTEMA(VERSAO) VALUES ('"+configurador.getVersao()+"')");
        execute(MapaGab.getSqlCriaTabelaAtendimento());
        execute(MapaGab.getSqlCriaTabelaInvestigado());
        execute(MapaGab.getSqlCriaTabelaGab109());
        execute(MapaGab.getSqlCriaTabelaGab112());
        execute(MapaGab.getSqlCriaTabelaGab800());
    } 

    /**
     * The bancário name is index 0 of Mapa.getNomesTabelasA(), the same entry
     * verExistenciaArquivos and confereHashArquivosBancario skip.
     */
    public String getTabelaAtendimento() {
        if(context.getIsCorretora()) {
            return NomesTabelaAGab.ATENDIMENTO.toString();
        } else {
            return Mapa.getNomesTabelasA()[0];
        }
    }

}
