// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.util;

import javax.swing.JOptionPane;

/**
 * Caixas de diálogo. Textos com <br> são mostrados como HTML.
 */
public class ViewUtil {

	public static void showErrorDialog(String msg) {
		JOptionPane.showMessageDialog(null, texto(msg), "Erro", JOptionPane.ERROR_MESSAGE);
	}

	public static void showInfoDialog(String msg) {
		JOptionPane.showMessageDialog(null, texto(msg), "Informação", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarnDialog(String msg) {
		JOptionPane.showMessageDialog(null, texto(msg), "Atenção", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * true quando o usuário escolhe Sim.
	 */
	public static boolean showSimNaoDialog(String msg, String titulo) {
		Object[] opcoes = { "Sim", "Não" };
		int escolha = JOptionPane.showOptionDialog(null, texto(msg), titulo, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
		return escolha == 0;
	}

	private static String texto(String msg) {
		if (msg != null && msg.contains("<br>")) {
			return "<html>" + msg + "</html>";
		}
		return msg;
	}
}
