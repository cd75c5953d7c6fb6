// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.asspa.client;

import br.mp.mpf.pgr.client.Configurador;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Partida do programa: cria o contexto Spring, mostra a janela de entrada (imagem de abertura) e
 * depois a janela nextForm, pedida ao contexto.
 */
public class BaseMain {

	protected static ApplicationContext app;

	protected Class<?> nextForm;

	protected JFrame frmEntrada;

	public static void init(String[] args, String springXml) {
		app = new ClassPathXmlApplicationContext(springXml);
	}

	/**
	 * Mostra a janela de entrada na thread de eventos e, em seguida, a próxima janela.
	 */
	public static void startThread(final BaseMain main) {
		try {
			EventQueue.invokeAndWait(() -> {
				main.frmEntrada = criarJanelaEntrada(app.getBean(Configurador.class));
				main.frmEntrada.setVisible(true);
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Erro ao abrir a janela de entrada.", e.getCause());
		}
		EventQueue.invokeLater(main::showNextForm);
	}

	protected void showNextForm() {
		((Window) app.getBean(nextForm)).setVisible(true);
		if (frmEntrada != null) {
			frmEntrada.setVisible(false);
			frmEntrada.dispose();
			frmEntrada = null;
		}
	}

	private static JFrame criarJanelaEntrada(Configurador configurador) {
		String titulo = configurador.getNomePrograma() + " " + configurador.getVersao();
		JFrame janela = new JFrame(titulo);
		URL imagem = BaseMain.class.getResource(configurador.getSplashScreenImagePath());
		janela.getContentPane().add(imagem != null ? new JLabel(new ImageIcon(imagem)) : new JLabel(titulo));
		janela.pack();
		janela.setLocationRelativeTo(null);
		return janela;
	}
}
