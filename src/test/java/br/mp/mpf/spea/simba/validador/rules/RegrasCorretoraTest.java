/*
 * Runs the content rules of GAB109, GAB112 and GAB800 one file at a time through
 * ControladorValidador.validarConteudoGab. The input is a broker case with three investigados and
 * a GAB file set altered to hold mismatches. iniciar starts the Spring context on a temporary data
 * folder, registers the case, then writes and loads the files. fechar disconnects the shared
 * connection before closing the context. Messages pile up in the ErrorReportCmd that
 * CasoTeste.erros reads, so a test resets it between files to see only the next file's messages.
 */
package br.mp.mpf.spea.simba.validador.rules;

import static br.mp.mpf.spea.simba.validador.carga.ArquivosGabTeste.CASO;
import static br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab.GAB109;
import static br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab.GAB112;
import static br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab.GAB800;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.carga.ArquivosGabTeste;
import br.mp.mpf.spea.simba.validador.enums.CamposGab800;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The content rules of the GAB files, run per file as the broker screen runs them
 * (ControladorValidador.validarConteudoGab), on the branches the screen test leaves out.
 */
public class RegrasCorretoraTest {

	/**
	 * Suffix of each GAB112 message about a client who is not an investigado with relationship.
	 */
	private static final String SEM_RELACIONAMENTO = " não teve relacionamento com esta instituição no período do afastamento de sigilo.";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;
	private ControladorValidador controlador;
	private ErrorReportCmd errorReportCmd;
	private ArquivosGabTeste.Visao visao;

	@Before
	public void iniciar() throws Exception {
		app = CasoTeste.iniciar(pasta.newFolder("dados"));
		// Maria is investigated with a relationship but missing from GAB112; Pedro (client 3) is
		// in GAB112 but not investigated; client 9 of GAB800 line 2 is not in GAB112
		CasoTeste.registrar(app, "C", CASO, "2017-01-01", "2017-12-31",
				new String[] { "1", "52998224725", "Joao", "1", "1" },
				new String[] { "2", "11222333000181", "Empresa", "1", "1" },
				new String[] { "1", "11144477735", "Maria", "1", "1" });
		ArquivosGabTeste gab = new ArquivosGabTeste()
				.acrescenta(GAB112, ArquivosGabTeste.gab112("0000003", "000012345678909", "F", "Pedro", "DF"))
				.troca(GAB800, 2, CamposGab800.CODIGO_DO_CLIENTE, "0000009");
		visao = ArquivosGabTeste.carregar(app, gab.gravar(pasta.newFolder("gab")));
		controlador = app.getBean(ControladorValidador.class);
		errorReportCmd = app.getBean(ErrorReportCmd.class);
		// Loading must leave no message, so every later message comes from the content rules.
		assertEquals("[]", CasoTeste.erros(app).toString());
	}

	@After
	public void fechar() {
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	@Test
	public void apontaClientesEInvestigadosSemPar() throws Exception {
		assertTrue(controlador.validarConteudoGab(GAB109, visao));
		assertFalse(controlador.validarConteudoGab(GAB112, visao));
		assertEquals("[3 GAB112 O CPF/CNPJ 000012345678909" + SEM_RELACIONAMENTO + ", "
				+ "0 GAB112 O investigado com CPF/CNPJ 11144477735 não foi encontrado no arquivo cadastral(gab112).]",
				CasoTeste.erros(app).toString());

		// Without the reset, the two GAB112 messages would still head the list checked below.
		errorReportCmd.reset();
		assertFalse(controlador.validarConteudoGab(GAB800, visao));
		// The code "0000009" is reported as 9, without its leading zeros.
		assertEquals("[2 GAB800 O cliente com o código 9 não foi informado no arquivo gab112.]", CasoTeste.erros(app).toString());
	}

	@Test
	public void apontaInvestigadosSemNenhumRelacionamento() throws Exception {
		app.getBean(SharedConnection.class).get().createStatement()
				.executeUpdate("update INVESTIGADO set TEVE_RELACIONAMENTO = 0");

		assertFalse(controlador.validarConteudoGab(GAB112, visao));
		assertEquals("[0 Investigado Não foi encontrado relacionamento no arquivo investigado, "
				+ "1 GAB112 O CPF/CNPJ 000052998224725" + SEM_RELACIONAMENTO + ", "
				+ "2 GAB112 O CPF/CNPJ 011222333000181" + SEM_RELACIONAMENTO + ", "
				+ "3 GAB112 O CPF/CNPJ 000012345678909" + SEM_RELACIONAMENTO + "]", CasoTeste.erros(app).toString());

		// no investigado at all
		errorReportCmd.reset();
		// With the table empty, the same general message is still first; only index 0 is checked.
		app.getBean(SharedConnection.class).get().createStatement().executeUpdate("delete from INVESTIGADO");
		assertFalse(controlador.validarConteudoGab(GAB112, visao));
		assertEquals("0 Investigado Não foi encontrado relacionamento no arquivo investigado", CasoTeste.erros(app).get(0));
	}
}
