// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.util;

/**
 * Funções de texto.
 */
public class StringUtil {

	public static boolean isEmpty(String texto) {
		return texto == null || texto.isEmpty();
	}

	public static boolean isNotEmpty(String texto) {
		return !isEmpty(texto);
	}

	/**
	 * Inteiro com sinal de menos opcional, só dígitos.
	 */
	public static boolean isNumber(String texto) {
		return texto != null && texto.matches("-?[0-9]+");
	}

	/**
	 * true quando versao é igual ou posterior a base, comparando as partes numéricas separadas por
	 * ponto (2.10.0 é posterior a 2.9.1); versao nula é anterior a qualquer base.
	 */
	public static boolean isVersaoMaiorOuIgual(String base, String versao) {
		if (isEmpty(versao)) {
			return false;
		}
		String[] partesBase = base.trim().split("\\.");
		String[] partesVersao = versao.trim().split("\\.");
		for (int i = 0; i < Math.max(partesBase.length, partesVersao.length); i++) {
			int b = i < partesBase.length ? Integer.parseInt(partesBase[i].trim()) : 0;
			int v = i < partesVersao.length ? Integer.parseInt(partesVersao[i].trim()) : 0;
			if (v != b) {
				return v > b;
			}
		}
		return true;
	}

	public static String removerZerosEsquerda(String texto) {
		if (texto == null) {
			return null;
		}
		int i = 0;
		while (i < texto.length() && texto.charAt(i) == '0') {
			i++;
		}
		return texto.substring(i);
	}
}
