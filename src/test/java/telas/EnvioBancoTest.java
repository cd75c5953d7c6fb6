/*
 * Checks the shipment built for a bank case once the bank screen has validated a clean folder.
 * Each test gets a fresh Spring context over a temporary data folder, with the bank case
 * registered and its files validated through frmSelecionaDiretorioTest.validar; it then calls
 * ControladorValidador directly. One test traces the ATENDIMENTO and INVESTIGADO text files, the
 * zip and its MD5 file. Another damages the database on the shared connection and expects each
 * step to fail. A third alters a copied file and expects no zip.
 */
package telas;

import static br.mp.mpf.spea.simba.validador.CasoTeste.md5;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste.CASO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The shipment that frmTrataEnvio builds (ControladorValidador.gerarArquivoEnvio, then
 * gerarHashArquivoZIP) after a clean run of the bank screen.
 */
public class EnvioBancoTest {

	/**
	 * A new folder for each test, deleted after it; it holds the data folder given to
	 * CasoTeste.iniciar and the bank files written in "banco".
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;
	private ControladorValidador controlador;
	private Context context;

	@Before
	public void iniciar() throws Exception {
		// The order matters: the case is registered before the beans are read and the files are
		// validated last. The final assertion makes a failed validation show up here, not inside
		// the shipment checks.
		app = CasoTeste.iniciar(pasta.newFolder("dados"));
		ArquivosBancoTeste.registrar(app);
		controlador = app.getBean(ControladorValidador.class);
		context = app.getBean(Context.class);
		File arquivos = pasta.newFolder("banco");
		new ArquivosBancoTeste().gravar(arquivos);
		frmSelecionaDiretorio tela = frmSelecionaDiretorioTest.validar(app, arquivos);
		assertTrue(CasoTeste.botao(tela, "Continuar >>").isEnabled());
	}

	@After
	public void fechar() {
		// The shared connection is closed before the context, so each test's database does not
		// stay open into the next test.
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	@Test
	public void geraZipEHash() throws Exception {
		assertTrue(controlador.gerarArquivoEnvio());
		assertTrue(controlador.gerarHashArquivoZIP());

		File arqtxt = context.getPastaArqTxt();
		List<String> atendimento = Files.readAllLines(new File(arqtxt, CASO + "_ATENDIMENTO.txt").toPath(),
				StandardCharsets.ISO_8859_1);
		for (String linha : atendimento) {
			// Every ATENDIMENTO line must be exactly key and value; the -1 limit keeps a trailing
			// empty value, so "KEY\t" still counts as 2 fields.
			assertEquals(linha, 2, linha.split("\t", -1).length);
		}
		assertTrue(atendimento.contains("NUMERO_CASO\t" + CASO));
		// The entry must carry the MD5 of the EXTRATO file as written in the source folder
		// "banco", not of its copy.
		assertTrue(atendimento.contains("HASH_ARQUIVO_4\t"
				+ md5(new File(pasta.getRoot(), "banco/" + CASO + "_EXTRATO.txt"))));
		assertTrue(atendimento.contains("LINHAS_ARQUIVO_5\t4"));
		// Files.readAllLines without a charset reads UTF-8, so this line must stay plain ASCII.
		assertEquals(Arrays.asList("1\t52998224725\tJoao Silva\t1\t1\t0\t\t01012017\t31122017"),
				Files.readAllLines(new File(arqtxt, CASO + "_INVESTIGADO.txt").toPath()));

		String[] txt = arqtxt.list();
		// Sorting makes the list comparable with the sorted zip entries below; arqtxt must hold
		// exactly 7 files.
		Arrays.sort(txt);
		assertEquals(7, txt.length);
		File zip = new File(context.getPastaEnvio(), CASO + ".zip");
		List<String> entradas = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				// ZipInputStream stops reading at the end of the current entry, so md5Hex hashes
				// only this entry's bytes.
				entradas.add(e.getName() + " " + DigestUtils.md5Hex(in));
			}
		}
		Collections.sort(entradas);
		List<String> esperadas = new ArrayList<String>();
		for (String nome : txt) {
			esperadas.add(nome + " " + md5(new File(arqtxt, nome)));
		}
		// The zip must hold exactly the arqtxt files, with identical contents.
		assertEquals(esperadas, entradas);

		// Besides the zip, the shipment folder must hold exactly one file, whose text (trimmed) is
		// the zip's MD5.
		File[] envio = context.getPastaEnvio().listFiles((d, nome) -> !nome.equals(zip.getName()));
		assertEquals(1, envio.length);
		assertEquals(md5(zip), new String(Files.readAllBytes(envio[0].toPath()), StandardCharsets.ISO_8859_1).trim());
	}

	@Test
	public void consultaQueFalhaNaoGeraEnvio() throws Exception {
		// The damage accumulates: each later call runs with the earlier tables still dropped or
		// emptied.
		executar("drop table INVESTIGADO");
		assertFalse(controlador.gerarArquivoInvestigado());

		executar("delete from ATENDIMENTO");
		assertFalse(controlador.gerarArquivoEnvio());

		executar("drop table SISTEMA");
		try {
			controlador.checkVersaoSistemaBanco();
			fail();
		} catch (InfraestruturaException e) {
			// The exception message must name the failing query.
			assertTrue(e.getMessage(), e.getMessage().contains("SELECT VERSAO FROM SISTEMA"));
		}
	}

	/**
	 * Runs raw SQL on the same shared connection the controller uses; only the Statement is
	 * closed, and the connection is left to fechar.
	 */
	private void executar(String sql) throws SQLException {
		try (Statement st = app.getBean(SharedConnection.class).get().createStatement()) {
			st.execute(sql);
		}
	}

	@Test
	public void copiaAlteradaImpedeEnvio() throws Exception {
		// The extra line changes the CONTAS copy in arqtxt after validation; generation must then
		// return false and leave no zip behind.
		Files.write(new File(context.getPastaArqTxt(), CASO + "_CONTAS.txt").toPath(),
				"1\t20\t5555\t1\t01012010\t\t0\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);

		assertFalse(controlador.gerarArquivoEnvio());
		assertFalse(new File(context.getPastaEnvio(), CASO + ".zip").exists());
	}
}
