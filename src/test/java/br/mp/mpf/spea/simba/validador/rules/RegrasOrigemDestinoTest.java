/*
 * Checks validarArquivoOrigemDestino by breaking one identification field per lancamento type.
 * Common-case tests expect bank, name and CPF/CNPJ demands that depend on TIPO_LANCAMENTO, and
 * cash transactions. Eleitoral-case tests expect the TED/DOC and deposit rules of that case
 * instead. Each test changes rows through sql after lancamento has created them, then confere
 * lists the expected messages by file line; lines not listed must stay silent.
 */
package br.mp.mpf.spea.simba.validador.rules;

import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CASO;
import static br.mp.mpf.spea.simba.validador.rules.CasoBancario.CASO_ELEITORAL;

import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of validarArquivoOrigemDestino, each breaking the consistent case once: the first
 * four in a common case, the eleitoral ones in an eleitoral case (organ TRE), where the others
 * must not run.
 */
public class RegrasOrigemDestinoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * The case number chooses the common or eleitoral rule set, and no extra investigados are
	 * registered.
	 */
	private CasoBancario caso(String numeroCaso) throws Exception {
		return new CasoBancario(pasta.getRoot(), numeroCaso);
	}

	@Test
	public void tedDocSemIdentificacao() throws Exception {
		try (CasoBancario caso = caso(CASO)) {
			// Lancamento 10 of the consistent case is a TED/DOC (type 120), so removing its bank
			// triggers the rule.
			caso.sql("update ORIGEM_DESTINO set NUMERO_BANCO_OD = null where CODIGO_CHAVE_OD = 10");
			caso.confere(NomeArquivo.ORIGEM_DESTINO, "1:O registro 10 de origem/destino de TED/DOC (TIPO_LANCAMENTO 120) "
					+ "não informa: NUMERO_BANCO_OD.");
		}
	}

	@Test
	public void transferenciaMesmoBancoSemIdentificacao() throws Exception {
		try (CasoBancario caso = caso(CASO)) {
			// Type 117 is expected to keep the account's bank (1), so bank 237 is reported, while
			// type 213 misses its name.
			caso.lancamento(11, 1, "2017-04-01", 117, 2);
			caso.sql("update ORIGEM_DESTINO set NUMERO_BANCO_OD = 237 where CODIGO_CHAVE_OD = 11");
			caso.lancamento(12, 1, "2017-04-01", 213, 3);
			caso.sql("update ORIGEM_DESTINO set NOME_PESSOA_OD = null where CODIGO_CHAVE_OD = 12");
			caso.confere(NomeArquivo.ORIGEM_DESTINO, "2:(TIPO_LANCAMENTO 117) informa NUMERO_BANCO_OD 237, diferente do "
					+ "banco da conta do lançamento (1).", "3:(TIPO_LANCAMENTO 213) não informa: NOME_PESSOA_OD.");
		}
	}

	@Test
	public void especieSemIdentificacao() throws Exception {
		try (CasoBancario caso = caso(CASO)) {
			// Only type 123 is reported for the missing CPF; types 114 and 201 must give no
			// message in a common case.
			caso.lancamento(11, 1, "2017-04-01", 123, 2);
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = null where CODIGO_CHAVE_OD = 11");
			// An electronic withdrawal (114) is no cash transaction; a cheque deposit without depositor
			// is a fault only in an eleitoral case.
			caso.lancamento(12, 1, "2017-04-01", 114, 3);
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = null where CODIGO_CHAVE_OD = 12");
			caso.lancamento(13, 1, "2017-04-01", 201, 4);
			caso.sql("update ORIGEM_DESTINO set NOME_PESSOA_OD = null where CODIGO_CHAVE_OD = 13");
			caso.confere(NomeArquivo.ORIGEM_DESTINO, "2:O registro 11 de origem/destino de transação em espécie "
					+ "(TIPO_LANCAMENTO 123) não informa quem fez a transação: CPF_CNPJ_PESSOA_OD.");
		}
	}

	@Test
	public void cpfCnpjInvalido() throws Exception {
		try (CasoBancario caso = caso(CASO)) {
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = '11144477736' where CODIGO_CHAVE_OD = 10");
			caso.lancamento(11, 1, "2017-04-01", 209, 2);
			caso.sql("update ORIGEM_DESTINO set TIPO_PESSOA_OD = 2, CPF_CNPJ_PESSOA_OD = '11222333000182' "
					+ "where CODIGO_CHAVE_OD = 11");
			// Valid with its leading zeros; an invalid one on a cash lancamento is not checked.
			caso.lancamento(12, 1, "2017-04-01", 117, 3);
			// This CPF passes with its leading zeros, and the invalid CPF on cash type 123 gives
			// no message.
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = '00000000191' where CODIGO_CHAVE_OD = 12");
			caso.lancamento(13, 1, "2017-04-01", 123, 4);
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = '11144477736' where CODIGO_CHAVE_OD = 13");
			caso.confere(NomeArquivo.ORIGEM_DESTINO, "1:O CPF_CNPJ_PESSOA_OD 11144477736 do registro 10 de origem/destino "
					+ "(TIPO_LANCAMENTO 120, TIPO_PESSOA_OD 1) não é um CPF válido.",
					"2:O CPF_CNPJ_PESSOA_OD 11222333000182 do registro 11 de origem/destino (TIPO_LANCAMENTO 209, "
							+ "TIPO_PESSOA_OD 2) não é um CNPJ válido.");
		}
	}

	@Test
	public void eleitoralTedDocTransferenciaSemIdentificacao() throws Exception {
		try (CasoBancario caso = caso(CASO_ELEITORAL)) {
			// The bank is not asked for here; the CPF check still runs, after the eleitoral rules.
			caso.sql("update ORIGEM_DESTINO set NUMERO_BANCO_OD = null, NOME_PESSOA_OD = null where CODIGO_CHAVE_OD = 10");
			caso.lancamento(11, 1, "2017-04-01", 213, 2);
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = null where CODIGO_CHAVE_OD = 11");
			caso.lancamento(12, 1, "2017-04-01", 120, 3);
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = '11144477736' where CODIGO_CHAVE_OD = 12");
			caso.confere(NomeArquivo.ORIGEM_DESTINO, "1:O registro 10 de origem/destino de TED/DOC ou transferência "
					+ "(TIPO_LANCAMENTO 120) não informa: NOME_PESSOA_OD.", "2:(TIPO_LANCAMENTO 213) não informa: "
					+ "CPF_CNPJ_PESSOA_OD.", "3:O CPF_CNPJ_PESSOA_OD 11144477736 do registro 12");
		}
	}

	@Test
	public void eleitoralDepositoSemDepositante() throws Exception {
		try (CasoBancario caso = caso(CASO_ELEITORAL)) {
			// The deposit types 201 and 220 are each reported once, for the missing name and the
			// missing CPF.
			caso.lancamento(11, 1, "2017-04-01", 201, 2);
			caso.sql("update ORIGEM_DESTINO set NOME_PESSOA_OD = null where CODIGO_CHAVE_OD = 11");
			// A cash deposit: reported once, by the eleitoral rule only.
			caso.lancamento(12, 1, "2017-04-01", 220, 3);
			caso.sql("update ORIGEM_DESTINO set CPF_CNPJ_PESSOA_OD = null where CODIGO_CHAVE_OD = 12");
			caso.confere(NomeArquivo.ORIGEM_DESTINO, "2:O registro 11 de origem/destino de depósito em dinheiro ou cheque "
					+ "(TIPO_LANCAMENTO 201) não informa o depositante: NOME_PESSOA_OD.",
					"3:(TIPO_LANCAMENTO 220) não informa o depositante: CPF_CNPJ_PESSOA_OD.");
		}
	}
}
