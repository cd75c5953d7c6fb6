/*
 * Checks the agency and account rules, one broken rule per test. Each test opens a CasoBancario on
 * the temporary folder with the consistent case CASO, plus any extra investigado rows. It then
 * alters that case's data through sql, conta, pessoa and titularidade. Last, confere checks the
 * messages reported for one file. Each expected string starts with the file line it refers to and
 * a colon; 0 marks a finding that comes from the registered investigados and has no file line.
 */
package br.mp.mpf.spea.simba.validador.rules;

import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CASO;
import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CPF_ANA;

import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of validarArquivoAgencia and validarArquivoConta, each breaking the consistent case once. */
public class RegrasAgenciaContaTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * The varargs rows are extra investigados handed to CasoBancario alongside CASO; with none,
	 * the consistent case is used unchanged.
	 */
	private CasoBancario caso(String[]... outros) throws Exception {
		return new CasoBancario(pasta.getRoot(), CASO, outros);
	}

	@Test
	public void agenciaRepetida() throws Exception {
		try (CasoBancario caso = caso()) {
			// Agency 100 again in bank 1 (line 2); in bank 2 (line 3) it is another agency.
			caso.sql("insert into AGENCIA (NUMERO_BANCO, NUMERO_AGENCIA, LINHA_ARQUIVO) values (1, 100, 2)");
			caso.sql("insert into AGENCIA (NUMERO_BANCO, NUMERO_AGENCIA, LINHA_ARQUIVO) values (2, 100, 3)");
			caso.confere(NomeArquivo.AGENCIAS, "1:agência 100 do banco 1", "2:agência 100 do banco 1");
		}
	}

	@Test
	public void contaRepetida() throws Exception {
		try (CasoBancario caso = caso()) {
			// The titularidade row keeps this account from also failing the no-holders rule that
			// contaSemTitulares checks.
			caso.conta(2, "12345", "2010-01-01", null, 0, 2);
			caso.titularidade(1, 2, "T", 1, "2010-01-01", null, 2);
			// The same number with another type (line 3) is another account.
			caso.conta(3, "12345", "2010-01-01", null, 0, 3);
			caso.sql("update CONTA set TIPO_CONTA = 2 where CODIGO_CHAVE_CONTA = 3");
			caso.titularidade(1, 3, "T", 1, "2010-01-01", null, 3);
			caso.confere(NomeArquivo.CONTAS, "1:conta 12345 (tipo 1)", "2:conta 12345 (tipo 1)");
		}
	}

	@Test
	public void contaSemTitulares() throws Exception {
		try (CasoBancario caso = caso()) {
			caso.conta(2, "222", "2010-01-01", null, 0, 2);
			caso.confere(NomeArquivo.CONTAS, "2:conta 222");
		}
	}

	@Test
	public void investigadoSemContaTitularDeConta() throws Exception {
		// Ana registered with no account (TEVE_CONTA 0) holds account 12345; the file writes her
		// CPF with a leading zero.
		try (CasoBancario caso = caso(new String[] { "1", CPF_ANA, "Ana", "1", "0" })) {
			// The leading zero does not stop the match, and the message shows the CPF as
			// registered, without the zero.
			caso.pessoa(2, "0" + CPF_ANA, "Ana", 2);
			caso.titularidade(2, 1, "C", 1, "2010-01-01", null, 2);
			caso.confere(NomeArquivo.CONTAS, "1:" + CPF_ANA + " (Ana) foi cadastrado no atendimento sem conta");
		}
	}

	@Test
	public void titularUnico() throws Exception {
		try (CasoBancario caso = caso()) {
			caso.pessoa(2, CPF_ANA, "Ana", 2);
			// A second holder of type T, with PESSOA_INVESTIGADA 0, brings account 1 to 2
			// titulares.
			caso.titularidade(2, 1, "T", 0, "2010-01-01", null, 2);
			caso.confere(NomeArquivo.CONTAS, "1:conta 12345 (tipo 1) da agência 100 do banco 1 possui 2 titulares");
		}
	}

	@Test
	public void investigadoComContaSemConta() throws Exception {
		try (CasoBancario caso = caso(new String[] { "1", CPF_ANA, "Ana", "0", "1" })) {
			caso.confere(NomeArquivo.CONTAS, "0:" + CPF_ANA + " (Ana) foi cadastrado no atendimento com conta");
		}
	}

	@Test
	public void contaInvestigadoComMovimentacaoSemExtrato() throws Exception {
		try (CasoBancario caso = caso()) {
			// MOVIMENTACAO 1 and an investigated holder, but no lancamento on account 2, give the
			// message.
			caso.conta(2, "222", "2010-01-01", null, 1, 2);
			caso.titularidade(1, 2, "T", 1, "2010-01-01", null, 2);
			caso.confere(NomeArquivo.CONTAS, "2:conta 222 (tipo 1) da agência 100 do banco 1 tem pessoa investigada");
		}
	}

	@Test
	public void contaSemMovimentacaoComExtrato() throws Exception {
		try (CasoBancario caso = caso()) {
			// Account 1 already has lancamento 10 in the consistent case, so marking it as having
			// no movement contradicts its statement.
			caso.sql("update CONTA set MOVIMENTACAO = 0 where CODIGO_CHAVE_CONTA = 1");
			caso.confere(NomeArquivo.CONTAS, "1:conta 12345 (tipo 1) da agência 100 do banco 1 foi informada sem movimentação");
		}
	}
}
