/*
 * Loads the lines of a Gab800 file into the table named after the Gab800 class by filling in the
 * hooks that AbstractCarregarArquivoCmd calls. convert copies the eleven text columns of a split
 * line, plus its line number, into the inherited domain object. validar checks that object and
 * reports each problem through errorReportCmd. setParametros then binds its values, with both
 * dates parsed, to the parameters keyed by each CamposGab800 code. Line problems are reported
 * rather than thrown, except when date parsing itself raises an exception.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Gab800;
import br.mp.mpf.spea.simba.validador.enums.CamposGab800;
import br.mp.mpf.spea.simba.validador.enums.TipoLancamento;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own instance, so the inherited domain object and
 * per-load state are not shared between loads.
 */
@Component
@Scope("prototype")
public class CarregarArquivoGab800Cmd extends AbstractCarregarArquivoCmd<Gab800> {

    @Inject
    private CarregarArquivoGab800Cmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
        super(sharedConnection, errorReportCmd);
    }


    @Override
    protected String getNomeTabela() {
        // The table name is the simple class name, so renaming the Gab800 class changes the target
        // table.
        return Gab800.class.getSimpleName();
    }

    @Override
    protected Object[] getFieldEnums() {
        // These constants include LINHA_ARQUIVO, which is bound in setParametros but never read
        // from the file.
        return CamposGab800.values();
    }

    @Override
    protected int getQuantidadeColunas() {
        // This count has to match the columns convert reads from dados, indices 0 through 10.
        return CamposGab800.values().length - 1; //retira o campo LinhaArquivo
    }

    @Override
    protected Gab800 createDomain() {
        return new Gab800();
    }

    @Override
    protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha) throws SQLException {
        // Delegates to the Gab-specific row-count update in the base class, using the inherited
        // connection con and this table name.
        super.atualizaQuantidadeLinhaTabelaGab(con, getNomeTabela(), quantidadeLinha);
    }

    @Override
    protected Gab800 convert(String[] dados, final int numeroLinha) {
        // Column positions are fixed by file order. No clear() is called, but every setter below
        // runs on each line, so each value set here is overwritten line by line.
        domain.setCodigoCliente(dados[0]);
        domain.setNomeCliente(dados[1]);
        domain.setEndereco(dados[2]);
        domain.setEnderecoComplemento(dados[3]);
        domain.setDataReferencia(dados[4]);
        domain.setDataLiquidacao(dados[5]);
        domain.setDescricaoLancamento(dados[6]);
        domain.setSaldoInicial(dados[7]);
        domain.setNaturezaSaldoInicial(dados[8]);
        domain.setValorLancamento(dados[9]);
        domain.setNaturezaLancamento(dados[10]);
        domain.setLinha(numeroLinha);
        return domain;
    }


    @Override
    protected void setParametros(Gab800 gab800) throws SQLException, ParseException {
        setString(CamposGab800.CODIGO_DO_CLIENTE.getCodigoCampo(), gab800.getCodigoCliente());
        setString(CamposGab800.NOME_DO_CLIENTE.getCodigoCampo(), gab800.getNomeCliente());
        setString(CamposGab800.ENDERECO.getCodigoCampo(), gab800.getEndereco());
        setString(CamposGab800.ENDERECO_COMPLEMENTO.getCodigoCampo(), gab800.getEnderecoComplemento());
        // Both dates go from file text to SQL dates here, and a ParseException propagates to the
        // caller instead of being reported per line.
        setDate(CamposGab800.DATA_DE_REFERENCIA.getCodigoCampo(), Util.getDateGabSql(gab800.getDataReferencia()));
        setDate(CamposGab800.DATA_DE_LIQUIDACAO.getCodigoCampo(), Util.getDateGabSql(gab800.getDataLiquidacao()));
        setString(CamposGab800.DESCRICAO_DO_LANCAMENTO.getCodigoCampo(), gab800.getDescricaoLancamento());
        setString(CamposGab800.SALDO_INICIAL.getCodigoCampo(), gab800.getSaldoInicial());
        setString(CamposGab800.NATUREZA_DO_SALDO_INICIAL.getCodigoCampo(), gab800.getNaturezaSaldoInicial());
        setString(CamposGab800.VALOR_DO_LANCAMENTO.getCodigoCampo(), gab800.getValorLancamento());
        setString(CamposGab800.NATUREZA_DO_LANCAMENTO.getCodigoCampo(), gab800.getNaturezaLancamento());
        // The source line number is stored with the row so a database record can be traced back to
        // its file line.
        setLong(CamposGab800.LINHA_ARQUIVO.getCodigoCampo(), gab800.getLinha());

    }

    @Override
    protected void validar(Gab800 gab800) {
        // The checks run in this order and none stops the next, so one line can collect several
        // errors, even for the same field.
        validarObrigatoriedade(gab800);
        validarData(gab800);
        validarNumero(gab800);
        validarDadoEsperado(gab800);
    }

    private void validarNumero(Gab800 gab800) {
        final String erroNumber = "O dado informado não é um número. ";
        // Only these three fields must be numeric. They are still bound as strings with setString,
        // not as numbers.
        if (!Util.isNumber(gab800.getCodigoCliente())) {
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), erroNumber + "Campo: " + CamposGab800.CODIGO_DO_CLIENTE.toString()));
        }
        if (!Util.isNumber(gab800.getValorLancamento())) {
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), erroNumber + " Campo " + CamposGab800.VALOR_DO_LANCAMENTO.toString()));
        }
        if(!Util.isNumber(gab800.getSaldoInicial())) {
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), erroNumber + " Campo " + CamposGab800.SALDO_INICIAL.toString()));
        }
    }

    /**
     * Ten fields are required; ENDERECO_COMPLEMENTO is the only column read in convert that may be
     * empty.
     */
    private void validarObrigatoriedade(Gab800 gab800) {
        if (StringUtil.isEmpty(gab800.getCodigoCliente()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.CODIGO_DO_CLIENTE.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getDescricaoLancamento()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.DESCRICAO_DO_LANCAMENTO.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getValorLancamento()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.VALOR_DO_LANCAMENTO.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getNomeCliente()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.NOME_DO_CLIENTE.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getDataLiquidacao()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.DATA_DE_LIQUIDACAO.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getEndereco()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.ENDERECO.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getDataReferencia()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.DATA_DE_REFERENCIA.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getSaldoInicial()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.SALDO_INICIAL.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getNaturezaSaldoInicial()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.NATUREZA_DO_SALDO_INICIAL.toString() + " é obrigatório."));
        if (StringUtil.isEmpty(gab800.getNaturezaLancamento()))
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "O campo " + CamposGab800.NATUREZA_DO_LANCAMENTO.toString() + " é obrigatório."));
    }

    private void validarData(Gab800 gab800) {
        try {
            final String erroData = "A data deve estar no formato AAAAMMDD e válida. ";

            // Because of the else-if, the liquidation date is checked only when the reference date
            // parses, so a line with two bad dates gets one error.
            if(Util.getDateGab(gab800.getDataReferencia()) == null) {
                errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), erroData + " Campo: " + CamposGab800.DATA_DE_REFERENCIA.toString()));
            } else if(Util.getDateGab(gab800.getDataLiquidacao()) == null) {
                errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), erroData + " Campo: " + CamposGab800.DATA_DE_LIQUIDACAO.toString()));
            }
        } catch (Exception e) {
            // Any exception from date parsing becomes an InfraestruturaException that leaves
            // validar, instead of being reported as a line error.
            throw new InfraestruturaException("Erro na formatação da data", e);
        }
    }

    private void validarDadoEsperado(Gab800 gab800) {
        try {
            // valueOf accepts only the exact, case-sensitive name of a TipoLancamento constant.
            // Unknown text raises IllegalArgumentException and null raises NullPointerException,
            // and both are caught and reported.
            TipoLancamento.valueOf(gab800.getNaturezaSaldoInicial());
        } catch (Exception e) {
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "Informe C para crédito ou D para débito. Campo: " + CamposGab800.NATUREZA_DO_SALDO_INICIAL.toString()));
        }

        // This check is independent of the one above, so both natures can be reported for the same
        // line.
        try {
            TipoLancamento.valueOf(gab800.getNaturezaLancamento());
        } catch (Exception e) {
            errorReportCmd.report(new ErroValidacao(gab800.getLinha(), this.getNomeTabela(), "Informe C para crédito ou D para débito. Campo: " + CamposGab800.NATUREZA_DO_LANCAMENTO.toString()));
        }
    }

}
