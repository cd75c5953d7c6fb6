// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.asspa.client;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.util.CpfCnpjUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

/**
 * Funções de apoio: textos, datas, CPF/CNPJ, arquivos.
 */
public class Util {

	public static String tiraBarra(String texto) {
		return texto.replace("/", "");
	}

	/**
	 * Tira a formatação de CPF, CNPJ e datas: pontos, barras e hífens.
	 */
	public static String tiraFormato(String texto) {
		return texto.replace(".", "").replace("/", "").replace("-", "");
	}

	public static String arrayParaCSV(Collection<String> valores) {
		return String.join(", ", valores);
	}

	public static String arrayParaCSV(String[] valores) {
		return arrayParaCSV(Arrays.asList(valores));
	}

	public static long countLines(File arquivo) {
		try (BufferedReader reader = Files.newBufferedReader(arquivo.toPath(), StandardCharsets.ISO_8859_1)) {
			long linhas = 0;
			while (reader.readLine() != null) {
				linhas++;
			}
			return linhas;
		} catch (IOException e) {
			throw new InfraestruturaException("Erro ao contar as linhas de " + arquivo.getAbsolutePath(), e);
		}
	}

	/**
	 * Data ddMMyyyy que existe no calendário, com ano a partir de 1900.
	 */
	public static boolean verificaData(String data) {
		return parseData(data, "ddMMyyyy") != null;
	}

	/**
	 * CPF (11 dígitos) ou CNPJ (14 dígitos) com dígitos verificadores corretos.
	 */
	public static boolean valida_CpfCnpj(String cpfCnpj) {
		if (cpfCnpj == null) {
			return false;
		}
		if (cpfCnpj.length() == 11) {
			return CpfCnpjUtil.validarCpf(cpfCnpj);
		}
		if (cpfCnpj.length() == 14) {
			return CpfCnpjUtil.validarCnpj(cpfCnpj);
		}
		return false;
	}

	/**
	 * Datas de início e fim do afastamento (dd/MM/yyyy; a máscara vazia quer dizer o período do
	 * caso). Devolve "" ou as mensagens, cada uma começando com <br>.
	 */
	public static String validaDataInicioEFim(String inicio, String fim) {
		String ret = "";
		Date dataInicio = null;
		Date dataFim = null;
		if (!isSemData(inicio)) {
			dataInicio = parseData(inicio, "dd/MM/yyyy");
			if (dataInicio == null) {
				ret += "<br>A Data de Início do afastamento é inválida.";
			}
		}
		if (!isSemData(fim)) {
			dataFim = parseData(fim, "dd/MM/yyyy");
			if (dataFim == null) {
				ret += "<br>A Data de Fim do afastamento é inválida.";
			}
		}
		if (dataInicio != null && dataFim != null && dataInicio.after(dataFim)) {
			ret += "<br>A Data de Início do afastamento deve ser menor que a Data de Fim.";
		}
		return ret;
	}

	/**
	 * true quando a data dd/MM/yyyy é posterior a 01/01/1980. A máscara vazia e o texto que não é
	 * data passam (a obrigatoriedade e o formato são verificados à parte).
	 */
	public static boolean validaDataMaior1980(String data) {
		if (isSemData(data)) {
			return true;
		}
		Date d = parseData(data.trim(), "dd/MM/yyyy");
		return d == null || d.after(parseData("01/01/1980", "dd/MM/yyyy"));
	}

	/**
	 * Data do banco (yyyy-MM-dd) no formato pedido: cada letra de formato (d, m, y) dá dd, MM ou
	 * yyyy, na ordem dada; "dmy" dá ddMMyyyy. Data vazia dá "".
	 */
	public static String dataParaForaDoBanco(String data, String formato) {
		if (data == null || data.trim().isEmpty()) {
			return "";
		}
		String d = data.trim();
		StringBuilder ret = new StringBuilder();
		for (char c : formato.toLowerCase().toCharArray()) {
			if (c == 'd') {
				ret.append(d, 8, 10);
			} else if (c == 'm') {
				ret.append(d, 5, 7);
			} else if (c == 'y') {
				ret.append(d, 0, 4);
			}
		}
		return ret.toString();
	}

	public static String getDataAtual(String formato) {
		return new SimpleDateFormat(formato).format(new Date());
	}

	/**
	 * Imagem do brasão na pasta: a que tem o nome do computador (qualquer extensão), senão a
	 * padrão (padrao.*); sem nenhuma, o arquivo padrao.jpg da pasta, que pode não existir.
	 */
	public static File getBrasao(String pasta, String numeroComputador) {
		File pastaImagens = new File(pasta);
		for (String nome : new String[] { numeroComputador, "padrao" }) {
			File[] achados = pastaImagens.listFiles(
					f -> f.isFile() && f.getName().toLowerCase().startsWith(String.valueOf(nome).toLowerCase() + "."));
			if (achados != null && achados.length > 0) {
				Arrays.sort(achados);
				return achados[0];
			}
		}
		return new File(pastaImagens, "padrao.jpg");
	}

	/**
	 * A máscara vazia "  /  /    ", também quando chega aparada ("/  /").
	 */
	private static boolean isSemData(String data) {
		return data == null || data.replace("/", "").trim().isEmpty();
	}

	/**
	 * A data no padrão, só se existir no calendário e tiver ano a partir de 1900; senão null.
	 */
	private static Date parseData(String data, String padrao) {
		if (data == null || data.length() != padrao.length()) {
			return null;
		}
		for (int i = 0; i < padrao.length(); i++) {
			boolean digito = Character.isDigit(data.charAt(i));
			if (Character.isLetter(padrao.charAt(i)) != digito) {
				return null;
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat(padrao);
		sdf.setLenient(false);
		try {
			Date d = sdf.parse(data);
			int ano = Integer.parseInt(data.substring(padrao.indexOf("yyyy"), padrao.indexOf("yyyy") + 4));
			return ano >= 1900 ? d : null;
		} catch (ParseException e) {
			return null;
		}
	}
}
