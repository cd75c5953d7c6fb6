/*
 * Checks the messages of validarArquivoExtrato. Each test opens the consistent case, adds or
 * alters lancamentos and their origem/destino rows, and confere expects the EXTRATO messages by
 * line. lancamento takes a key, account key, date, TIPO_LANCAMENTO and file line, and also gives
 * the lancamento an origem/destino row with the same key.
 */
package br.mp.mpf.spea.simba.validador.rules;

import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CASO;

import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of validarArquivoExtrato, each breaking the consistent case once. */
public class RegrasExtratoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void lancamentoForaDoAfastamento() throws Exception {
		try (CasoBancario caso = new CasoBancario(pasta.getRoot(), CASO)) {
			// The afastamento runs through 2017, so these dates fall one day before and one day
			// after it.
			caso.lancamento(11, 1, "2016-12-31", 120, 2);
			caso.lancamento(12, 1, "2018-01-01", 120, 3);
			caso.confere(NomeArquivo.EXTRATO, "2:(31/12/2016) do lançamento 11 está fora do período de afastamento",
					"3:(01/01/2018) do lançamento 12 está fora");
		}
	}

	@Test
	public void lancamentoForaDoPeriodoDaConta() throws Exception {
		try (CasoBancario caso = new CasoBancario(pasta.getRoot(), CASO)) {
			// Moving account 1's opening to 01/06/2017 puts the consistent lancamento 10, dated
			// 01/03/2017, before it.
			caso.sql("update CONTA set DATA_ABERTURA = ? where CODIGO_CHAVE_CONTA = 1", CasoBancario.d("2017-06-01"));
			// Account 222 closes on 31/05/2017, and its lancamento comes one day later.
			caso.conta(2, "222", "2010-01-01", "2017-05-31", 1, 2);
			caso.lancamento(11, 2, "2017-06-01", 120, 2);
			caso.confere(NomeArquivo.EXTRATO, "1:(01/03/2017) do lançamento 10 é anterior à DATA_ABERTURA (01/06/2017) "
					+ "da conta 12345", "2:(01/06/2017) do lançamento 11 é posterior à DATA_ENCERRAMENTO (31/05/2017) da conta 222");
		}
	}

	@Test
	public void lancamentoSemOrigemDestino() throws Exception {
		try (CasoBancario caso = new CasoBancario(pasta.getRoot(), CASO)) {
			caso.lancamento(11, 1, "2017-04-01", 120, 2);
			// Deleting the origem/destino row created with key 11 leaves lancamento 11 with none.
			caso.sql("delete from ORIGEM_DESTINO where CODIGO_CHAVE_OD = 11");
			caso.confere(NomeArquivo.EXTRATO, "2:O lançamento 11 (CODIGO_CHAVE_EXTRATO) não possui registro");
		}
	}

	@Test
	public void valorDiferenteDaSomaDasOrigens() throws Exception {
		try (CasoBancario caso = new CasoBancario(pasta.getRoot(), CASO)) {
			// A second origem of lancamento 10: 100 + 1 against 100.
			caso.sql("insert into ORIGEM_DESTINO (CODIGO_CHAVE_OD, CODIGO_CHAVE_EXTRATO, VALOR_OPERACAO, LINHA_ARQUIVO) "
					+ "values (11, 10, 1, 2)");
			// The consistent lancamento 10 of 100 now has origens summing to 100 + 1 = 101.
			caso.confere(NomeArquivo.EXTRATO, "1:O VALOR_LANCAMENTO (100) do lançamento 10 é diferente da soma dos "
					+ "VALOR_OPERACAO (101)");
		}
	}
}
