/*
 * Loads the origin/destination file into the ORIGEM_DESTINO table through the
 * AbstractCarregarArquivoCmd hooks. convert parses the eighteen split columns into the reused
 * domain object, turning the keys, amount, bank, agency and identification status into numbers.
 * validar checks account type, person type and identification status, reporting each failure under
 * NomeArquivo.ORIGEM_DESTINO. setParametros binds every value using the ordinal of a
 * CamposOrigemDestino constant as its parameter index.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.OrigemDestino;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CarregarArquivoOrigemDestinoCmd extends AbstractCarregarArquivoCmd<OrigemDestino> {


    /**
     * Constant order defines the bind indexes through ordinal(). CAMPO_NAO_UTILIZADO takes ordinal
     * 0, so CODIGO_CHAVE_OD is 1 and LINHA_ARQUIVO is 19, and inserting or moving a constant
     * shifts every bind.
     */
    public static enum CamposOrigemDestino {

        CAMPO_NAO_UTILIZADO,
        CODIGO_CHAVE_OD,
        CODIGO_CHAVE_EXTRATO,
        VALOR_OPERACAO,
        NUMERO_DOCUMENTO,
        NUMERO_BANCO_OD,
        NUMERO_AGENCIA_OD,
        NUMERO_CONTA_OD,
        TIPO_CONTA_OD,
        TIPO_PESSOA_OD,
        CPF_CNPJ_PESSOA_OD,
        NOME_PESSOA_OD,
        NOME_DOC_IDENTIFICACAO_OD,
        NUMERO_DOC_IDENTIFICACAO_OD,
        CODIGO_DE_BARRAS,
        NOME_ENDOSSANTE_CHEQUE,
        DOC_ENDOSSANTE_CHEQUE,
        SITUACAO_IDENTIFICACAO,
        OBSERVACAO_OD,
        LINHA_ARQUIVO

    }

    @Inject
    public CarregarArquivoOrigemDestinoCmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
        super(sharedConnection, errorReportCmd);
    }

    @Override
    protected String getNomeTabela() {
        return "ORIGEM_DESTINO";
    }

    @Override
    protected Object[] getFieldEnums() {
        return CamposOrigemDestino.values();
    }

    @Override
    protected int getQuantidadeColunas() {
        // Eighteen matches dados indices 0 through 17; LINHA_ARQUIVO comes from the line number,
        // not the file.
        return 18;
    }

    @Override
    protected OrigemDestino createDomain() {
        return new OrigemDestino();
    }

    @Override
    protected OrigemDestino convert(String[] dados, final int numeroLinha) {
        domain.clear();
        // The key is parsed with new Long directly, so empty or non-numeric text throws
        // NumberFormatException out of convert. The other numeric columns instead go through
        // getLong or getInt with the line number and field name.
        domain.setCodigoChave(new Long(dados[0]));
        domain.setCodigoChaveExtrato(getLong(dados[1], numeroLinha, "CODIGO_CHAVE_EXTRATO"));
        domain.setValorOperacao(getLong(dados[2], numeroLinha, "VALOR_OPERACAO"));
        domain.setNumeroDocumento(dados[3]);

        // An empty bank is set to null explicitly.
        if (!StringUtil.isEmpty(dados[4]))
            domain.setNumeroBanco(getInt(dados[4], numeroLinha, "NUMERO_BANCO"));
        else
            domain.setNumeroBanco(null);

        // An empty agency calls no setter, so it keeps whatever clear() left.
        if (!StringUtil.isEmpty(dados[5]))
            domain.setNumeroAgencia(getInt(dados[5], numeroLinha, "NUMERO_AGENCIA"));

        domain.setNumeroConta(dados[6]);
        domain.setTipoConta(dados[7]);
        domain.setTipoPessoa(dados[8]);
        domain.setCpfCnpj(dados[9]);
        domain.setNomePessoa(dados[10]);
        domain.setNomeDocumentoIdentificacao(dados[11]);
        domain.setNumeroDocumentoIdentificacao(dados[12]);

        domain.setCodigoBarras(dados[13]);
        domain.setNomeEndossanteCheque(dados[14]);
        domain.setDocEndossanteCheque(dados[15]);
        // The identification status is always parsed, even when empty, and validar later requires
        // it to be 0.
        domain.setSituacaoIdentificacao(getInt(dados[16], numeroLinha, "SITUACAO_IDENTIFICACAO"));
        domain.setObservacao(dados[17]);
        domain.setLinha(numeroLinha);
        return domain;
    }


    @Override
    protected void setParametros(OrigemDestino origemDestino) throws SQLException {
        // Bind order here differs from enum order; only the enum order decides the indexes.
        setLong(CamposOrigemDestino.CODIGO_CHAVE_OD.ordinal(), origemDestino.getCodigoChave());
        setLong(CamposOrigemDestino.CODIGO_CHAVE_EXTRATO.ordinal(), origemDestino.getCodigoChaveExtrato());
        setLong(CamposOrigemDestino.VALOR_OPERACAO.ordinal(), origemDestino.getValorOperacao());
        setString(CamposOrigemDestino.NUMERO_DOCUMENTO.ordinal(), origemDestino.getNumeroDocumento());
        setString(CamposOrigemDestino.CODIGO_DE_BARRAS.ordinal(), origemDestino.getCodigoBarras());
        setString(CamposOrigemDestino.NOME_ENDOSSANTE_CHEQUE.ordinal(), origemDestino.getNomeEndossanteCheque());
        setString(CamposOrigemDestino.DOC_ENDOSSANTE_CHEQUE.ordinal(), origemDestino.getDocEndossanteCheque());
        setInt(CamposOrigemDestino.SITUACAO_IDENTIFICACAO.ordinal(), origemDestino.getSituacaoIdentificacao());
        setString(CamposOrigemDestino.OBSERVACAO_OD.ordinal(), origemDestino.getObservacao());
        setInt(CamposOrigemDestino.NUMERO_BANCO_OD.ordinal(), origemDestino.getNumeroBanco());
        setInt(CamposOrigemDestino.NUMERO_AGENCIA_OD.ordinal(), origemDestino.getNumeroAgencia());
        setString(CamposOrigemDestino.NUMERO_CONTA_OD.ordinal(), origemDestino.getNumeroConta());
        setInt(CamposOrigemDestino.TIPO_CONTA_OD.ordinal(), origemDestino.getTipoConta());
        setInt(CamposOrigemDestino.TIPO_PESSOA_OD.ordinal(), origemDestino.getTipoPessoa());
        setString(CamposOrigemDestino.CPF_CNPJ_PESSOA_OD.ordinal(), origemDestino.getCpfCnpj());
        setString(CamposOrigemDestino.NOME_PESSOA_OD.ordinal(), origemDestino.getNomePessoa());
        setString(CamposOrigemDestino.NOME_DOC_IDENTIFICACAO_OD.ordinal(), origemDestino.getNomeDocumentoIdentificacao());
        setString(CamposOrigemDestino.NUMERO_DOC_IDENTIFICACAO_OD.ordinal(), origemDestino.getNumeroDocumentoIdentificacao());
        setLong(CamposOrigemDestino.LINHA_ARQUIVO.ordinal(), origemDestino.getLinha());
    }

    @Override
    protected void validar(OrigemDestino origemDestino) {
        // The three checks are independent, and each reports at most one error per line.
        validarTipoConta(origemDestino);
        validarTipoPessoa(origemDestino);
        validarSituacaoIdentificacao(origemDestino);
    }


    protected void validarTipoConta(OrigemDestino origemDestino) {
        if (StringUtil.isEmpty(origemDestino.getTipoConta())) {
            return;
        }

        // matches() tests the whole string, so exactly one digit from 1 to 4 passes: "3" is
        // accepted, while "34" and "5" are rejected.
        if (!origemDestino.getTipoConta().matches("[1234]{1}")) {
            errorReportCmd.report(new ErroValidacao(origemDestino.getLinha(), NomeArquivo.ORIGEM_DESTINO.toString(),
                    "TIPO_CONTA_OD inválido. Valores possíveis: 1, 2, 3 ou 4."));
        }
    }

    protected void validarTipoPessoa(OrigemDestino origemDestino) {
        if (StringUtil.isEmpty(origemDestino.getTipoPessoa())) {
            return;
        }

        // Same rule as the account type, but only 1 or 2 is accepted.
        if (!origemDestino.getTipoPessoa().matches("[12]{1}")) {
            errorReportCmd.report(new ErroValidacao(origemDestino.getLinha(), NomeArquivo.ORIGEM_DESTINO.toString(),
                    "TIPO_PESSOA_OD inválido. Valores possíveis: 1 ou 2."));
        }
    }

    protected void validarSituacaoIdentificacao(OrigemDestino origemDestino) {
        // Unlike the two checks above there is no empty-value skip, and any value other than 0 is
        // reported.
        if (origemDestino.getSituacaoIdentificacao() != 0)  {
            errorReportCmd.report(new ErroValidacao(origemDestino.getLinha(), NomeArquivo.ORIGEM_DESTINO.toString(),
                    "SITUACAO_IDENTIFICACAO inválido. Valor possível: 0."));
        }
    }

}
