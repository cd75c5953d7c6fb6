/*
 * Loads GAB109 rows into the table named after the Gab109 class. convert copies seven text columns
 * into the reused Gab109 object, validar checks them, and setParametros writes them at the
 * position each CamposGab109 constant returns from getCodigoCampo. All fields stay strings until
 * setParametros, where the three dates are parsed with Util.getDateGabSql. Missing, non-numeric,
 * malformed-date and unknown-nature values are reported as ErroValidacao for the line, and only an
 * exception during date parsing in validarData is thrown.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Gab109;
import br.mp.mpf.spea.simba.validador.enums.CamposGab109;
import br.mp.mpf.spea.simba.validador.enums.TipoLancamento;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CarregarArquivoGab109Cmd extends AbstractCarregarArquivoCmd<Gab109> {

    @Inject
    public CarregarArquivoGab109Cmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd)
            throws SQLException {
        super(sharedConnection, errorReportCmd);
    }

    @Override
    protected String getNomeTabela() {
        return Gab109.class.getSimpleName();
    }

    @Override
    protected Object[] getFieldEnums() {
        return CamposGab109.values();
    }

    /**
     * Returns one less than the number of CamposGab109 constants, and convert reads dados[0] to
     * dados[6].
     */
    @Override
    protected int getQuantidadeColunas() {
        return CamposGab109.values().length - 1;
    }

    @Override
    protected Gab109 createDomain() {
        return new Gab109();
    }

    /**
     * The row count update goes through the base class's Gab variant, passing the inherited
     * connection and this table name.
     */
    @Override
    protected void atualizaQuantidadeLinhaTabela(int quantidadeLinha) throws SQLException {
        super.atualizaQuantidadeLinhaTabelaGab(con, this.getNomeTabela(), quantidadeLinha);
    }

    /**
     * Unlike the statement loader, the domain is not cleared here. Each field is still overwritten
     * on every call, so no value carries over between lines.
     */
    @Override
    protected Gab109 convert(String[] dados, int numeroLinha) {
        domain.setDataMovimento(dados[0]);
        domain.setDataReferencia(dados[1]);
        domain.setCodigoCliente(dados[2]);
        domain.setDataLiquidacao(dados[3]);
        domain.setDescricaoLancamento(dados[4]);
        domain.setValorLancamento(dados[5]);
        domain.setNaturezaLancamento(dados[6]);
        domain.setLinha(numeroLinha);
        return domain;
    }

    /**
     * All four checks always run in this order, so one line may produce several reports.
     */
    @Override
    protected void validar(Gab109 gab109) {
        validarObrigatoriedade(gab109);
        validarData(gab109);
        validarNumero(gab109);
        validarDadoEsperado(gab109);
    }

    /**
     * The three dates are parsed again here through getDateGabSql. The amount is stored as text,
     * and the client code, description and nature go in unchanged.
     */
    @Override
    protected void setParametros(Gab109 gab109) throws SQLException, ParseException {
        setDate(CamposGab109.DATA_DO_MOVIMENTO.getCodigoCampo(), Util.getDateGabSql(gab109.getDataMovimento()));
        setDate(CamposGab109.DATA_DE_REFERENCIA.getCodigoCampo(), Util.getDateGabSql(gab109.getDataReferencia()));
        setString(CamposGab109.CODIGO_DO_CLIENTE.getCodigoCampo(), gab109.getCodigoCliente());
        setDate(CamposGab109.DATA_DE_LIQUIDACAO.getCodigoCampo(), Util.getDateGabSql(gab109.getDataLiquidacao()));
        setString(CamposGab109.DESCRICAO_DO_LANCAMENTO.getCodigoCampo(), gab109.getDescricaoLancamento());
        setString(CamposGab109.VALOR_DO_LANCAMENTO.getCodigoCampo(), gab109.getValorLancamento());
        setString(CamposGab109.NATUREZA_LANCAMENTO.getCodigoCampo(), gab109.getNaturezaLancamento());
        setLong(CamposGab109.LINHA_ARQUIVO.getCodigoCampo(), gab109.getLinha());
    }

    /**
     * Both fields are tested independently, so a line can get two reports. The amount stays a
     * string and is only checked for being numeric here.
     */
    private void validarNumero(Gab109 gab109) {
        String erroNumber = "O dado informado não é um número. ";
        if (!Util.isNumber(gab109.getCodigoCliente())) {
            errorReportCmd.report(new ErroValidacao(gab109.getLinha(), this.getNomeTabela(),
                    erroNumber + "Campo: " + CamposGab109.CODIGO_DO_CLIENTE.toString()));
        }
        if (!Util.isNumber(gab109.getValorLancamento())) {
            errorReportCmd.report(new ErroValidacao(gab109.getLinha(), this.getNomeTabela(),
                    erroNumber + " Campo " + CamposGab109.VALOR_DO_LANCAMENTO.toString()));
        }
    }

    /**
     * Each empty required field produces its own report, so a line with all seven fields empty
     * yields seven reports.
     */
    private void validarObrigatoriedade(Gab109 gab109) {
        if (StringUtil.isEmpty(gab109.getCodigoCliente())) {
            errorReportCmd
                    .report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroObrigatoriedade(CamposGab109.CODIGO_DO_CLIENTE)));
        }
        if (StringUtil.isEmpty(gab109.getDescricaoLancamento())) {
            errorReportCmd.report(new ErroValidacao(gab109.getLinha(), getNomeTabela(),
                    erroObrigatoriedade(CamposGab109.DESCRICAO_DO_LANCAMENTO)));
        }
        if (StringUtil.isEmpty(gab109.getValorLancamento())) {
            errorReportCmd
                    .report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroObrigatoriedade(CamposGab109.VALOR_DO_LANCAMENTO)));
        }
        if (StringUtil.isEmpty(gab109.getNaturezaLancamento())) {
            errorReportCmd.report(new ErroValidacao(gab109.getLinha(), getNomeTabela(),
                    erroObrigatoriedade(CamposGab109.NATUREZA_LANCAMENTO)));
        }
        if (StringUtil.isEmpty(gab109.getDataLiquidacao())) {
            errorReportCmd.report(
                    new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroObrigatoriedade(CamposGab109.DATA_DE_LIQUIDACAO)));
        }
        if (StringUtil.isEmpty(gab109.getDataMovimento())) {
            errorReportCmd.report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroObrigatoriedade(CamposGab109.DATA_DO_MOVIMENTO)));
        }
        if (StringUtil.isEmpty(gab109.getDataReferencia())) {
            errorReportCmd
                    .report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroObrigatoriedade(CamposGab109.DATA_DE_REFERENCIA)));
        }
    }

    /**
     * The else-if chain checks the movement date, then the reference date, then the settlement
     * date, and stops at the first that parses to null. At most one date error is reported per
     * line.
     */
    private void validarData(Gab109 gab109) {
        try {
            if (Util.getDateGab(gab109.getDataMovimento()) == null) {
                errorReportCmd.report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroData(CamposGab109.DATA_DO_MOVIMENTO)));
            } else if (Util.getDateGab(gab109.getDataReferencia()) == null) {
                errorReportCmd.report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroData(CamposGab109.DATA_DE_REFERENCIA)));
            } else if (Util.getDateGab(gab109.getDataLiquidacao()) == null) {
                errorReportCmd.report(new ErroValidacao(gab109.getLinha(), getNomeTabela(), erroData(CamposGab109.DATA_DE_LIQUIDACAO)));
            }
        } catch (Exception e) {
            // Any exception raised while parsing is rethrown as InfraestruturaException instead of
            // becoming a validation report, so it leaves validar and reaches the caller.
            throw new InfraestruturaException("Erro na formatação da data", e);
        }

    }

    private void validarDadoEsperado(Gab109 gab109) {
        try {
            // Enum.valueOf throws for a null or unmatched name, and both cases land in the catch.
            // The accepted values are exactly TipoLancamento's constant names, matched
            // case-sensitively, so "c" is reported.
            TipoLancamento.valueOf(gab109.getNaturezaLancamento());
        } catch (Exception e) {
            errorReportCmd.report(new ErroValidacao(gab109.getLinha(), this.getNomeTabela(),
                    "Informe C para crédito ou D para débito. Campo: " + CamposGab109.NATUREZA_LANCAMENTO.toString()));
        }
    }

    /**
     * The message text uses the constant's toString, as the other messages in this class do.
     */
    private String erroObrigatoriedade(CamposGab109 camposGab109) {
        return "O campo " + camposGab109.toString() + " é obrigatório.";
    }

    private String erroData(CamposGab109 camposGab109) {
        return "O campo " + camposGab109 + " está incorreto. A data deve estar no formato AAAAMMDD e válida.";
    }

}
