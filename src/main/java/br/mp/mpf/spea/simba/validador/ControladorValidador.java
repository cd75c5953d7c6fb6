/*
 * Supports validation and packaging of one case's text files against an HSQLDB database.
 * verExistenciaArquivos checks that the expected .txt files are in a folder, and
 * validarConteudo/validarConteudoGab pass each file to its validator. gravarHashArquivo and
 * gravarHashArquivoGab record hashes through banco. gerarArquivoEnvio then checks those hashes
 * again, writes the atendimento and investigado files, and zips the text folder, so the hashes
 * must be recorded before it runs. Almost every step branches on context.getIsCorretora() between
 * the bancário and corretora (Gab) layouts, and each query calls banco.desconectar() after reading
 * its results.
 */
package br.mp.mpf.spea.simba.validador;

import DAO.BancoHSQLDB;
import DAO.Mapa;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.asspa.client.Util;
import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.Controlador;
import br.mp.mpf.pgr.client.jdbc.ConnectionProvider;
import br.mp.mpf.spea.simba.validador.cmd.PrepararCamposAtendimentoToVersaoRasb;
import br.mp.mpf.spea.simba.validador.enums.CamposAtendimentoBancario;
import br.mp.mpf.spea.simba.validador.enums.CamposAtendimentoComum;
import br.mp.mpf.spea.simba.validador.enums.CamposAtendimentoGab;
import br.mp.mpf.spea.simba.validador.enums.CamposInvestigado;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;
import br.mp.mpf.spea.simba.validador.enums.NomesTabelaAGab;
import br.mp.mpf.spea.simba.validador.validacao.ValidarAtendimento;
import br.mp.mpf.spea.simba.validador.validacao.ValidarAtendimentoGab;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import telas.frmSelecionaDiretorio;
import telas.frmSelecionaDiretorioGab;

@Component
public class ControladorValidador extends Controlador {

    private static final Logger log = LoggerFactory.getLogger(ControladorValidador.class);
    @Inject 
    private ValidarAtendimento validarAtendimento;
    @Inject 
    private ValidarAtendimentoGab validarAtendimentoGab;
    @Inject
    protected Context context;
    @Inject
    protected ConnectionProvider connectionProvider;
    @Inject
    protected BancoHSQLDB banco;
    @Inject
    protected Configurador configurador;
    /**
     * Rewrites the bancário attendance column list before gerarArquivoAtendimentoBancario queries
     * it.
     */
    @Inject
    private PrepararCamposAtendimentoToVersaoRasb camposAtendimentoToVersaoRasb;

    /**
     * Returns true when connectionProvider yields a connection, which is closed at once; an
     * SQLException is logged and reported as false.
     */
    public boolean criarHSQLDBAtendimento() {
        try {
            Connection cn = connectionProvider.get();
            cn.close();
            return true;
        } catch (SQLException e) {
            log.error("Erro ao criar banco HSQLDB.", e);
            return false;
        }
    }

    /**
     * Compares names ignoring case, so an expected "77_X.txt" matches a listed "77_X.TXT"; an
     * empty collection gives false.
     */
    protected boolean findFile(Collection<File> files, String nomeArquivo) {

        for (File file : files) {
            if (file.getName().toUpperCase().equals(nomeArquivo.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Every missing file adds one line to mensagem and the loop goes on, so the caller sees all
     * missing files rather than the first; the result is false if any is missing.
     */
    public boolean verExistenciaArquivos(File pastaArquivosValidacao, String numCaso, StringBuilder mensagem) {
        log.debug("Listando arquivos da pasta de validação...");

        // pastaArquivosValidacao must be an existing directory, because listFiles returns null
        // otherwise and the loop would throw.
        File[] listFiles = pastaArquivosValidacao.listFiles();
        for (File file : listFiles) {
            if (!file.isDirectory()) {
                log.debug("Arquivo: {}", file.getAbsolutePath());
            }
        }

        // Lists only the top level (FalseFileFilter stops descent) of files ending in ".txt" in
        // any case; findFile uses it as a fallback to the exact-name check.
        Collection<File> files = FileUtils.listFiles(
                pastaArquivosValidacao,
                new SuffixFileFilter(".txt", IOCase.INSENSITIVE),
                FalseFileFilter.INSTANCE);
        
        if (context.getIsCorretora()) {
            List<NomeArquivoGab> nomeArquivoGab = NomeArquivoGab.getNomesList();
            boolean retorno = true;
            
            for (NomeArquivoGab tipoArquivo : nomeArquivoGab) {
                // Expected names follow numCaso + "_" + type + ".txt", e.g. case "77" and type X
                // give "77_X.txt".
                String nomeArquivo = numCaso + "_" + tipoArquivo + ".txt";
                File arquivo = new File(pastaArquivosValidacao, nomeArquivo);

                // The exact name is tried first, then a case-insensitive match among the listed
                // .txt files.
                if (!arquivo.exists() && !findFile(files, nomeArquivo)) {
                    String msg = "Arquivo esperado ("
                            + nomeArquivo + ") não encontrado.";
                    log.error(msg);
                    mensagem.append(msg + "\n");
                    retorno = false;
                }
            }
            return retorno;
        } else {
            boolean retorno = true;
            String[] nomesTabelasA = Mapa.getNomesTabelasA();
            // começa em 1: o índice 0 é o arquivo de atendimento, gerado pelo validador
            for (int i = 1; i < nomesTabelasA.length; i++) {
                String tipoArquivo = nomesTabelasA[i];
                String nomeArquivo = numCaso + "_" + tipoArquivo + ".txt";
                File arquivo = new File(pastaArquivosValidacao, nomeArquivo);

                if (!arquivo.exists() && !findFile(files, nomeArquivo)) {
                    String msg = "Arquivo esperado ("
                            + nomeArquivo + ") não encontrado.";
                    log.error(msg);
                    mensagem.append(msg + "\n");
                    retorno = false;
                }
            }

            return retorno;
        }
    }

    public boolean checkVersaoSistemaBanco() {
        String versaoSistemaBanco = getVersaoSistemaBanco();
        // True only on exact, case-sensitive equality of the configured version and the one banco
        // reports.
        return configurador.getVersao().equals(versaoSistemaBanco);
    }

    public String getVersaoSistemaBanco(){
        return banco.getVersaoSistema();
    }

    /**
     * Codes 1 to 5 select the five bancário validators; any other code, including 0, counts as
     * valid.
     */
    public boolean validarConteudo(int codigoArquivoA, frmSelecionaDiretorio.View view) {
        switch (codigoArquivoA) {
            case 1:
                return validarAtendimento.validarArquivoAgencia(view);
            case 2:
                return validarAtendimento.validarArquivoConta(view);
            case 3:
                return validarAtendimento.validarArquivoTitularidade(view);
            case 4:
                return validarAtendimento.validarArquivoExtrato(view);
            case 5:
                return validarAtendimento.validarArquivoOrigemDestino(view);
            default:
                return true;
        }
    }
    
    /**
     * Any other NomeArquivoGab value counts as invalid, unlike validarConteudo, where an unknown
     * code counts as valid.
     */
    public boolean validarConteudoGab(NomeArquivoGab nomeArquivo, frmSelecionaDiretorioGab.ViewGab viewGab){
        switch(nomeArquivo){
            case GAB112:
                return validarAtendimentoGab.validarArquivoGab112(viewGab);
            case GAB109:
                return validarAtendimentoGab.validarArquivoGab109(viewGab);
            case GAB800:
                return validarAtendimentoGab.validarArquivoGab800(viewGab);
            default:
                return false;
        }
    }
    
    /**
     * The stored hash is what confereHashArquivosBancario later compares against the file on disk.
     */
    public void gravarHashArquivo(int codArquivo, String sHash) {
        banco.gravarHashArquivo(codArquivo, sHash);
    }
    
    public void gravarHashArquivoGab(NomeArquivoGab nome, String sHash) {
        banco.gravarHashArquivoGab(nome, sHash);
    }

    /**
     * The && chain short-circuits: a hash mismatch stops the writing of both files, and any
     * failure means no zip is made and false is returned.
     */
    public boolean gerarArquivoEnvio() {

        boolean bRet = false;
        // Verificar HASHs dos arquivos gerados
        // Gerar arquivo Atendimento.txt
        // Gerar arquivo Investigado.txt
        if (confereHashArquivos() && gerarArquivoAtendimento() && gerarArquivoInvestigado()) {
            Arquivo obj = new Arquivo(context.getPastaArqTxt());

            // The zip name is the case number passed through Util.tiraBarra plus ".zip";
            // gerarHashArquivoZIP derives the same name.
            String nomeArqZip = Util.tiraBarra(context.getNumeroCaso()) + ".zip";
            
            bRet = obj.zipArquivos(context.getPastaEnvio().getAbsolutePath(), nomeArqZip);			
	    }

        return bRet;
    }

    protected boolean confereHashArquivos() {
        if (context.getIsCorretora()) {
            return confereHashArquivosGab();
        } else {
            return confereHashArquivosBancario();
        }
    }

    /**
     * sRet row k-1 holds HASH_ARQUIVO_k, because getAtendimento fills rows in column order, and it
     * is compared with the file named by Mapa.getNomesTabelasA()[k]; index 0 is skipped, as in
     * verExistenciaArquivos.
     */
    private boolean confereHashArquivosBancario() {

        boolean bRet = true;
        String[] sCampos = {
            "HASH_ARQUIVO_1",
            "HASH_ARQUIVO_2",
            "HASH_ARQUIVO_3",
            "HASH_ARQUIVO_4",
            "HASH_ARQUIVO_5"};

        String[][] sRet = getAtendimento(sCampos);
        if (sRet == null) {
            return false;
        }

        for (int codArquivoA = 1; codArquivoA <= 5; codArquivoA++) {
            File pastaArqTxt = context.getPastaArqTxt();
            File arquivo = new File(pastaArqTxt,
                    context.getNumeroCaso() + "_" + Mapa.getNomesTabelasA()[codArquivoA] + ".txt");
            String hashArquivo = gerarHashArquivo(arquivo);

            // Sair caso o Hash não confira
            if (!sRet[codArquivoA - 1][1].equalsIgnoreCase(hashArquivo)) {
                bRet = false;
                log.error("O arquivo {} não está íntegro, favor reiniciar validação.", arquivo.getAbsolutePath());
                return bRet;
            }
        }

        return bRet;
    }

    /**
     * Row k-1 (in the order GAB109, GAB112, GAB800) is compared with the file named by
     * NomesTabelaAGab.getStringArray()[k], so the check depends on that array, from index 1,
     * listing files in the same order as sCampos.
     */
    private boolean confereHashArquivosGab() {

        boolean bRet = true;
        String[] sCampos = {
            "HASH_ARQUIVO_GAB109",
            "HASH_ARQUIVO_GAB112",
            "HASH_ARQUIVO_GAB800",};

        String[][] sRet = getAtendimento(sCampos);
        if (sRet == null) {
            return false;
        }

        for (int codArquivoA = 1; codArquivoA <= sCampos.length; codArquivoA++) {
            File pastaArqTxt = context.getPastaArqTxt();
            File arquivo = new File(pastaArqTxt,
                    context.getNumeroCaso() + "_" + NomesTabelaAGab.getStringArray()[codArquivoA] + ".txt");
            String hashArquivo = gerarHashArquivo(arquivo);

            // Sair caso o Hash não confira
            if (!sRet[codArquivoA - 1][1].equalsIgnoreCase(hashArquivo)) {
                bRet = false;
                log.error("O arquivo {} não está íntegro, favor reiniciar validação.", arquivo.getAbsolutePath());
                return bRet;
            }
        }

        return bRet;

    }

    public boolean gerarArquivoAtendimento() {
        if (context.getIsCorretora()) {
            return gerarArquivoAtendimentoGab();
        } else {
            return gerarArquivoAtendimentoBancario();
        }
    }

    /**
     * Writes one "Campo<TAB>Valor" line per column to <caso>_<NomeArquivo.ATENDIMENTO>.txt;
     * runtime exceptions from writing are logged and turned into false.
     */
    private boolean gerarArquivoAtendimentoBancario(){
        
        boolean bRet = false;
        String[] sCampos = CamposAtendimentoBancario.getTodosCampos();

        sCampos = camposAtendimentoToVersaoRasb.preparar(sCampos);
        String[][] sRet = getAtendimento(sCampos);

        if (sRet != null) {
            try {
                String nomeArquivoAtendimento = context.getNumeroCaso() + "_" + NomeArquivo.ATENDIMENTO + ".txt";
                File arquivoAtendimento = new File(context.getPastaArqTxt(), nomeArquivoAtendimento);
                gerarArquivoTabular(sRet, arquivoAtendimento);
                bRet = true;
            } catch (Exception e) {
                log.error("Erro ao gerar arquivo tabular de atendimento. Caso: " + context.getNumeroCaso(), e);
                bRet = false;
            }
        } else {
            log.error("Erro ao gerar arquivo tabular de atendimento. Caso: " + context.getNumeroCaso());
            bRet = false;
        }

        return bRet;
    }

    /**
     * Works like the bancário version, but with the Gab column list, no version preparation and
     * the fixed suffix "_ATENDIMENTO.txt".
     */
    private boolean gerarArquivoAtendimentoGab() {
        boolean bRet = false;
        String[] sCampos = CamposAtendimentoGab.getTodosCampos();

        String[][] sRet = getAtendimento(sCampos);

        if (sRet != null) {
            try {
                File arquivoAtendimento = new File(context.getPastaArqTxt(), context.getNumeroCaso() + "_ATENDIMENTO.txt");
                gerarArquivoTabular(sRet, arquivoAtendimento);
                bRet = true;

            } catch (Exception e) {
                log.error("Erro ao gerar arquivo tabular de atendimento. Caso: " + context.getNumeroCaso(), e);
                bRet = false;
            }
        } else {
            log.error("Erro ao gerar arquivo tabular de atendimento. Caso: " + context.getNumeroCaso());
            bRet = false;
        }

        return bRet;

    }

    /**
     * Joga os dados do Atendimento para o arquivo.
     * Os dados estão na forma [Campo,Valor]
     * @param valores
     * @param arquivo
     */
    protected void gerarArquivoTabular(String[][] valores, File arquivo) {

        // An existing file is deleted so the output is rewritten rather than appended to; if
        // deletion fails, NegocioException is thrown, and when the file is absent the parent
        // folders are created.
        if (arquivo.exists()) {
            if (!arquivo.delete()) {
                throw new NegocioException("Erro ao apagar aquivo de atendimento da pasta de envio.");
            }
        } else {
            arquivo.getParentFile().mkdirs();
        }

        try {

            arquivo.createNewFile();
            BufferedWriter out = null;
            
            try {
                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(arquivo));
                // Written as ISO-8859-1, so characters outside Latin-1 cannot be written as
                // themselves.
                out = new BufferedWriter(new OutputStreamWriter(outputStream, "ISO-8859-1"));

                // Each row becomes name TAB value CRLF, e.g. {"NUMERO_CASO","123"} gives
                // "NUMERO_CASO\t123\r\n"; a null entry is written as the text "null".
                for (int i = 0; i < valores.length; i++) {
                    String[] chaveValor = valores[i];
                    out.write(chaveValor[0] + "\t" + chaveValor[1] + "\r\n");
                }
            } finally {
                // Closing the writer also closes the wrapped streams; the finally block closes
                // them even when a write throws.
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            throw new InfraestruturaException("Erro ao gerar o arquivo tabular: " + arquivo.getAbsolutePath(), e);
        }
    }

    /**
     * A null list (query failure) returns false; an empty list writes no lines and returns true.
     */
    public boolean gerarArquivoInvestigado() {
        boolean bRet = false;
        List<Map<CamposInvestigado, String>> linhasInvestigados = getInvestigado();
        if (linhasInvestigados != null) {
            try {
                File arquivoInvestigado = new File(context.getPastaArqTxt(), 
                        context.getNumeroCaso() + "_INVESTIGADO.txt");
                if (arquivoInvestigado.exists()) {
                    arquivoInvestigado.delete();
                } else {
                    arquivoInvestigado.createNewFile();
                }
                Arquivo arq = new Arquivo(arquivoInvestigado);

                // The date fields are converted with the "dmy" format and put back into the same
                // maps, so the maps returned by getInvestigado are changed in place before each
                // line is written.
                for (Map<CamposInvestigado, String> linhaInvestigado : linhasInvestigados) {
                    String dataInicial = Util.dataParaForaDoBanco(
                            linhaInvestigado.get(CamposInvestigado.DATA_INICIO_AFASTAMENTO), "dmy");
                    String dataFim = Util.dataParaForaDoBanco(
                            linhaInvestigado.get(CamposInvestigado.DATA_FIM_AFASTAMENTO), "dmy");

                    linhaInvestigado.put(CamposInvestigado.DATA_INICIO_AFASTAMENTO, dataInicial);
                    linhaInvestigado.put(CamposInvestigado.DATA_FIM_AFASTAMENTO, dataFim);
                    arq.escreve(getLinhaInvestigado(linhaInvestigado, "\t"));

                }
                bRet = true;
            } catch (IOException e) {
                log.error("Erro ao gerar arquivo de investigado", e);
            }
        }

        return bRet;
    }

    /**
     * Always writes the nine fields in this fixed order, TAB-separated and ending in CRLF; a
     * missing key appears as "null", e.g. "F\t123\tNome\t...\r\n".
     */
    private String getLinhaInvestigado(Map<CamposInvestigado, String> linha, String separador) {
        String texto = "";
        texto += linha.get(CamposInvestigado.TIPO_PESSOA);
        texto += separador + linha.get(CamposInvestigado.CPF_CNPJ_PESSOA);
        texto += separador + linha.get(CamposInvestigado.NOME_PESSOA);
        texto += separador + linha.get(CamposInvestigado.TEVE_RELACIONAMENTO);
        texto += separador + linha.get(CamposInvestigado.TEVE_CONTA);
        texto += separador + linha.get(CamposInvestigado.TEVE_BDV);
        texto += separador + linha.get(CamposInvestigado.OBSERVACAO);
        texto += separador + linha.get(CamposInvestigado.DATA_INICIO_AFASTAMENTO);
        texto += separador + linha.get(CamposInvestigado.DATA_FIM_AFASTAMENTO);
        texto += "\r\n";
        return texto;
    }

    public boolean gerarHashArquivoZIP() {

        boolean bRet = false;

        // Works from pastaCaso with "envio" and the same zip name that gerarArquivoEnvio builds.
        Arquivo obj = new Arquivo(context.getPastaCaso());

        String nomeArqZip = Util.tiraBarra(context.getNumeroCaso()) + ".zip";
        bRet = obj.criarArquivoHash("envio", nomeArqZip);

        return bRet;
    }

    public String gerarHashArquivo(File arquivo) {
        return new Arquivo(arquivo).obterHashArquivo();
    }

    /**
     * Column names and values come from the same map, and a single Map's keySet and values iterate
     * in the same order, so each value lines up with its column; VERSAO_VALIDADOR is appended last
     * with the configured version.
     */
    public boolean preencheAtendimento(Map<String, String> campos) {
        
        String SQL = "INSERT INTO ATENDIMENTO ( ";
        
        SQL += Util.arrayParaCSV(campos.keySet());
        
        SQL += ", VERSAO_VALIDADOR ) VALUES (";
        
        SQL += Util.arrayParaCSV(campos.values());
        
        SQL += ", '" + configurador.getVersao() + "')";

        return banco.executaUpdate(SQL);
    }

    /**
     * Reads the current case's row into a map keyed by upper-cased column name; a name with no
     * matching CamposAtendimentoComum constant makes valueOf throw IllegalArgumentException, which
     * is not caught here.
     */
    public Map<CamposAtendimentoComum, String> getAtendimentoMap(String[] sCampos) {

        Map<CamposAtendimentoComum, String> atendimentoMap = new HashMap<>();
        String strSQL = "SELECT ";

        strSQL += Util.arrayParaCSV(sCampos);
        strSQL += " FROM ATENDIMENTO WHERE NUMERO_CASO = '"
                + context.getNumeroCaso() + "'";
        ResultSet result = null;
        try {
            result = banco.executaQuery(strSQL);

            if (result.next()) {
                ResultSetMetaData metaData = result.getMetaData();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    CamposAtendimentoComum chave = CamposAtendimentoComum.valueOf(metaData.getColumnName(i).toUpperCase());
                    String valor = result.getString(i);
                    // SQL NULL becomes "", so callers never receive null values.
                    valor = valor == null ? "" : valor;
                    atendimentoMap.put(chave, valor);
                }
            } else {
                // With no row the map is empty rather than null; after an SQLException it holds
                // whatever was put before the failure.
                log.error("Dados do caso não encontrados. Favor excluir e cadastrar novamente.");
            }
            banco.desconectar();
        } catch (SQLException e) {
            log.error("Erro ao recuperar atendimento", e);
            banco.desconectar();
        }

        return atendimentoMap;
    }

    /**
     * Builds "SELECT A, B FROM ATENDIMENTO WHERE NUMERO_CASO = '<caso>'" for sCampos {"A","B"} and
     * returns one {columnName, value} row per requested column, in query order.
     */
    public String[][] getAtendimento(String[] sCampos) {

        String strSQL = "SELECT ";

        boolean primeiro = true;
        for (int j = 0; j < sCampos.length; j++) {
            if (!primeiro) {
                strSQL += ", ";
            }
            primeiro = false;
            strSQL += sCampos[j];
        }

        strSQL += " FROM ATENDIMENTO WHERE NUMERO_CASO = '"
                + context.getNumeroCaso() + "'";

        // Sized by sCampos, so the filling loop assumes the query returns exactly that many
        // columns.
        String[][] sRet = new String[sCampos.length][2];
        ResultSet result = null;
        try {
            result = banco.executaQuery(strSQL);

            if (result.next()) {
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    sRet[i - 1][0] = result.getMetaData().getColumnName(i);
                    String valor = result.getString(i);
                    sRet[i - 1][1] = valor == null ? "" : valor;
                }
            } else {
                log.error("Dados do caso não encontrados. Favor excluir e cadastrar novamente.");
                // Null signals "no row" and, below, "SQL error"; every caller in this class treats
                // null as failure.
                sRet = null;
            }
            banco.desconectar();
        } catch (SQLException e) {
            log.error("Erro ao recuperar atendimento", e);
            banco.desconectar();
            sRet = null;
        }

        return sRet;
    }

    /**
     * Column names are joined with the validador's own Util.arrayParaCSV and values with the
     * client Util; the connection is released only when the insert fails.
     */
    public boolean preencheInvestigado(Map<CamposInvestigado, String> campos) {
        boolean bRet = false;
        String SQL = "INSERT INTO INVESTIGADO (";
        
        SQL += br.mp.mpf.spea.simba.validador.util.Util.arrayParaCSV(campos.keySet());
        SQL += ") VALUES (";
        SQL += Util.arrayParaCSV(campos.values());
        SQL += ")";

        bRet = banco.executaUpdate(SQL);
        if (!bRet) {
            banco.desconectar();
        }
        return bRet;
    }

    /**
     * Recupera os dados dos investigados cadastrados.
     *
     * @return List<Map<CamposInvestigado, String>>
     */
    public List<Map<CamposInvestigado, String>> getInvestigado() {
        // Uses the column list defined for the output file, CamposInvestigado.getCamposArquivo().
        String[] sCampos = CamposInvestigado.getCamposArquivo();
        return this.getInvestigado(sCampos);
    }

    public void desconectar() {
        banco.desconectar();
    }

    /**
     * Recupera os dados dos investigados cadastrados.
     *
     * @param sCampos
     * @return List<Map<CamposInvestigado, String>>
     */
    public List<Map<CamposInvestigado, String>> getInvestigado(String[] sCampos) {

        // One map per row, keyed by the exact column name through CamposInvestigado.valueOf
        // (without upper-casing, unlike getAtendimentoMap); no rows gives an empty list.
        List<Map<CamposInvestigado, String>> investigadosMap = new ArrayList<>();

        String strSQL = "SELECT ";

        strSQL += Util.arrayParaCSV(sCampos);
        strSQL += " FROM INVESTIGADO";

        ResultSet result = null;
        try {
            result = banco.executaQuery(strSQL);

            while (result.next()) {
                ResultSetMetaData metaData = result.getMetaData();
                Map<CamposInvestigado, String> investigadoMap = new HashMap<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    CamposInvestigado chave = CamposInvestigado.valueOf(metaData.getColumnName(i));
                    String valor = result.getString(i);
                    valor = valor == null ? "" : valor;
                    investigadoMap.put(chave, valor);
                }
                investigadosMap.add(investigadoMap);
            }
            banco.desconectar();
        } catch (SQLException e) {
            log.error("Erro ao recuperar atendimento", e);
            banco.desconectar();
            // Null rather than a partial list, which gerarArquivoInvestigado reports as failure.
            investigadosMap = null;
        }

        return investigadosMap;
    }
}
