/*
 * Drives Carregar over the five bank files that ArquivosBancoTeste writes, with a recording view
 * in place of the bank screen. It checks the stored rows, their LINHA_ARQUIVO values, the per-file
 * line counts in ATENDIMENTO and the error report. The private carregar helper does the loading.
 * It resets the errors, wires a Desempenho whose background task is the shared visao, writes the
 * files into a fresh folder, loads them for CASO and returns the errors that CasoTeste.erros
 * lists. Each test starts its own container on a temporary data folder with the bank case
 * registered.
 */
package br.mp.mpf.spea.simba.validador.carga;

import static br.mp.mpf.spea.simba.validador.CasoTeste.coluna;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste.CASO;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste.extrato;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste.l;
import static br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste.titular;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import java.sql.SQLException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The bank files loaded by Carregar as the bank screen calls it.
 */
public class CarregarTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ClassPathXmlApplicationContext app;
	/** Format icon of each file as Carregar set it on the screen. */
	private final ArquivosBancoTeste.Visao visao = new ArquivosBancoTeste.Visao();

	@Before
	public void iniciar() throws Exception {
		app = CasoTeste.iniciar(pasta.newFolder("dados"));
		ArquivosBancoTeste.registrar(app);
	}

	@After
	public void fechar() {
		// The shared connection is released before the container that owns it is closed.
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}

	@Test
	public void carregaOsCincoArquivos() throws Exception {
		carregar(new ArquivosBancoTeste());
		// a new run replaces the previous load
		List<String> erros = carregar(new ArquivosBancoTeste());

		// No errors on the second run show that rows from the first run are not taken as
		// duplicates.
		assertEquals("[]", erros.toString());
		for (NomeArquivo arquivo : NomeArquivo.values()) {
			// ATENDIMENTO is a NomeArquivo value but not a file that gravar writes, so the view
			// never gets a format verdict for it.
			if (arquivo != NomeArquivo.ATENDIMENTO) {
				assertEquals(arquivo.toString(), Boolean.TRUE, visao.formato.get(arquivo));
			}
		}
		assertEquals("[1, 2]", coluna(app, "select LINHA_ARQUIVO from AGENCIA order by 1"));
		assertEquals("[1, 2, 3]", coluna(app, "select LINHA_ARQUIVO from CONTA order by 1"));
		assertEquals("[1, 2, 3]", coluna(app, "select LINHA_ARQUIVO from PESSOA order by 1"));
		assertEquals("[1, 2, 3]", coluna(app, "select LINHA_ARQUIVO from TITULARIDADE order by 1"));
		assertEquals("[1, 2, 3]", coluna(app, "select LINHA_ARQUIVO from EXTRATO order by 1"));
		assertEquals("[1, 2, 3, 4]", coluna(app, "select LINHA_ARQUIVO from ORIGEM_DESTINO order by 1"));
		// Counts of AGENCIAS, CONTAS, TITULARES, EXTRATO and ORIGEM_DESTINO in that order: 2, 3,
		// 3, 3 and 4 lines written.
		assertEquals("[2, 3, 3, 3, 4]", linhasArquivo());
		// each holder line joins the PESSOA and the CONTA of its own line
		assertEquals("[3]", coluna(app, "select count(*) from TITULARIDADE t"
				+ " join PESSOA p on p.CODIGO_CHAVE_PESSOA = t.CODIGO_CHAVE_PESSOA"
				+ " join CONTA c on c.CODIGO_CHAVE_CONTA = t.CODIGO_CHAVE_CONTA"
				+ " where p.LINHA_ARQUIVO = t.LINHA_ARQUIVO and c.LINHA_ARQUIVO = t.LINHA_ARQUIVO"));
		// Every lançamento built by extrato names account 1111 of agency 10, so all three must
		// join to that CONTA.
		assertEquals("[1111, 1111, 1111]", coluna(app, "select c.NUMERO_CONTA from EXTRATO e"
				+ " join CONTA c on c.CODIGO_CHAVE_CONTA = e.CODIGO_CHAVE_CONTA"));
	}

	@Test
	public void linhaComFalhaEhApontadaEPulada() throws Exception {
		ArquivosBancoTeste banco = new ArquivosBancoTeste()
				.acrescenta(NomeArquivo.AGENCIAS, l("1", "30", "Agencia Sul", "Rua F", "Brasilia", "DF", "Brasil",
						"70000009", "6133330000", "01012000"))
				.acrescenta(NomeArquivo.CONTAS, l("1", "99", "4444", "1", "01012010", "", "0"))
				.acrescenta(NomeArquivo.TITULARES, titular("10", "9999", "1", "0", "1", "11144477735", "Maria"))
				// read by the PESSOA and the TITULARIDADE loads, reported once
				.acrescenta(NomeArquivo.TITULARES, titular("10", "1111", "1", "0", "1", "11144477735", "Maria")
						.replaceFirst("\t$", ""))
				.acrescenta(NomeArquivo.EXTRATO, extrato("4", "31022017", "209", "100", "C", "100"))
				.acrescenta(NomeArquivo.EXTRATO, extrato("5", "15032017", "209", "100", "C", "100")
						.replace("\t1111\t", "\t9999\t"));

		List<String> erros = carregar(banco);

		assertEquals(erros.toString(), 6, erros.size());
		assertErro(erros, NomeArquivo.AGENCIAS, 3, "Quantidade de colunas inválida. Esperado: 11 Atual: 10");
		assertErro(erros, NomeArquivo.CONTAS, 4, "Agência não localizada no arquivo de AGÊNCIAS.");
		assertErro(erros, NomeArquivo.TITULARES, 4, "Conta não localizada.");
		assertErro(erros, NomeArquivo.TITULARES, 5, "Quantidade de colunas inválida. Esperado: 21 Atual: 20");
		assertErro(erros, NomeArquivo.EXTRATO, 4, "DATA_LANCAMENTO (31022017) é inválida");
		assertErro(erros, NomeArquivo.EXTRATO, 5, "Conta não localizada no arquivo de CONTAS.");
		// ORIGEM_DESTINO is untouched, so it alone keeps a valid format.
		assertEquals("{AGENCIAS=false, CONTAS=false, TITULARES=false, EXTRATO=false, ORIGEM_DESTINO=true}",
				visao.formato.toString());
		// the good lines are loaded, the faulty ones skipped; the counts are of all lines
		assertEquals("[2]", coluna(app, "select count(*) from AGENCIA"));
		assertEquals("[3]", coluna(app, "select count(*) from CONTA"));
		assertEquals("[3]", coluna(app, "select count(*) from TITULARIDADE"));
		assertEquals("[3]", coluna(app, "select count(*) from EXTRATO"));
		// With the appended lines the counts are 3, 4, 5, 5 and 4, rejected lines included.
		assertEquals("[3, 4, 5, 5, 4]", linhasArquivo());
	}

	private List<String> carregar(ArquivosBancoTeste banco) throws Exception {
		// Errors accumulate in ErrorReportCmd across loads; without the reset a second call would
		// also return the first run's errors.
		app.getBean(ErrorReportCmd.class).reset();
		Desempenho desempenho = new Desempenho();
		desempenho.tarefaBackground = visao;
		Carregar carregar = app.getBean(Carregar.class);
		carregar.setDesempenho(desempenho);
		// newFolder() without a name gives each call its own folder, so two loads in one test
		// never write over each other's files.
		carregar.carregar(app.getBean(GetAtendimentoCmd.class).get(CASO), banco.gravar(pasta.newFolder()));
		return CasoTeste.erros(app);
	}

	/** One error on that line of that file (its name or path), with that message. */
	private static void assertErro(List<String> erros, NomeArquivo arquivo, long linha, String mensagem) {
		int encontrados = 0;
		for (String erro : erros) {
			// A limit of 3 keeps the message whole even though it contains spaces: part 0 is the
			// line number, part 1 the file name or path, part 2 the message.
			String[] partes = erro.split(" ", 3);
			if (partes[0].equals(String.valueOf(linha)) && partes[1].contains(arquivo.toString())
					&& partes[2].contains(mensagem)) {
				encontrados++;
			}
		}
		// Exactly one match is required, so a message reported twice for the same line fails as
		// well as a missing one.
		assertTrue(erros + ": " + arquivo + " " + linha + " " + mensagem, encontrados == 1);
	}

	private String linhasArquivo() throws SQLException {
		// ATENDIMENTO holds one row for the registered case, so this yields the five counts in
		// file order.
		return coluna(app, "select LINHAS_ARQUIVO_1, LINHAS_ARQUIVO_2, LINHAS_ARQUIVO_3, LINHAS_ARQUIVO_4,"
				+ " LINHAS_ARQUIVO_5 from ATENDIMENTO");
	}
}
