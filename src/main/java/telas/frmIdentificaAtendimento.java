/*
 * Lists the cases found as subfolders of the data folder and sends the chosen case on to the other
 * screens. Novo works from the typed number, while Ver detalhes, Excluir and Validar work from the
 * list selection. Each of the four puts the case number into the shared Context before it acts.
 * Opening details or validation fetches the next frame from the Spring context and hides this one;
 * frmSelecionaDiretorio comes back through mostrar, which rereads the folder. The text field and
 * the list stay linked: a selection is copied into the field, and each refresh reselects the case
 * whose number the field holds.
 */
package telas;

import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.pgr.util.ViewUtil;
import br.mp.mpf.spea.simba.validador.ControladorValidador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * Passo 1: lista dos casos cadastrados na pasta de dados. Daqui se cadastra um caso novo, se
 * abrem os dados de um caso, se exclui um caso ou se segue para a validação dos arquivos.
 */
public class frmIdentificaAtendimento extends IconFrame {

	private static final long serialVersionUID = 4120714658722215305L;
	private static final Logger log = LoggerFactory.getLogger(frmIdentificaAtendimento.class);

	@Inject
	private ApplicationContext app;
	@Inject
	private Context context;
	@Inject
	private ControladorValidador controladorValidador;
	@Inject
	private Configurador configurador;

	/**
	 * modeloCasos backs listaCasos, so clearing and refilling it in refreshListaCasos changes the
	 * list on screen.
	 */
	private DefaultListModel<String> modeloCasos = new DefaultListModel<String>();
	private JList<String> listaCasos = new JList<String>(modeloCasos);
	private JTextField numeroCasoTextField = new JTextField(20);
	private JButton novoButton = new JButton("Novo");
	private JButton verDetalhesButton = new JButton("Ver detalhes");
	private JButton excluirButton = new JButton("Excluir");
	private JButton validarButton = new JButton("Validar >>");

	@PostConstruct
	public void setup() {
		// initComponents reads configurador and context for the title. Those are injected only by
		// now, so this call has to stay in the @PostConstruct method and not move to a
		// constructor.
		initComponents();
		refreshListaCasos();
	}

	private void initComponents() {
		Color corFonte = new Color(102, 102, 0);

		setName("passo1");
		setTitle(configurador.getNomePrograma() + " " + configurador.getVersao()
				+ (context.getIsCorretora() ? " - Corretoras/Distribuidoras de valores" : " - Bancos"));
		// Closing this first screen ends the program.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		JPanel corpoPanel = new JPanel(new BorderLayout(0, 10));
		corpoPanel.setBackground(Color.WHITE);
		corpoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel topoPanel = new JPanel(new BorderLayout(0, 5));
		topoPanel.setBackground(Color.WHITE);
		JLabel passo1Label = new JLabel("Passo 1 - Identificação do caso");
		passo1Label.setFont(new Font("Tahoma", Font.BOLD, 18));
		passo1Label.setForeground(corFonte);
		topoPanel.add(passo1Label, BorderLayout.NORTH);

		JPanel numeroPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		numeroPanel.setBackground(Color.WHITE);
		JLabel numeroLabel = new JLabel("Número do caso:");
		numeroLabel.setForeground(corFonte);
		numeroCasoTextField.setToolTipText("Ex.: 001-MPF-000001-18");
		numeroPanel.add(numeroLabel);
		numeroPanel.add(numeroCasoTextField);
		numeroPanel.add(novoButton);
		topoPanel.add(numeroPanel, BorderLayout.CENTER);

		JLabel casosLabel = new JLabel("Casos cadastrados:");
		casosLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
		casosLabel.setForeground(corFonte);
		topoPanel.add(casosLabel, BorderLayout.SOUTH);
		corpoPanel.add(topoPanel, BorderLayout.NORTH);

		listaCasos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listaCasos.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Clearing the model in refreshListaCasos drops the selection and fires this
				// listener with no selected value. The null check keeps the typed number in the
				// field, so it can be reselected afterwards.
				if (listaCasos.getSelectedValue() != null) {
					numeroCasoTextField.setText(listaCasos.getSelectedValue());
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(listaCasos);
		scrollPane.setPreferredSize(new Dimension(460, 250));
		corpoPanel.add(scrollPane, BorderLayout.CENTER);

		JPanel botoesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		botoesPanel.setBackground(Color.WHITE);
		botoesPanel.add(verDetalhesButton);
		botoesPanel.add(excluirButton);
		botoesPanel.add(validarButton);
		corpoPanel.add(botoesPanel, BorderLayout.SOUTH);

		novoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				novo();
			}
		});
		verDetalhesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				verDetalhes();
			}
		});
		excluirButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				excluir();
			}
		});
		validarButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				validar();
			}
		});

		getContentPane().add(corpoPanel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Relê da pasta de dados os casos cadastrados: as pastas que guardam o banco do caso
	 * (arquivos <caso>.properties ou <caso>.script do HSQLDB).
	 */
	public void refreshListaCasos() {
		List<String> casos = new ArrayList<String>();
		// listFiles gives null when the data folder does not exist or cannot be read, and the list
		// then stays empty.
		File[] pastas = configurador.getPastaDadosValidador().listFiles();
		if (pastas != null) {
			for (File pasta : pastas) {
				// A folder counts as a case only when it holds a file named after itself. Folder
				// 001-MPF-000001-18 with 001-MPF-000001-18.script qualifies; a folder holding only
				// other files is skipped.
				if (pasta.isDirectory() && (new File(pasta, pasta.getName() + ".properties").exists()
						|| new File(pasta, pasta.getName() + ".script").exists())) {
					casos.add(pasta.getName());
				}
			}
		}
		Collections.sort(casos);
		modeloCasos.clear();
		for (String caso : casos) {
			modeloCasos.addElement(caso);
		}
		// Reselects, and scrolls to, the case whose number is in the text field. When the text
		// matches no case, nothing is selected.
		listaCasos.setSelectedValue(numeroCasoTextField.getText().trim(), true);
		log.debug("Casos encontrados: {}", casos);
	}

	public void mostrar() {
		refreshListaCasos();
		setVisible(true);
	}

	/**
	 * Shows the warning and returns null when nothing is selected, so every caller must check for
	 * null.
	 */
	private String getCasoSelecionado() {
		String caso = listaCasos.getSelectedValue();
		if (caso == null) {
			ViewUtil.showWarnDialog("Selecione um caso da lista.");
		}
		return caso;
	}

	private void novo() {
		String caso = numeroCasoTextField.getText().trim();
		// Only the count of hyphen-separated parts is checked. 001-MPF-000001-18 has four parts
		// and passes; 001MPF has one and is rejected. Whether the case already exists is not
		// checked here.
		String[] partes = caso.split("-");
		if (partes.length < 3) {
			ViewUtil.showErrorDialog("Número do caso incorreto: " + caso + ". Ex.: 001-MPF-000001-18");
			return;
		}
		abrirDadosAtendimento(caso, true);
	}

	private void verDetalhes() {
		String caso = getCasoSelecionado();
		if (caso != null) {
			abrirDadosAtendimento(caso, false);
		}
	}

	private void abrirDadosAtendimento(String caso, boolean bNovo) {
		context.setNumeroCaso(caso);
		frmDadosAtendimento frm = app.getBean(frmDadosAtendimento.class);
		String[] partes = caso.split("-");
		// The organ name is the second part, MPF in the example. A number without hyphens, which
		// can arrive here from the list, gets an empty name.
		frm.setNomeOrgao(partes.length > 1 ? partes[1] : "");
		// true for a new case from Novo, false for an existing case from Ver detalhes.
		frm.preparaAlteracao(bNovo);
		setVisible(false);
		frm.setVisible(true);
	}

	private void excluir() {
		String caso = getCasoSelecionado();
		// With no selection, the short-circuit skips the confirmation dialog.
		if (caso == null || !ViewUtil.showSimNaoDialog("Confirma a exclusão do caso " + caso + "?", "Atenção")) {
			return;
		}
		// apagarCaso takes no argument, so the case to delete is the one placed in the shared
		// Context here.
		context.setNumeroCaso(caso);
		if (!controladorValidador.apagarCaso()) {
			ViewUtil.showErrorDialog("Erro ao excluir o caso " + caso + ".");
		}
		// The field is cleared even when the deletion failed, so the refreshed list ends with no
		// selection.
		numeroCasoTextField.setText("");
		refreshListaCasos();
	}

	private void validar() {
		String caso = getCasoSelecionado();
		if (caso == null) {
			return;
		}
		context.setNumeroCaso(caso);
		// The case type held in the context picks the Passo 2 screen. Either screen receives this
		// frame so it can come back to it.
		if (context.getIsCorretora()) {
			frmSelecionaDiretorioGab frm = app.getBean(frmSelecionaDiretorioGab.class);
			frm.setFrmIdentificaAtendimento(this);
			frm.setVisible(true);
		} else {
			frmSelecionaDiretorio frm = app.getBean(frmSelecionaDiretorio.class);
			frm.setFrmIdentificaAtendimento(this);
			frm.setVisible(true);
		}
		setVisible(false);
	}
}
