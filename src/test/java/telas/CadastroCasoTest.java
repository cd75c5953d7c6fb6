/*
 * Drives the case registration screens through Swing. CasoTeste.registrar stores cases,
 * frmIdentificaAtendimento lists them, frmDadosAtendimento.preparaAlteracao opens them and
 * ControladorValidador.apagarCaso deletes them. Before each form bean is fetched, the shared
 * Context is set to the institution type and case number the form reads. Other tests fill the
 * form's fields, add investigados through frmInvestigado, and call its private checks by
 * reflection. A Swing timer closes any message dialog these calls open and records its text, so
 * the calls can return.
 */
package telas;

import static br.mp.mpf.spea.simba.validador.CasoTeste.achar;
import static br.mp.mpf.spea.simba.validador.CasoTeste.botao;
import static br.mp.mpf.spea.simba.validador.CasoTeste.casos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.ControladorValidador;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Cases registered as "Gravar" stores them, shown on the case list, opened by frmDadosAtendimento
 * and deleted by ControladorValidador.apagarCaso; and the checks of the form that the save rests on.
 */
public class CadastroCasoTest {

	private static final String BANCO = "001-MPF-000001-18";
	private static final String CORRETORA = "001-MPF-000002-18";
	/**
	 * Text of an empty date field under its mask: spaces around the slashes.
	 */
	private static final String VAZIA = "  /  /    ";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;
	private Context context;
	private File dados;

	@Before
	public void iniciar() throws Exception {
		dados = pasta.newFolder("dados");
		// Cases are stored under this folder, where apagarCaso removes the folder named after the
		// case.
		app = CasoTeste.iniciar(dados);
		context = app.getBean(Context.class);
	}

	@After
	public void fechar() throws Exception {
		CasoTeste.fecharJanelas();
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	@Test
	public void cadastraAbreEExcluiCasos() throws Exception {
		// Each row holds person type, document, name, relationship and account; the last two show
		// as Sim/Não in the table.
		CasoTeste.registrar(app, "B", BANCO, "2017-01-01", "2017-12-31",
				new String[] { "1", "52998224725", "Joao", "1", "1" });
		CasoTeste.registrar(app, "C", CORRETORA, "2017-02-01", "2017-11-30",
				new String[] { "2", "11222333000181", "Empresa", "1", "0" },
				new String[] { "1", "11144477735", "Maria", "0", "0" });
		frmIdentificaAtendimento lista = app.getBean(frmIdentificaAtendimento.class);
		// The list only shows the new cases after a refresh.
		lista.refreshListaCasos();
		assertEquals(Arrays.asList(BANCO, CORRETORA), casos(lista));

		// "Ver detalhes", as the case list opens it
		context.setTipoInstituicao("B");
		context.setNumeroCaso(BANCO);
		frmDadosAtendimento banco = app.getBean(frmDadosAtendimento.class);
		// false loads the stored case, while true, in the other tests, opens an empty form for a
		// new one.
		banco.preparaAlteracao(false);
		assertEquals("1|Banco Teste|Maria|6133330000|maria@banco.test|01/01/2017|31/12/2017",
				textos(banco, "numero_banco", "nome_banco", "nome_func_responsavel", "telefone_func_responsavel",
						"email_func_responsavel", "data_inicio_afastamento", "data_fim_afastamento"));
		// Two empty date cells follow the three Sim/Não columns and an empty column.
		assertEquals("[[PF, 52998224725, Joao, Sim, Sim, Não, , " + VAZIA + ", " + VAZIA + "]]", linhas(banco).toString());

		context.setTipoInstituicao("C");
		context.setNumeroCaso(CORRETORA);
		frmDadosAtendimento corretora = app.getBean(frmDadosAtendimento.class);
		corretora.preparaAlteracao(false);
		// The broker form shows a CNPJ where the bank form shows bank number and staff fields.
		assertEquals("11222333000181|Banco Teste|01/02/2017|30/11/2017",
				textos(corretora, "cnpj", "nome_banco", "data_inicio_afastamento", "data_fim_afastamento"));
		assertEquals("[[PJ, 11222333000181, Empresa, Sim, Não, Não, , " + VAZIA + ", " + VAZIA + "], "
				+ "[PF, 11144477735, Maria, Não, Não, Não, , " + VAZIA + ", " + VAZIA + "]]", linhas(corretora).toString());

		// "Excluir"
		context.setNumeroCaso(BANCO);
		// apagarCaso acts on the case number in Context, so setNumeroCaso must come first.
		assertTrue(app.getBean(ControladorValidador.class).apagarCaso());
		assertFalse(new File(dados, BANCO).exists());
		lista.refreshListaCasos();
		assertEquals(Arrays.asList(CORRETORA), casos(lista));
	}

	@Test
	public void confereOsCamposAntesDeGravar() throws Exception {
		context.setTipoInstituicao("B");
		context.setNumeroCaso(BANCO);
		frmDadosAtendimento banco = app.getBean(frmDadosAtendimento.class);
		// On an empty form, every mandatory-field message comes back, in the order the check makes
		// them.
		banco.preparaAlteracao(true);
		assertEquals(Arrays.asList("O número da instituição financeira deve conter apenas números.",
				"O Número do Banco responsável pela conta é obrigatório e deve ter 3 posições.",
				"O Nome da instituição responsável pela conta é obrigatório.",
				"O Nome do Funcionário Responsável é obrigatório.",
				"O Telefone do Funcionário Responsável é obrigatório.",
				"O Email do Funcionário Responsável é obrigatório.",
				"A Data de Início do afastamento é obrigatória.",
				"A Data de Fim do afastamento é obrigatória.",
				"Não há investigados cadastrados.",
				"Não foram cadastrados investigados com Relacionamento e Conta de Depósito."), erros(banco));

		preencher(banco, "001");
		// The name is stored in upper case, and one investigado with relationship and deposit
		// account clears every message.
		adicionarInvestigado(banco, "Pessoa Física", "529.982.247-25", "Joao", true);
		assertEquals("[[PF, 52998224725, JOAO, Sim, Sim, Não, , " + VAZIA + ", " + VAZIA + "]]", linhas(banco).toString());
		assertEquals(Collections.emptyList(), erros(banco));
		// "Sim", "Conta Depósito", then "Não": the hidden tick does not count
		adicionarInvestigado(banco, "Pessoa Física", "111.444.777-35", "Maria", true, "Não");
		assertEquals("[PF, 11144477735, MARIA, Não, Não, Não, , " + VAZIA + ", " + VAZIA + "]", linhas(banco).get(1).toString());

		// A start of 01/01/2018 comes after the end of 31/12/2017.
		texto(banco, "data_inicio_afastamento").setText("01/01/2018");
		// The check reads the case number from Context, not from the form.
		context.setNumeroCaso("001-MPF-00001-18");
		assertEquals(Arrays.asList("A Data de Início do afastamento deve ser menor que a Data de Fim.",
				"Número do caso incorreto: 001-MPF-00001-18. Entre o nome do órgão e o dígito verificador deve conter 6 posições"),
				erros(banco));

		// a corretora: CNPJ check digits and a bank number of three digits
		context.setTipoInstituicao("C");
		context.setNumeroCaso(CORRETORA);
		frmDadosAtendimento corretora = app.getBean(frmDadosAtendimento.class);
		corretora.preparaAlteracao(true);
		// A bank number of two digits and a CNPJ whose last digit is wrong give one message each.
		preencher(corretora, "12");
		texto(corretora, "cnpj").setText("11222333000182");
		adicionarInvestigado(corretora, "Pessoa Jurídica", "11.222.333/0001-81", "Empresa", true);
		assertEquals(Arrays.asList("O Número do Banco responsável deve ter 3 posições.", "O CNPJ da institução está inválido."),
				erros(corretora));
		texto(corretora, "numero_banco").setText("123");
		texto(corretora, "cnpj").setText("11222333000181");
		assertEquals(Collections.emptyList(), erros(corretora));

		// frmInvestigado refuses a CPF with wrong check digits
		frmInvestigado investigado = new frmInvestigado();
		// In this form the name goes in the component named numero_banco.
		mascara(investigado, "###.###.###-##").setText("529.982.247-24");
		texto(investigado, "numero_banco").setText("Joao");
		assertEquals(Arrays.asList("O CPF não está correto."), erros(investigado));
		investigado.dispose();
	}

	@Test
	public void dataDoOficioVaziaGuardaOPeriodo() throws Exception {
		frmDadosAtendimento banco = novoCasoDeBanco();
		// The private method is called by reflection on a form with no office date.
		Method datas = frmDadosAtendimento.class.getDeclaredMethod("tratarCamposDataApresentacao", Map.class);
		datas.setAccessible(true);
		Map<String, String> campos = new TreeMap<String, String>();
		List<String> mensagens = new ArrayList<String>();

		// It returns true and puts both afastamento dates in campos in ISO form, with no
		// data_oficio key.
		assertEquals(true, fechandoDialogos(mensagens, () -> datas.invoke(banco, campos)));
		assertEquals("{data_fim_afastamento='2017-12-31', data_inicio_afastamento='2017-01-01'}", campos.toString());
		assertEquals(Collections.emptyList(), mensagens);

		// an office date whose year was erased does not parse, and that stops the save
		JTextComponent oficio = texto(banco, "data_oficio");
		oficio.setText("12/03/2017");
		// Removing four characters from offset 6 erases the year, and the mask fills the gap with
		// spaces.
		oficio.getDocument().remove(6, 4);
		assertEquals("12/03/    ", oficio.getText());
		// The save is refused with exactly one message dialog.
		assertEquals(false, fechandoDialogos(mensagens, () -> datas.invoke(banco, campos)));
		assertEquals(1, mensagens.size());
	}

	@Test
	public void importacaoParaNaLinhaDeDataInvalida() throws Exception {
		frmDadosAtendimento banco = novoCasoDeBanco();
		File arquivo = pasta.newFile(BANCO + "_INVESTIGADO.txt");
		// A tab-separated line whose start date, 31/02/2017, does not exist.
		Files.write(arquivo.toPath(), "1\t52998224725\tJoao\t1\t1\t0\t\t31022017\t31122017\n".getBytes(StandardCharsets.ISO_8859_1));
		Method importa = frmDadosAtendimento.class.getDeclaredMethod("carregaInvestigadoArq", String.class);
		importa.setAccessible(true);
		List<String> mensagens = new ArrayList<String>();

		assertEquals(false, fechandoDialogos(mensagens, () -> importa.invoke(banco, arquivo.getPath())));
		assertEquals("[Quantidade de linhas encontradas: 1, <html><br>A Data de Início do afastamento é inválida. Linha 1.</html>]",
				mensagens.toString());
		assertEquals(Collections.emptyList(), linhas(banco));
	}

	/** The form of "Novo" for a bank case, its first tab filled in and no office date. */
	private frmDadosAtendimento novoCasoDeBanco() {
		context.setTipoInstituicao("B");
		context.setNumeroCaso(BANCO);
		frmDadosAtendimento banco = app.getBean(frmDadosAtendimento.class);
		banco.preparaAlteracao(true);
		preencher(banco, "001");
		return banco;
	}

	/** Runs {@code acao}, closing each message dialog it opens; their messages go to {@code mensagens}. */
	private static <T> T fechandoDialogos(List<String> mensagens, Callable<T> acao) throws Exception {
		// Every 50 ms on the event thread, each showing JDialog gives up its JOptionPane message
		// and is disposed, so acao, running on the test thread, is not left waiting.
		Timer timer = new Timer(50, e -> {
			for (Window janela : Window.getWindows()) {
				if (janela instanceof JDialog && janela.isShowing()) {
					mensagens.add(String.valueOf(((JOptionPane) achar(janela, c -> c instanceof JOptionPane)).getMessage()));
					janela.dispose();
				}
			}
		});
		timer.start();
		try {
			return acao.call();
		} finally {
			// Stopping in finally keeps the timer from outliving the call when acao throws.
			timer.stop();
		}
	}

	private void preencher(frmDadosAtendimento tela, String numeroBanco) {
		texto(tela, "numero_banco").setText(numeroBanco);
		texto(tela, "nome_banco").setText("Instituicao Teste");
		texto(tela, "nome_func_responsavel").setText("Maria");
		texto(tela, "telefone_func_responsavel").setText("6133330000");
		texto(tela, "email_func_responsavel").setText("maria@teste");
		texto(tela, "data_inicio_afastamento").setText("01/01/2017");
		texto(tela, "data_fim_afastamento").setText("31/12/2017");
	}

	/** "Adicionar", then frmInvestigado filled in, the buttons {@code cliques} clicked and "Salvar". */
	private static void adicionarInvestigado(frmDadosAtendimento tela, String tipo, String documento, String nome,
			boolean conta, String... cliques) throws Exception {
		// Adicionar and Salvar get a MOUSE_RELEASED event from soltar instead of doClick, which
		// raises no mouse events.
		SwingUtilities.invokeAndWait(() -> soltar(botao(tela, "Adicionar")));
		frmInvestigado investigado = null;
		// The last showing frmInvestigado found becomes the form to fill.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof frmInvestigado && frame.isShowing()) {
				investigado = (frmInvestigado) frame;
			}
		}
		// The main form stays disabled while frmInvestigado is open and is enabled again once
		// Salvar closes it.
		assertFalse(tela.isEnabled());
		frmInvestigado form = investigado;
		SwingUtilities.invokeAndWait(() -> {
			botao(form, tipo).doClick();
			// The CPF or CNPJ mask field is picked by the person type clicked just before.
			mascara(form, tipo.endsWith("Física") ? "###.###.###-##" : "##.###.###/####-##").setText(documento);
			texto(form, "numero_banco").setText(nome);
			// Sim marks a relationship, and Conta Depósito, when asked for, marks the account
			// before the extra clicks.
			botao(form, "Sim").doClick();
			if (conta) {
				botao(form, "Conta Depósito").doClick();
			}
			for (String clique : cliques) {
				botao(form, clique).doClick();
			}
			soltar(botao(form, "Salvar"));
		});
		assertTrue(tela.isEnabled());
		assertFalse(form.isShowing());
	}

	/** The messages of validaCamposObrigatorios, the check "Gravar" and "Salvar" run first. */
	private static List<String> erros(Object tela) throws Exception {
		// validaCamposObrigatorios returns one string of messages joined by <br>, or an empty one,
		// which becomes an empty list.
		Method valida = tela.getClass().getDeclaredMethod("validaCamposObrigatorios");
		valida.setAccessible(true);
		String erros = (String) valida.invoke(tela);
		return erros.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(erros.split("<br>"));
	}

	private static void soltar(Component botao) {
		// A single release at (1,1), click count 1.
		botao.dispatchEvent(new MouseEvent(botao, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
	}

	private static List<List<Object>> linhas(frmDadosAtendimento tela) {
		// The first JTable found is read cell by cell, so every column, hidden ones included, is
		// returned as shown by the model.
		JTable tabela = (JTable) achar(tela, c -> c instanceof JTable);
		List<List<Object>> linhas = new ArrayList<List<Object>>();
		for (int i = 0; i < tabela.getRowCount(); i++) {
			List<Object> linha = new ArrayList<Object>();
			for (int j = 0; j < tabela.getColumnCount(); j++) {
				linha.add(tabela.getValueAt(i, j));
			}
			linhas.add(linha);
		}
		return linhas;
	}

	private static String textos(Container tela, String... nomes) {
		StringBuilder textos = new StringBuilder();
		for (String nome : nomes) {
			// Texts are joined with "|", with no separator before the first.
			textos.append(textos.length() == 0 ? "" : "|").append(texto(tela, nome).getText());
		}
		return textos.toString();
	}

	private static JTextComponent texto(Container tela, String nome) {
		// Finds the text component by its name, the way every field above is reached.
		return (JTextComponent) achar(tela, c -> c instanceof JTextComponent && nome.equals(c.getName()));
	}

	private static JFormattedTextField mascara(Container tela, String mascara) {
		// Matches the formatted field whose MaskFormatter has exactly this mask.
		return (JFormattedTextField) achar(tela, c -> c instanceof JFormattedTextField
				&& ((JFormattedTextField) c).getFormatter() instanceof MaskFormatter
				&& mascara.equals(((MaskFormatter) ((JFormattedTextField) c).getFormatter()).getMask()));
	}
}
