// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.util;

/**
 * Dígitos verificadores de CPF e CNPJ. O número pode vir sem os zeros à esquerda.
 */
public class CpfCnpjUtil {

	private static final int[] PESOS_CPF = { 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
	private static final int[] PESOS_CNPJ = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	public static boolean validarCpf(String cpf) {
		String numero = completar(cpf, 11);
		return numero != null && numero.equals(numero.substring(0, 9) + digito(numero, 9, PESOS_CPF)
				+ digito(numero, 10, PESOS_CPF));
	}

	public static boolean validarCnpj(String cnpj) {
		String numero = completar(cnpj, 14);
		return numero != null && numero.equals(numero.substring(0, 12) + digito(numero, 12, PESOS_CNPJ)
				+ digito(numero, 13, PESOS_CNPJ));
	}

	/**
	 * Zeros à esquerda até o tamanho; null quando não são só dígitos, quando passa do tamanho ou
	 * quando todos os dígitos são iguais (000..., 111..., que passam no cálculo mas não existem).
	 */
	private static String completar(String numero, int tamanho) {
		if (numero == null || !numero.matches("[0-9]{1," + tamanho + "}")) {
			return null;
		}
		StringBuilder sb = new StringBuilder(numero);
		while (sb.length() < tamanho) {
			sb.insert(0, '0');
		}
		String completo = sb.toString();
		if (completo.chars().allMatch(c -> c == completo.charAt(0))) {
			return null;
		}
		return completo;
	}

	/**
	 * Módulo 11 dos primeiros quantidade dígitos, com os últimos pesos da tabela.
	 */
	private static int digito(String numero, int quantidade, int[] pesos) {
		int soma = 0;
		int deslocamento = pesos.length - quantidade;
		for (int i = 0; i < quantidade; i++) {
			soma += (numero.charAt(i) - '0') * pesos[deslocamento + i];
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
