/*
 * Checks validarArquivoTitularidade: each test breaks the consistent case once and confere lists
 * the TITULARES messages by line. The fourth argument of titularidade is PESSOA_INVESTIGADA, as
 * the messages show. Extra investigado rows decide which registration the holders are compared
 * with: the fourth field is relationship, the fifth is account.
 */
package br.mp.mpf.spea.simba.validador.rules;

import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CASO;
import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CPF_ANA;

import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of validarArquivoTitularidade, each breaking the consistent case once. */
public class RegrasTitularesTest {

	/**
	 * CPF of Bia, who is registered in only one test.
	 */
	private static final String CPF_BIA = "39053344705";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * The varargs rows are extra investigados added to the registration of CASO.
	 */
	private CasoBancario caso(String[]... outros) throws Exception {
		return new CasoBancario(pasta.getRoot(), CASO, outros);
	}

	@Test
	public void dadosObrigatoriosTitular() throws Exception {
		try (CasoBancario caso = caso()) {
			// An empty name and a null TIPO_PESSOA are listed together in one message, TIPO_PESSOA
			// first.
			caso.pessoa(2, CPF_ANA, "", 2);
			caso.sql("update PESSOA set TIPO_PESSOA = null where CODIGO_CHAVE_PESSOA = 2");
			caso.titularidade(2, 1, "C", 0, "2010-01-01", null, 2);
			caso.confere(NomeArquivo.TITULARES, "2:" + CPF_ANA + " não tem preenchido o(s) campo(s) obrigatório(s): "
					+ "TIPO_PESSOA, NOME_PESSOA.");
		}
	}

	@Test
	public void relacionamentoAntesDaAberturaDaConta() throws Exception {
		try (CasoBancario caso = caso()) {
			// With no where clause, every titularidade row starts one day before account 12345
			// opened on 01/01/2010.
			caso.sql("update TITULARIDADE set DATA_INICIO_RELACIONAMENTO = ?", CasoBancario.d("2009-12-31"));
			caso.confere(NomeArquivo.TITULARES, "1:(31/12/2009) é anterior à DATA_ABERTURA (01/01/2010) da conta 12345");
		}
	}

	@Test
	public void relacionamentoAlemDoEncerramentoDaConta() throws Exception {
		try (CasoBancario caso = caso()) {
			// Account 12345 closed, relationship with no end; account 222 closed before its end.
			caso.sql("update CONTA set DATA_ENCERRAMENTO = ? where CODIGO_CHAVE_CONTA = 1", CasoBancario.d("2017-12-31"));
			caso.conta(2, "222", "2010-01-01", "2016-06-30", 0, 2);
			caso.titularidade(1, 2, "T", 1, "2010-01-01", "2016-07-01", 2);
			caso.confere(NomeArquivo.TITULARES, "1:não foi informada, mas a conta 12345 (tipo 1) da agência 100 do banco 1 "
					+ "foi encerrada em 31/12/2017", "2:(01/07/2016) é posterior à DATA_ENCERRAMENTO (30/06/2016) da conta 222");
		}
	}

	@Test
	public void investigadoCadastradoAusenteDoArquivo() throws Exception {
		try (CasoBancario caso = caso(new String[] { "1", CPF_ANA, "Ana", "1", "0" })) {
			caso.confere(NomeArquivo.TITULARES, "0:" + CPF_ANA + " (Ana) foi cadastrado no atendimento com relacionamento");
		}
	}

	@Test
	public void investigadoCadastradoComoNaoInvestigado() throws Exception {
		try (CasoBancario caso = caso(new String[] { "1", CPF_ANA, "Ana", "0", "0" })) {
			// The match ignores the three leading zeros, yet the message shows the document as the
			// file wrote it.
			caso.pessoa(2, "000" + CPF_ANA, "Ana", 2);
			caso.titularidade(2, 1, "C", 0, "2010-01-01", null, 2);
			caso.confere(NomeArquivo.TITULARES, "2:000" + CPF_ANA + " (Ana) é investigado cadastrado no atendimento, "
					+ "mas foi informado com PESSOA_INVESTIGADA = 0");
		}
	}

	@Test
	public void pessoaInvestigadaSemCadastroComRelacionamento() throws Exception {
		// Ana is not registered; Bia is, without relationship.
		try (CasoBancario caso = caso(new String[] { "1", CPF_BIA, "Bia", "0", "0" })) {
			// Ana is flagged as investigated without being registered, and Bia is flagged while
			// registered without a relationship; each gets a different message.
			caso.pessoa(2, CPF_ANA, "Ana", 2);
			caso.titularidade(2, 1, "C", 1, "2010-01-01", null, 2);
			caso.pessoa(3, CPF_BIA, "Bia", 3);
			caso.titularidade(3, 1, "C", 1, "2010-01-01", null, 3);
			caso.confere(NomeArquivo.TITULARES, "2:" + CPF_ANA + " (Ana) foi informado como pessoa investigada "
					+ "(PESSOA_INVESTIGADA = 1), mas não é investigado cadastrado",
					"3:" + CPF_BIA + " (Bia) foi informado como pessoa investigada (PESSOA_INVESTIGADA = 1), mas foi "
							+ "cadastrado no atendimento sem relacionamento");
		}
	}

	@Test
	public void contaInvestigadaSemTitularT() throws Exception {
		try (CasoBancario caso = caso()) {
			// Every holder becomes type C, so the investigated account is left with no T.
			caso.sql("update TITULARIDADE set TIPO_TITULAR = 'C'");
			caso.confere(NomeArquivo.TITULARES, "1:conta 12345 (tipo 1) da agência 100 do banco 1 tem pessoa investigada "
					+ "entre os titulares, mas nenhum titular do tipo T");
		}
	}
}
