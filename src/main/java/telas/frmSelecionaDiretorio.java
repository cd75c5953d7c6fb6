/*
 * Runs Passo 2 for a bank case. The user picks a folder, and a TarefaBackground worker then checks
 * that the files exist and that the versions match, hashes and copies the five files, loads them
 * and runs the content rules file by file. Along the way it updates the icons, the progress line
 * and the messages through the View callbacks. The state of each file lives only in the icons of
 * formatoLabels and conteudoLabels: zeraIcones resets them to wait, and the report reads them back
 * by comparing icon instances. A shared Desempenho carries the loader's line counters to
 * process(). When errors are recorded, relatorio.html is written in the case folder and Ver
 * relatório opens it; a fully valid run enables Continuar, which leads to frmTrataEnvio.
 */
package telas;

import static telas.SelecionaDiretorioComum.abrirRelatorio;
import static telas.SelecionaDiretorioComum.escolherPastaValidacao;
import static telas.SelecionaDiretorioComum.putImage;
import static telas.SelecionaDiretorioComum.putImages;

import br.gov.landelin.pgr.asspa.velocity.ProcessTemplate;
import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.pgr.util.Config;
import br.mp.mpf.pgr.util.ViewUtil;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.carga.Carregar;
import br.mp.mpf.spea.simba.validador.carga.GetAtendimentoCmd;
import br.mp.mpf.spea.simba.validador.cmd.CopiarArquivoParaPastaTxtCmd;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.domain.Arquivos;
import br.mp.mpf.spea.simba.validador.domain.Atendimento;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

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
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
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
 * Passo 2 of a bank case: the bank twin of frmSelecionaDiretorioGab. It validates the five files
 * of the case (format while loading, then content) and leads to the report or to the shipment.
 */
public class frmSelecionaDiretorio extends IconFrame {
	private static final long serialVersionUID = -4212903406981873322L;
	private static final Logger log = LoggerFactory
			.getLogger(frmSelecionaDiretorio.class);

	/**
	 * The five files in the order of Mapa.getNomesTabelasA() from index 1: the file at position
	 * i of this array has the code i + 1 (HASH_ARQUIVO_n, validarConteudo(n, view)). Index 0 of
	 * Mapa is the atendimento file, which the validator writes itself.
	 */
	private static final NomeArquivo[] NOMES_ARQUIVOS = { NomeArquivo.AGENCIAS,
			NomeArquivo.CONTAS, NomeArquivo.TITULARES, NomeArquivo.EXTRATO,
			NomeArquivo.ORIGEM_DESTINO };

	/**
	 * One Desempenho serves the form for its whole life. Each run's task and the loader share it,
	 * novaTarefa rebinds its task and its start time, and process() reads its counters.
	 */
	private Desempenho desempenho = new Desempenho();

	/**
	 * Passed to escolherPastaValidacao, which keeps the last chosen folder in it across runs.
	 */
	@Inject
	private Config config;

	private frmIdentificaAtendimento frmIdentificaAtendimento;

	@Inject
	private ApplicationContext app;

	@Inject
	private Context context;

	@Inject
	private ControladorValidador controlador;

	@Inject
	private Configurador configurador;

	private JButton selecionarPastaButton;
	private JButton continuarButton;
	private JButton verRelatorioButton;
	private JButton voltarButton;
	private JLabel formatoLabel;
	private JLabel conteudoLabel;
	private JLabel passo2Label;
	private JLabel descricaoLabel;
	private JLabel casoLabel;
	private JLabel mensagensSistemaLabel;
	private JTextArea detalhesTextArea;
	private JLabel okLabel;
	private JLabel erroLabel;
	private JLabel waitLabel;
	private JLabel processingLabel;
	private JPanel corpoPanel = new JPanel();
	private JScrollPane jScrollPane1;
	private JTextField pathPastaTextField;
	private SpringLayout sl_corpoPanel;
	private JPanel desempenhoPanel;
	private JLabel linhaAtualLbl;
	private JLabel totalDeLinhasLbl;
	private JLabel linhasPorSegundoLbl;
	private JPanel arquivosPanel;
	private JLabel progressoLabel;
	private JLabel progressoTituloLabel;
	/**
	 * Filled by adicionarLinhaArquivo for the five files only. A NomeArquivo outside
	 * NOMES_ARQUIVOS has no entry, which is why the View methods check containsKey before setting
	 * an icon.
	 */
	private Map<NomeArquivo, JLabel> formatoLabels = new EnumMap<NomeArquivo, JLabel>(
			NomeArquivo.class);
	private Map<NomeArquivo, JLabel> conteudoLabels = new EnumMap<NomeArquivo, JLabel>(
			NomeArquivo.class);

	/**
	 * Builds every component. It runs before injection, so nothing here may use context,
	 * configurador or any other injected field.
	 */
	public frmSelecionaDiretorio() {
		passo2Label = new JLabel();
		descricaoLabel = new JLabel();
		selecionarPastaButton = new JButton();
		selecionarPastaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selecionarPastaActionPerformed();
			}
		});
		selecionarPastaButton.setText("Selecionar Pasta");
		voltarButton = new JButton();
		voltarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				voltarButtonActionPerformed();
			}
		});
		mensagensSistemaLabel = new JLabel();
		pathPastaTextField = new JTextField();
		continuarButton = new JButton();
		// Continuar starts disabled and is enabled only by a run that validated every file.
		continuarButton.setEnabled(false);
		verRelatorioButton = new JButton();
		detalhesTextArea = new JTextArea();
		detalhesTextArea.setFont(new Font("Arial", Font.PLAIN, 12));
		detalhesTextArea.setEditable(false);
		DefaultCaret caret = (DefaultCaret) detalhesTextArea
				.getCaret();
		// Keeps the newest message in view also when it is appended off the event thread.
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(detalhesTextArea);

		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// Window listeners run before JFrame applies its default close operation. That lets
		// onWindowClosing still switch from EXIT_ON_CLOSE to DO_NOTHING_ON_CLOSE for this close.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				onWindowClosing(evt);
			}
		});

		casoLabel = new JLabel();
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
		verRelatorioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				verRelatorioButtonActionPerformed();
			}
		});

		// Every component hangs off the west and east edges of passo2Label, which sit 10 pixels
		// inside corpoPanel, so widening the window widens the whole column. Vertically, the top
		// chain runs passo2Label, casoLabel, descricaoLabel, the path field and the file table.
		// voltarButton is pinned 10 pixels above the bottom, and the message area stretches
		// between the two.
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
		GridBagLayout gbl_arquivosPanel = new GridBagLayout();
		// Column 0 holds the file names; columns 1 and 2 hold the format and content icons.
		gbl_arquivosPanel.columnWidths = new int[] { 0, 100, 100 };
		// Six rows: the Formato/Conteúdo header in row 0 and the five files in rows 1 to 5, which
		// are the linha values passed to adicionarLinhaArquivo below.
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
		formatoLabel.setText("Formato");

		conteudoLabel = new JLabel();
		GridBagConstraints gbc_conteudoLabel = new GridBagConstraints();
		gbc_conteudoLabel.insets = new Insets(5, 0, 5, 5);
		gbc_conteudoLabel.gridx = 2;
		gbc_conteudoLabel.gridy = 0;
		arquivosPanel.add(conteudoLabel, gbc_conteudoLabel);
		conteudoLabel.setForeground(new Color(102, 102, 0));
		conteudoLabel.setText("Conteúdo");

		// Each NOMES_ARQUIVOS entry needs a row here. zeraIcones looks up both maps for each of
		// them and would get null for a missing one.
		adicionarLinhaArquivo(NomeArquivo.AGENCIAS, "Agências", 1);
		adicionarLinhaArquivo(NomeArquivo.CONTAS, "Contas", 2);
		adicionarLinhaArquivo(NomeArquivo.TITULARES, "Titulares", 3);
		adicionarLinhaArquivo(NomeArquivo.EXTRATO, "Extrato", 4);
		adicionarLinhaArquivo(NomeArquivo.ORIGEM_DESTINO, "Origem/Destino", 5);

		JLabel desempenhoLbl = new JLabel("Desempenho");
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
		// Keeps the performance box 56 pixels above the top of the message area, which leaves room
		// for the progress line.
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
		totalDeLinhasLbl = new JLabel("0");
		JLabel linhaAtualTituloLbl = new JLabel("Linha atual:");
		linhaAtualLbl = new JLabel("0");
		JLabel linhasPorSegundoTituloLbl = new JLabel("Desempenho:");
		linhasPorSegundoLbl = new JLabel("0 l/s");

		SpringLayout sl_desempenhoPanel = new SpringLayout();
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				totalDeLinhasTituloLbl, 5, SpringLayout.NORTH, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				totalDeLinhasTituloLbl, 5, SpringLayout.WEST, desempenhoPanel);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				linhaAtualTituloLbl, 5, SpringLayout.SOUTH,
				totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				linhaAtualTituloLbl, 0, SpringLayout.WEST,
				totalDeLinhasTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.NORTH,
				linhasPorSegundoTituloLbl, 5, SpringLayout.SOUTH,
				linhaAtualTituloLbl);
		sl_desempenhoPanel.putConstraint(SpringLayout.WEST,
				linhasPorSegundoTituloLbl, 0, SpringLayout.WEST,
				totalDeLinhasTituloLbl);
		// The values sit right of the longest title, on the line of their own title.
		JLabel[][] linhasDesempenho = {
				{ totalDeLinhasTituloLbl, totalDeLinhasLbl },
				{ linhaAtualTituloLbl, linhaAtualLbl },
				{ linhasPorSegundoTituloLbl, linhasPorSegundoLbl } };
		desempenhoPanel.setLayout(sl_desempenhoPanel);
		for (JLabel[] linha : linhasDesempenho) {
			sl_desempenhoPanel.putConstraint(SpringLayout.NORTH, linha[1], 0,
					SpringLayout.NORTH, linha[0]);
			sl_desempenhoPanel.putConstraint(SpringLayout.WEST, linha[1], 5,
					SpringLayout.EAST, totalDeLinhasTituloLbl);
			sl_desempenhoPanel.putConstraint(SpringLayout.EAST, linha[1], -5,
					SpringLayout.EAST, desempenhoPanel);
			desempenhoPanel.add(linha[0]);
			desempenhoPanel.add(linha[1]);
		}

		corpoPanel.add(mensagensSistemaLabel);
		corpoPanel.add(jScrollPane1);
		corpoPanel.add(voltarButton);
		corpoPanel.add(verRelatorioButton);
		corpoPanel.add(continuarButton);

		// okLabel, erroLabel, waitLabel and processingLabel stay hidden. They hold the four status
		// icons that the file labels copy and that the report compares against.
		okLabel = criarLabelIcone("/telas/recursos/check_OK.jpg");
		erroLabel = criarLabelIcone("/telas/recursos/check_erro.jpg");
		waitLabel = criarLabelIcone("/telas/recursos/check_wait.jpg");
		processingLabel = criarLabelIcone("/telas/recursos/processing.gif");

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

		// Needs waitLabel and both maps to be filled, so it has to come after the criarLabelIcone
		// and adicionarLinhaArquivo calls.
		zeraIcones();

		setName("passo2");
		getContentPane().add(corpoPanel, BorderLayout.CENTER);
		// pack() uses this preferred size, so the window opens at 600 by 700 pixels.
		setPreferredSize(new Dimension(600, 700));

		pack();

		setLocationRelativeTo(null);
	}

	/**
	 * One row of the file table: the name in column 0, the format and content icons in columns 1
	 * and 2.
	 */
	private void adicionarLinhaArquivo(NomeArquivo nomeArquivo, String texto,
			int linha) {
		JLabel nomeLabel = new JLabel(texto);
		nomeLabel.setForeground(new Color(102, 102, 0));
		GridBagConstraints gbc_nomeLabel = new GridBagConstraints();
		gbc_nomeLabel.anchor = GridBagConstraints.WEST;
		gbc_nomeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nomeLabel.gridx = 0;
		gbc_nomeLabel.gridy = linha;
		arquivosPanel.add(nomeLabel, gbc_nomeLabel);

		// Both icon labels of the row are kept under the same NomeArquivo key, one in each map.
		formatoLabels.put(nomeArquivo, adicionarIconeArquivo(1, linha));
		conteudoLabels.put(nomeArquivo, adicionarIconeArquivo(2, linha));
	}

	/**
	 * The label starts with no icon; zeraIcones gives it the wait icon at the end of the
	 * constructor.
	 */
	private JLabel adicionarIconeArquivo(int coluna, int linha) {
		JLabel label = new JLabel();
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = coluna;
		gbc_label.gridy = linha;
		arquivosPanel.add(label, gbc_label);
		return label;
	}

	private JLabel criarLabelIcone(String recurso) {
		// The path starts with a slash, so it is resolved from the classpath root rather than from
		// this class's package.
		JLabel label = new JLabel(new ImageIcon(getClass().getResource(recurso)));
		label.setVisible(false);
		corpoPanel.add(label);
		return label;
	}

	/**
	 * Runs after injection: context is not yet available in the constructor.
	 */
	@PostConstruct
	public void setup() {
		casoLabel.setText(context.getNumeroCaso());
	}

	/**
	 * Must be set before the user presses Voltar or closes the window, because both go back to
	 * this form.
	 */
	public void setFrmIdentificaAtendimento(
			frmIdentificaAtendimento frmIdentificaAtendimento) {
		this.frmIdentificaAtendimento = frmIdentificaAtendimento;
	}

	private void excluiRelatorio() {
		// Called at the start of each run, so a report from an earlier folder cannot be opened for
		// the new one.
		Arquivo.apaga(new File(context.getPastaCaso(), "relatorio.html"));
	}

	private void zeraIcones() {
		// Both buttons go off together with the icons, so neither acts on results that have just
		// been reset.
		continuarButton.setEnabled(false);
		verRelatorioButton.setEnabled(false);
		for (NomeArquivo nomeArquivo : NOMES_ARQUIVOS) {
			formatoLabels.get(nomeArquivo).setIcon(waitLabel.getIcon());
			conteudoLabels.get(nomeArquivo).setIcon(waitLabel.getIcon());
		}
	}

	private void onWindowClosing(WindowEvent evt) {
		// Closing the window behaves like the Voltar button instead of ending the program.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		voltarButtonActionPerformed();
	}

	private void verRelatorioButtonActionPerformed() {
		if (!verRelatorioButton.isEnabled()) {
			return;
		}

		// Opens relatorio.html of the case folder through SelecionaDiretorioComum, which launches
		// it and does not wait.
		abrirRelatorio(context.getPastaCaso());
	}

	private void continuarButtonActionPerformed() {
		if (!continuarButton.isEnabled()) {
			return;
		}

		// Continuar is enabled only after a run in which every file passed, so this screen never
		// leads to shipment from a failed or unfinished run.
		this.setVisible(false);

		frmTrataEnvio envio = app.getBean(frmTrataEnvio.class);
		envio.setFrmSelecionaDiretorio(this);
		envio.setVisible(true);
	}

	/**
	 * Disposes this form and shows the case list again.
	 */
	private void voltarButtonActionPerformed() {
		this.setVisible(false);
		// After dispose, the frame given through setFrmIdentificaAtendimento is shown again with a
		// reread case list.
		this.dispose();
		frmIdentificaAtendimento.mostrar();
	}

	private void selecionarPastaActionPerformed() {
		// Ignored while a validation is running, since the task disables this button.
		if (!selecionarPastaButton.isEnabled()) {
			return;
		}

		// Null covers both a cancelled chooser and a rejected data folder; for the data folder,
		// the error dialog has already been shown.
		File pastaArquivosValidacao = escolherPastaValidacao(config, configurador);
		if (pastaArquivosValidacao == null) {
			return;
		}

		// The path stays in the field for the user only; the task works from the File.
		pathPastaTextField.setText(pastaArquivosValidacao.getAbsolutePath());

		iniciarValidacao(pastaArquivosValidacao);
	}

	private void iniciarValidacao(File pastaArquivosValidacao) {
		// execute runs doInBackground on a worker thread and later runs done() on the event
		// thread. Each folder choice builds a new task, since a SwingWorker runs only once.
		novaTarefa(pastaArquivosValidacao).execute();
	}

	/**
	 * The task that "Selecionar Pasta" starts for the chosen folder, not yet started
	 * (package-private so tests run it without the file chooser).
	 */
	TarefaBackground novaTarefa(File pastaArquivosValidacao) {

		log.debug("Iniciando validação da pasta: {}",
				pastaArquivosValidacao.getAbsolutePath());

		// Both buttons stay disabled until the task ends.
		voltarButton.setEnabled(false);
		selecionarPastaButton.setEnabled(false);

		// The constructor already fetches the beans and reads the case record for
		// context.getNumeroCaso(), so the case must be in the context before this call.
		TarefaBackground tarefaBackground = new TarefaBackground();
		// The loaders report progress back through desempenho.tarefaBackground.
		desempenho.tarefaBackground = tarefaBackground;
		tarefaBackground.pastaArquivosValidacao = pastaArquivosValidacao;
		// Set when the task is created; iniciarValidacao starts the task right after.
		desempenho.startTime = System.currentTimeMillis();
		return tarefaBackground;
	}

	/**
	 * Callbacks the loading and validation code uses to update this form while files are
	 * processed.
	 */
	public interface View {

		/**
		 * Asks for the performance box to be refreshed from the shared Desempenho.
		 */
		public void progress();

		/**
		 * Puts the processing icon in the content column of the file.
		 */
		public void startValidation(NomeArquivo arquivo);

		public void setFormatoValido(NomeArquivo arquivo, boolean valido);

		public void setConteudoValido(NomeArquivo arquivo, boolean valido);

		public void increment(NomeArquivo arquivo);

		public void total(NomeArquivo arquivo, int totalRegras);

		/**
		 * Puts the processing icon in the format column of the file, until setFormatoValido
		 * replaces it.
		 */
		public void startLoad(NomeArquivo arquivo);

		public void addMessage(String msg);
	}

	/**
	 * Background validation of the five bank files of the current case. It owns the error report
	 * of the run.
	 */
	public class TarefaBackground extends SwingWorker<Void, Desempenho>
			implements View, ErrorReportCmd.MessageConsumer {

		/**
		 * Set directly by novaTarefa before execute, not through the constructor.
		 */
		private File pastaArquivosValidacao;
		/**
		 * This task is registered as its message consumer, so report messages reach the text area
		 * through message().
		 */
		private ErrorReportCmd errorReportCmd;
		/**
		 * Read once for each task and passed to carregar.
		 */
		private Atendimento atendimento;
		private Carregar carregar;
		/**
		 * Formats lines per second with the grouping and decimal marks of the default locale.
		 */
		private NumberFormat numberFormat = NumberFormat.getNumberInstance();

		/**
		 * Rules of the file under validation: the one running and how many there are.
		 */
		private int regraAtual;
		private int totalRegras;

		public TarefaBackground() {
			try {
				// On any failure the error is logged and the controller is disconnected, but the
				// task is still created and returned to novaTarefa.
				errorReportCmd = app.getBean(ErrorReportCmd.class);
				errorReportCmd.setMessageConsumer(this);
				atendimento = app.getBean(GetAtendimentoCmd.class).get(
						context.getNumeroCaso());
				carregar = app.getBean(Carregar.class);
				// The loader shares this form's Desempenho, so the counters it updates are the
				// ones process() displays.
				carregar.setDesempenho(desempenho);
			} catch (Exception e) {
				log.error("Erro bean", e);
				controlador.desconectar();
			}
		}

		public void progress() {
			// publish may merge several calls into one process() call on the event thread. Because
			// process() reads the shared Desempenho, merged calls lose nothing.
			publish(desempenho);
		}

		public void setFormatoValido(NomeArquivo nomeArquivo, boolean valido) {
			// valido chooses between the ok and erro icons, and getEstado later reads the result
			// back by comparing these same icon instances.
			if (formatoLabels.containsKey(nomeArquivo)) {
				formatoLabels.get(nomeArquivo).setIcon(
						valido ? okLabel.getIcon() : erroLabel.getIcon());
			}
		}

		public void setConteudoValido(NomeArquivo nomeArquivo, boolean valido) {
			if (conteudoLabels.containsKey(nomeArquivo)) {
				conteudoLabels.get(nomeArquivo).setIcon(
						valido ? okLabel.getIcon() : erroLabel.getIcon());
			}
		}

		public void startLoad(NomeArquivo nomeArquivo) {
			if (formatoLabels.containsKey(nomeArquivo)) {
				formatoLabels.get(nomeArquivo).setIcon(processingLabel.getIcon());
			}
		}

		public void startValidation(NomeArquivo nomeArquivo) {
			if (conteudoLabels.containsKey(nomeArquivo)) {
				conteudoLabels.get(nomeArquivo).setIcon(processingLabel.getIcon());
			}
		}

		/**
		 * Called before the first rule of a file: the first rule is the one running.
		 */
		public void total(NomeArquivo nomeArquivo, int totalRegras) {
			// Example: total(EXTRATO, 12) shows "EXTRATO: regra 1 de 12", and after two increment
			// calls it shows "EXTRATO: regra 3 de 12".
			this.totalRegras = totalRegras;
			regraAtual = 1;
			mostrarProgresso(nomeArquivo);
		}

		/**
		 * Called after a rule of a file: the next rule is the one running.
		 */
		public void increment(NomeArquivo nomeArquivo) {
			regraAtual++;
			mostrarProgresso(nomeArquivo);
		}

		private void mostrarProgresso(NomeArquivo nomeArquivo) {
			// The file name is shown as the NomeArquivo's text.
			progressoLabel.setText(nomeArquivo + ": regra " + regraAtual
					+ " de " + totalRegras);
		}

		public void addMessage(String msg) {
			// Every message becomes one line of the text area, including report messages routed
			// through message().
			detalhesTextArea.append(msg + "\n");
		}

		public void message(String msg) {
			addMessage(msg);
		}

		@Override
		protected Void doInBackground() {
			// The elapsed time is logged only when the try block runs to its end or an exception
			// is caught. The early returns leave the method from inside the try, right after the
			// finally block.
			Stopwatch stopwatch = Stopwatch.createStarted();

			// Continuar is enabled only when every step below ended without error.
			boolean validado = false;

			try {
				// Output, icons and the previous report are cleared first, so results from an
				// earlier folder never mix with this run.
				detalhesTextArea.setText("");
				progressoLabel.setText("-");
				zeraIcones();
				excluiRelatorio();

				StringBuilder message = new StringBuilder();
				// When files are missing, the controller's message is shown and nothing else
				// happens: no hashes, no copy, no load, and Continuar stays disabled.
				if (!controlador.verExistenciaArquivos(pastaArquivosValidacao,
						context.getNumeroCaso(), message)) {
					addMessage(message.toString());
					return null;
				}

				log.info("Hora início validação: "
						+ br.mp.mpf.asspa.client.Util
								.getDataAtual("dd/MM/yyyy HH:mm:ss"));

				// A version mismatch ends the run before any file is read, and no report is
				// written.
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
					return null;
				}

				// The files are located, hashed, copied into the case folder and only then
				// loaded. Errors from loading accumulate in errorReportCmd.
				Arquivos arquivos = getArquivoBean();

				// Codes 1 to 5 follow the NOMES_ARQUIVOS order, so each hash is stored under the
				// same code that validarConteudo uses below. The hashes are taken from the files
				// in the chosen folder, before the copy.
				gravarHash(1, arquivos.getAgencias());
				gravarHash(2, arquivos.getContas());
				gravarHash(3, arquivos.getTitulares());
				gravarHash(4, arquivos.getExtrato());
				gravarHash(5, arquivos.getOrigemDestino());

				app.getBean(CopiarArquivoParaPastaTxtCmd.class).copiar(
						context.getNumeroCaso(), arquivos);

				carregar.carregar(atendimento, arquivos);

				// Load errors end the run with a report before any content validation.
				if (errorReportCmd.hasErros()) {
					finishWithError();
					return null;
				}

				// Content is validated file by file and stops at the first invalid file. Later
				// files keep their wait icon.
				boolean conteudoValido = true;
				// Example: if CONTAS, code 2, fails, AGENCIAS shows ok and CONTAS shows erro.
				// TITULARES, EXTRATO and ORIGEM_DESTINO keep the wait icon and appear as "wait" in
				// the report.
				for (int codigo = 1; codigo <= NOMES_ARQUIVOS.length; codigo++) {
					NomeArquivo nomeArquivo = NOMES_ARQUIVOS[codigo - 1];
					// This task is passed as the View, so the rules can call total and increment
					// for the progress line.
					boolean valido = controlador.validarConteudo(codigo, this);
					setConteudoValido(nomeArquivo, valido);
					if (!valido) {
						addMessage("Arquivo " + nomeArquivo
								+ ": conteúdo não passou na validação.");
						conteudoValido = false;
						break;
					}
					addMessage("Arquivo " + nomeArquivo
							+ ": conteúdo validado com êxito.");
				}

				// Errors recorded by the content rules produce the report here. A file that fails
				// without any recorded error writes no report; the run just ends with Continuar
				// disabled and the message above.
				if (errorReportCmd.hasErros()) {
					finishWithError();
					return null;
				}

				validado = conteudoValido;

			} catch (Exception e) {
				// Any other failure writes no report, and the finally block still restores the
				// buttons.
				log.error("Erro durante a validação.", e);
				addMessage("Ocorreu um erro do sistema durante a validação. Verifique o log do sistema ou contate o órgão responsável pelo caso.");
			} finally {
				// Also runs after every early return, so each run ends with this line and with the
				// buttons enabled again.
				addMessage("Fim da verificação.");

				if (validado) {
					continuarButton.setEnabled(true);
				}

				// After any report was written from the errors, so the next run starts with an
				// empty error list.
				errorReportCmd.reset();
				// done() enables these buttons again and also disconnects the controller.
				voltarButton.setEnabled(true);
				selecionarPastaButton.setEnabled(true);
			}

			stopwatch.stop();
			log.info("Tempo validação: {} milisegundos",
					stopwatch.elapsed(TimeUnit.MILLISECONDS));
			return null;
		}

		/**
		 * The code of a file is its index in Mapa.getNomesTabelasA().
		 */
		private void gravarHash(int codigoArquivo, File arquivo) {
			controlador.gravarHashArquivo(codigoArquivo,
					controlador.gerarHashArquivo(arquivo));
		}

		/**
		 * The case's envio folder is deleted so a failed run leaves nothing to send, and then the
		 * inconsistency report is written. If that fails, Ver relatório stays disabled.
		 */
		protected void finishWithError() {
			try {
				Arquivo.apaga(context.getPastaEnvio());
				gerarRelatorio();
				addMessage("Relatório de inconsistências gerado.");
				// Ver relatório is enabled only when the report was actually written.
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
		 * Only .txt files directly inside the folder are considered. Names are compared with
		 * <caso>_<ARQUIVO>.txt ignoring case, as controlador.verExistenciaArquivos does.
		 */
		protected Arquivos getArquivoBean() {
			Arquivos arquivos = new Arquivos();
			String prefixo = context.getNumeroCaso() + "_";
			// Using FalseFileFilter as the directory filter keeps listFiles from descending into
			// subfolders.
			Collection<File> files = FileUtils.listFiles(
					pastaArquivosValidacao, new SuffixFileFilter(".txt",
							IOCase.INSENSITIVE), FalseFileFilter.INSTANCE);
			for (File arquivo : files) {
				String nome = arquivo.getName();
				// Example: for case 001-MPF-000001-18, the agencies file must be named
				// 001-MPF-000001-18_, then the AGENCIAS text, then .txt, in any letter case. A
				// file that matches none of the five is skipped without a log line. When two names
				// differ only in letter case, the one listed last wins.
				if (nome.equalsIgnoreCase(prefixo + NomeArquivo.AGENCIAS + ".txt")) {
					arquivos.setAgencias(arquivo);
				} else if (nome.equalsIgnoreCase(prefixo + NomeArquivo.CONTAS + ".txt")) {
					arquivos.setContas(arquivo);
				} else if (nome.equalsIgnoreCase(prefixo + NomeArquivo.TITULARES + ".txt")) {
					arquivos.setTitulares(arquivo);
				} else if (nome.equalsIgnoreCase(prefixo + NomeArquivo.EXTRATO + ".txt")) {
					arquivos.setExtrato(arquivo);
				} else if (nome.equalsIgnoreCase(prefixo + NomeArquivo.ORIGEM_DESTINO + ".txt")) {
					arquivos.setOrigemDestino(arquivo);
				} else {
					continue;
				}
				log.debug("Arquivo utilizado: {}", arquivo.getAbsolutePath());
			}
			return arquivos;
		}

		/**
		 * The published list is ignored: the shared Desempenho holds the latest values.
		 */
		protected void process(List<Desempenho> desempenhos) {
			// Runs on the event thread with whatever values the shared Desempenho holds when it
			// runs.
			totalDeLinhasLbl.setText(String
					.valueOf(desempenho.totalLinha));
			linhaAtualLbl.setText(String
					.valueOf(desempenho.linhaAtual));
			linhasPorSegundoLbl.setText(numberFormat
					.format(desempenho.linhasPorSegundo) + " l/s");
		}

		@Override
		public void done() {
			// Runs on the event thread after doInBackground, also when it threw. So after every
			// run the buttons come back and the controller is disconnected.
			voltarButton.setEnabled(true);
			selecionarPastaButton.setEnabled(true);
			controlador.desconectar();
		}

		/**
		 * The case record is read again here, so the report shows the record as stored at report
		 * time, not the one read when the task was built.
		 */
		private void gerarRelatorio() throws IOException {
			// The case record is read again at report time.
			Atendimento atendimento = app.getBean(GetAtendimentoCmd.class).get(
					context.getNumeroCaso());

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

			// Adds imageOk, imageErro and imageWait to the map as Base64 strings for the template.
			putImages(map);

			// The logo is chosen from conf/imagens in the data folder by the computer number.
			File pastaImagens = new File(new File(
					configurador.getPastaDadosValidador(), "conf"), "imagens");
			File brasaoFile = br.mp.mpf.asspa.client.Util.getBrasao(
					pastaImagens.getAbsolutePath(),
					context.getNumeroComputador());
			// putImage logs a read failure instead of throwing. A logo that cannot be read is
			// therefore left out of the map, while extensaoLogo is still set.
			putImage(map, "logoBase64", brasaoFile);
			map.put("extensaoLogo",
					FilenameUtils.getExtension(brasaoFile.getName()));
			map.put("arquivos", getDadosFormatoConteudo());
			// The template walks this iterator while it writes the file; errorReportCmd.reset()
			// runs only afterwards, in the finally block of doInBackground.
			map.put("erros", errorReportCmd.iterator());

			File arquivo = new File(context.getPastaCaso(), "relatorio.html");
			// FileWriter truncates the file anyway. If the file cannot be opened for writing, the
			// constructor throws, and finishWithError reports that with the path.
			if (arquivo.exists()) {
				arquivo.delete();
			}
			// Written in the charset the template declares.
			try (Writer writer = new FileWriter(arquivo, StandardCharsets.ISO_8859_1)) {
				// try-with-resources closes the writer even when the template fails.
				new ProcessTemplate().process(map,
						"templates/relatorio-inconsistencias.html", writer,
						"ISO-8859-1");
			}
		}

		/**
		 * One row per file. The state is read back from the labels: the ok and erro icons are the
		 * very instances of okLabel and erroLabel; any other icon (wait, processing) is "wait".
		 */
		private List<DadoFormatoConteudo> getDadosFormatoConteudo() {
			List<DadoFormatoConteudo> dados = new ArrayList<DadoFormatoConteudo>(
					NOMES_ARQUIVOS.length);
			for (NomeArquivo nomeArquivo : NOMES_ARQUIVOS) {
				DadoFormatoConteudo dado = new DadoFormatoConteudo();
				dado.setNomeArquivo(nomeArquivo);
				dado.setFormato(getEstado(formatoLabels.get(nomeArquivo)));
				dado.setConteudo(getEstado(conteudoLabels.get(nomeArquivo)));
				dados.add(dado);
			}
			return dados;
		}

		private String getEstado(JLabel label) {
			// Example: a label still holding the wait or processing icon, as for a file whose
			// validation never ran, gives "wait" and not "erro".
			if (label.getIcon() == okLabel.getIcon()) {
				return "ok";
			} else if (label.getIcon() == erroLabel.getIcon()) {
				return "erro";
			}
			return "wait";
		}
	}

	/**
	 * One row of the report's file table. formato and conteudo are each "ok", "erro" or "wait".
	 */
	public static class DadoFormatoConteudo {
		/**
		 * The report template reads these three values through the getters below.
		 */
		private NomeArquivo nomeArquivo;
		private String formato;
		private String conteudo;

		public NomeArquivo getNomeArquivo() {
			return nomeArquivo;
		}

		public void setNomeArquivo(NomeArquivo nomeArquivo) {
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
}
