/*
 * Loads the investigated-persons file into the INVESTIGADO table through the
 * AbstractCarregarArquivoCmd hooks. convert maps the nine split columns of a line into the reused
 * domain object, turning the person type and three yes/no columns into enum values. validar checks
 * only the two optional leave dates. setParametros binds each value using a CamposInvestigado
 * constant's ordinal as the parameter index, and sends the enums as their integer codes.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.spea.simba.validador.domain.Investigados;
import br.mp.mpf.spea.simba.validador.enums.CamposInvestigado;
import br.mp.mpf.spea.simba.validador.enums.SimNao;
import br.mp.mpf.spea.simba.validador.enums.TipoPessoaOrigemDestino;
import br.mp.mpf.spea.simba.validador.util.Util;

import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CarregarArquivoInvestigadosCmd extends AbstractCarregarArquivoCmd<Investigados> {

    @Inject
    public CarregarArquivoInvestigadosCmd(SharedConnection sharedConnection, ErrorReportCmd errorReportCmd) throws SQLException {
        super(sharedConnection, errorReportCmd);
    }

    @Override
    protected String getNomeTabela() {
        return "INVESTIGADO";
    }

    @Override
    protected Object[] getFieldEnums() {
        return CamposInvestigado.getTodosCampos();
    }

    @Override
    protected int getQuantidadeColunas() {
        // Nine matches the indices 0 through 8 that convert reads.
        return 9;
    }

    @Override
    protected Investigados createDomain() {
        return new Investigados();
    }

    @Override
    protected Investigados convert(String[] dados, final int numeroLinha) {
        // The same domain object serves every line, so it is cleared before being filled.
        domain.clear();
        domain.setTipoPessoa(TipoPessoaOrigemDestino.get(dados[0]));
        domain.setCpfCnpj(dados[1]);
        domain.setNomePessoa(dados[2]);
        domain.setTeveRelacionamento(SimNao.get(dados[3]));
        domain.setTeveConta(SimNao.get(dados[4]));
        domain.setTeveBdv(SimNao.get(dados[5]));
        domain.setObservacao(dados[6]);
        domain.setDataInicioAfastamento(dados[7]);
        domain.setDataFimAfastamento(dados[8]);

        domain.setLinha(numeroLinha);
        return domain;
    }

    @Override
    protected void setParametros(Investigados investigados) throws SQLException, ParseException {
        // The index comes from each constant's ordinal, so the call order here is free, but
        // reordering CamposInvestigado changes where every value is bound.
        setString(CamposInvestigado.CPF_CNPJ_PESSOA.ordinal(), investigados.getCpfCnpj());
        setString(CamposInvestigado.NOME_PESSOA.ordinal(), investigados.getNomePessoa());
        setString(CamposInvestigado.OBSERVACAO.ordinal(), investigados.getObservacao());
        // Dates are parsed with Util.getDate here, and a ParseException propagates out of
        // setParametros.
        setDate(CamposInvestigado.DATA_INICIO_AFASTAMENTO.ordinal(), Util.getDate(investigados.getDataInicioAfastamento()));
        setDate(CamposInvestigado.DATA_FIM_AFASTAMENTO.ordinal(), Util.getDate(investigados.getDataFimAfastamento()));
        setInt(CamposInvestigado.TIPO_PESSOA.ordinal(), investigados.getTipoPessoa().getCodigoInt());
        setInt(CamposInvestigado.TEVE_RELACIONAMENTO.ordinal(), investigados.getTeveRelacionamento().getCodigoInt());
        setInt(CamposInvestigado.TEVE_CONTA.ordinal(), investigados.getTeveConta().getCodigoInt());
        setInt(CamposInvestigado.TEVE_BDV.ordinal(), investigados.getTeveBdv().getCodigoInt());
    }

    @Override
    protected void validar(Investigados investigados) {
        validarDataInicioAfastamento(investigados);
        validarDataFimAfastamento(investigados);
    }


    protected void validarDataInicioAfastamento(Investigados investigados) {
        // An empty start date is allowed and skipped; only a filled date must pass verificaData.
        if (StringUtil.isEmpty(investigados.getDataInicioAfastamento())) {
            return;
        }

        if (!br.mp.mpf.asspa.client.Util.verificaData(investigados.getDataInicioAfastamento())) {
            errorReportCmd.report(new ErroValidacao(investigados.getLinha(), getNomeTabela(), "A DATA_INICIO_AFASTAMENTO (" + investigados.getDataInicioAfastamento()
                    + ") é inválida ou o ano é anterior a 1900."));

        }
    }

    protected void validarDataFimAfastamento(Investigados investigados) {
        // The end date follows the same rule, and the two dates are never compared with each
        // other.
        if (StringUtil.isEmpty(investigados.getDataFimAfastamento())) {
            return;
        }

        if (!br.mp.mpf.asspa.client.Util.verificaData(investigados.getDataFimAfastamento())) {
            errorReportCmd.report(new ErroValidacao(investigados.getLinha(), getNomeTabela(), "A DATA_FIM_AFASTAMENTO (" + investigados.getDataFimAfastamento()
                    + ") é inválida ou o ano é anterior a 1900."));

        }
    }
}
