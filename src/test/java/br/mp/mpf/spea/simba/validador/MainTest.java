/*
 * Runs Main.main in-process against a case registered beforehand in a temporary data folder. It
 * then polls the AWT frame list until the expected window shows, and checks the window's title and
 * its case list. Setup registers the case through a container of its own and closes it before main
 * runs. Teardown closes every window and the container Main built, which it reaches through the
 * Partida subclass. One test writes TPINSTITUICAO=C into conf/validador.properties so main opens
 * the list at once; the other leaves it unset, so main first asks for the type and the test clicks
 * "Banco".
 */
package br.mp.mpf.spea.simba.validador;

import static br.mp.mpf.spea.simba.validador.CasoTeste.botao;
import static br.mp.mpf.spea.simba.validador.CasoTeste.casos;
import static br.mp.mpf.spea.simba.validador.CasoTeste.fecharJanelas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Main.main up to the case list, with and without TPINSTITUICAO configured.
 */
public class MainTest {

	/**
	 * The only case registered in setup; both tests expect the list to hold exactly this one.
	 */
	private static final String CASO = "001-MPF-000001-18";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private File dados;

	/** Reaches the container that Main.main built. */
	private static class Partida extends Main {
		/**
		 * Reads the static app field that Partida inherits from Main; it stays null when main
		 * never built its container, which fechar checks.
		 */
		static ConfigurableApplicationContext app() {
			return (ConfigurableApplicationContext) app;
		}
	}

	@Before
	public void registrarCaso() throws Exception {
		// Frames left by an earlier test would otherwise show up in visiveis and could satisfy
		// esperar.
		fecharJanelas();
		dados = pasta.newFolder("dados");
		// The try-with-resources closes this setup container before the test starts, so only the
		// container Main.main builds stays open.
		try (ClassPathXmlApplicationContext app = CasoTeste.iniciar(dados)) {
			CasoTeste.registrar(app, "B", CASO, "2017-01-01", "2017-12-31",
					new String[] { "1", "52998224725", "Joao", "1", "1" });
		}
	}

	@After
	public void fechar() throws Exception {
		fecharJanelas();
		// Null when main failed before building the container, as in a test that stopped early.
		if (Partida.app() != null) {
			Partida.app().close();
		}
	}

	@Test
	public void abreAListaDeCasosComOTipoConfigurado() throws Exception {
		new File(dados, "conf").mkdir();
		// Type C is the one whose list title ends with "Corretoras/Distribuidoras de valores".
		Files.write(new File(dados, "conf/validador.properties").toPath(), "TPINSTITUICAO=C\n".getBytes());

		Main.main(new String[0]);

		// esperar matches either the frame's name or its title; "passo1" is matched as a name
		// here.
		Frame lista = esperar("passo1");
		assertTrue(lista.getTitle(), lista.getTitle().endsWith("Corretoras/Distribuidoras de valores"));
		assertEquals(Arrays.asList(CASO), casos(lista));
		// the entry window is gone
		assertEquals(Arrays.asList(lista), visiveis());
	}

	@Test
	public void semTipoConfiguradoPerguntaOTipo() throws Exception {
		Main.main(new String[0]);

		Frame tipo = esperar("Tipo de instituição");
		assertEquals(Arrays.asList(tipo), visiveis());
		// The click runs on the Swing event thread, where Swing components are meant to be used;
		// invokeAndWait returns only after the click has been handled.
		SwingUtilities.invokeAndWait(() -> botao(tipo, "Banco").doClick());

		Frame lista = esperar("passo1");
		assertTrue(lista.getTitle(), lista.getTitle().endsWith(" - Bancos"));
		assertEquals(Arrays.asList(CASO), casos(lista));
		assertFalse(tipo.isShowing());
	}

	/** The showing frame of that name or title; waits up to 10 s for it. */
	private static Frame esperar(String nome) throws Exception {
		// 100 rounds of 100 ms sleep give the 10 s limit.
		for (int i = 0; i < 100; i++) {
			for (Frame frame : visiveis()) {
				if (nome.equals(frame.getName()) || nome.equals(frame.getTitle())) {
					return frame;
				}
			}
			Thread.sleep(100);
		}
		// The names of the showing frames are included in the message to tell which window
		// appeared instead.
		throw new AssertionError(nome + " not shown; showing: " + visiveis());
	}

	private static List<Frame> visiveis() throws Exception {
		List<Frame> visiveis = new ArrayList<Frame>();
		// Frame state is read on the event thread; invokeAndWait blocks until the list is filled,
		// so the returned list is complete.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing()) {
					visiveis.add(frame);
				}
			}
		});
		return visiveis;
	}
}
