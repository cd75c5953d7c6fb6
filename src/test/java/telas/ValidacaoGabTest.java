/*
 * Drives the broker (GAB) folder validation screen and the broker shipment. Each test gets a new
 * Spring context over a temporary data folder with the GAB case registered. The private validar
 * overloads build the screen's TarefaBackgroundGab, run it synchronously on the event thread and
 * dispose the window. The assertions then read the screen's private widgets by reflection (campo)
 * and reduce icons, the messages area and the HTML report to short strings. One screen is reused
 * across successive folders in apontaCadaFalhaDaPasta, so each run must replace the previous run's
 * state.
 */
package telas;

import static br.mp.mpf.spea.simba.validador.CasoTeste.md5;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosGabTeste.CASO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DAO.Mapa;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.carga.ArquivosGabTeste;
import br.mp.mpf.spea.simba.validador.enums.CamposGab109;
import br.mp.mpf.spea.simba.validador.enums.CamposGab112;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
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
 * The broker screen's validation of a chosen folder, run as "Selecionar Pasta" runs it (its task,
 * here on the event thread so that the test waits for it, done() included), its report, and the
 * shipment (ControladorValidador.gerarArquivoEnvio) built after a clean run.
 */
public class ValidacaoGabTest {

	/**
	 * New for each test; it holds the data folder and every folder of written GAB files.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;
	/**
	 * Where the screen's report is expected; tests assert both its presence and its absence.
	 */
	private File relatorio;

	@Before
	public void iniciar() throws Exception {
		app = CasoTeste.iniciar(pasta.newFolder("dados"));
		ArquivosGabTeste.registrar(app);
		// The report lives in the case folder, which is only known once the case is registered.
		relatorio = new File(app.getBean(Context.class).getPastaCaso(), "relatorio.html");
	}

	@After
	public void fechar() {
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	/** The broker screen of the case chosen on Context, after it validated {@code pastaArquivos}. */
	private static frmSelecionaDiretorioGab validar(ApplicationContext app, File pastaArquivos) throws Exception {
		frmSelecionaDiretorioGab tela = app.getBean(frmSelecionaDiretorioGab.class);
		validar(tela, pastaArquivos);
		return tela;
	}

	private static void validar(frmSelecionaDiretorioGab tela, File pastaArquivos) throws Exception {
		// TarefaBackgroundGab is an inner class, so it is created through the screen instance. The
		// object returned by getDesempenho gets its tarefaBackgroundGab field set to this task
		// before the run.
		frmSelecionaDiretorioGab.TarefaBackgroundGab tarefa = tela.new TarefaBackgroundGab();
		tarefa.getDesempenho().tarefaBackgroundGab = tarefa;
		tarefa.setPastaArquivosValidacao(pastaArquivos);
		// invokeAndWait runs the task on the event thread and blocks until it returns, so the
		// assertions see the finished state. After dispose the same screen can still be validated
		// again.
		SwingUtilities.invokeAndWait(tarefa);
		tela.dispose();
	}

	@Test
	public void validaPastaDaCorretora() throws Exception {
		File limpa = new ArquivosGabTeste().gravar(pasta.newFolder("limpa"));
		frmSelecionaDiretorioGab tela = validar(app, limpa);

		// Icons come in the order GAB109, GAB112, GAB800, format before content for each.
		assertEquals("[ok, ok, ok, ok, ok, ok]", icones(tela).toString());
		assertTrue(botao(tela, "continuarButton").isEnabled());
		assertFalse(botao(tela, "verRelatorioButton").isEnabled());
		assertFalse(relatorio.exists());
		assertTrue(mensagens(tela), mensagens(tela).contains("Arquivo GAB800: conteúdo validado com êxito."));
		// A clean run must leave a copy of every NomeArquivoGab file in arqtxt, named case number,
		// underscore, file name.
		for (NomeArquivoGab nome : NomeArquivoGab.values()) {
			assertTrue(nome.toString(), new File(app.getBean(Context.class).getPastaArqTxt(), CASO + "_" + nome + ".txt").isFile());
		}
	}

	@Test
	public void apontaCadaFalhaDaPasta() throws Exception {
		// format: a short GAB800 line, a 31 February in GAB109, an unknown UF in GAB112
		ArquivosGabTeste gab = new ArquivosGabTeste();
		gab.troca(NomeArquivoGab.GAB800, 2, gab.linha(NomeArquivoGab.GAB800, 2).substring(1))
				.troca(NomeArquivoGab.GAB109, 3, CamposGab109.DATA_DO_MOVIMENTO, "20170231")
				.troca(NomeArquivoGab.GAB112, 2, CamposGab112.ESTADO, "XX");
		frmSelecionaDiretorioGab tela = validar(app, gab.gravar(pasta.newFolder("formato")));

		// load errors end the run before the content rules
		assertEquals("[erro, wait, erro, wait, erro, wait]", icones(tela).toString());
		assertFalse(botao(tela, "continuarButton").isEnabled());
		assertTrue(botao(tela, "verRelatorioButton").isEnabled());
		// Format errors are listed GAB109, GAB112, then GAB800, the last with its full file name
		// instead of the short code.
		assertEquals("[Linha 3 - Gab109: O campo DATA_DO_MOVIMENTO está incorreto. A data deve estar no formato AAAAMMDD e válida., "
				+ "Linha 2 - Gab112: A sigla do campo estado está incorreta, "
				+ "Linha 2 - " + CASO + "_GAB800.txt: Certifique-se de completar com espaços os campos que não atingirem"
				+ " o tamanho predeterminado e Não use tab para separar os campos.]", erros(tela).toString());
		String html = relatorio();
		// The report rows follow the same order as the messages, as line|file pairs.
		assertEquals("[3|Gab109, 2|Gab112, 2|" + CASO + "_GAB800.txt]", linhasDoRelatorio(html).toString());
		// The report's image alt texts repeat the six screen states.
		assertEquals("[erro, wait, erro, wait, erro, wait]", grupos(html, "alt=\"(\\w+)\"").toString());
		assertTrue(html, html.contains(CASO));

		// content: client 3 of GAB109 is not in GAB112
		File conteudo = new ArquivosGabTeste()
				.troca(NomeArquivoGab.GAB109, 2, CamposGab109.CODIGO_DO_CLIENTE, "0000003")
				.gravar(pasta.newFolder("conteudo"));
		// The same screen is reused. All formats now pass and the GAB109 content fails, so the
		// later content icons stay "wait".
		validar(tela, conteudo);

		assertEquals("[ok, erro, ok, wait, ok, wait]", icones(tela).toString());
		assertFalse(botao(tela, "continuarButton").isEnabled());
		assertTrue(botao(tela, "verRelatorioButton").isEnabled());
		// Only this run's error is listed, so the messages area does not keep the previous run's
		// lines.
		assertEquals("[Linha 2 - GAB109: O cliente com o código 3 não foi informado no arquivo gab112.]", erros(tela).toString());
		assertEquals("[2|GAB109]", linhasDoRelatorio(relatorio()).toString());

		File incompleta = new ArquivosGabTeste().semArquivo(NomeArquivoGab.GAB800).gravar(pasta.newFolder("incompleta"));
		validar(tela, incompleta);

		assertTrue(mensagens(tela), mensagens(tela).contains("Arquivo esperado (" + CASO + "_GAB800.txt) não encontrado."));
		assertFalse(botao(tela, "continuarButton").isEnabled());
		assertFalse(botao(tela, "verRelatorioButton").isEnabled());
		// The report left by the previous run must be gone when a file is missing, and "Ver
		// relatório" must be off.
		assertFalse(relatorio.exists());
	}

	@Test
	public void casoExcluidoNaoContinua() throws Exception {
		String excluido = "999-OUTROS-000001-88";
		// Registers a second case with two investigados; the clean files are then renamed to carry
		// this case's number.
		CasoTeste.registrar(app, "C", excluido, "2017-01-01", "2017-12-31",
				new String[] { "1", "52998224725", "Joao", "1", "1" },
				new String[] { "2", "11222333000181", "Empresa", "1", "1" });
		File limpa = new ArquivosGabTeste().gravar(pasta.newFolder("limpa"));
		for (File arquivo : limpa.listFiles()) {
			assertTrue(arquivo.renameTo(new File(limpa, arquivo.getName().replace(CASO, excluido))));
		}
		frmSelecionaDiretorioGab tela = validar(app, limpa);

		// Every file validates, yet continuing stays disabled for this case.
		assertEquals("[ok, ok, ok, ok, ok, ok]", icones(tela).toString());
		assertFalse(botao(tela, "continuarButton").isEnabled());
	}

	@Test
	public void relatorioQueNaoSeGravaNaoSeOferece() throws Exception {
		frmSelecionaDiretorioGab tela = app.getBean(frmSelecionaDiretorioGab.class);
		frmSelecionaDiretorioGab.TarefaBackgroundGab tarefa = tela.new TarefaBackgroundGab();
		// An error is reported directly and finishWithError is run alone, without a validation
		// run.
		app.getBean(ErrorReportCmd.class).report(new ErroValidacao(2, "GAB109", "Cliente sem cadastro."));
		// relatorio.html can't be written: a folder holding a file stands there
		assertTrue(new File(relatorio, "aberto").mkdirs());
		// The method reference runs finishWithError on the event thread and waits for it.
		SwingUtilities.invokeAndWait(tarefa::finishWithError);
		tela.dispose();

		assertFalse(botao(tela, "verRelatorioButton").isEnabled());
		assertTrue(mensagens(tela), mensagens(tela).contains("Erro ao gerar relatório."));
	}

	@Test
	public void geraEnvioDaCorretora() throws Exception {
		File origem = new ArquivosGabTeste().gravar(pasta.newFolder("limpa"));
		assertTrue(botao(validar(app, origem), "continuarButton").isEnabled());
		ControladorValidador controlador = app.getBean(ControladorValidador.class);

		assertTrue(controlador.gerarArquivoEnvio());
		assertTrue(controlador.gerarHashArquivoZIP());

		Context context = app.getBean(Context.class);
		File arqtxt = context.getPastaArqTxt();
		List<String> atendimento = Files.readAllLines(new File(arqtxt, CASO + "_ATENDIMENTO.txt").toPath(),
				StandardCharsets.ISO_8859_1);
		assertTrue(atendimento.contains("NUMERO_CASO\t" + CASO));
		// The hash is that of the source GAB112 file; GAB800 must count 3 lines.
		assertTrue(atendimento.contains("HASH_ARQUIVO_GAB112\t" + md5(new File(origem, CASO + "_GAB112.txt"))));
		assertTrue(atendimento.contains("LINHAS_ARQUIVO_GAB800\t3"));
		List<String> investigados = Files.readAllLines(new File(arqtxt, CASO + "_INVESTIGADO.txt").toPath());
		assertEquals(Arrays.asList("1\t52998224725\tJoao\t1\t1\t0\t\t01012017\t31122017",
				"2\t11222333000181\tEmpresa\t1\t1\t0\t\t01012017\t31122017"), investigados);
		// as many columns as frmDadosAtendimento's import of an investigados file expects
		assertEquals(Mapa.getCamposTabelasB()[7].length - 1, investigados.get(0).split("\t", -1).length);

		File zip = new File(context.getPastaEnvio(), CASO + ".zip");
		List<String> noZip = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			// Names are kept in stream order and compared unsorted with the sorted folder listing,
			// so the zip must store its entries in name order.
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				noZip.add(e.getName());
			}
		}
		// Arrays.asList is backed by the array, so Collections.sort can sort it in place.
		List<String> naPasta = Arrays.asList(arqtxt.list());
		Collections.sort(naPasta);
		// arqtxt must hold exactly 5 files, all of them in the zip.
		assertEquals(5, naPasta.size());
		assertEquals(naPasta, noZip);
		// Compared without trimming, so the .md5 file must hold only the hash, with no line break.
		assertEquals(md5(zip), new String(Files.readAllBytes(new File(context.getPastaEnvio(), CASO + ".zip.md5").toPath()),
				StandardCharsets.ISO_8859_1));
	}

	@Test
	public void geraEnvioDeArquivosDeNomeMinusculo() throws Exception {
		File origem = new ArquivosGabTeste().gravar(pasta.newFolder("minusculas"));
		for (File arquivo : origem.listFiles()) {
			// Only the names change; the contents stay those of the clean case.
			assertTrue(arquivo.renameTo(new File(origem, arquivo.getName().toLowerCase())));
		}
		assertTrue(botao(validar(app, origem), "continuarButton").isEnabled());
		// the hashes of the copies in arqtxt, named as chosen, are checked
		assertTrue(app.getBean(ControladorValidador.class).gerarArquivoEnvio());
	}

	/** Format and content icon of GAB109, GAB112 and GAB800, as ok / erro / wait. */
	private static List<String> icones(frmSelecionaDiretorioGab tela) throws Exception {
		List<String> icones = new ArrayList<String>();
		// Reads the private labels named file plus column plus "Label". Any icon that is neither
		// check_OK.jpg nor check_erro.jpg counts as "wait".
		for (String arquivo : new String[] { "gab109", "gab112", "gab800" }) {
			for (String coluna : new String[] { "Formato", "Conteudo" }) {
				String icone = ((ImageIcon) ((JLabel) campo(tela, arquivo + coluna + "Label")).getIcon()).getDescription();
				icones.add(icone.endsWith("check_OK.jpg") ? "ok" : icone.endsWith("check_erro.jpg") ? "erro" : "wait");
			}
		}
		return icones;
	}

	private static JButton botao(frmSelecionaDiretorioGab tela, String nome) throws Exception {
		return (JButton) campo(tela, nome);
	}

	private static String mensagens(frmSelecionaDiretorioGab tela) throws Exception {
		return ((JTextArea) campo(tela, "detalhesTextArea")).getText();
	}

	/** The error lines of the messages area. */
	private static List<String> erros(frmSelecionaDiretorioGab tela) throws Exception {
		List<String> erros = new ArrayList<String>();
		// Error lines are told apart from status lines by their "Linha " prefix.
		for (String linha : mensagens(tela).split("\n")) {
			if (linha.startsWith("Linha ")) {
				erros.add(linha);
			}
		}
		return erros;
	}

	private String relatorio() throws Exception {
		// The report is read as ISO-8859-1, the charset of the accented text it is compared with.
		return new String(Files.readAllBytes(relatorio.toPath()), StandardCharsets.ISO_8859_1);
	}

	/** line|file of each error row of the report. */
	private static List<String> linhasDoRelatorio(String html) {
		// Matches a row of exactly three cells; the first must be digits and the third non-empty.
		return grupos(html, "<tr><td>(\\d+)</td><td>([^<]*)</td><td>[^<]+</td></tr>");
	}

	/** The groups of each match, joined by |. */
	private static List<String> grupos(String texto, String regex) {
		// The pattern must have at least one group, since group 1 is read for every match. For
		// example, groups "3" and "Gab109" give "3|Gab109".
		List<String> achados = new ArrayList<String>();
		Matcher m = Pattern.compile(regex).matcher(texto);
		while (m.find()) {
			StringBuilder achado = new StringBuilder(m.group(1));
			for (int i = 2; i <= m.groupCount(); i++) {
				achado.append('|').append(m.group(i));
			}
			achados.add(achado.toString());
		}
		return achados;
	}

	private static Object campo(frmSelecionaDiretorioGab tela, String nome) throws Exception {
		// getDeclaredField finds only fields declared on frmSelecionaDiretorioGab itself;
		// setAccessible opens private ones.
		Field campo = frmSelecionaDiretorioGab.class.getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(tela);
	}
}
