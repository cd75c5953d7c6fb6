/*
 * Runs the validation rules for each input file listed in NomeArquivo (agencies, accounts,
 * holders, statements, origin/destination) and reports progress to the directory-selection screen.
 * Each public method announces its file to the view, sets how many rules it will run, calls each
 * injected rule's validar() in a fixed order while advancing the view between rules, and then
 * returns true only when the shared ErrorReportCmd reports no errors. A NegocioException thrown by
 * any step stops the remaining rules of that method and makes it return false. The class is
 * prototype-scoped, so each request to the Spring container builds a new instance with its own
 * injections.
 */
package br.mp.mpf.spea.simba.validador.validacao;

import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.rules.ValidarAgenciaRepetidaRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarContaInvestigadaSemMovimentacaoComExtratoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarContaInvestigadaSemTitularTRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarContaInvestigadoComMovimentacaoSemExtratoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarContaRepetidaRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarContaSemTitularesRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarCpfCnpjTransferenciaTedDocOrigemDestinoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarDadosObrigatoriosTitularRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarDataAberturaRelacionamentoTitularidadeRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarDataEncerramentoRelacionamentoTitularidadeRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarDepositoDinheiroChequeEleitoralRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarExtratoForaPeriodoAfastamentoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarExtratoForaPeriodoContaAbertaRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarExtratoSemOrigemDestinoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarIdentificacaoTedDocRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarIdentificacaoTedDocTransfEleitoralRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarIdentificacaoTransacaoEmEspecieRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarIdentificacaoTransferenciaMesmoBancoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarInvestigadoCadastroNaoArquivoSimRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarInvestigadoCadastroSimArquivoNaoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarInvestigadoPessoaInvestigada0Rule;
import br.mp.mpf.spea.simba.validador.rules.ValidarMovimentacaoContaInvestigadoNaoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarMovimentacaoContaInvestigadoSimRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarTitularUnicoRule;
import br.mp.mpf.spea.simba.validador.rules.ValidarValorExtratoOrigemDestinoRule;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import telas.frmSelecionaDiretorio;

/**
 * Classe contém todas as rules de validação e relatório geral a ser exibido na tela principal
 */
@Component
@Scope("prototype")
public class ValidarAtendimento {

	/**
	 * The class ignores any value returned by validar(). A rule's findings affect the result only
	 * through errorReportCmd, or by throwing NegocioException.
	 */
	@Inject
	private ValidarAgenciaRepetidaRule validarAgenciaRepetidaRule;

	@Inject
	private ValidarContaRepetidaRule validarContaRepetidaRule;

	@Inject
	private ValidarDadosObrigatoriosTitularRule validarDadosObrigatoriosTitularRule;

	@Inject
	private ValidarDataAberturaRelacionamentoTitularidadeRule validarDataAberturaRelacionamentoTitularidadeRule;

	@Inject
	private ValidarDataEncerramentoRelacionamentoTitularidadeRule validarDataEncerramentoRelacionamentoTitularidadeRule;

	@Inject
	private ValidarInvestigadoCadastroSimArquivoNaoRule validarInvestigadoCadastroSimArquivoNaoRule;

	@Inject
	private ValidarInvestigadoPessoaInvestigada0Rule validarInvestigadoPessoaInvestigada0Rule;

	@Inject
	private ValidarInvestigadoCadastroNaoArquivoSimRule validarInvestigadoCadastroNaoArquivoSimRule;

	@Inject
	private ValidarContaSemTitularesRule validarContaSemTitularesRule;

	@Inject
	private ValidarContaInvestigadaSemTitularTRule validarContaInvestigadaSemTitularTRule;

	@Inject
	private ValidarTitularUnicoRule validarTitularUnicoRule;

	@Inject
	private ValidarMovimentacaoContaInvestigadoNaoRule validarMovimentacaoContaInvestigadoNaoRule;

	@Inject
	private ValidarMovimentacaoContaInvestigadoSimRule validarMovimentacaoContaInvestigadoSimRule;

	@Inject
	private ValidarExtratoForaPeriodoAfastamentoRule validarExtratoForaPeriodoAfastamentoRule;

	@Inject
	private ValidarExtratoForaPeriodoContaAbertaRule validarExtratoForaPeriodoContaAbertaRule;

	@Inject
	private ValidarContaInvestigadoComMovimentacaoSemExtratoRule validarContaInvestigadoComMovimentacaoSemExtratoRule;

	@Inject
	private ValidarContaInvestigadaSemMovimentacaoComExtratoRule validarContaInvestigadaSemMovimentacaoComExtratoRule;

	@Inject
	private ValidarExtratoSemOrigemDestinoRule validarExtratoSemOrigemDestinoRule;

	@Inject
	private ValidarValorExtratoOrigemDestinoRule validarValorExtratoOrigemDestinoRule;

	@Inject
	private ValidarIdentificacaoTedDocRule validarIdentificacaoTedDocRule;

	@Inject
	private ValidarIdentificacaoTransferenciaMesmoBancoRule validarIdentificacaoTransferenciaMesmoBancoRule;

	@Inject
	private ValidarIdentificacaoTransacaoEmEspecieRule validarIdentificacaoTransacaoEmEspecieRule;

	@Inject
	private ValidarCpfCnpjTransferenciaTedDocOrigemDestinoRule validarCpfCnpjTransferenciaTedDocOrigemDestinoRule;

	@Inject
	private ValidarIdentificacaoTedDocTransfEleitoralRule validarIdentificacaoTedDocTransfEleitoralRule;

	@Inject
	private ValidarDepositoDinheiroChequeEleitoralRule validarDepositoDinheiroChequeEleitoralRule;

	/**
	 * Shared sink for rule findings. Each method reads its boolean result from here after its
	 * rules run, so the result reflects whatever the report holds at that moment, not only the
	 * findings of that method's rules.
	 */
	@Inject
	private ErrorReportCmd errorReportCmd;

	/**
	 * Consulted only by validarArquivoOrigemDestino, to choose between the electoral and the
	 * regular rule sets.
	 */
	@Inject
	private Context context;

	/**
	 * Método executa todas as validações do arquivo de agências.
	 *
	 * @param view - Objeto com elementos da tela à serem controlados para atualização do andamento;
	 * @return resultado da validação
	 */
	public boolean validarArquivoAgencia(frmSelecionaDiretorio.View view) {

		// A NegocioException from a view call or from any rule skips every later step of this
		// method.
		try {
			view.startValidation(NomeArquivo.AGENCIAS);
			// The agency file has a single rule, so the total is 1 and no increment follows it.
			view.total(NomeArquivo.AGENCIAS, 1);

			validarAgenciaRepetidaRule.validar();

			return !errorReportCmd.hasErros();

		} catch (NegocioException e) {

			// A business exception counts as a failed validation. It is swallowed here and not
			// rethrown, so callers only see false.
			return false;
		}
	}

	/**
	 * Método executa todas as validações do arquivo de contas.
	 *
	 * @param view - Objeto com elementos da tela à serem controlados para atualização do andamento;
	 * @return resultado da validação
	 */
	public boolean validarArquivoConta(frmSelecionaDiretorio.View view) {

		try {
			view.startValidation(NomeArquivo.CONTAS);
			// Seven rules run below. An increment follows each of the first six but not the last,
			// so the view's count reaches 6 of 7 within this method.
			view.total(NomeArquivo.CONTAS, 7);

			// The order decides which checks are skipped when one throws. For example, a
			// NegocioException from the repeated-account rule prevents all six later account
			// checks.
			validarContaRepetidaRule.validar();
			view.increment(NomeArquivo.CONTAS);

			validarContaSemTitularesRule.validar();
			view.increment(NomeArquivo.CONTAS);

			validarMovimentacaoContaInvestigadoNaoRule.validar();
			view.increment(NomeArquivo.CONTAS);

			validarTitularUnicoRule.validar();
			view.increment(NomeArquivo.CONTAS);

			validarMovimentacaoContaInvestigadoSimRule.validar();
			view.increment(NomeArquivo.CONTAS);

            // These two rules look at movement flags against statements. They run last, so an
            // exception in an earlier account rule skips both.
            validarContaInvestigadoComMovimentacaoSemExtratoRule.validar();
            view.increment(NomeArquivo.CONTAS);

            validarContaInvestigadaSemMovimentacaoComExtratoRule.validar();

			return !errorReportCmd.hasErros();

		} catch (NegocioException e) {

			// As in the agency method, the exception is dropped and the file is reported as
			// invalid.
			return false;
		}
	}

	/**
	 * Método executa todas as validações do arquivo de titularidade.
	 *
	 * @param view - Objeto com elementos da tela à serem controlados para atualização do andamento;
	 * @return resultado da validação
	 */
	public boolean validarArquivoTitularidade(frmSelecionaDiretorio.View view) {

		try {
			view.startValidation(NomeArquivo.TITULARES);
			// Same pattern as accounts: seven holder rules, with an increment after each of the
			// first six.
			view.total(NomeArquivo.TITULARES, 7);

			// Required-field checks run first, before the opening and closing date checks. If this
			// rule throws, no date rule runs.
			validarDadosObrigatoriosTitularRule.validar();
			view.increment(NomeArquivo.TITULARES);

			validarDataAberturaRelacionamentoTitularidadeRule.validar();
			view.increment(NomeArquivo.TITULARES);

			validarDataEncerramentoRelacionamentoTitularidadeRule.validar();
			view.increment(NomeArquivo.TITULARES);

			validarInvestigadoCadastroSimArquivoNaoRule.validar();
			view.increment(NomeArquivo.TITULARES);

			validarInvestigadoPessoaInvestigada0Rule.validar();
			view.increment(NomeArquivo.TITULARES);

			validarInvestigadoCadastroNaoArquivoSimRule.validar();
			view.increment(NomeArquivo.TITULARES);

			// This is the last holder rule and no increment follows it. The result is then read
			// from the shared report.
			validarContaInvestigadaSemTitularTRule.validar();

			return !errorReportCmd.hasErros();

		} catch (NegocioException e) {

			return false;
		}
	}

	/**
	 * Método executa todas as validações do arquivo de extrato.
	 *
	 * @param view - Objeto com elementos da tela à serem controlados para atualização do andamento;
	 * @return resultado da validação
	 */
	public boolean validarArquivoExtrato(frmSelecionaDiretorio.View view) {

		try {

			// Here the total is set before startValidation, the reverse of the agency, account and
			// holder methods. The view has to handle both call orders.
			view.total(NomeArquivo.EXTRATO, 4);
			view.startValidation(NomeArquivo.EXTRATO);

			validarExtratoForaPeriodoAfastamentoRule.validar();
			view.increment(NomeArquivo.EXTRATO);

			validarExtratoForaPeriodoContaAbertaRule.validar();
			view.increment(NomeArquivo.EXTRATO);

			validarExtratoSemOrigemDestinoRule.validar();
			view.increment(NomeArquivo.EXTRATO);

			// This is the fourth and last statement rule and is not followed by an increment. The
			// count ends at 3 of 4 within this method.
			validarValorExtratoOrigemDestinoRule.validar();

			return !errorReportCmd.hasErros();

		} catch (NegocioException e) {

			return false;
		}
	}

	/**
	 * Método executa todas as validações do arquivo de dados de origem e destino.
	 *
	 * @param view - Objeto com elementos da tela à serem controlados para atualização do andamento;
	 * @return resultado da validação
	 */
	public boolean validarArquivoOrigemDestino(frmSelecionaDiretorio.View view) {

		try {

			// Electoral mode runs two mode-specific rules plus the shared CPF/CNPJ rule (2 + 1 =
			// 3). Regular mode runs three plus the shared one (3 + 1 = 4).
			int totalValidacoes = context.isEleitoral() ? 3 : 4;

			view.total(NomeArquivo.ORIGEM_DESTINO, totalValidacoes);
			view.startValidation(NomeArquivo.ORIGEM_DESTINO);

			// isEleitoral() is read a second time here. It must return the same value as above, or
			// the total given to the view will not match the rules actually run.
			if (context.isEleitoral()) {

				validarIdentificacaoTedDocTransfEleitoralRule.validar();
				view.increment(NomeArquivo.ORIGEM_DESTINO);

				validarDepositoDinheiroChequeEleitoralRule.validar();
				view.increment(NomeArquivo.ORIGEM_DESTINO);

			} else {

				// These three regular-mode rules each advance the view, bringing the count to 3 of
				// 4 before the shared rule.
				validarIdentificacaoTedDocRule.validar();
				view.increment(NomeArquivo.ORIGEM_DESTINO);

				validarIdentificacaoTransferenciaMesmoBancoRule.validar();
				view.increment(NomeArquivo.ORIGEM_DESTINO);

				validarIdentificacaoTransacaoEmEspecieRule.validar();
				view.increment(NomeArquivo.ORIGEM_DESTINO);
			}

			// Runs in both modes after the mode-specific rules, with no increment after it.
			validarCpfCnpjTransferenciaTedDocOrigemDestinoRule.validar();

			return !errorReportCmd.hasErros();

		} catch (NegocioException e) {

			return false;
		}
	}
}
