/*
 * Loads bank statement lines into the EXTRATO table. Each row of text fields is turned into a
 * reused Extrato object by convert, checked by validar, and written by position through
 * setParametros. Columns 1 to 4 of a row go to the injected ContaLocalizerCmd to resolve the
 * account id, and a non-positive id is reported as an unknown account. Each problem found is
 * reported through the inherited errorReportCmd as an ErroValidacao carrying the file line. The
 * checks here never throw, so one line can produce several reports.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Extrato;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CarregarArquivoExtratoCmd extends AbstractCarregarArquivoCmd<Extrato> {

    private final ContaLocalizerCmd contaLocalizer;

    /**
     * Field positions for setParametros: each constant's ordinal is the parameter position its
     * value is written to.
     */
    public static enum CamposExtrato {
        /**
         * Placeholder at ordinal 0, so that CODIGO_CHAVE_EXTRATO lands at position 1 and
         * LINHA_ARQUIVO at 12.
         */
        CAMPO_NAO_UTILIZADO,
        CODIGO_CHAVE_EXTRATO,
        CODIGO_CHAVE_CONTA,
        DATA_LANCAMENTO,
        NUMERO_DOCUMENTO,
        DESCRICAO_LANCAMENTO,
        TIPO_LANCAMENTO,
        VALOR_LANCAMENTO,
        NATUREZA_LANCAMENTO,
        VALOR_SALDO,
        NATUREZA_SALDO,
        LOCAL_TRANSACAO,
        LINHA_ARQUIVO
    }

    @Inject
    public CarregarArquivoExtratoCmd(ContaLocalizerCmd contaLocalizer, SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
        super(sharedConnection, errorReportCmd);
        this.contaLocalizer = contaLocalizer;
    }

    @Override
    protected String getNomeTabela() {
        return "EXTRATO";
    }

    @Override
    protected Object[] getFieldEnums() {
        return CamposExtrato.values();
    }

    @Override
    protected int getQuantidadeColunas() {
        // A row carries 14 text fields, and convert reads dados[0] to dados[13].
        return 14;
    }

    @Override
    protected Extrato createDomain() {
        return new Extrato();
    }

    /**
     * Maps the fixed column layout onto the shared domain instance: 0 is the key, 1 to 4 feed the
     * account lookup, 5 to 13 are date, document, description, type, amount, entry nature,
     * balance, balance nature and location. Numeric columns go through getLong or getInt with the
     * line number and field name.
     */
    @Override
    protected Extrato convert(String[] dados, int numeroLinha) {
        // The same inherited instance is returned for every line, so clearing it first keeps
        // values from the previous row out of this one. Callers must finish with the result before
        // the next convert.
        domain.clear();
        domain.setCodigoChave(getLong(dados[0], numeroLinha, CamposExtrato.CODIGO_CHAVE_EXTRATO.name()));
        domain.setData(dados[5]);
        domain.setNumeroDocumento(dados[6]);
        domain.setDescricao(dados[7]);
        domain.setTipoLancamento(getInt(dados[8], numeroLinha, CamposExtrato.TIPO_LANCAMENTO.name()));
        domain.setValor(getLong(dados[9], numeroLinha, CamposExtrato.VALOR_LANCAMENTO.name()));
        domain.setNaturezaLancamento(dados[10]);
        domain.setValorSaldo(getLong(dados[11], numeroLinha, CamposExtrato.VALOR_SALDO.name()));
        domain.setNaturezaSaldo(dados[12]);
        domain.setLocalTransacao(dados[13]);
        domain.setLinha(numeroLinha);
        // The lookup runs after the plain fields are set. Its result is checked by validarIdConta,
        // which treats zero or a negative id as not found.
        long idConta = contaLocalizer.findIdConta(dados[1], dados[2], dados[3], dados[4]);
        domain.setIdConta(idConta);
        return domain;
    }

    /**
     * Writes each field at its CamposExtrato ordinal. The stored date string is only parsed here
     * by Util.getDate, so a malformed date surfaces as a ParseException at this stage rather than
     * in convert.
     */
    @Override
    protected void setParametros(Extrato extrato) throws SQLException, ParseException {
        setLong(CamposExtrato.CODIGO_CHAVE_EXTRATO.ordinal(), extrato.getCodigoChave());
        setLong(CamposExtrato.CODIGO_CHAVE_CONTA.ordinal(), extrato.getIdConta());
        setDate(CamposExtrato.DATA_LANCAMENTO.ordinal(), Util.getDate(extrato.getData()));
        setString(CamposExtrato.NUMERO_DOCUMENTO.ordinal(), extrato.getNumeroDocumento());
        setString(CamposExtrato.DESCRICAO_LANCAMENTO.ordinal(), extrato.getDescricao());
        setInt(CamposExtrato.TIPO_LANCAMENTO.ordinal(), extrato.getTipoLancamento());
        setLong(CamposExtrato.VALOR_LANCAMENTO.ordinal(), extrato.getValor());
        setString(CamposExtrato.NATUREZA_LANCAMENTO.ordinal(), extrato.getNaturezaLancamento());
        setLong(CamposExtrato.VALOR_SALDO.ordinal(), extrato.getValorSaldo());
        setString(CamposExtrato.NATUREZA_SALDO.ordinal(), extrato.getNaturezaSaldo());
        setString(CamposExtrato.LOCAL_TRANSACAO.ordinal(), extrato.getLocalTransacao());
        setLong(CamposExtrato.LINHA_ARQUIVO.ordinal(), extrato.getLinha());
    }

    /**
     * Runs every check in turn without stopping, so a single line may yield several error reports.
     * The order only affects the order in which the reports appear.
     */
    @Override
    protected void validar(Extrato extrato) {
        validarIdConta(extrato);
        validarCamposObrigatorios(extrato);
        validarDataLancamento(extrato);
        validarNaturezaLancamento(extrato);
        validarNaturezaSaldo(extrato);
        validarTipoLancamentoCredito(extrato);
        validarTipoLancamentoDebito(extrato);
        validarTipoLancamentoAsterisco(extrato);
        validarLancamentoSaldoNegativo(extrato);
    }

    protected void validarIdConta(Extrato extrato) {
        if (extrato.getIdConta() <= 0) {
            errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                    "Conta não localizada no arquivo de CONTAS."));
        }
    }

    /**
     * Text fields count as missing when empty, but the two natures are checked only for null. An
     * empty nature passes here and is then caught by the one-character patterns in
     * validarNaturezaLancamento and validarNaturezaSaldo.
     */
    protected void validarCamposObrigatorios(Extrato extrato) {
        if (StringUtil.isEmpty(extrato.getData()) || StringUtil.isEmpty(extrato.getNumeroDocumento()) || StringUtil.isEmpty(extrato.getDescricao())
                || extrato.getNaturezaLancamento() == null || extrato.getNaturezaSaldo() == null) {

            String camposObrigatorios = "DATA_LANCAMENTO, NUMERO_DOCUMENTO, DESCRICAO_LANCAMENTO, TIPO_LANCAMENTO, VALOR_LANCAMENTO, NATUREZA_LANCAMENTO, VALOR_SALDO, NATUREZA_SALDO";
            errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                    "Um dos campos obrigatórios (" + camposObrigatorios + ") não está preenchido."));
        }
    }

    protected void validarNaturezaLancamento(Extrato extrato) {
        if (extrato.getNaturezaLancamento() == null) {
            return;
        }

        // Requires exactly one character, C, D or *, so "CD", "c" and "" are all rejected.
        if (!extrato.getNaturezaLancamento().matches("[CD\\*]{1}")) {
            errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                    "Natureza de Lancamento inválida. Valores possíveis: C, D e *(asterisco)."));
        }
    }

    protected void validarNaturezaSaldo(Extrato extrato) {
        if (extrato.getNaturezaSaldo() == null) {
            return;
        }

        if (!extrato.getNaturezaSaldo().matches("[CD]{1}")) {
            errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                    "Natureza de saldo inválida. Valores possíveis: C e D."));
        }
    }

    /**
     * The three type checks are split by entry nature, so at most one applies to a line, and an
     * invalid nature such as "X" skips all three.
     */
    protected void validarTipoLancamentoCredito(Extrato extrato) {
        if ("C".equals(extrato.getNaturezaLancamento())) {
            int tipoLancamento = extrato.getTipoLancamento();

            if (this.validarCnabCredito(tipoLancamento)) {
                errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                        "TIPO_LANCAMENTO inválido para NATUREZA_LANCAMENTO='C'. Veja tabela CNAB-240."));
            }
        }
    }

    protected void validarTipoLancamentoDebito(Extrato extrato) {
        if ("D".equals(extrato.getNaturezaLancamento())) {
            int tipoLancamento = extrato.getTipoLancamento();

            if (this.validarCnabDebito(tipoLancamento)) {
                errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                        "TIPO_LANCAMENTO inválido para NATUREZA_LANCAMENTO='D'. Veja tabela CNAB-240."));
            }
        }
    }

    protected void validarTipoLancamentoAsterisco(Extrato extrato) {
        if ("*".equals(extrato.getNaturezaLancamento())) {
            int tipoLancamento = extrato.getTipoLancamento();

            if (this.validarCnabCreditoDebito(tipoLancamento)) {
                errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                        "TIPO_LANCAMENTO inválido para NATUREZA_LANCAMENTO='*'. Veja tabela CNAB-240."));
            }
        }
    }

    /**
     *
     * @param cnab código CNAB de crédito a validar
     * @return true indica que o cnab não atende a condição requerida.
     */
    protected boolean validarCnabCredito(int cnab) {
        // Valid credit codes are 201 to 220 plus 999. For example, 205 and 999 give false, while
        // 150 gives true.
        return ((cnab < 201 || cnab > 220) && cnab != 999);
    }

    /**
     * Uses the same convention as validarCnabCredito, where true means invalid. Valid debit codes
     * are 101 to 123 except 116, plus 999, so 116 gives true and 110 gives false.
     */
    protected boolean validarCnabDebito(int cnab) {
        return ((cnab < 101 || cnab > 123 || cnab == 116) && cnab != 999);
    }

    /**
     * A função possibilita ao usuário inserir qualquer cnab válido
     */
    protected boolean validarCnabCreditoDebito(int cnab) {
        // Accepts a code that is valid in either range. For example, 150 lies outside both ranges
        // and gives true, while 205 gives false. The middle term forces 116 to true and the last
        // term forces 999 to false, matching the credit and debit rules.
        return ((cnab < 101 || cnab > 123) && (cnab < 201 || cnab > 220) || cnab == 116) && cnab != 999;
    }

    protected void validarLancamentoSaldoNegativo(Extrato extrato) {
        // Either negative value triggers a single report that covers both fields.
        if (extrato.getValor() < 0 || extrato.getValorSaldo() < 0) {
            errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                    "VALOR_LANCAMENTO e VALOR_SALDO não podem ser negativos."));
        }
    }

    protected void validarDataLancamento(Extrato extrato) {
        // An empty date is skipped because validarCamposObrigatorios already reports it, so only a
        // filled date reaches the external date check.
        if (!StringUtil.isEmpty(extrato.getData()) && !br.mp.mpf.asspa.client.Util.verificaData(extrato.getData())) {
            errorReportCmd.report(new ErroValidacao(extrato.getLinha(), NomeArquivo.EXTRATO.toString(),
                    "A DATA_LANCAMENTO (" + extrato.getData() + ") é inválida ou o ano é anterior a 1900."));
        }
    }
}
