/*
 * Runs one step of a case-file validation flow. The user picks a folder, and a background
 * SwingWorker asks the controller whether the case files exist, checks the system version, then
 * hashes, copies and loads the GAB109, GAB112 and GAB800 text files and validates their content.
 * The constructor builds the Swing layout; setup fills in case data once injection is done; each
 * folder choice starts a fresh TarefaBackgroundGab. That task updates per-file status icons
 * through the ViewGab callbacks and appends text to the message area. When errors are recorded, it
 * writes an HTML inconsistency report from a template and enables Ver relatório. On success,
 * Continuar opens the sending screen, while Voltar or closing the window returns to the case
 * identification screen.
 */
package telas;

import static telas.SelecionaDiretorioComum.abrirRelatorio;
import static telas.SelecionaDiretorioComum.escolherPastaValidacao;
import static telas.SelecionaDiretorioComum.putImage;
import static telas.SelecionaDiretorioComum.putImages;

import br.gov.landelin.pgr.asspa.velocity.ProcessTemplate;
import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.asspa.client.Util;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.pgr.util.Config;
import br.mp.mpf.pgr.util.ViewUtil;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.carga.CarregarGab;
import br.mp.mpf.spea.simba.validador.carga.GetAtendimentoGabCmd;
import br.mp.mpf.spea.simba.validador.cmd.CopiarArquivoParaPastaTxtCmd;
import br.mp.mpf.spea.simba.validador.cmd.GerarHashArquivosGabCmd;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.domain.ArquivosGab;
import br.mp.mpf.spea.simba.validador.domain.AtendimentoGab;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

import com.google.common.base.Stopwatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.DefaultCaret;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * Frame that owns every widget of the step. The inner task reads and writes the status cells,
 * buttons and message area directly, so widget fields must exist before any run starts.
 */
public class frmSelecionaDiretorioGab extends IconFrame {
	private static final long serialVersionUID = 2992294815219416635L;
	private static final Logger log = LoggerFactory
			.getLogger(frmSelecionaDiretorioGab.class);
	/**
	 * Progress record shared by this frame, the CarregarGab bean and the running task.
	 * iniciarValidacao stores the task and start time in it, and process reads its line count,
	 * current line and rate for the performance panel.
	 */
	private Desempenho desempenho = new Desempenho();

	@Inject
	private Config config;

	/**
	 * Previous screen. It must be set through setFrmIdentificaAtendimento before Voltar is pressed
	 * or the window is closed, because voltarButtonActionPerformed calls mostrar on it.
	 */
	private frmIdentificaAtendimento frmIdentificaAtendimento;

	@Inject
	private ApplicationContext app;

	@Inject
	private Context context;

	@Inject
	private ControladorValidador controlador;

	@Inject
	private Configurador configurador;

	/**
	 * Used once per run in doInBackground, after the file set is built and before the files are
	 * copied and loaded.
	 */
	@Inject
	private GerarHashArquivosGabCmd gerarHashArquivosCmd;

	private JButton selecionarPastaButton;
	private JButton continuarButton;
	private JButton verRelatorioButton;
	private JButton voltarButton;
	private JLabel gab112Label;
	private JLabel gab800Label;
	private JLabel formatoLabel;
	private JLabel jLabel24;
	private JLabel conteudoLabel;
	private JLabel passo2Label;
	private JLabel descricaoLabel;
	private JLabel gab109Label;
	private JLabel gab109ConteudoLabel;
	private JLabel gab112ConteudoLabel;
	private JLabel gab800ConteudoLabel;
	private JLabel gab109FormatoLabel;
	private JLabel gab112FormatoLabel;
	private JLabel gab800FormatoLabel;
	private JLabel casoLabel;
	private JLabel mensagensSistemaLabel;
	private JTextArea detalhesTextArea;
	/**
	 * okLabel, erroLabel, waitLabel and processingLabel are hidden holders of the status icons.
	 * Status cells copy their icons, and putDadoFormatoConteudo turns a cell back into a status by
	 * comparing its icon with these.
	 */
	private JLabel okLabel;
	private JLabel erroLabel;
	private JLabel waitLabel;
	private JLabel processingLabel;
	/**
	 * Created at field initialisation so the constructor can add children to it and attach its
	 * SpringLayout.
	 */
	private JPanel corpoPanel = new JPanel();
	private JScrollPane jScrollPane1;
	private JTextField pathPastaTextField;
	private SpringLayout sl_corpoPanel;
	private JPanel desempenhoPanel;
	private JLabel linhaAtualLbl;
	private JLabel totalDeLinhasLbl;
	private JLabel desempenhoLbl;
	private JLabel linhasPorSegundoLbl;
	private JPanel arquivosPanel;
	private JLabel progressoLabel;
	private JLabel progressoTituloLabel;

	/**
	 * Builds the whole form. Injected fields are still null while this runs, so anything that
	 * needs the context or configuration is deferred to setup.
	 */
	public frmSelecionaDiretorioGab() {
		passo2Label = new JLabel();
		descricaoLabel = new JLabel();
		selecionarPastaButton = new JButton();
		selecionarPastaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selecionarPastaActionPerformed();
			}
		});
		selecionarPastaButton.setText("Selecionar Pasta");
		jLabel24 = new JLabel();
		voltarButton = new JButton();
		voltarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				voltarButtonActionPerformed();
			}
		});
		mensagensSistemaLabel = new JLabel();
		pathPastaTextField = new JTextField();
		continuarButton = new JButton();
		continuarButton.setEnabled(false);
		verRelatorioButton = new JButton();
		detalhesTextArea = new JTextArea();
		detalhesTextArea.setFont(new Font("Arial", Font.PLAIN, 12));
		detalhesTextArea.setEditable(false);
		// ALWAYS_UPDATE moves the caret to the end whenever text is appended, whatever thread
		// appends it, so the scroll pane keeps the newest message in view during a run.
		DefaultCaret caret = (DefaultCaret) detalhesTextArea
				.getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(detalhesTextArea);

		// The window listener below runs before the frame applies its default close operation.
		// Switching to DO_NOTHING_ON_CLOSE there stops the close from exiting the application; the
		// window goes back to the previous screen instead.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				onWindowClosing(evt);
			}
		});

		casoLabel = new JLabel();
		// Sample case number shown only until setup replaces it with the context's case number.
		casoLabel.setText("001-MPF-000001-18");
		casoLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		casoLabel.setForeground(new Color(102, 102, 0));

		corpoPanel.setBackground(new Color(255, 255, 255));
		corpoPanel.setForeground(new Color(102, 102, 0));

		passo2Label.setFont(new Font("Tahoma", Font.BOLD, 18));
		passo2Label.setForeground(new Color(102, 102, 0));
		passo2Label.setText("Passo 2 - Seleção de diretório de arquivos ");

		descricaoLabel.setForeground(new Color(102, 102, 0));
		descricaoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		descricaoLabel
				.setText("<html>Neste passo voc&ecirc; dever&aacute; informar a localiza&ccedil;&atilde;o dos arquivos a serem validados.<br>"
						+ "Os arquivos ser&atilde;o validados quanto ao formato e conte&uacute;do.</html>");
		descricaoLabel.setVerticalAlignment(SwingConstants.TOP);
		descricaoLabel.setVerticalTextPosition(SwingConstants.TOP);

		jLabel24.setForeground(new Color(102, 102, 0));
		jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel24.setText("Ofício");
		jLabel24.setVerticalAlignment(SwingConstants.TOP);
		jLabel24.setVerticalTextPosition(SwingConstants.TOP);

		voltarButton.setText("<< Voltar");

		mensagensSistemaLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
		mensagensSistemaLabel.setForeground(new Color(102, 102, 0));
		mensagensSistemaLabel.setHorizontalAlignment(SwingConstants.LEFT);
		mensagensSistemaLabel.setText("Mensagens do Sistema");
		mensagensSistemaLabel.setVerticalAlignment(SwingConstants.TOP);
		mensagensSistemaLabel.setVerticalTextPosition(SwingConstants.TOP);

		continuarButton.setText("Continuar >>");
		continuarButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				continuarButtonActionPerformed();
			}

		});

		verRelatorioButton.setText("Ver relatório");
		verRelatorioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				verRelatorioButtonActionPerformed();
			}
		});

		// The left and right edges of the body column are pinned to passo2Label, which sits 10
		// pixels in from each side of the panel, so that label sets the usable width. Voltar sits
		// 10 pixels above the bottom, and the message area stretches from below its title to 20
		// pixels above Voltar.
		sl_corpoPanel = new SpringLayout();
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, passo2Label, 10,
				SpringLayout.NORTH, corpoPanel);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, passo2Label, -10,
				SpringLayout.EAST, corpoPanel);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, selecionarPastaButton, 0,
				SpringLayout.EAST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, passo2Label, 10,
				SpringLayout.WEST, corpoPanel);
		sl_corpoPanel.putConstraint(SpringLayout.SOUTH, jScrollPane1, -20,
				SpringLayout.NORTH, voltarButton);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, continuarButton, 0,
				SpringLayout.NORTH, verRelatorioButton);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, verRelatorioButton, 0,
				SpringLayout.NORTH, voltarButton);
		sl_corpoPanel.putConstraint(SpringLayout.SOUTH, voltarButton, -10,
				SpringLayout.SOUTH, corpoPanel);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, verRelatorioButton, -10,
				SpringLayout.WEST, continuarButton);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, continuarButton, 0,
				SpringLayout.EAST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, voltarButton, 0,
				SpringLayout.WEST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, jScrollPane1, 5,
				SpringLayout.SOUTH, mensagensSistemaLabel);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, jScrollPane1, 0,
				SpringLayout.WEST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, jScrollPane1, 0,
				SpringLayout.EAST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, mensagensSistemaLabel, 0,
				SpringLayout.WEST, passo2Label);
		// Selecionar Pasta sits 8 pixels below the description, and the path field fills the space
		// to its left with a 10 pixel gap.
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, selecionarPastaButton,
				8, SpringLayout.SOUTH, descricaoLabel);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, pathPastaTextField, -10,
				SpringLayout.WEST, selecionarPastaButton);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, descricaoLabel, 10,
				SpringLayout.SOUTH, casoLabel);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, descricaoLabel, 0,
				SpringLayout.WEST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, pathPastaTextField, 10,
				SpringLayout.SOUTH, descricaoLabel);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, pathPastaTextField, 0,
				SpringLayout.WEST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, casoLabel, 10,
				SpringLayout.SOUTH, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, casoLabel, 0,
				SpringLayout.WEST, passo2Label);
		corpoPanel.setLayout(sl_corpoPanel);

		corpoPanel.add(passo2Label);
		corpoPanel.add(casoLabel);
		corpoPanel.add(descricaoLabel);
		corpoPanel.add(pathPastaTextField);
		corpoPanel.add(selecionarPastaButton);

		arquivosPanel = new JPanel();
		sl_corpoPanel.putConstraint(SpringLayout.WEST, arquivosPanel, 0,
				SpringLayout.WEST, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, arquivosPanel, 15,
				SpringLayout.SOUTH, pathPastaTextField);
		arquivosPanel.setBackground(Color.WHITE);
		corpoPanel.add(arquivosPanel);
		// Status grid: row 0 holds the Formato and Conteúdo headers in columns 1 and 2. Rows 1 to
		// 3 hold Gab109, Gab112 and Gab800, with the file name in column 0 and its format and
		// content icons beside it.
		GridBagLayout gbl_arquivosPanel = new GridBagLayout();
		gbl_arquivosPanel.columnWidths = new int[] { 0, 100, 100 };
		gbl_arquivosPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_arquivosPanel.columnWeights = new double[] { 0.0, 0.0, 0.0 };
		gbl_arquivosPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0 };
		arquivosPanel.setLayout(gbl_arquivosPanel);

		formatoLabel = new JLabel();
		GridBagConstraints gbc_formatoLabel = new GridBagConstraints();
		gbc_formatoLabel.insets = new Insets(5, 0, 5, 5);
		gbc_formatoLabel.gridx = 1;
		gbc_formatoLabel.gridy = 0;
		arquivosPanel.add(formatoLabel, gbc_formatoLabel);

		formatoLabel.setForeground(new Color(102, 102, 0));
		formatoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		formatoLabel.setText("Formato");
		formatoLabel.setVerticalAlignment(SwingConstants.TOP);
		formatoLabel.setVerticalTextPosition(SwingConstants.TOP);

		conteudoLabel = new JLabel();
		GridBagConstraints gbc_conteudoLabel = new GridBagConstraints();
		gbc_conteudoLabel.insets = new Insets(5, 0, 5, 5);
		gbc_conteudoLabel.gridx = 2;
		gbc_conteudoLabel.gridy = 0;
		arquivosPanel.add(conteudoLabel, gbc_conteudoLabel);

		conteudoLabel.setForeground(new Color(102, 102, 0));
		conteudoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		conteudoLabel.setText("Conteúdo");
		conteudoLabel.setVerticalAlignment(SwingConstants.TOP);
		conteudoLabel.setVerticalTextPosition(SwingConstants.TOP);

		gab109Label = new JLabel();
		gab109Label.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_gab109Label = new GridBagConstraints();
		gbc_gab109Label.anchor = GridBagConstraints.WEST;
		gbc_gab109Label.insets = new Insets(0, 0, 5, 5);
		gbc_gab109Label.gridx = 0;
		gbc_gab109Label.gridy = 1;
		arquivosPanel.add(gab109Label, gbc_gab109Label);

		gab109Label.setForeground(new Color(102, 102, 0));
		gab109Label.setText("Gab109");
		gab109Label.setVerticalAlignment(SwingConstants.TOP);
		gab109Label.setVerticalTextPosition(SwingConstants.TOP);

		gab109FormatoLabel = new JLabel();
		GridBagConstraints gbc_gab109FormatoLabel = new GridBagConstraints();
		gbc_gab109FormatoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_gab109FormatoLabel.gridx = 1;
		gbc_gab109FormatoLabel.gridy = 1;
		arquivosPanel.add(gab109FormatoLabel, gbc_gab109FormatoLabel);
		// The OK icons set on status cells here are replaced with the wait icon by zeraIcones at
		// the end of the constructor.
		gab109FormatoLabel.setIcon(new ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		gab109ConteudoLabel = new JLabel();
		GridBagConstraints gbc_gab109ConteudoLabel = new GridBagConstraints();
		gbc_gab109ConteudoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_gab109ConteudoLabel.gridx = 2;
		gbc_gab109ConteudoLabel.gridy = 1;
		arquivosPanel.add(gab109ConteudoLabel, gbc_gab109ConteudoLabel);
		gab109ConteudoLabel.setIcon(new ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		gab112Label = new JLabel();
		GridBagConstraints gbc_gab112Label = new GridBagConstraints();
		gbc_gab112Label.anchor = GridBagConstraints.WEST;
		gbc_gab112Label.insets = new Insets(0, 0, 5, 5);
		gbc_gab112Label.gridx = 0;
		gbc_gab112Label.gridy = 2;
		arquivosPanel.add(gab112Label, gbc_gab112Label);

		gab112Label.setForeground(new Color(102, 102, 0));
		gab112Label.setHorizontalAlignment(SwingConstants.LEFT);
		gab112Label.setText("Gab112");
		gab112Label.setVerticalAlignment(SwingConstants.TOP);
		gab112Label.setVerticalTextPosition(SwingConstants.TOP);

		gab112FormatoLabel = new JLabel();
		GridBagConstraints gbc_gab112FormatoLabel = new GridBagConstraints();
		gbc_gab112FormatoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_gab112FormatoLabel.gridx = 1;
		gbc_gab112FormatoLabel.gridy = 2;
		arquivosPanel.add(gab112FormatoLabel, gbc_gab112FormatoLabel);
		gab112FormatoLabel.setIcon(new ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		gab112ConteudoLabel = new JLabel();
		GridBagConstraints gbc_gab112ConteudoLabel = new GridBagConstraints();
		gbc_gab112ConteudoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_gab112ConteudoLabel.gridx = 2;
		gbc_gab112ConteudoLabel.gridy = 2;
		arquivosPanel.add(gab112ConteudoLabel, gbc_gab112ConteudoLabel);
		gab112ConteudoLabel.setIcon(new ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		gab800Label = new JLabel();
		GridBagConstraints gbc_gab800Label = new GridBagConstraints();
		gbc_gab800Label.anchor = GridBagConstraints.WEST;
		gbc_gab800Label.insets = new Insets(0, 0, 5, 5);
		gbc_gab800Label.gridx = 0;
		gbc_gab800Label.gridy = 3;
		arquivosPanel.add(gab800Label, gbc_gab800Label);

		// The performance title and panel sit to the right of the status grid, 10 pixels from its
		// east edge, and stretch to the body's right edge.
		desempenhoLbl = new JLabel("Desempenho");
		desempenhoLbl.setForeground(new Color(102, 102, 0));
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, desempenhoLbl, 0,
				SpringLayout.NORTH, arquivosPanel);
		sl_corpoPanel.putConstraint(SpringLayout.WEST, desempenhoLbl, 10,
				SpringLayout.EAST, arquivosPanel);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, desempenhoLbl, 0,
				SpringLayout.EAST, passo2Label);
		desempenhoLbl.setHorizontalAlignment(SwingConstants.CENTER);
		corpoPanel.add(desempenhoLbl);

		desempenhoPanel = new JPanel();
		sl_corpoPanel.putConstraint(SpringLayout.NORTH,
				desempenhoPanel, 5, SpringLayout.SOUTH, desempenhoLbl);
		// The panel's bottom is held 56 pixels above the message area, so its height follows the
		// window height.
		sl_corpoPanel.putConstraint(SpringLayout.SOUTH, desempenhoPanel, -56, SpringLayout.NORTH, jScrollPane1);
		sl_corpoPanel.putConstraint(SpringLayout.EAST,
				desempenhoPanel, 0, SpringLayout.EAST, passo2Label);
		desempenhoPanel.setMaximumSize(new Dimension(250, 400));
		sl_corpoPanel.putConstraint(SpringLayout.WEST, desempenhoPanel, 10,
				SpringLayout.EAST, arquivosPanel);
		corpoPanel.add(desempenhoPanel);
		desempenhoPanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
		desempenhoPanel.setBackground(new Color(255, 255, 240));
		desempenhoPanel.setPreferredSize(new Dimension(150, 200));

		JLabel totalDeLinhasTituloLbl = new JLabel("Total de linhas:");
		totalDeLinhasTituloLbl.setBounds(0, 0, 0, 0);

		// The sample values on these labels are reset to zero by initDesempenho when the case is
		// eleitoral; otherwise the whole panel is hidden.
		totalDeLinhasLbl = new JLabel("2350");
		totalDeLinhasLbl.setBounds(0, 0, 0, 0);

		JLabel linhaAtualTituloLbl = new JLabel("Linha atual:");
		linhaAtualTituloLbl.setBounds(0, 0, 0, 0);

		linhaAtualLbl = new JLabel("1000");
		linhaAtualLbl.setBounds(0, 0, 0, 0);

		JLabel linhasPorSegundoTituloLbl = new JLabel("Desempenho:");
		linhasPorSegundoTituloLbl.setBounds(0, 0, 0, 0);

		linhasPorSegundoLbl = new JLabel("2500 l/s");
		linhasPorSegundoLbl.setBounds(0, 0, 0, 0);

		// Three title and value rows stacked 5 pixels apart. Every value starts 5 pixels right of
		// totalDeLinhasTituloLbl's east edge and ends 5 pixels inside the panel, so the values
		// share one column.
		SpringLayout sl_desempenhoPanel = new SpringLayout();
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				linhasPorSegundoLbl, 0, SpringLayout.NORTH,
				linhasPorSegundoTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				linhasPorSegundoLbl, 5, SpringLayout.EAST, totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.EAST,
				linhasPorSegundoLbl, -5, SpringLayout.EAST, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				linhasPorSegundoTituloLbl, 5, SpringLayout.SOUTH,
				linhaAtualTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				linhasPorSegundoTituloLbl, 0, SpringLayout.WEST,
				totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				linhaAtualLbl, 0, SpringLayout.NORTH, linhaAtualTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.EAST,
				totalDeLinhasLbl, -5, SpringLayout.EAST, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				linhaAtualLbl, 5, SpringLayout.EAST, totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.EAST,
				linhaAtualLbl, -5, SpringLayout.EAST, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				linhaAtualTituloLbl, 5, SpringLayout.SOUTH,
				totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				linhaAtualTituloLbl, 0, SpringLayout.WEST,
				totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				totalDeLinhasTituloLbl, 5, SpringLayout.WEST, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				totalDeLinhasLbl, 0, SpringLayout.NORTH, totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				totalDeLinhasTituloLbl, 5, SpringLayout.NORTH, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				totalDeLinhasLbl, 5, SpringLayout.EAST, totalDeLinhasTituloLbl);
		desempenhoPanel.setLayout(sl_desempenhoPanel);
		desempenhoPanel.add(totalDeLinhasTituloLbl);
		desempenhoPanel.add(totalDeLinhasLbl);
		desempenhoPanel.add(linhaAtualTituloLbl);
		desempenhoPanel.add(linhaAtualLbl);
		desempenhoPanel.add(linhasPorSegundoTituloLbl);
		desempenhoPanel.add(linhasPorSegundoLbl);

		gab800Label.setForeground(new Color(102, 102, 0));
		gab800Label.setHorizontalAlignment(SwingConstants.LEFT);
		gab800Label.setText("Gab800");
		gab800Label.setVerticalAlignment(SwingConstants.TOP);
		gab800Label.setVerticalTextPosition(SwingConstants.TOP);

		gab800FormatoLabel = new JLabel();
		GridBagConstraints gbc_gab800FormatoLabel = new GridBagConstraints();
		gbc_gab800FormatoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_gab800FormatoLabel.gridx = 1;
		gbc_gab800FormatoLabel.gridy = 3;
		arquivosPanel.add(gab800FormatoLabel, gbc_gab800FormatoLabel);
		gab800FormatoLabel.setIcon(new ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		gab800ConteudoLabel = new JLabel();
		GridBagConstraints gbc_gab800ConteudoLabel = new GridBagConstraints();
		gbc_gab800ConteudoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_gab800ConteudoLabel.gridx = 2;
		gbc_gab800ConteudoLabel.gridy = 3;
		arquivosPanel.add(gab800ConteudoLabel, gbc_gab800ConteudoLabel);
		gab800ConteudoLabel.setIcon(new ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		GridBagConstraints gbc_oficioJudicialLabel = new GridBagConstraints();
		gbc_oficioJudicialLabel.anchor = GridBagConstraints.WEST;
		gbc_oficioJudicialLabel.insets = new Insets(0, 0, 0, 5);
		gbc_oficioJudicialLabel.gridx = 0;
		gbc_oficioJudicialLabel.gridy = 6;

		GridBagConstraints gbc_oficioJudicialFormatoLabel = new GridBagConstraints();
		gbc_oficioJudicialFormatoLabel.insets = new Insets(0, 0, 0, 5);
		gbc_oficioJudicialFormatoLabel.gridx = 1;
		gbc_oficioJudicialFormatoLabel.gridy = 6;
		corpoPanel.add(mensagensSistemaLabel);
		corpoPanel.add(jScrollPane1);
		corpoPanel.add(voltarButton);
		corpoPanel.add(verRelatorioButton);
		corpoPanel.add(continuarButton);

		// The holder labels are placed near the top right and kept invisible. They exist here for
		// their icons, which the status cells and the report mapping read.
		okLabel = new JLabel();
		sl_corpoPanel.putConstraint(SpringLayout.NORTH, okLabel, 6,
				SpringLayout.SOUTH, passo2Label);
		sl_corpoPanel.putConstraint(SpringLayout.EAST, okLabel, -100,
				SpringLayout.EAST, passo2Label);
		corpoPanel.add(okLabel);
		okLabel.setVisible(false);
		okLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/telas/recursos/check_OK.jpg")));

		erroLabel = new JLabel();
		sl_corpoPanel.putConstraint(SpringLayout.WEST, erroLabel, 6,
				SpringLayout.EAST, okLabel);
		sl_corpoPanel.putConstraint(SpringLayout.SOUTH, erroLabel, 0,
				SpringLayout.SOUTH, okLabel);
		corpoPanel.add(erroLabel);
		erroLabel.setVisible(false);
		erroLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/telas/recursos/check_erro.jpg")));

		waitLabel = new JLabel();
		sl_corpoPanel.putConstraint(SpringLayout.WEST, waitLabel, 6,
				SpringLayout.EAST, erroLabel);
		sl_corpoPanel.putConstraint(SpringLayout.SOUTH, waitLabel, 0,
				SpringLayout.SOUTH, okLabel);
		corpoPanel.add(waitLabel);
		waitLabel.setVisible(false);
		waitLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/telas/recursos/check_wait.jpg")));

		processingLabel = new JLabel();
		sl_corpoPanel.putConstraint(SpringLayout.WEST, processingLabel, 6,
				SpringLayout.EAST, waitLabel);
		sl_corpoPanel.putConstraint(SpringLayout.SOUTH, processingLabel, 0,
				SpringLayout.SOUTH, okLabel);
		corpoPanel.add(processingLabel);
		processingLabel.setVisible(false);
		processingLabel.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/telas/recursos/processing.gif")));

		// Progresso sits 10 pixels under the status grid, and the messages title 10 pixels under
		// it, which closes the vertical chain from the grid down to the message area.
		progressoTituloLabel = new JLabel("Progresso:");
		sl_corpoPanel.putConstraint(SpringLayout.NORTH,
				mensagensSistemaLabel, 10, SpringLayout.SOUTH, progressoTituloLabel);
		sl_corpoPanel.putConstraint(SpringLayout.NORTH,
				progressoTituloLabel, 10, SpringLayout.SOUTH, arquivosPanel);		
		sl_corpoPanel.putConstraint(SpringLayout.WEST,
				progressoTituloLabel, 0, SpringLayout.WEST, passo2Label);
		progressoTituloLabel.setForeground(new Color(102, 102, 0));
		corpoPanel.add(progressoTituloLabel);
		
		progressoLabel = new JLabel("-");
		sl_corpoPanel.putConstraint(SpringLayout.NORTH,
				progressoLabel, 0, SpringLayout.NORTH, progressoTituloLabel);
		sl_corpoPanel.putConstraint(SpringLayout.WEST,
				progressoLabel, 10, SpringLayout.EAST, progressoTituloLabel);
		progressoLabel.setForeground(new Color(102, 102, 0));
		corpoPanel.add(progressoLabel);

		// Must follow the creation of waitLabel, because it copies that label's icon onto every
		// status cell. It also disables Continuar and Ver relatório.
		zeraIcones();

		setName("passo2");
		getContentPane().add(corpoPanel, BorderLayout.CENTER);
		setPreferredSize(new Dimension(600, 700));

		// pack sizes the frame from the 600 by 700 preferred size; centering afterwards uses that
		// final size.
		pack();

		setLocationRelativeTo(null);
	}

	/**
	 * Runs after injection, which is why the case number and the performance panel setup live here
	 * rather than in the constructor.
	 */
	@PostConstruct
	public void setup() {
		initDesempenho();
		casoLabel.setText(context.getNumeroCaso());
	}

	public void setFrmIdentificaAtendimento(
			frmIdentificaAtendimento frmIdentificaAtendimento) {
		this.frmIdentificaAtendimento = frmIdentificaAtendimento;
	}

	/**
	 * The performance panel and progress line are shown only for eleitoral cases. There the sample
	 * texts from the constructor are replaced by zeros until the first published progress arrives.
	 */
	private void initDesempenho() {
		if (!context.isEleitoral()) {
			desempenhoPanel.setVisible(false);
			desempenhoLbl.setVisible(false);
			progressoTituloLabel.setVisible(false);
			progressoLabel.setVisible(false);
		} else {
			totalDeLinhasLbl.setText("0");
			linhaAtualLbl.setText("0");
			linhasPorSegundoLbl.setText("0 l/s");
		}
	}

	/**
	 * Deletes relatorio.html in the context's case folder at the start of each run, so a report
	 * from an earlier run does not remain beside the new results.
	 */
	public void excluiRelatorio() {
		Arquivo.apaga(new File(context.getPastaCaso(), "relatorio.html"));
	}

	/**
	 * Puts the form back in its pre-validation state: both forward buttons disabled and all six
	 * status cells showing the wait icon. It is called from the constructor and at the start of
	 * every run.
	 */
	public void zeraIcones() {
		continuarButton.setEnabled(false);
		verRelatorioButton.setEnabled(false);
		gab109FormatoLabel.setIcon(waitLabel.getIcon());
		gab112FormatoLabel.setIcon(waitLabel.getIcon());
		gab800FormatoLabel.setIcon(waitLabel.getIcon());
		gab109ConteudoLabel.setIcon(waitLabel.getIcon());
		gab112ConteudoLabel.setIcon(waitLabel.getIcon());
		gab800ConteudoLabel.setIcon(waitLabel.getIcon());
	}

	/**
	 * Turns a window close into the same hide, dispose and return path as the Voltar button.
	 */
	private void onWindowClosing(WindowEvent evt) {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		voltarButtonActionPerformed();
	}

	/**
	 * Returns early while the button is disabled. The button is enabled only after finishWithError
	 * has written a report.
	 */
	private void verRelatorioButtonActionPerformed() {
		if (!verRelatorioButton.isEnabled()) {
			return;
		}

		abrirRelatorio(context.getPastaCaso());
	}

	/**
	 * Hides this frame and hands it to the frmTrataEnvio bean, so the next screen can return here.
	 * It does nothing while Continuar is disabled.
	 */
	private void continuarButtonActionPerformed() {
		if (!continuarButton.isEnabled()) {
			return;
		}

		this.setVisible(false);

		frmTrataEnvio envio = app.getBean(frmTrataEnvio.class);
		envio.setFrmSelecionaDiretorioGab(this);
		envio.setVisible(true);
	}

	/**
	 * Disposes this frame and shows the identification screen. frmIdentificaAtendimento must
	 * already be set.
	 */
	private void voltarButtonActionPerformed() {
		this.setVisible(false);
		this.dispose();
		frmIdentificaAtendimento.mostrar();
	}

	/**
	 * A null folder means the chooser produced no selection. The method then returns without
	 * touching the path field or starting a run.
	 */
	private void selecionarPastaActionPerformed() {
		if (!selecionarPastaButton.isEnabled()) {
			return;
		}

		File pastaArquivosValidacao = escolherPastaValidacao(config, configurador);
		if (pastaArquivosValidacao == null) {
			return;
		}

		pathPastaTextField.setText(pastaArquivosValidacao.getAbsolutePath());

		iniciarValidacao(pastaArquivosValidacao);
	}

	/**
	 * Disables Voltar and Selecionar Pasta so a second run or navigation cannot start mid-run. The
	 * task re-enables both in its finally block and in done.
	 */
	private void iniciarValidacao(File pastaArquivosValidacao) {

		log.debug("Iniciando validação da pasta: {}",
				pastaArquivosValidacao.getAbsolutePath());

		voltarButton.setEnabled(false);
		selecionarPastaButton.setEnabled(false);

		// A new worker is created on each run because a SwingWorker executes only once. It is
		// stored in desempenho so content validation and progress reporting can reach it.
		TarefaBackgroundGab tarefaBackground = new TarefaBackgroundGab();
		desempenho.tarefaBackgroundGab = tarefaBackground;
		tarefaBackground.setPastaArquivosValidacao(pastaArquivosValidacao);
		desempenho.startTime = System.currentTimeMillis();
		tarefaBackground.execute();
	}

	/**
	 * Callbacks through which loading and validation code report per-file progress, with
	 * NomeArquivoGab naming the file. TarefaBackgroundGab implements them by changing the matching
	 * status icon or appending to the message area; its increment and total have empty bodies.
	 */
	public interface ViewGab {

		public void progress();

		public void startValidation(NomeArquivoGab arquivo);

		public void setFormatoValido(NomeArquivoGab arquivo, boolean valido);

		public void setConteudoValido(NomeArquivoGab arquivo, boolean valido);

		public void increment(NomeArquivoGab arquivo);

		public void total(NomeArquivoGab arquivo, int totalRegras);

		public void startLoad(NomeArquivoGab arquivo);

		public void addMessage(String msg);
	}

	/**
	 * One validation run. doInBackground does the work off the event thread; publishing the shared
	 * Desempenho lets process refresh the performance labels on the event thread; done restores
	 * navigation and disconnects the controller.
	 */
	public class TarefaBackgroundGab extends SwingWorker<Void, Desempenho>
			implements ViewGab, ErrorReportCmd.MessageConsumer {

		private File pastaArquivosValidacao;
		/**
		 * Map each file name to its Formato and Conteúdo status cell. Files missing from these
		 * maps are ignored by the icon callbacks and left out of the report list.
		 */
		private Map<NomeArquivoGab, JLabel> formatoLabels = new HashMap<NomeArquivoGab, JLabel>();
		private Map<NomeArquivoGab, JLabel> conteudoLabels = new HashMap<NomeArquivoGab, JLabel>();
		private ErrorReportCmd errorReportCmd;
		private AtendimentoGab atendimentoGab;
		private GetAtendimentoGabCmd getAtendimentoGabCmd;

		private NumberFormat numberFormat = NumberFormat.getNumberInstance();
		private CarregarGab carregar;

		/**
		 * Looks up the beans and fetches the case's AtendimentoGab before execute is called. If
		 * any step throws, the error is logged and the controller disconnected, and fields after
		 * the failing step stay unset.
		 */
		public TarefaBackgroundGab() {
			try {
				errorReportCmd = app.getBean(ErrorReportCmd.class);
				// Registers this task as the message consumer, so messages from the error report
				// reach the text area through message.
				errorReportCmd.setMessageConsumer(this);
				getAtendimentoGabCmd = app.getBean(GetAtendimentoGabCmd.class);
				atendimentoGab = getAtendimentoGabCmd.get(context
						.getNumeroCaso());
				carregar = app.getBean(CarregarGab.class);
				// Gives the loader the same Desempenho the panel reads, so loading progress shows
				// up in the performance labels.
				carregar.setDesempenho(desempenho);

				formatoLabels.put(NomeArquivoGab.GAB109, gab109FormatoLabel);
				formatoLabels.put(NomeArquivoGab.GAB112, gab112FormatoLabel);
				formatoLabels.put(NomeArquivoGab.GAB800, gab800FormatoLabel);

				conteudoLabels
						.put(NomeArquivoGab.GAB109, gab109ConteudoLabel);
				conteudoLabels
						.put(NomeArquivoGab.GAB112, gab112ConteudoLabel);
				conteudoLabels
						.put(NomeArquivoGab.GAB800, gab800ConteudoLabel);
			} catch (Exception e) {
				log.error("Erro bean", e);
				controlador.desconectar();
			}
		}

		/**
		 * Publishes a caller-supplied record. progress instead publishes the frame's shared
		 * desempenho.
		 */
		public void doPublish(Desempenho desempenho) {
			publish(desempenho);
		}

		public void progress() {
			publish(desempenho);
		}

		/**
		 * Shows the OK or error icon in the file's Formato cell; names without a cell are ignored.
		 */
		public void setFormatoValido(NomeArquivoGab nomeArquivo, boolean valido) {
			if (formatoLabels.containsKey(nomeArquivo)) {
				JLabel label = formatoLabels.get(nomeArquivo);
				label.setIcon(okLabel.getIcon());
				label.setIcon(valido ? okLabel.getIcon() : erroLabel.getIcon());
			}
		}

		/**
		 * Same as setFormatoValido but for the Conteúdo column. doInBackground calls it after each
		 * content check.
		 */
		public void setConteudoValido(NomeArquivoGab nomeArquivo,
				boolean valido) {
			if (conteudoLabels.containsKey(nomeArquivo)) {
				JLabel label = conteudoLabels.get(nomeArquivo);
				label.setIcon(valido ? okLabel.getIcon() : erroLabel.getIcon());
			}
		}

		/**
		 * Loading is shown in the Formato column and content validation, in startValidation, in
		 * the Conteúdo column, both with the animated processing icon.
		 */
		public void startLoad(NomeArquivoGab nomeArquivo) {
			if (formatoLabels.containsKey(nomeArquivo)) {
				JLabel label = formatoLabels.get(nomeArquivo);
				label.setIcon(processingLabel.getIcon());
			}
		}

		public void startValidation(NomeArquivoGab nomeArquivo) {
			if (conteudoLabels.containsKey(nomeArquivo)) {
				JLabel label = conteudoLabels.get(nomeArquivo);
				label.setIcon(processingLabel.getIcon());
			}
		}

		/**
		 * Appends one line per message. The caret policy set in the constructor scrolls the text
		 * area to it.
		 */
		@Override
		public void addMessage(String msg) {
			detalhesTextArea.append(msg + "\n");
		}

		/**
		 * Entry point for ErrorReportCmd's MessageConsumer. It simply forwards to addMessage.
		 */
		public void message(String msg) {
			addMessage(msg);
		}

		/**
		 * Steps, in order: reset the form and delete the old report, check the files exist, check
		 * the version, build the file set, hash, copy, load, then validate content. Any recorded
		 * error sends the run to finishWithError.
		 */
		@Override
		protected Void doInBackground() {
			Stopwatch stopwatch = Stopwatch.createStarted();

			// Stays true only after the existence check passes. The finally block needs it true,
			// plus no recorded errors, to enable Continuar, so each failure path sets it back to
			// false.
			boolean arquivosExistem = false;

			try {
				detalhesTextArea.setText("");
				zeraIcones();
				excluiRelatorio();

				StringBuilder message = new StringBuilder();

				// The controller fills message whether or not the files exist. The text is shown
				// in both outcomes, before either returning or continuing.
				arquivosExistem = controlador.verExistenciaArquivos(
						pastaArquivosValidacao, context.getNumeroCaso(),
						message);

				if (!arquivosExistem) {
					addMessage(message.toString());
					return null;
				}

				log.info("Hora início validação: " + Util.getDataAtual("dd/MM/yyyy HH:mm:ss"));

				addMessage(message.toString());

				// On a version mismatch the user gets a warning dialog naming both versions.
				// arquivosExistem is cleared so the finally block leaves Continuar disabled.
				if (!controlador.checkVersaoSistemaBanco()) {
					StringBuilder msg = new StringBuilder();
					msg.append("A versão do sistema (");
					msg.append(configurador.getVersao());
					msg.append(") é diferente da versão do cadastro de atendimento (");
					msg.append(controlador.getVersaoSistemaBanco());
					msg.append(
							"). Para solucionar este problema, clique no botão Voltar, selecione o caso, ")
							.append("clique em Ver Detalhes e grave o caso novamente.");
					String msgString = msg.toString();
					log.info(msgString);
					ViewUtil.showWarnDialog(msgString);
					arquivosExistem = false;
					return null;
				}

				// The file set must be built before hashing, copying and loading, which all take
				// it as input.
				ArquivosGab arquivosGab = getArquivoBean();

				gerarHashArquivosCmd.gerar(controlador, arquivosGab);

				app.getBean(CopiarArquivoParaPastaTxtCmd.class).copiarGab(context.getNumeroCaso(),
						arquivosGab);

				carregar.carregarGab(atendimentoGab, arquivosGab);

				// Errors recorded while loading skip content validation. The run ends with a
				// report instead.
				if (errorReportCmd.hasErros()) {
					finishWithError();
					return null;
				}
				// Files are checked in the enum's declared order and the loop stops at the first
				// failure. If the second file fails, it gets the error icon and the third keeps
				// its wait icon, which the report then lists as wait.
				NomeArquivoGab[] nomeArquivos = NomeArquivoGab.values();
				for (int i = 0; i < nomeArquivos.length; i++) {
					NomeArquivoGab nomeArquivo = nomeArquivos[i];
					// desempenho.tarefaBackgroundGab is this task, set in iniciarValidacao. It is
					// passed as the ViewGab that receives the validation callbacks.
					boolean valido = controlador
							.validarConteudoGab(
									nomeArquivo,
									desempenho.tarefaBackgroundGab);
					setConteudoValido(nomeArquivo, valido);
					if (!valido) {
						addMessage("Arquivo " + nomeArquivo
								+ ": conteúdo não passou na validação.");
						break;
					}
					addMessage("Arquivo " + nomeArquivo
							+ ": conteúdo validado com êxito.");
				}

				if (errorReportCmd.hasErros()) {
					finishWithError();
					return null;
				}

				// The fixed case number compared here never enables Continuar, on this path or in
				// the finally block.
				if (!"999-OUTROS-000001-88".equals(context.getNumeroCaso())) {
					continuarButton.setEnabled(true);
				}

			} catch (Exception e) {
				// Any exception, including one from hashing, copying or the template, clears
				// arquivosExistem so Continuar stays off, and tells the user to look at the log.
				arquivosExistem = false;
				log.error("Erro durante a validação.", e);
				addMessage("Ocorreu um erro do sistema durante a validação. Verifique o log do sistema ou contate o órgão responsável pelo caso.");
			} finally {
				addMessage("Fim da verificação.");

				// Continuar is enabled only when the files were found, no error was recorded and the
				// case is not the excluded one.
				if (!errorReportCmd.hasErros() && arquivosExistem
						&& !"999-OUTROS-000001-88".equals(context.getNumeroCaso())) {
					continuarButton.setEnabled(true);
				}

				// The error state is reset only after the Continuar check has read it. Resetting
				// first would make a failed run look clean.
				errorReportCmd.reset();
				voltarButton.setEnabled(true);
				selecionarPastaButton.setEnabled(true);
			}

			// Each early return in the try block skips this timing log. It is written only when
			// the try block completes or an exception was caught.
			stopwatch.stop();
			log.info("Tempo validação: {} milisegundos",
					stopwatch.elapsed(TimeUnit.MILLISECONDS));
			return null;
		}

		/**
		 * Deletes the case's envio folder and writes the inconsistency report. Ver relatório is
		 * enabled only if the report was written; otherwise the message gives the report path and
		 * the button stays disabled.
		 */
		protected void finishWithError() {
			try {
				File pastaEnvio = new File(getPastaCaso(), "envio");
				Arquivo.apaga(pastaEnvio);
				gerarRelatorio(errorReportCmd);
				addMessage("Relatório de inconsistências gerado.");
				verRelatorioButton.setEnabled(true);
			} catch (Exception e) {
				log.error("Erro ao gerar relatório.", e);
				addMessage("Erro ao gerar relatório. "
						+ "Verifique se o arquivo não está aberto. "
						+ "Caminho: "
						+ new File(context.getPastaCaso(), "relatorio.html")
								.getAbsolutePath());
				verRelatorioButton.setEnabled(false);
			}

		}

		/**
		 * Builds the file set by matching names in the chosen folder. A file that doesn't match
		 * leaves its setter uncalled, so that entry of ArquivosGab is not set by this method.
		 */
		protected ArquivosGab getArquivoBean() {
			ArquivosGab arquivosGab = new ArquivosGab();
			// The FalseFileFilter directory filter stops descent into subfolders; only .txt files
			// directly in the folder, with the suffix in any letter case, are listed.
			Collection<File> files = FileUtils.listFiles(
					pastaArquivosValidacao, new SuffixFileFilter(".txt",
							IOCase.INSENSITIVE), FalseFileFilter.INSTANCE);
			for (File arquivo : files) {
				// The file name is upper-cased but the case number is not. With case
				// 001-MPF-000001-18, a file named 001-mpf-000001-18_gab109.txt becomes
				// 001-MPF-000001-18_GAB109.TXT and matches.
				if (arquivo.getName().toUpperCase()
						.equals(context.getNumeroCaso() + "_GAB109.TXT")) {
					arquivosGab.setGab109(arquivo);
					log.debug("Arquivo GAB109 utilizado: {}",
							arquivo.getAbsolutePath());
				} else if (arquivo.getName().toUpperCase()
						.equals(context.getNumeroCaso() + "_GAB112.TXT")) {
					arquivosGab.setGab112(arquivo);
					log.debug("Arquivo GAB112 utilizado: {}",
							arquivo.getAbsolutePath());
				} else if (arquivo.getName().toUpperCase()
						.equals(context.getNumeroCaso() + "_GAB800.TXT")) {
					arquivosGab.setGab800(arquivo);
					log.debug("Arquivo GAB800 utilizado: {}",
							arquivo.getAbsolutePath());
				}
			}
			return arquivosGab;
		}

		/**
		 * Runs on the event thread with a batch of published records. It reads the shared
		 * desempenho directly, which every progress call publishes, so the labels show its latest
		 * values.
		 */
		protected void process(List<Desempenho> desempenhos) {
			totalDeLinhasLbl.setText(String
					.valueOf(desempenho.totalLinha));
			linhaAtualLbl.setText(String
					.valueOf(desempenho.linhaAtual));
			// The rate is formatted with the default-locale number format and given an l/s suffix,
			// for example 2500 l/s.
			linhasPorSegundoLbl.setText(numberFormat
					.format(desempenho.linhasPorSegundo) + " l/s");
		}

		/**
		 * Runs on the event thread after doInBackground ends, even when it threw. It repeats the
		 * button re-enabling and closes the controller connection.
		 */
		@Override
		public void done() {
			voltarButton.setEnabled(true);
			selecionarPastaButton.setEnabled(true);
			controlador.desconectar();
		}

		/**
		 * Retorna o arquivo que deve ser armazenado o relatório de inconsistência.
		 * 
		 * @return um arquivo
		 */
		private File getReportFile() {
			// Resolves relatorio.html in the case folder under the validator data folder. An
			// existing file is deleted first, so the returned path points to a file about to be
			// written fresh.
			File pastaDadosValidador = configurador.getPastaDadosValidador();
			File pastaCaso = new File(pastaDadosValidador,
					Util.tiraBarra(context.getNumeroCaso()));
			File arquivo = new File(pastaCaso, "relatorio.html");
			if (arquivo.exists()) {
				arquivo.delete();
			}
			return arquivo;
		}

		/**
		 * Fills the template model with case, bank and responsible-employee data, embedded images,
		 * the per-file status list and the error iterator. It then renders the template into the
		 * report file. The AtendimentoGab is fetched again here rather than taken from the
		 * constructor's field.
		 */
		private void gerarRelatorio(ErrorReportCmd errorReportCmd) throws IOException {
			AtendimentoGab atendimento = app.getBean(GetAtendimentoGabCmd.class).get(context
					.getNumeroCaso());

			Map<String, Object> map = new HashMap<String, Object>();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			map.put("numeroCaso", atendimento.getNumeroCaso());
			map.put("dataEmissao", sdf.format(new Date()));
			map.put("numeroBanco", atendimento.getNumeroBanco());
			map.put("nomeBanco", atendimento.getNomeBanco());
			map.put("nomeFuncionario",
					atendimento.getNomeFuncionarioResponsavel());
			map.put("telefoneFuncionario",
					atendimento.getTelefoneFuncionarioResponsavel());
			map.put("emailFuncionario",
					atendimento.getEmailFuncionarioResponsavel());

			putImages(map);

			File pastaConfig = new File(configurador.getPastaDadosValidador(),
					"conf");
			File pastaImagens = new File(pastaConfig, "imagens");
			// The crest image is looked up in conf/imagens under the validator data folder, using
			// the context's computer number. Its file extension is passed along so the template
			// can tell what image type the embedded data is.
			File brasaoFile = Util.getBrasao(
					pastaImagens.getAbsolutePath(),
					context.getNumeroComputador());
			putImage(map, "logoBase64", brasaoFile);
			map.put("extensaoLogo",
					FilenameUtils.getExtension(brasaoFile.getName()));
			putDadoFormatoConteudo(map);
			// Reads the task's own errorReportCmd field. finishWithError passes that same object
			// as the parameter.
			map.put("erros", this.errorReportCmd.iterator());
			ProcessTemplate processTemplate = new ProcessTemplate();

			// A write failure reaches finishWithError, which reports it.
			try (FileWriter fileWriter = new FileWriter(getReportFile(), StandardCharsets.ISO_8859_1)) {

				processTemplate.process(map,
						"templates/relatorio-inconsistencias.html",
						fileWriter, "ISO-8859-1");
			}

		}

		/**
		 * Turns each status cell back into a text status for the report. The OK icon gives ok, the
		 * error icon gives erro, and any other icon, wait or processing, gives wait.
		 */
		private void putDadoFormatoConteudo(Map<String, Object> map) {
			List<DadoFormatoConteudo> dados = new ArrayList<DadoFormatoConteudo>(
					5);

			NomeArquivoGab[] nomeArquivos = NomeArquivoGab.values();
			for (NomeArquivoGab nomeArquivo : nomeArquivos) {
				if (formatoLabels.containsKey(nomeArquivo)) {
					DadoFormatoConteudo dadoFormatoConteudo = new DadoFormatoConteudo();
					dadoFormatoConteudo.nomeArquivo = nomeArquivo;
					if (formatoLabels.get(nomeArquivo).getIcon()
							.equals(okLabel.getIcon())) {
						dadoFormatoConteudo.formato = "ok";
					} else if (formatoLabels.get(nomeArquivo).getIcon()
							.equals(erroLabel.getIcon())) {
						dadoFormatoConteudo.formato = "erro";
					} else {
						dadoFormatoConteudo.formato = "wait";
					}
					// Reads conteudoLabels for every key found in formatoLabels. The two maps are
					// filled with the same three names in the constructor.
					if (conteudoLabels.get(nomeArquivo).getIcon()
							.equals(okLabel.getIcon())) {
						dadoFormatoConteudo.conteudo = "ok";
					} else if (conteudoLabels.get(nomeArquivo).getIcon()
							.equals(erroLabel.getIcon())) {
						dadoFormatoConteudo.conteudo = "erro";
					} else {
						dadoFormatoConteudo.conteudo = "wait";
					}
					dados.add(dadoFormatoConteudo);
				}
			}
			map.put("arquivos", dados);
		}

		/**
		 * Empty body. Per-item counts reported through this callback are not shown on this screen.
		 */
		@Override
		public void increment(NomeArquivoGab nomeArquivo) {
		}

		/**
		 * Returns the frame's shared record, not a copy. The loader and the panel see the same
		 * values.
		 */
		public Desempenho getDesempenho() {
			return desempenho;
		}

		public void setPastaArquivosValidacao(File pastaArquivosValidacao) {
			this.pastaArquivosValidacao = pastaArquivosValidacao;
		}

		/**
		 * Empty body. The per-file rule total reported here is not displayed.
		 */
		@Override
		public void total(NomeArquivoGab arquivo, int totalRegras) {
		}

	}

	/**
	 * One row of the report's file table, stored in the model under arquivos. formato and conteudo
	 * hold ok, erro or wait.
	 */
	public class DadoFormatoConteudo {
		public NomeArquivoGab nomeArquivo;
		public String formato;
		public String conteudo;

		public NomeArquivoGab getNomeArquivoGab() {
			return nomeArquivo;
		}

		public void setNomeArquivoGab(NomeArquivoGab nomeArquivo) {
			this.nomeArquivo = nomeArquivo;
		}

		public String getFormato() {
			return formato;
		}

		public void setFormato(String formato) {
			this.formato = formato;
		}

		public String getConteudo() {
			return conteudo;
		}

		public void setConteudo(String conteudo) {
			this.conteudo = conteudo;
		}

	}

	/**
	 * Case folder inside the validator data folder, named from the case number after
	 * Util.tiraBarra. finishWithError deletes its envio subfolder.
	 */
	public File getPastaCaso() {
		File pastaDadosValidador = configurador.getPastaDadosValidador();
		return new File(pastaDadosValidador, Util.tiraBarra(context
				.getNumeroCaso()));
	}
}
