package br.mp.mpf.spea.simba.validador.validacao;

import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;
import br.mp.mpf.spea.simba.validador.rules.InvestigadoGabNenhumRelacionamentoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarGab112InvestigadoNaoInformadoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarGab112InvestigadoSemRelacionamentoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarGab112NaoGab109SimRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarGab112NaoGab800SimRule;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import telas.frmSelecionaDiretorioGab;

/**
 * Classe com as rules dos arquivos gab.112, gab.109 e gab.800
 */
@Component
@Scope("prototype")

public class ValidarAtendimentoGab {

    /**
     * With prototype scope, each injection point gets its own ValidarAtendimentoGab holding these
     * rule beans.
     */
    @Inject
    private ValidarGab112InvestigadoSemRelacionamentoRule validarGab112InvestigadoSemRelacionamentoRule;

    @Inject
    private ValidarGab112InvestigadoNaoInformadoRule validarGab112InvestigadoNaoInformadoRule;

    @Inject
    private ValidarGab112NaoGab109SimRule validarGab112NaoGab109SimRule;

    @Inject
    private ValidarGab112NaoGab800SimRule validarGab112NaoGab800SimRule;

    @Inject
    private InvestigadoGabNenhumRelacionamentoRule investigadoGabNenhumRelacionamentoRule;

    /**
     * This is checked after the rules run. Each method returns true only when it reports no
     * errors.
     */
    @Inject
    private ErrorReportCmd errorReportCmd;

    /**
     * Método executa todas as validações do arquivo de GAB112.
     *
     * @param viewGab - Objeto com elementos da tela à serem controlados para atualização do andamento;
     * @return resultado da validação
     */
    public boolean validarArquivoGab112(frmSelecionaDiretorioGab.ViewGab viewGab) {

        try {
            // Only startValidation is called in this class; no progress total or increment is set
            // for the gab files.
            viewGab.startValidation(NomeArquivoGab.GAB112);

            // These three rules run in this order. A NegocioException stops the rest, and the
            // method returns false without checking errorReportCmd.
            investigadoGabNenhumRelacionamentoRule.validar();

            validarGab112InvestigadoSemRelacionamentoRule.validar();

            validarGab112InvestigadoNaoInformadoRule.validar();

            return !errorReportCmd.hasErros();

        } catch (NegocioException e) {
            return false;
        }
    }

    /**
     * Método executa todas as validações do arquivo de GAB109.
     *
     * @param viewGab - Objeto com elementos da tela à serem controlados para atualização do andamento;
     * @return resultado da validação
     */
    public boolean validarArquivoGab109(frmSelecionaDiretorioGab.ViewGab viewGab) {

        try {
            viewGab.startValidation(NomeArquivoGab.GAB109);

            // GAB109 has a single rule, so its result rests entirely on this call and the error
            // report.
            validarGab112NaoGab109SimRule.validar();

            return !errorReportCmd.hasErros();

        } catch (NegocioException e) {
            return false;
        }
    }

    /**
     * Método executa todas as validações do arquivo de GAB800.
     *
     * @param viewGab - Objeto com elementos da tela à serem controlados para atualização do andamento;
     * @return resultado da validação
     */
    public boolean validarArquivoGab800(frmSelecionaDiretorioGab.ViewGab viewGab) {

        try {
            viewGab.startValidation(NomeArquivoGab.GAB800);

            // GAB800 likewise runs one rule; an exception from it returns false directly.
            validarGab112NaoGab800SimRule.validar();

            return !errorReportCmd.hasErros();

        } catch (NegocioException e) {
            return false;
        }
    }
}
