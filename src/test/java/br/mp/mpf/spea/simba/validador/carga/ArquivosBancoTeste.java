package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.domain.Arquivos;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

import telas.frmSelecionaDiretorio;

/**
 * The five files of a consistent bank case: two agencies, three accounts, one holder each (the
 * holder of account 1111 is the registered investigado Joao), three lançamentos of account 1111
 * in 2017 (TED, saque, same-bank transfer) and four origem/destino rows whose sums match.
 * A test changes a line with {@link #troca} or adds one with {@link #acrescenta}.
 */
public class ArquivosBancoTeste {

	public static final String CASO = "001-MPF-000001-18";
	public static final String[] INVESTIGADO = { "1", "52998224725", "Joao Silva", "1", "1" };

	private final Map<NomeArquivo, List<String>> linhas = new EnumMap<NomeArquivo, List<String>>(NomeArquivo.class);
	private final List<NomeArquivo> ausentes = new ArrayList<NomeArquivo>();

	public ArquivosBancoTeste() {
		linhas.put(NomeArquivo.AGENCIAS, lista(
				l("1", "10", "Agencia Centro", "Rua A 1", "Brasilia", "DF", "Brasil", "70000000", "6133331111", "01012000", ""),
				l("1", "20", "Agencia Norte", "Rua B 2", "Brasilia", "DF", "Brasil", "70000001", "6133332222", "01012000", "")));
		linhas.put(NomeArquivo.CONTAS, lista(
				l("1", "10", "1111", "1", "01012010", "", "1"),
				l("1", "10", "2222", "2", "01012010", "", "0"),
				l("1", "20", "3333", "1", "01012010", "", "0")));
		linhas.put(NomeArquivo.TITULARES, lista(
				titular("10", "1111", "1", "1", "1", "52998224725", "Joao Silva"),
				titular("10", "2222", "2", "0", "1", "11144477735", "Maria Souza"),
				titular("20", "3333", "1", "0", "2", "11222333000181", "Empresa X Ltda")));
		linhas.put(NomeArquivo.EXTRATO, lista(
				extrato("1", "15032017", "209", "100000", "C", "100000"),
				extrato("2", "20032017", "114", "30000", "D", "70000"),
				extrato("3", "25032017", "117", "20000", "D", "50000")));
		linhas.put(NomeArquivo.ORIGEM_DESTINO, lista(
				od("1", "1", "60000", "237", "1234", "99999", "1", "1", "11144477735", "Maria Souza"),
				od("2", "1", "40000", "237", "1234", "88888", "1", "2", "11222333000181", "Empresa X Ltda"),
				od("3", "2", "30000", "", "", "", "", "1", "52998224725", "Joao Silva"),
				od("4", "3", "20000", "1", "20", "3333", "1", "2", "11222333000181", "Empresa X Ltda")));
	}

	/** Chooses the case on Context and registers it (2017) with Joao as investigado. */
	public static void registrar(ApplicationContext app) {
		CasoTeste.registrar(app, "B", CASO, "2017-01-01", "2017-12-31", INVESTIGADO);
	}

	/** Tab separated line of the given fields. */
	public static String l(String... campos) {
		return String.join("\t", campos);
	}

	public static String titular(String agencia, String conta, String tipoConta, String investigada,
			String tipoPessoa, String cpfCnpj, String nome) {
		return l("1", agencia, conta, tipoConta, "T", investigada, tipoPessoa, cpfCnpj, nome, "RG", "123456",
				"Rua C 3", "Brasilia", "DF", "Brasil", "70000002", "6199990000", "500000", "01012017", "01012010", "");
	}

	/** A lançamento of account 1111 (agency 10). */
	public static String extrato(String chave, String data, String tipo, String valor, String natureza,
			String saldo) {
		return l(chave, "1", "10", "1111", "1", data, "DOC" + chave, "Lancamento " + chave, tipo, valor, natureza,
				saldo, "C", "Brasilia");
	}

	public static String od(String chave, String chaveExtrato, String valor, String banco, String agencia,
			String conta, String tipoConta, String tipoPessoa, String cpfCnpj, String nome) {
		return l(chave, chaveExtrato, valor, "DOC" + chaveExtrato, banco, agencia, conta, tipoConta, tipoPessoa,
				cpfCnpj, nome, "", "", "", "", "", "0", "");
	}

	/** Replaces line {@code numero} (from 1) of the file. */
	public ArquivosBancoTeste troca(NomeArquivo arquivo, int numero, String linha) {
		linhas.get(arquivo).set(numero - 1, linha);
		return this;
	}

	public ArquivosBancoTeste acrescenta(NomeArquivo arquivo, String linha) {
		linhas.get(arquivo).add(linha);
		return this;
	}

	/** The file is not written. */
	public ArquivosBancoTeste semArquivo(NomeArquivo arquivo) {
		ausentes.add(arquivo);
		return this;
	}

	public String linha(NomeArquivo arquivo, int numero) {
		return linhas.get(arquivo).get(numero - 1);
	}

	public int quantidade(NomeArquivo arquivo) {
		return linhas.get(arquivo).size();
	}

	/** Writes {@code <case>_<FILE>.txt} files into {@code pasta} (created when missing). */
	public Arquivos gravar(File pasta) throws IOException {
		pasta.mkdirs();
		Arquivos arquivos = new Arquivos();
		for (Map.Entry<NomeArquivo, List<String>> e : linhas.entrySet()) {
			if (ausentes.contains(e.getKey())) {
				continue;
			}
			File arquivo = new File(pasta, CASO + "_" + e.getKey() + ".txt");
			Files.write(arquivo.toPath(), e.getValue(), StandardCharsets.ISO_8859_1);
			switch (e.getKey()) {
			case AGENCIAS: arquivos.setAgencias(arquivo); break;
			case CONTAS: arquivos.setContas(arquivo); break;
			case TITULARES: arquivos.setTitulares(arquivo); break;
			case EXTRATO: arquivos.setExtrato(arquivo); break;
			default: arquivos.setOrigemDestino(arquivo);
			}
		}
		return arquivos;
	}

	/** Records the format verdict of each file that the loader reports to the bank screen. */
	public static class Visao implements frmSelecionaDiretorio.View {
		public final Map<NomeArquivo, Boolean> formato = new EnumMap<NomeArquivo, Boolean>(NomeArquivo.class);

		public void setFormatoValido(NomeArquivo arquivo, boolean valido) {
			formato.put(arquivo, valido);
		}

		public void progress() {
		}

		public void startValidation(NomeArquivo arquivo) {
		}

		public void setConteudoValido(NomeArquivo arquivo, boolean valido) {
		}

		public void increment(NomeArquivo arquivo) {
		}

		public void total(NomeArquivo arquivo, int totalLinhas) {
		}

		public void startLoad(NomeArquivo arquivo) {
		}

		public void addMessage(String msg) {
		}
	}

	private static List<String> lista(String... linhas) {
		return new ArrayList<String>(Arrays.asList(linhas));
	}
}
