/*
 * Builds the step-3 screen, which asks the injected ControladorValidador to create the case's send
 * archive and then its hash file. setup lays out the screen, and its button triggers
 * gerarArquivoEnvio. That method reports the outcome in the text area and in a dialog, and
 * disconnects the controller on every path. Voltar and the window's close box both lead to voltar,
 * which hides and disposes this frame and shows whichever previous frame a setter supplied.
 */
package telas;

import br.mp.mpf.asspa.client.Util;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.pgr.util.ViewUtil;
import br.mp.mpf.spea.simba.validador.ControladorValidador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Passo 3: gera o arquivo de envio (zip da pasta arqtxt do caso, na pasta envio) e o arquivo de
 * hash do zip.
 */
public class frmTrataEnvio extends IconFrame {

	private static final long serialVersionUID = -6306985873530416468L;
	private static final Logger log = LoggerFactory.getLogger(frmTrataEnvio.class);

	@Inject
	private Context context;
	@Inject
	private ControladorValidador controlador;

	private frmSelecionaDiretorioGab frmSelecionaDiretorioGab;
	private frmSelecionaDiretorio frmSelecionaDiretorio;

	private JLabel casoLabel = new JLabel();
	private JTextArea mensagemTextArea = new JTextArea(6, 45);
	private JButton gerarButton = new JButton("Gerar arquivo de envio");
	private JButton voltarButton = new JButton("<< Voltar");

	/**
	 * Runs after injection, so context and controlador are already set; the case number shown in
	 * casoLabel is read only once here and is not refreshed if the case changes later.
	 */
	@PostConstruct
	public void setup() {
		Color corFonte = new Color(102, 102, 0);

		setName("passo3");
		setTitle("Geração do arquivo de envio");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Routes the title-bar close through voltar, so the previous screen reappears instead of
		// the application being left with no visible window.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				voltar();
			}
		});

		JPanel corpoPanel = new JPanel(new BorderLayout(0, 10));
		corpoPanel.setBackground(Color.WHITE);
		corpoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel topoPanel = new JPanel(new BorderLayout(0, 5));
		topoPanel.setBackground(Color.WHITE);
		JLabel passo3Label = new JLabel("Passo 3 - Geração do arquivo de envio");
		passo3Label.setFont(new Font("Tahoma", Font.BOLD, 18));
		passo3Label.setForeground(corFonte);
		topoPanel.add(passo3Label, BorderLayout.NORTH);
		casoLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		casoLabel.setForeground(corFonte);
		casoLabel.setText(context.getNumeroCaso());
		topoPanel.add(casoLabel, BorderLayout.CENTER);
		corpoPanel.add(topoPanel, BorderLayout.NORTH);

		mensagemTextArea.setEditable(false);
		mensagemTextArea.setLineWrap(true);
		mensagemTextArea.setWrapStyleWord(true);
		mensagemTextArea.setFont(new Font("Arial", Font.PLAIN, 12));
		corpoPanel.add(new JScrollPane(mensagemTextArea), BorderLayout.CENTER);

		JPanel botoesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		botoesPanel.setBackground(Color.WHITE);
		botoesPanel.add(voltarButton);
		botoesPanel.add(gerarButton);
		corpoPanel.add(botoesPanel, BorderLayout.SOUTH);

		gerarButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gerarArquivoEnvio();
			}
		});
		voltarButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				voltar();
			}
		});

		getContentPane().add(corpoPanel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}

	public void setFrmSelecionaDiretorioGab(frmSelecionaDiretorioGab frmSelecionaDiretorioGab) {
		this.frmSelecionaDiretorioGab = frmSelecionaDiretorioGab;
	}

	public void setFrmSelecionaDiretorio(frmSelecionaDiretorio frmSelecionaDiretorio) {
		this.frmSelecionaDiretorio = frmSelecionaDiretorio;
	}

	private void gerarArquivoEnvio() {
		// This path is used only to build the messages: the send folder, the case number after
		// Util.tiraBarra, and ".zip".
		File arquivoZip = new File(context.getPastaEnvio(), Util.tiraBarra(context.getNumeroCaso()) + ".zip");
		String msg;
		try {
			// The hash is attempted only when the archive step returns true. A false result is
			// reported as an integrity failure of the arqtxt folder, telling the user to restart
			// validation.
			if (!controlador.gerarArquivoEnvio()) {
				msg = "Não foi possível gerar o arquivo de envio. Algum arquivo da pasta "
						+ context.getPastaArqTxt().getAbsolutePath()
						+ " não está íntegro (foi alterado após a validação), favor reiniciar validação.";
			} else if (!controlador.gerarHashArquivoZIP()) {
				msg = "Erro ao gerar o arquivo de hash do arquivo de envio " + arquivoZip.getAbsolutePath() + ".";
			} else {
				msg = "Arquivo de envio gerado com sucesso: " + arquivoZip.getAbsolutePath();
				mensagemTextArea.setText(msg);
				ViewUtil.showInfoDialog(msg);
				// Returning here skips the error dialog below, but the finally block still
				// disconnects the controller.
				return;
			}
		} catch (RuntimeException e) {
			log.error("Erro ao gerar arquivo de envio.", e);
			msg = "Erro ao gerar o arquivo de envio. Verifique o log do sistema.";
		} finally {
			// Disconnect runs on success, on either false result and on exceptions, so each click
			// starts without a connection left open.
			controlador.desconectar();
		}
		mensagemTextArea.setText(msg);
		ViewUtil.showErrorDialog(msg);
	}

	private void voltar() {
		setVisible(false);
		dispose();
		// If both previous frames were set, the Gab one wins; if neither was set, only this window
		// closes.
		JFrame anterior = frmSelecionaDiretorioGab != null ? frmSelecionaDiretorioGab : frmSelecionaDiretorio;
		if (anterior != null) {
			anterior.setVisible(true);
		}
	}
}
