/*
 * Runs the bank screen's folder validation synchronously and checks its icons, buttons, messages,
 * report and the copies left in arqtxt. One screen is reused for a clean folder, a folder with
 * content errors and a folder missing a file. Widgets are found through CasoTeste.achar with a
 * predicate, not by field name. The package-level validar is also how EnvioBancoTest reaches a
 * validated state.
 */
package telas;

import static br.mp.mpf.spea.simba.validador.CasoTeste.achar;
import static br.mp.mpf.spea.simba.validador.CasoTeste.botao;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste.CASO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The bank screen's validation of a chosen folder, run as "Selecionar Pasta" runs
 * it (its task, here on the event thread so that the test waits for it, done() included).
 */
public class frmSelecionaDiretorioTest {

	/**
	 * Visible texts of the five file rows; icones reports them in this order.
	 */
	private static final String[] LINHAS = { "Agências", "Contas", "Titulares", "Extrato", "Origem/Destino" };

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;

	@Before
	public void iniciar() throws Exception {
		app = CasoTeste.iniciar(pasta.newFolder("dados"));
		ArquivosBancoTeste.registrar(app);
	}

	@After
	public void fechar() {
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	/** The bank screen of the case chosen on Context, after it validated {@code pastaArquivos}. */
	static frmSelecionaDiretorio validar(ApplicationContext app, File pastaArquivos) throws Exception {
		frmSelecionaDiretorio tela = app.getBean(frmSelecionaDiretorio.class);
		validar(tela, pastaArquivos);
		return tela;
	}

	static void validar(frmSelecionaDiretorio tela, File pastaArquivos) throws Exception {
		// novaTarefa binds the task to the folder; invokeAndWait runs it on the event thread and
		// returns only when it has finished.
		frmSelecionaDiretorio.TarefaBackground tarefa = tela.novaTarefa(pastaArquivos);
		SwingUtilities.invokeAndWait(tarefa);
		tela.dispose();
	}

	@Test
	public void validaPastaDoBanco() throws Exception {
		Context context = app.getBean(Context.class);
		File relatorio = new File(context.getPastaCaso(), "relatorio.html");

		File limpa = pasta.newFolder("limpa");
		new ArquivosBancoTeste().gravar(limpa);
		frmSelecionaDiretorio tela = validar(app, limpa);

		// Ten icons: format then content for each of the five rows.
		assertEquals("[ok, ok, ok, ok, ok, ok, ok, ok, ok, ok]", icones(tela).toString());
		assertTrue(botao(tela, "Continuar >>").isEnabled());
		assertFalse(botao(tela, "Ver relatório").isEnabled());
		assertFalse(relatorio.exists());
		assertTrue(mensagens(tela).contains("Arquivo ORIGEM_DESTINO: conteúdo validado com êxito."));
		for (String nome : new String[] { "AGENCIAS", "CONTAS", "TITULARES", "EXTRATO", "ORIGEM_DESTINO" }) {
			assertTrue(nome, new File(context.getPastaArqTxt(), CASO + "_" + nome + ".txt").isFile());
		}

		// duplicated agency (lines 1 and 3) and a lançamento of 2016 (line 2)
		ArquivosBancoTeste banco = new ArquivosBancoTeste();
		File falhas = pasta.newFolder("falhas");
		banco.acrescenta(NomeArquivo.AGENCIAS, banco.linha(NomeArquivo.AGENCIAS, 1))
				.troca(NomeArquivo.EXTRATO, 2, banco.linha(NomeArquivo.EXTRATO, 2).replace("20032017", "20032016"))
				.gravar(falhas);
		validar(tela, falhas);

		// content validation stops at the first file that fails: the later ones keep "wait"
		assertEquals("[ok, erro, ok, wait, ok, wait, ok, wait, ok, wait]", icones(tela).toString());
		assertFalse(botao(tela, "Continuar >>").isEnabled());
		assertTrue(botao(tela, "Ver relatório").isEnabled());
		String texto = mensagens(tela);
		assertTrue(texto, texto.contains("Linha 1 - AGENCIAS: A agência 10 do banco 1 está repetida"));
		assertTrue(texto, texto.contains("Linha 3 - AGENCIAS: A agência 10 do banco 1 está repetida"));
		assertTrue(texto, texto.contains("Relatório de inconsistências gerado."));
		String html = new String(Files.readAllBytes(relatorio.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(html.contains(CASO));
		for (String linha : new String[] { "1", "3" }) {
			assertTrue(html, html.matches("(?s).*<td>\\s*" + linha + "\\s*</td>\\s*<td>\\s*AGENCIAS\\s*</td>\\s*<td>[^<]*repetida.*"));
		}

		File incompleta = pasta.newFolder("incompleta");
		new ArquivosBancoTeste().semArquivo(NomeArquivo.ORIGEM_DESTINO).gravar(incompleta);
		validar(tela, incompleta);

		assertTrue(mensagens(tela).contains("Arquivo esperado (" + CASO + "_ORIGEM_DESTINO.txt) não encontrado."));
		assertFalse(botao(tela, "Continuar >>").isEnabled());
		// A missing file must remove the report left by the previous run.
		assertFalse(relatorio.exists());
	}

	/** Format and content icon of each file row, as ok / erro / wait. */
	static List<String> icones(frmSelecionaDiretorio tela) {
		List<String> icones = new ArrayList<String>();
		for (String linha : LINHAS) {
			// Locates the row's name label by its exact text. Its parent must use GridBagLayout,
			// since the icons are found by that layout's constraints.
			JLabel nome = (JLabel) achar(tela, c -> c instanceof JLabel && linha.equals(((JLabel) c).getText()));
			Container tabela = nome.getParent();
			GridBagLayout layout = (GridBagLayout) tabela.getLayout();
			for (int coluna = 1; coluna <= 2; coluna++) {
				// Same gridy as the name and gridx 1 or 2 selects the format and content icons.
				// With one icon per cell, 5 rows give 10 entries.
				for (Component c : tabela.getComponents()) {
					if (layout.getConstraints(c).gridy == layout.getConstraints(nome).gridy
							&& layout.getConstraints(c).gridx == coluna) {
						String icone = ((ImageIcon) ((JLabel) c).getIcon()).getDescription();
						icones.add(icone.endsWith("check_OK.jpg") ? "ok" : icone.endsWith("check_erro.jpg") ? "erro" : "wait");
					}
				}
			}
		}
		return icones;
	}

	static String mensagens(frmSelecionaDiretorio tela) {
		// Returns the text of the first JTextArea found, which on this screen is the messages
		// area.
		return ((JTextArea) achar(tela, c -> c instanceof JTextArea)).getText();
	}
}
