/*
 * Loads the three GAB files through ArquivosGabTeste.carregar, which wires CarregarGab to a
 * recording view as the broker screen does. The test then checks the error report, the format
 * verdict of each file, the LINHA_ARQUIVO values that were stored and the line counts in
 * ATENDIMENTO. Each test gets a fresh container on a temporary data folder with the corretora case
 * registered. Teardown disconnects the shared connection before it closes the container.
 */
package br.mp.mpf.spea.simba.validador.carga;

import static br.mp.mpf.spea.simba.validador.CasoTeste.coluna;
import static br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab.GAB109;
import static br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab.GAB112;
import static br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab.GAB800;
import static org.junit.Assert.assertEquals;

import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.enums.CamposGab109;
import br.mp.mpf.spea.simba.validador.enums.CamposGab112;
import br.mp.mpf.spea.simba.validador.enums.CamposGab800;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The GAB files loaded by CarregarGab as the broker screen calls it, line by line.
 */
public class CarregarGabTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;

	@Before
	public void iniciar() throws Exception {
		app = CasoTeste.iniciar(pasta.newFolder("dados"));
		ArquivosGabTeste.registrar(app);
	}

	@After
	public void fechar() {
		// The shared connection is released first, while the container that owns the bean is still
		// open.
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	@Test
	public void carregaAsLinhasBoasEApontaAsOutras() throws Exception {
		ArquivosGabTeste gab = new ArquivosGabTeste();
		String cliente2 = gab.linha(GAB112, 2);
		gab.troca(GAB109, 2, CamposGab109.DATA_DE_REFERENCIA, "20170132")
				.troca(GAB109, 3, CamposGab109.NATUREZA_LANCAMENTO, "X")
				.troca(GAB109, 3, CamposGab109.VALOR_DO_LANCAMENTO, "12,50")
				.troca(GAB112, 2, CamposGab112.TIPO_DE_PESSOA, "F")
				.troca(GAB112, 2, CamposGab112.DATA_DA_ATUALIZACAO, "20160230")
				.troca(GAB112, 2, CamposGab112.CONSTANTE_0000A, "0000B")
				.troca(GAB112, 2, CamposGab112.MERCADO, "bmf")
				.acrescenta(GAB112, ArquivosGabTeste.com(cliente2, CamposGab112.DOCUMENTO_DO_CLIENTE, "011222333000182"))
				.acrescenta(GAB112, ArquivosGabTeste.com(cliente2, CamposGab112.NOME_DO_CLIENTE, ""))
				.acrescenta(GAB112, cliente2)
				.troca(GAB800, 2, CamposGab800.NATUREZA_DO_SALDO_INICIAL, "c")
				.troca(GAB800, 2, CamposGab800.DATA_DE_LIQUIDACAO, "20171301");

		ArquivosGabTeste.Visao visao = ArquivosGabTeste.carregar(app, gab.gravar(pasta.newFolder("falhas")));

		// Exact string, so both the set of messages and their order are fixed: grouped by file,
		// then by line, with each line's errors in the order the loader reports them.
		assertEquals("[2 Gab109 O campo DATA_DE_REFERENCIA está incorreto. A data deve estar no formato AAAAMMDD e válida., "
				+ "3 Gab109 O dado informado não é um número.  Campo VALOR_DO_LANCAMENTO, "
				+ "3 Gab109 Informe C para crédito ou D para débito. Campo: NATUREZA_LANCAMENTO, "
				+ "2 Gab112 A data deve estar no formato AAAAMMDD e válida.  Campo: DATA_DA_ATUALIZACAO, "
				+ "2 Gab112 Valor esperado para o campo CONSTANTE_0000A: 0000A., "
				+ "2 Gab112 Informe BOVESPA para mercado à vista, BMF para derivativos ou SWAP para balcão. Campo: MERCADO, "
				+ "2 Gab112 CPF inválido para o tipo de pessoa: F. Campo: DOCUMENTO_DO_CLIENTE, "
				+ "3 Gab112 CNPJ inválido para o tipo de pessoa: J. Campo: DOCUMENTO_DO_CLIENTE, "
				+ "4 Gab112 O campo NOME_DO_CLIENTE é obrigatório., "
				+ "2 Gab800 A data deve estar no formato AAAAMMDD e válida.  Campo: DATA_DE_LIQUIDACAO, "
				+ "2 Gab800 Informe C para crédito ou D para débito. Campo: NATUREZA_DO_SALDO_INICIAL]", CasoTeste.erros(app).toString());
		// Each file has at least one bad line, so all three verdicts are false.
		assertEquals("{GAB109=false, GAB112=false, GAB800=false}", visao.formato.toString());
		// the lines after a bad one are still stored; the line counts take every line
		assertEquals("[1]", coluna(app, "select LINHA_ARQUIVO from GAB109 order by 1"));
		assertEquals("[1, 5]", coluna(app, "select LINHA_ARQUIVO from GAB112 order by 1"));
		assertEquals("[1, 3]", coluna(app, "select LINHA_ARQUIVO from GAB800 order by 1"));
		// The counts take every line written, rejected ones included: 3, 2+3 and 3.
		assertEquals("[3, 5, 3]", coluna(app, "select LINHAS_ARQUIVO_GAB109, LINHAS_ARQUIVO_GAB112, LINHAS_ARQUIVO_GAB800 from ATENDIMENTO"));

		// a new load replaces the previous one
		app.getBean(ErrorReportCmd.class).reset();
		// Clean files in a separate folder; the LINHA_ARQUIVO lists below show the earlier rows
		// were replaced, not added to.
		visao = ArquivosGabTeste.carregar(app, new ArquivosGabTeste().gravar(pasta.newFolder("limpa")));

		assertEquals("[]", CasoTeste.erros(app).toString());
		assertEquals("{GAB109=true, GAB112=true, GAB800=true}", visao.formato.toString());
		assertEquals("[1, 2, 3]", coluna(app, "select LINHA_ARQUIVO from GAB109 order by 1"));
		assertEquals("[1, 2]", coluna(app, "select LINHA_ARQUIVO from GAB112 order by 1"));
	}
}
