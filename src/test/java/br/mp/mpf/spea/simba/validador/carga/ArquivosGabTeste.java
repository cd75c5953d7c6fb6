package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.domain.ArquivosGab;
import br.mp.mpf.spea.simba.validador.enums.CamposGab109;
import br.mp.mpf.spea.simba.validador.enums.CamposGab112;
import br.mp.mpf.spea.simba.validador.enums.CamposGab800;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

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

import telas.frmSelecionaDiretorioGab;

/**
 * The three fixed-width files of a consistent broker case: client 1 (Joao, CPF) and client 2
 * (Empresa, CNPJ), both investigados with relationship; three GAB109 and three GAB800 lines over
 * both clients in 2017. A test changes a line with {@link #troca} or leaves a file out.
 */
public class ArquivosGabTeste {

	public static final String CASO = "001-MPF-000002-18";

	private final Map<NomeArquivoGab, List<String>> linhas = new EnumMap<NomeArquivoGab, List<String>>(NomeArquivoGab.class);
	private final List<NomeArquivoGab> ausentes = new ArrayList<NomeArquivoGab>();

	public ArquivosGabTeste() {
		linhas.put(NomeArquivoGab.GAB109, new ArrayList<String>(Arrays.asList(
				gab109("20170310", "0000001", "Compra PETR4", "000000000010000", "D"),
				gab109("20170410", "0000002", "Venda VALE3", "000000000020000", "C"),
				gab109("20170510", "0000001", "Compra ITUB4", "000000000005000", "D"))));
		linhas.put(NomeArquivoGab.GAB112, new ArrayList<String>(Arrays.asList(
				gab112("0000001", "000052998224725", "F", "Joao", "DF"),
				gab112("0000002", "011222333000181", "J", "Empresa", "SP"))));
		linhas.put(NomeArquivoGab.GAB800, new ArrayList<String>(Arrays.asList(
				gab800("0000001", "Joao", "20170310", "Compra PETR4"),
				gab800("0000002", "Empresa", "20170410", "Venda VALE3"),
				gab800("0000001", "Joao", "20170510", "Compra ITUB4"))));
	}

	/** Chooses the case on Context as a corretora case and registers both clients as investigados. */
	public static void registrar(ApplicationContext app) {
		CasoTeste.registrar(app, "C", CASO, "2017-01-01", "2017-12-31",
				new String[] { "1", "52998224725", "Joao", "1", "1" },
				new String[] { "2", "11222333000181", "Empresa", "1", "1" });
	}

	private static String gab109(String data, String cliente, String descricao, String valor, String natureza) {
		return campos(CamposGab109.values(), data, data, cliente, data, descricao, valor, natureza);
	}

	public static String gab112(String cliente, String documento, String tipo, String nome, String uf) {
		return campos(CamposGab112.values(), cliente, documento, "20100101", "20160101", "19800101", tipo, nome,
				"1234567", "", "0000123", "Rua A", "10", "Centro", "Brasilia", uf, "70000", "000", "0000A", "001",
				"6133330000", "BOVESPA");
	}

	private static String gab800(String cliente, String nome, String data, String descricao) {
		return campos(CamposGab800.values(), cliente, nome, "Rua A 10", "Centro", data, data, descricao,
				"00000000000100000", "C", "00000000000010000", "D");
	}

	/** Each value left-aligned and padded with spaces to the width of its field. */
	private static String campos(Enum<?>[] layout, String... valores) {
		StringBuilder linha = new StringBuilder();
		for (int i = 0; i < valores.length; i++) {
			linha.append(String.format("%-" + largura(layout[i]) + "s", valores[i]));
		}
		return linha.toString();
	}

	private static int largura(Enum<?> campo) {
		return campo instanceof CamposGab109 ? ((CamposGab109) campo).getTamanhoCampo()
				: campo instanceof CamposGab112 ? ((CamposGab112) campo).getTamanhoCampo()
						: ((CamposGab800) campo).getTamanhoCampo();
	}

	/** {@code linha} with the field {@code campo} (a CamposGab109/112/800) set to {@code valor}. */
	public static String com(String linha, Enum<?> campo, String valor) {
		int inicio = 0;
		for (int i = 0; i < campo.ordinal(); i++) {
			inicio += largura(campo.getDeclaringClass().getEnumConstants()[i]);
		}
		return linha.substring(0, inicio) + String.format("%-" + largura(campo) + "s", valor)
				+ linha.substring(inicio + largura(campo));
	}

	public String linha(NomeArquivoGab arquivo, int numero) {
		return linhas.get(arquivo).get(numero - 1);
	}

	/** Replaces line {@code numero} (from 1) of {@code arquivo}. */
	public ArquivosGabTeste troca(NomeArquivoGab arquivo, int numero, String linha) {
		linhas.get(arquivo).set(numero - 1, linha);
		return this;
	}

	/** Sets the field {@code campo} of line {@code numero} (from 1) of {@code arquivo}. */
	public ArquivosGabTeste troca(NomeArquivoGab arquivo, int numero, Enum<?> campo, String valor) {
		return troca(arquivo, numero, com(linha(arquivo, numero), campo, valor));
	}

	public ArquivosGabTeste acrescenta(NomeArquivoGab arquivo, String linha) {
		linhas.get(arquivo).add(linha);
		return this;
	}

	public ArquivosGabTeste semArquivo(NomeArquivoGab arquivo) {
		ausentes.add(arquivo);
		return this;
	}

	/**
	 * Loads the files of {@code pasta} through CarregarGab as the broker screen does; the result
	 * holds the format verdict of each file.
	 */
	public static Visao carregar(ApplicationContext app, File pasta) throws Exception {
		Visao visao = new Visao();
		Desempenho desempenho = new Desempenho();
		desempenho.tarefaBackgroundGab = visao;
		CarregarGab carregar = app.getBean(CarregarGab.class);
		carregar.setDesempenho(desempenho);
		ArquivosGab arquivos = new ArquivosGab();
		arquivos.setGab109(new File(pasta, CASO + "_GAB109.txt"));
		arquivos.setGab112(new File(pasta, CASO + "_GAB112.txt"));
		arquivos.setGab800(new File(pasta, CASO + "_GAB800.txt"));
		carregar.carregarGab(app.getBean(GetAtendimentoGabCmd.class).get(CASO), arquivos);
		return visao;
	}

	/** Records what the loader and the content rules report to the screen. */
	public static class Visao implements frmSelecionaDiretorioGab.ViewGab {
		public final Map<NomeArquivoGab, Boolean> formato = new EnumMap<NomeArquivoGab, Boolean>(NomeArquivoGab.class);

		public void setFormatoValido(NomeArquivoGab arquivo, boolean valido) {
			formato.put(arquivo, valido);
		}

		public void progress() {
		}

		public void startValidation(NomeArquivoGab arquivo) {
		}

		public void setConteudoValido(NomeArquivoGab arquivo, boolean valido) {
		}

		public void increment(NomeArquivoGab arquivo) {
		}

		public void total(NomeArquivoGab arquivo, int totalLinhas) {
		}

		public void startLoad(NomeArquivoGab arquivo) {
		}

		public void addMessage(String msg) {
		}
	}

	/** Writes {@code <case>_GABnnn.txt} into {@code pasta}. */
	public File gravar(File pasta) throws IOException {
		for (NomeArquivoGab arquivo : NomeArquivoGab.values()) {
			if (!ausentes.contains(arquivo)) {
				Files.write(new File(pasta, CASO + "_" + arquivo + ".txt").toPath(), linhas.get(arquivo),
						StandardCharsets.ISO_8859_1);
			}
		}
		return pasta;
	}
}
