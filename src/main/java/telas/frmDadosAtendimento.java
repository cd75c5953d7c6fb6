/*
 * Swing window that creates or edits one case: institution and responsible-employee data, court
 * and process data with a confidentiality-lifting period, and a table of investigated persons. The
 * container calls setup after injection; it builds the three tabs, gives the text fields names,
 * and fills the case number and default period from Context. preparaAlteracao loads a stored case
 * through ControladorValidador into the fields and the table. Gravar runs validation, deletes and
 * recreates the case store, writes the common fields and then each table row, and returns to the
 * frame named "passo1". Component names double as CamposAtendimentoComum keys on load and as map
 * keys on save, so they must stay in step with those enums.
 */
package telas;

import DAO.Mapa;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.asspa.client.Util;
import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.ui.IconFrame;
import br.mp.mpf.pgr.util.Config;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.pgr.util.ViewUtil;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.cmd.PrepararCamposAtendimentoToVersaoRasb;
import br.mp.mpf.spea.simba.validador.enums.CamposAtendimentoComum;
import br.mp.mpf.spea.simba.validador.enums.CamposInvestigado;
import br.mp.mpf.spea.simba.validador.enums.TipoInstituicao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds every widget as a field because the layout builders, validation, loading and saving all
 * reach the same instances. The case-type flag and the two name lists tie those steps together.
 */
public class frmDadosAtendimento extends IconFrame {

	private static final Logger log = LoggerFactory.getLogger(frmDadosAtendimento.class);
	private static final long serialVersionUID = -3504103422460961992L;

	/**
	 * Case number copied from Context in setup. It is saved as numero_caso, shown in error
	 * messages, and used to build the expected import file name.
	 */
	private String codIdentificador;

	/**
	 * Always reassigned from jTable1's model right before use, so it is null until the first load,
	 * add, import, save or removal.
	 */
	private DefaultTableModel modeloInv = null;

	/*
	 * Referênciar para outros objetos
	 */
	@Inject
	private Context context;
	@Inject
	private ControladorValidador controlador;
	@Inject
	private frmIdentificaAtendimento frmIdentificaAtendimento;
	@Inject
	private Config config;
	/**
	 * Read in setup before initComponents, because the window title, the tipo_instituicao code,
	 * which institution panel is built and several validation rules all depend on it.
	 */
	private boolean isCorretora;

	/**
	 * A new child form is created on each Adicionar click. It receives this window through
	 * setFormulario and adds rows back through AddRow.
	 */
	private frmInvestigado formInvestigado;

	/**
	 * Rewrites the field-name array in preparaAlteracao before the controller looks the stored
	 * case up.
	 */
	@Inject
	private PrepararCamposAtendimentoToVersaoRasb camposAtendimentoToVersaoRasb;

	/**
	 * Text fields whose names, set in preencheArrayList, select a CamposAtendimentoComum constant
	 * on load and become upper-case map keys on save.
	 */
	private ArrayList<JTextComponent> campos;
	/**
	 * The three masked date fields. They are kept apart from campos because the screen shows
	 * dd/MM/yyyy while loading and saving use yyyy-MM-dd.
	 */
	private ArrayList<JFormattedTextField> camposData;
	private JTextField cargo_magistrado;
	private JFormattedTextField data_fim_afastamento;
	private JFormattedTextField data_inicio_afastamento;
	private JFormattedTextField data_oficio;
	private JTextArea descricao_conteudo;
	private JButton jBtnAddRow;
	private JButton jBtnDelRow;
	private JButton jBtnGravar;
	private JButton jBtnImport;
	private JButton jBtnRemoveAll;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel18;
	private JLabel jLabel19;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLblCodIdentificador;
	private JLabel jLblIdentificador;
	private JLabel jLblNomeOrgao;
	private JTextField nome_magistrado;
	private JTextField nome_tribunal;
	private JTextField numero_correio_bacen;
	private JTextField numero_oficio;
	private JTextField numero_processo;
	private JTextField numero_vara;
	private JPanel panelIdentificacao;

	private JPanel panelIdentificaBanco;

	private JPanel panelIdentificaCorretora;

	private JPanel panelIdentificaFuncionario;

	private JLabel lblNumeroBanco;

	private JTextField numero_banco;

	private JLabel labelNomeBanco;

	private JTextField nome_banco;

	private JTextField nome_banco_atendimento;

	private JLabel lblNomeFuncionario;

	private JTextField nome_func_responsavel;

	private JLabel lblTelefoneFuncionario;

	private JTextField telefone_func_responsavel;

	private JLabel labelEmailFuncionario;

	private JTextField email_func_responsavel;

	private JLabel lblCnpj;

	private JTextField cnpj_instituicao;

	/**
	 * Holds the institution type code chosen in initComponents from isCorretora. It goes through
	 * campos like any other field when the case is saved and loaded.
	 */
	private JTextField tipo_instituicao;

	/**
	 * Nine read-only String columns. Column positions are the contract shared by
	 * carregaInvestigado, AddRow, the file import, validation and saving.
	 */
	private JTable jTable1;
	private JScrollPane jScrollPane3;
	/**
	 * Shared white background, 11-point Tahoma font and olive text colour, set first in
	 * initComponents so every panel builder can use them.
	 */
	private Color backgroundBranco;
	private java.awt.Font fontTahoma;
	private Color colorFont;

	@PostConstruct
	public void setup() {

		// Must be read before initComponents, which uses it to pick the title, the institution
		// panel and the type code.
		this.isCorretora = context.getIsCorretora();

		initComponents();

		// Names and registers components, so it has to run after initComponents has created the
		// final field instances.
		preencheArrayList();

		codIdentificador = context.getNumeroCaso();

		this.jLblCodIdentificador.setText(context.getNumeroCaso());

		// desabilita os campos do processo se for eleitoral
		numero_correio_bacen.setEnabled(!context.isEleitoral());
		numero_oficio.setEnabled(!context.isEleitoral());
		data_oficio.setEnabled(!context.isEleitoral());
		numero_processo.setEnabled(!context.isEleitoral());
		numero_vara.setEnabled(!context.isEleitoral());
		nome_tribunal.setEnabled(!context.isEleitoral());
		nome_magistrado.setEnabled(!context.isEleitoral());
		cargo_magistrado.setEnabled(!context.isEleitoral());

		// For electoral cases the period defaults to a whole year, taken from the third
		// dash-separated part of the case number minus its first two characters. For a third part
		// "123456", ano is "3456", giving 01/01/3456 to 31/12/3456. A number with fewer than three
		// parts cannot be split this way.
		if (context.isEleitoral()) {
			String[] partes = context.getNumeroCaso().split("-");
			String ano = partes[2].substring(2);

			data_inicio_afastamento.setText("01/01/" + ano);
			data_fim_afastamento.setText("31/12/" + ano);
		} else {
			// Otherwise the period fields are cleared and must be typed in; validation rejects a
			// blank period.
			data_inicio_afastamento.setText("");
			data_fim_afastamento.setText("");
		}

	}

	/**
	 * Replaces the "Código Identificador: " caption set in jPanelPrincipal.
	 */
	public void setNomeIdentificador(String nomeIdentificador) {
		jLblIdentificador.setText(nomeIdentificador);
	}

	/**
	 * Replaces the "Nome do Órgão" placeholder set in jPanelPrincipal.
	 */
	public void setNomeOrgao(String nomeOrgao) {
		jLblNomeOrgao.setText(nomeOrgao);
	}

	/**
	 * Fills the form from the stored case when editing. For a new case (bNovo true) nothing is
	 * loaded and the defaults from setup stay.
	 */
	public void preparaAlteracao(boolean bNovo) {
		if (bNovo) {
			return;
		}

		// Lists every common column to fetch. The map that comes back is keyed by
		// CamposAtendimentoComum, and each component looks its own value up by its upper-cased
		// name.
		String[] sCampos = { CamposAtendimentoComum.NUMERO_BANCO.toString(), CamposAtendimentoComum.CNPJ.toString(),
				CamposAtendimentoComum.TIPO_INSTITUICAO.toString(), CamposAtendimentoComum.NOME_BANCO.toString(),
				CamposAtendimentoComum.NOME_BANCO_ATENDIMENTO.toString(),
				CamposAtendimentoComum.DATA_GERACAO_ARQUIVO.toString(),
				CamposAtendimentoComum.NOME_FUNC_RESPONSAVEL.toString(),
				CamposAtendimentoComum.TELEFONE_FUNC_RESPONSAVEL.toString(),
				CamposAtendimentoComum.EMAIL_FUNC_RESPONSAVEL.toString(),
				CamposAtendimentoComum.NUMERO_CORREIO_BACEN.toString(), CamposAtendimentoComum.NUMERO_OFICIO.toString(),
				CamposAtendimentoComum.DATA_OFICIO.toString(), CamposAtendimentoComum.NUMERO_PROCESSO.toString(),
				CamposAtendimentoComum.NOME_TRIBUNAL.toString(), CamposAtendimentoComum.NUMERO_VARA.toString(),
				CamposAtendimentoComum.NOME_MAGISTRADO.toString(), CamposAtendimentoComum.CARGO_MAGISTRADO.toString(),
				CamposAtendimentoComum.DESCRICAO_CONTEUDO.toString(),
				CamposAtendimentoComum.DATA_INICIO_AFASTAMENTO.toString(),
				CamposAtendimentoComum.DATA_FIM_AFASTAMENTO.toString() };
		sCampos = this.camposAtendimentoToVersaoRasb.preparar(sCampos);
		Map<CamposAtendimentoComum, String> sRet = controlador.getAtendimentoMap(sCampos);

		// An empty map means the case could not be read. It is logged and reported, and the table
		// is not loaded.
		if (!sRet.isEmpty()) {
			// Every name in campos must match a CamposAtendimentoComum constant once upper-cased,
			// or valueOf throws. A key missing from the map gives setText(null), which leaves the
			// field empty.
			for (JTextComponent componente : campos) {
				CamposAtendimentoComum camposAtendimentoComum = CamposAtendimentoComum
						.valueOf(componente.getName().toUpperCase());
				componente.setText(sRet.get(camposAtendimentoComum));
			}
			for (JFormattedTextField componente : camposData) {
				setData(sRet, componente);
			}
			// Runs after the period dates are filled, because each row's dates are compared with
			// those fields to decide whether to show them blank.
			carregaInvestigado();
		} else {
			log.error("Erro ao procurar atendimento {}", codIdentificador);
			ViewUtil.showErrorDialog("Erro ao abrir caso " + codIdentificador + ".");
		}

	}

	/**
	 * Converts a stored yyyy-MM-dd value into the dd/MM/yyyy mask form, so "2021-03-05" becomes
	 * "05/03/2021". A null or empty value leaves the field as it is. A parse failure is only
	 * logged, and the field keeps its previous text.
	 */
	private void setData(Map<CamposAtendimentoComum, String> sRet, JFormattedTextField componente) {
		String textoData = sRet.get(CamposAtendimentoComum.valueOf(componente.getName().toUpperCase()));
		if (textoData == null || textoData.isEmpty()) {
			return;
		}

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date data = sdf1.parse(textoData);
			sdf1.applyPattern("dd/MM/yyyy");
			componente.setText(sdf1.format(data));
		} catch (ParseException e) {
			log.error("Erro ao converter texto para data: " + textoData, e);
		}

	}

	/**
	 * Turns each stored investigated-person map into a table row in the display form that saving
	 * later reverses. It returns false, adding nothing, when the controller gives null or an empty
	 * list.
	 */
	private boolean carregaInvestigado() {

		List<Map<CamposInvestigado, String>> camposInvestigados = controlador.getInvestigado();

		if (camposInvestigados == null || camposInvestigados.isEmpty()) {
			log.error("Investigados não foram encontrados");
			return false;
		}

		modeloInv = (DefaultTableModel) jTable1.getModel();

		for (Map<CamposInvestigado, String> camposMap : camposInvestigados) {
			List<String> camposList = new ArrayList<String>();

			// Stored person type "1" is shown as PF and any other value as PJ. Saving maps PF back
			// to "1" and everything else to "2".
			if (camposMap.get(CamposInvestigado.TIPO_PESSOA).equalsIgnoreCase("1")) {
				camposList.add(0, "PF");
			} else {
				camposList.add(0, "PJ");
			}

			camposList.add(1, camposMap.get(CamposInvestigado.CPF_CNPJ_PESSOA));
			camposList.add(2, camposMap.get(CamposInvestigado.NOME_PESSOA));

			// Each of the three flags shows "0" as Não and any other value as Sim; saving maps Não
			// back to "0" and the rest to "1".
			if (camposMap.get(CamposInvestigado.TEVE_RELACIONAMENTO).equalsIgnoreCase("0")) {
				camposList.add(3, "Não");
			} else {
				camposList.add(3, "Sim");
			}

			if (camposMap.get(CamposInvestigado.TEVE_CONTA).equalsIgnoreCase("0")) {
				camposList.add(4, "Não");
			} else {
				camposList.add(4, "Sim");
			}

			if (camposMap.get(CamposInvestigado.TEVE_BDV).equalsIgnoreCase("0")) {
				camposList.add(5, "Não");
			} else {
				camposList.add(5, "Sim");
			}

			camposList.add(6, camposMap.get(CamposInvestigado.OBSERVACAO));

			// Rebuilds a yyyy-MM-dd value by position, so "2021-03-05" becomes "05/03/2021". A
			// date equal to the case period start is shown as the blank mask text, meaning "same
			// as the case"; saving substitutes the period date back for that text.
			String dataInicio = camposMap.get(CamposInvestigado.DATA_INICIO_AFASTAMENTO);
			if (dataInicio != null) {
				dataInicio = dataInicio.substring(8, 10) + "/" + dataInicio.substring(5, 7) + "/"
						+ dataInicio.substring(0, 4);
				if (dataInicio.equalsIgnoreCase(data_inicio_afastamento.getText())) {
					dataInicio = "  /  /    ";
				}
				camposList.add(7, dataInicio);
			}
			String dataFim = camposMap.get(CamposInvestigado.DATA_FIM_AFASTAMENTO);
			// Same conversion and blank-mask substitution as the start date, compared against the
			// period end field.
			if (dataFim != null) {
				dataFim = dataFim.substring(8, 10) + "/" + dataFim.substring(5, 7) + "/" + dataFim.substring(0, 4);
				if (dataFim.equalsIgnoreCase(data_fim_afastamento.getText())) {
					dataFim = "  /  /    ";
				}
				camposList.add(8, dataFim);
			}

			modeloInv.addRow(camposList.toArray());

		}

		return true;
	}

	/**
	 * Creates the widgets, sets frame properties, and builds the tabbed content through
	 * jPanelPrincipal. Everything the panel builders touch must therefore be created before
	 * jPanelPrincipal is called.
	 */
	private void initComponents() {
		this.backgroundBranco = new Color(255, 255, 255);
		this.fontTahoma = new java.awt.Font("Tahoma", 0, 11);
		this.colorFont = new Color(102, 102, 0);

		this.jScrollPane3 = new JScrollPane();
		this.jTable1 = new JTable();
		this.jLabel19 = new JLabel();
		this.jLabel18 = new JLabel();
		this.jLabel20 = new JLabel();
		this.jLabel22 = new JLabel();
		this.jLabel5 = new JLabel();
		this.numero_correio_bacen = new JTextField();
		this.jLabel6 = new JLabel();
		this.numero_oficio = new JTextField();
		this.jLabel7 = new JLabel();
		this.data_oficio = new JFormattedTextField();
		try {
			// A fixed two-digit/two-digit/four-digit mask, so the field holds exactly ten
			// characters once filled.
			this.data_oficio = new JFormattedTextField(new MaskFormatter("##/##/####"));
		} catch (ParseException ex) {
			// Shown only if MaskFormatter rejects the pattern string; construction then carries
			// on.
			ViewUtil.showInfoDialog("Formato Inválido. Use dd/mm/aaaa");
		}

		this.jLabel8 = new JLabel();
		this.numero_processo = new JTextField();
		this.jLabel10 = new JLabel();
		this.numero_vara = new JTextField();
		this.jLabel9 = new JLabel();
		this.nome_tribunal = new JTextField();
		this.nome_magistrado = new JTextField();
		this.jLabel11 = new JLabel();
		this.jLabel12 = new JLabel();
		this.cargo_magistrado = new JTextField();
		this.jLabel14 = new JLabel();
		try {
			this.data_inicio_afastamento = new JFormattedTextField(new MaskFormatter("##/##/####"));
		} catch (ParseException ex) {
			ViewUtil.showInfoDialog("Formato Inválido. Use dd/mm/aaaa");
		}

		this.jLabel15 = new JLabel();
		try {
			this.data_fim_afastamento = new JFormattedTextField(new MaskFormatter("##/##/####"));
		} catch (ParseException ex) {
			ViewUtil.showInfoDialog("Formato Inválido. Use dd/mm/aaaa");
		}

		this.jLabel13 = new JLabel();
		this.descricao_conteudo = new JTextArea();
		this.jBtnAddRow = new JButton();
		this.jBtnDelRow = new JButton();
		this.jBtnImport = new JButton();
		this.jBtnRemoveAll = new JButton();
		this.jLblIdentificador = new JLabel();
		this.jLblCodIdentificador = new JLabel();
		this.jLblNomeOrgao = new JLabel();
		this.jBtnGravar = new JButton();
		this.jLabel21 = new JLabel();

		// Closing the window disposes it, and the listener below routes the close through voltar,
		// so closing and Cancelar take the same path.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(this.isCorretora
				? "Dados do Caso - Corretoras/Distribuidoras de valores" : "Validador Bancário - Dados do Caso");
		setBackground(backgroundBranco);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setForeground(Color.white);
		setLocationByPlatform(true);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				voltar();
			}
		});

		getContentPane().add(new JScrollPane(), BorderLayout.CENTER);

		this.jLabel19.setForeground(colorFont);
		this.jLabel19.setText("Telefone:");

		this.jLabel18.setForeground(colorFont);
		this.jLabel18.setText("Nome: ");

		this.jLabel20.setForeground(colorFont);
		this.jLabel20.setText("E-mail:");

		this.jLabel22.setForeground(colorFont);
		this.jLabel22.setText("DDD, Número e Ramal");

		// These three fields are created here, before jPanelPrincipal, because the institution
		// layout builders call setColumns on numero_banco and cnpj_instituicao and
		// preencheArrayList registers all three.
		this.cnpj_instituicao = new JTextField();
		this.numero_banco = new JTextField();
		this.tipo_instituicao = new JTextField();
		// The type code follows the case kind: the TipoInstituicao corretora code or the bank
		// code. The value is saved with the other campos.
		this.tipo_instituicao
				.setText(this.isCorretora ? TipoInstituicao.CORRETORA.getCodigo() : TipoInstituicao.BANCO.getCodigo());
		// Builds all three tabs, so every label, button, the table and its scroll pane created
		// above must exist by this call.
		getContentPane().add(jPanelPrincipal(), java.awt.BorderLayout.PAGE_START);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 599-wide window using a 500-pixel height in the offset while setting the
		// height to 538. On a 1920x1080 screen this gives x = 660 and y = 290.
		setBounds((screenSize.width - 599) / 2, (screenSize.height - 500) / 2, 599, 538);

	}

	private JPanel jPanelAbaInstituicaoFinanceira() {
		JPanel jPanelAbaInstituicaoFinanceira = new JPanel();
		jPanelAbaInstituicaoFinanceira.setBackground(backgroundBranco);
		jPanelAbaInstituicaoFinanceira.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
		jPanelAbaInstituicaoFinanceira.setMaximumSize(new java.awt.Dimension(800, 600));
		jPanelAbaInstituicaoFinanceira.setPreferredSize(new java.awt.Dimension(550, 566));

		// panelIdentificacao must exist before groupLayoutAbaInstituicaoFinanceira, which binds a
		// GroupLayout to it.
		this.panelIdentificacao = new JPanel();

		GroupLayout gl_jPanelAbaInstituicaoFinanceira = groupLayoutAbaInstituicaoFinanceira(
				jPanelAbaInstituicaoFinanceira);

		// The three sub-panels must exist before groupLayoutIdentificacao, which places
		// panelIdentificaFuncionario and the chosen institution panel.
		this.panelIdentificaBanco = new JPanel();
		this.panelIdentificaCorretora = new JPanel();
		this.panelIdentificaFuncionario = new JPanel();

		this.panelIdentificaBanco.setBackground(backgroundBranco);
		this.panelIdentificaBanco.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createTitledBorder(null, "Banco Responsável pela Conta", TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, this.fontTahoma, this.colorFont),
				"", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.fontTahoma, this.colorFont));
		this.panelIdentificaCorretora.setBackground(backgroundBranco);
		this.panelIdentificaCorretora.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createTitledBorder(null, "Instituição financeira", TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, this.fontTahoma, this.colorFont),
				"", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.fontTahoma, this.colorFont));
		this.panelIdentificaFuncionario.setBackground(backgroundBranco);
		this.panelIdentificaFuncionario.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createTitledBorder(null, "Funcionário responsável pelas informações",
								TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.fontTahoma, this.colorFont),
						"", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
						this.fontTahoma, this.colorFont));

		this.panelIdentificacao.setBackground(backgroundBranco);
		// Created here because groupLayoutIdentificacaoFuncionario, called below, adds this field
		// to its layout without creating it.
		this.email_func_responsavel = new JTextField();
		this.email_func_responsavel.setColumns(10);
		GroupLayout gl_panelIdentificacao = null;
		// Only one institution panel is laid out and placed: the corretora panel, with CNPJ, when
		// isCorretora is set, and otherwise the bank panel. The other stays empty and is never
		// added.
		if (this.isCorretora) {

			GroupLayout gl_panelIdentificaCorretora = groupLayoutIdentificaCorretora();
			this.panelIdentificaCorretora.setLayout(gl_panelIdentificaCorretora);
			gl_panelIdentificacao = groupLayoutIdentificacao(this.panelIdentificaCorretora);
		} else {
			GroupLayout gl_panelIdentificaBanco = groupLayoutIdentificaBanco();
			this.panelIdentificaBanco.setLayout(gl_panelIdentificaBanco);
			gl_panelIdentificacao = groupLayoutIdentificacao(this.panelIdentificaBanco);
		}

		GroupLayout gl_panelIdentificaFuncionario = groupLayoutIdentificacaoFuncionario();
		this.panelIdentificaFuncionario.setLayout(gl_panelIdentificaFuncionario);

		// Layouts are attached only after every component they reference has been created by the
		// builders above.
		this.panelIdentificacao.setLayout(gl_panelIdentificacao);
		jPanelAbaInstituicaoFinanceira.setLayout(gl_jPanelAbaInstituicaoFinanceira);

		return jPanelAbaInstituicaoFinanceira;
	}

	/**
	 * Creates the name and phone fields and their labels, then lays out three rows: name, phone
	 * and email. The phone and email labels share one column so their fields line up.
	 */
	private GroupLayout groupLayoutIdentificacaoFuncionario() {
		this.lblNomeFuncionario = new JLabel("Nome:");
		this.lblNomeFuncionario.setForeground(colorFont);

		this.nome_func_responsavel = new JTextField();
		this.nome_func_responsavel.setColumns(10);

		this.lblTelefoneFuncionario = new JLabel("Telefone:");
		this.lblTelefoneFuncionario.setForeground(colorFont);

		this.telefone_func_responsavel = new JTextField();
		this.telefone_func_responsavel.setColumns(10);

		this.labelEmailFuncionario = new JLabel("Email:");
		this.labelEmailFuncionario.setForeground(colorFont);

		GroupLayout gl_panelIdentificaFuncionario = new GroupLayout(this.panelIdentificaFuncionario);
		gl_panelIdentificaFuncionario.setHorizontalGroup(gl_panelIdentificaFuncionario
				.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificaFuncionario.createSequentialGroup().addContainerGap()
						.addGroup(gl_panelIdentificaFuncionario.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panelIdentificaFuncionario.createSequentialGroup()
										.addComponent(this.lblNomeFuncionario).addGap(18).addComponent(this.nome_func_responsavel, GroupLayout.PREFERRED_SIZE, 432, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_panelIdentificaFuncionario.createSequentialGroup()
										.addGroup(gl_panelIdentificaFuncionario.createParallelGroup(Alignment.LEADING)
												.addComponent(this.lblTelefoneFuncionario).addComponent(this.labelEmailFuncionario))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(gl_panelIdentificaFuncionario.createParallelGroup(Alignment.LEADING)
												.addComponent(this.email_func_responsavel, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
												.addComponent(this.telefone_func_responsavel, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)))).addGap(35)));
		gl_panelIdentificaFuncionario.setVerticalGroup(gl_panelIdentificaFuncionario
				.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificaFuncionario.createSequentialGroup().addContainerGap()
						.addGroup(gl_panelIdentificaFuncionario.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.lblNomeFuncionario).addComponent(this.nome_func_responsavel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(13)
						.addGroup(gl_panelIdentificaFuncionario.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.lblTelefoneFuncionario).addComponent(this.telefone_func_responsavel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(gl_panelIdentificaFuncionario.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.labelEmailFuncionario).addComponent(this.email_func_responsavel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		return gl_panelIdentificaFuncionario;
	}

	/**
	 * Builds an inner panel holding nome_banco_atendimento with a red hint, then stacks the given
	 * institution panel, the employee panel and that inner panel vertically inside
	 * panelIdentificacao.
	 */
	private GroupLayout groupLayoutIdentificacao(JPanel jPanelBancoOuCorretora) {

		JPanel panel = new JPanel();
		panel.setBorder(
				BorderFactory.createTitledBorder(null, "Instituição Financeira que atende o pedido",
						TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
						new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(102, 102, 0)));

		JLabel label = new JLabel();
		label.setText("Nome:");
		label.setForeground(new java.awt.Color(102, 102, 0));

		this.nome_banco_atendimento = new JTextField();
		this.nome_banco_atendimento
				.setToolTipText("Nome da instituição que atende o pedido, se não for responsável pelas contas. (tamanho máximo: 200)");
		// preencheArrayList sets the same name again; the name is what links the field to
		// NOME_BANCO_ATENDIMENTO on load and save.
		this.nome_banco_atendimento.setName("nome_banco_atendimento"); // NOI18N

		JLabel label_1 = new JLabel();
		label_1.setText(
				"<html>Preencha o campo acima somente quando a instituição que está atendendo <br>a solicitação for diferente do Banco Responsável pelas contas.</html>");
		label_1.setForeground(Color.RED);
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGap(0, 516, Short.MAX_VALUE)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup()
							.addComponent(label)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(nome_banco_atendimento, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE))
						.addComponent(label_1))
					.addContainerGap())
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGap(0, 77, Short.MAX_VALUE)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(label)
						.addComponent(nome_banco_atendimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(label_1))
		);
		panel.setLayout(gl_panel);

		GroupLayout gl_panelIdentificacao = new GroupLayout(this.panelIdentificacao);
		gl_panelIdentificacao.setHorizontalGroup(gl_panelIdentificacao.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificacao.createSequentialGroup().addContainerGap()
						.addGroup(gl_panelIdentificacao.createParallelGroup(Alignment.LEADING)
								.addComponent(jPanelBancoOuCorretora, GroupLayout.PREFERRED_SIZE, 526, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.panelIdentificaFuncionario, GroupLayout.PREFERRED_SIZE, 526, GroupLayout.PREFERRED_SIZE)
								.addComponent(panel, GroupLayout.PREFERRED_SIZE, 516, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		gl_panelIdentificacao.setVerticalGroup(gl_panelIdentificacao.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificacao.createSequentialGroup()
						.addComponent(jPanelBancoOuCorretora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(5)
						.addComponent(this.panelIdentificaFuncionario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(panel, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(26, Short.MAX_VALUE)));
		return gl_panelIdentificacao;
	}

	/**
	 * Gives panelIdentificacao a fixed 545x340 preferred size at the top-left of the tab, with the
	 * leftover space as a flexible gap.
	 */
	private GroupLayout groupLayoutAbaInstituicaoFinanceira(JPanel jPanelAbaInstituicaoFinanceira) {
		GroupLayout gl_jPanelAbaInstituicaoFinanceira = new GroupLayout(jPanelAbaInstituicaoFinanceira);
		gl_jPanelAbaInstituicaoFinanceira.setHorizontalGroup(gl_jPanelAbaInstituicaoFinanceira
				.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_jPanelAbaInstituicaoFinanceira.createSequentialGroup()
						.addComponent(this.panelIdentificacao, GroupLayout.PREFERRED_SIZE, 545, GroupLayout.PREFERRED_SIZE).addContainerGap(20, Short.MAX_VALUE)));
		gl_jPanelAbaInstituicaoFinanceira.setVerticalGroup(gl_jPanelAbaInstituicaoFinanceira
				.createParallelGroup(Alignment.TRAILING)
				.addGroup(Alignment.LEADING,
						gl_jPanelAbaInstituicaoFinanceira.createSequentialGroup()
								.addComponent(this.panelIdentificacao, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		return gl_jPanelAbaInstituicaoFinanceira;
	}

	/**
	 * Lays out one row: number label, number field, name label and name field. The numero_banco
	 * and nome_banco instances created in this method are the ones preencheArrayList later names
	 * and registers.
	 */
	private GroupLayout groupLayoutIdentificaBanco() {
		this.lblNumeroBanco = new JLabel("Número:");
		this.lblNumeroBanco.setForeground(colorFont);
		this.numero_banco.setColumns(10);
		this.labelNomeBanco = new JLabel("Nome:");
		this.labelNomeBanco.setForeground(colorFont);
		this.nome_banco = new JTextField();
		this.numero_banco = new JTextField();
		this.nome_banco.setColumns(10);

		GroupLayout gl_panelIdentificaBanco = new GroupLayout(this.panelIdentificaBanco);
		gl_panelIdentificaBanco.setHorizontalGroup(gl_panelIdentificaBanco.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificaBanco.createSequentialGroup().addContainerGap()
						.addComponent(this.lblNumeroBanco)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(this.numero_banco, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(this.labelNomeBanco)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(this.nome_banco, GroupLayout.PREFERRED_SIZE, 371, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		gl_panelIdentificaBanco.setVerticalGroup(gl_panelIdentificaBanco.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificaBanco.createSequentialGroup().addContainerGap()
						.addGroup(gl_panelIdentificaBanco.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.lblNumeroBanco).addComponent(this.numero_banco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.nome_banco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.labelNomeBanco))
						.addContainerGap(43, Short.MAX_VALUE)));
		return gl_panelIdentificaBanco;
	}

	/**
	 * Lays out two rows: name first, then CNPJ beside the bank number. Unlike the bank layout,
	 * this keeps the numero_banco instance created in initComponents.
	 */
	private GroupLayout groupLayoutIdentificaCorretora() {
		this.lblNumeroBanco = new JLabel("Número:");
		this.lblNumeroBanco.setForeground(colorFont);
		this.numero_banco.setColumns(10);
		this.labelNomeBanco = new JLabel("Nome:");
		this.labelNomeBanco.setForeground(colorFont);
		this.nome_banco = new JTextField();
		this.nome_banco.setColumns(10);
		this.lblCnpj = new JLabel("CNPJ:");
		this.lblCnpj.setForeground(colorFont);
		this.cnpj_instituicao.setColumns(10);

		GroupLayout gl_panelIdentificaCorretora = new GroupLayout(this.panelIdentificaCorretora);
		gl_panelIdentificaCorretora.setHorizontalGroup(gl_panelIdentificaCorretora
				.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificaCorretora.createSequentialGroup().addContainerGap()
						.addGroup(gl_panelIdentificaCorretora.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panelIdentificaCorretora.createSequentialGroup()
										.addComponent(this.lblCnpj)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(this.cnpj_instituicao, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE).addGap(18).addComponent(this.lblNumeroBanco)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(this.numero_banco, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE).addGap(96))
								.addGroup(gl_panelIdentificaCorretora.createSequentialGroup()
										.addComponent(this.labelNomeBanco)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(this.nome_banco, GroupLayout.PREFERRED_SIZE, 462, GroupLayout.PREFERRED_SIZE).addContainerGap()))));
		gl_panelIdentificaCorretora.setVerticalGroup(gl_panelIdentificaCorretora
				.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelIdentificaCorretora.createSequentialGroup().addContainerGap()
						.addGroup(gl_panelIdentificaCorretora.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.labelNomeBanco).addComponent(this.nome_banco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(11)
						.addGroup(gl_panelIdentificaCorretora.createParallelGroup(Alignment.BASELINE)
								.addComponent(this.lblCnpj)
								.addComponent(this.lblNumeroBanco)
								.addComponent(this.numero_banco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.cnpj_instituicao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		return gl_panelIdentificaCorretora;
	}

	/**
	 * Fixed-coordinate tab for the court order data. The maximum lengths quoted in the tooltips
	 * are the same limits validaCamposObrigatorios enforces.
	 */
	private JPanel jPanelAbaProcessoInquerito() {

		JPanel jPanelAbaProcessoInquerito = new JPanel();
		jPanelAbaProcessoInquerito.setBackground(Color.white);
		jPanelAbaProcessoInquerito.setLayout(new AbsoluteLayout());

		this.jLabel5.setForeground(colorFont);
		this.jLabel5.setText("Nr Correio BACEN:");
		jPanelAbaProcessoInquerito.add(this.jLabel5, new AbsoluteConstraints(10, 10, -1, -1));

		this.numero_correio_bacen
				.setToolTipText("Número do correio eletrônico enviado pelo BACEN ao banco responsável pela(s) conta(s).(tamanho máximo: 20)");
		jPanelAbaProcessoInquerito.add(this.numero_correio_bacen, new AbsoluteConstraints(140, 10, 80, -1));

		this.jLabel6.setForeground(colorFont);
		this.jLabel6.setText("Nr. Ofício Judicial:");
		jPanelAbaProcessoInquerito.add(this.jLabel6, new AbsoluteConstraints(230, 10, -1, -1));

		this.numero_oficio
				.setToolTipText("Número do ofício cujo autor é a autoridade judicial (Magistrado) que autoriza o afastamento do sigilo bancário.(tamanho máximo: 20)");
		jPanelAbaProcessoInquerito.add(this.numero_oficio, new AbsoluteConstraints(340, 10, 90, -1));

		this.jLabel7.setForeground(colorFont);
		this.jLabel7.setText("Data:");
		jPanelAbaProcessoInquerito.add(this.jLabel7, new AbsoluteConstraints(440, 10, 30, -1));

		jPanelAbaProcessoInquerito.add(this.data_oficio, new AbsoluteConstraints(480, 10, 70, -1));

		this.jLabel8.setForeground(colorFont);
		this.jLabel8.setText("Nr Processo / IPL:");
		jPanelAbaProcessoInquerito.add(this.jLabel8, new AbsoluteConstraints(10, 40, -1, -1));

		this.numero_processo
				.setToolTipText("Número do processo informado no ofício da autoridiade judicial. Informar letras e números (tamanho máximo: 20)");
		jPanelAbaProcessoInquerito.add(this.numero_processo, new AbsoluteConstraints(140, 40, 180, 20));

		this.jLabel10.setForeground(colorFont);
		this.jLabel10.setText("Número da Vara:");
		jPanelAbaProcessoInquerito.add(this.jLabel10, new AbsoluteConstraints(370, 40, -1, -1));

		this.numero_vara
				.setToolTipText("Número da Vara informado no ofício da autoridiade judicial. (tamanho máximo: 10)");
		jPanelAbaProcessoInquerito.add(this.numero_vara, new AbsoluteConstraints(470, 40, 80, -1));

		this.jLabel9.setForeground(colorFont);
		this.jLabel9.setText("Nome do Tribunal:");
		jPanelAbaProcessoInquerito.add(this.jLabel9, new AbsoluteConstraints(10, 70, -1, -1));

		this.nome_tribunal
				.setToolTipText("Nome do Tribunal informado no ofício da autoridiade judicial. (tamanho máximo: 80)");
		jPanelAbaProcessoInquerito.add(this.nome_tribunal, new AbsoluteConstraints(140, 70, 410, -1));

		this.nome_magistrado.setToolTipText("Nome Completo da autoridiade judicial. (tamanho máximo: 80)");
		jPanelAbaProcessoInquerito.add(this.nome_magistrado, new AbsoluteConstraints(140, 100, 410, -1));

		this.jLabel11.setForeground(colorFont);
		this.jLabel11.setText("Nome do Magistrado:");
		jPanelAbaProcessoInquerito.add(this.jLabel11, new AbsoluteConstraints(10, 100, -1, -1));

		this.jLabel12.setForeground(colorFont);
		this.jLabel12.setText("Cargo do Magistrado:");
		jPanelAbaProcessoInquerito.add(this.jLabel12, new AbsoluteConstraints(10, 130, -1, -1));

		this.cargo_magistrado.setToolTipText("Nome do Cargo da autoridiade judicial. (tamanho máximo: 80)");
		jPanelAbaProcessoInquerito.add(this.cargo_magistrado, new AbsoluteConstraints(140, 130, 410, -1));

		this.jLabel14.setForeground(colorFont);
		this.jLabel14.setText("Período de afastamento de sigilo.  Início:");
		jPanelAbaProcessoInquerito.add(this.jLabel14, new AbsoluteConstraints(10, 160, -1, -1));

		this.data_inicio_afastamento
				.setToolTipText("Data inicial de afastamento de sigilo conforme ofício da autoridiade judicial.");
		jPanelAbaProcessoInquerito.add(this.data_inicio_afastamento, new AbsoluteConstraints(260, 160, 80, -1));

		this.jLabel15.setForeground(colorFont);
		this.jLabel15.setText("Fim:");
		jPanelAbaProcessoInquerito.add(this.jLabel15, new AbsoluteConstraints(360, 160, -1, -1));

		this.data_fim_afastamento
				.setToolTipText("Data final de afastamento de sigilo conforme ofício da autoridiade judicial.");
		jPanelAbaProcessoInquerito.add(this.data_fim_afastamento, new AbsoluteConstraints(400, 160, 90, -1));

		this.jLabel13.setForeground(colorFont);
		this.jLabel13.setText("<html>Descrição do <br>atendimento:</html>");
		jPanelAbaProcessoInquerito.add(this.jLabel13, new AbsoluteConstraints(10, 190, -1, -1));

		this.descricao_conteudo.setColumns(20);
		this.descricao_conteudo.setRows(10);
		this.descricao_conteudo
				.setToolTipText("Campo livre para descrição de algum esclarecimento, caso seja necessário.");
		// The description area is shown inside a 450x90 scroll pane, so longer text scrolls; the
		// 500-character limit is checked only at save time.
		this.descricao_conteudo.setMaximumSize(new java.awt.Dimension(60, 60));

		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(this.descricao_conteudo);

		jPanelAbaProcessoInquerito.add(jScrollPane1, new AbsoluteConstraints(100, 190, 450, 90));

		return jPanelAbaProcessoInquerito;
	}

	/**
	 * Investigated-persons tab: the table plus add, remove, import and remove-all buttons. The
	 * handlers are driven by mouse release rather than button actions, so each checks the enabled
	 * state itself where needed.
	 */
	private JPanel jPanelAbaInvestigados() {

		JPanel jPanelAbaInvestigados = new JPanel();
		jPanelAbaInvestigados.setBackground(Color.white);
		jPanelAbaInvestigados.setLayout(new AbsoluteLayout());

		this.jBtnAddRow.setText("Adicionar");
		this.jBtnAddRow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				jBtnAddRowMouseReleased(evt);
			}
		});

		jPanelAbaInvestigados.add(this.jBtnAddRow, new AbsoluteConstraints(10, 280, 90, -1));

		this.jBtnDelRow.setText("Remover");
		this.jBtnDelRow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				jBtnDelRowMouseReleased(evt);
			}
		});

		jPanelAbaInvestigados.add(this.jBtnDelRow, new AbsoluteConstraints(110, 280, 90, -1));

		// All nine columns are String and no cell is editable, so rows change only through AddRow,
		// import, load and the remove actions.
		this.jTable1.setModel(new DefaultTableModel(new Object[][] {
		}, new String[] { "Tipo", "CPF_CNPJ", "Nome", "Relac", "Conta", "B/D/V", "Observacao", "Inicio", "Fim" }) {
			private static final long serialVersionUID = 1L;
			Class[] types = new Class[] {String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class};
			boolean[] canEdit = new boolean[]{false, false, false, false, false, false, false, false, false};

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});

		// Single selection matches Remover, which removes just getSelectedRow. With no sorter and
		// reordering off, view row and column indices equal model indices.
		this.jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jTable1.getTableHeader().setReorderingAllowed(false);
		this.jScrollPane3.setViewportView(this.jTable1);

		this.jTable1.getColumnModel().getColumn(0).setMinWidth(10);
		this.jTable1.getColumnModel().getColumn(0).setPreferredWidth(10);

		this.jTable1.getColumnModel().getColumn(2).setMinWidth(150);
		this.jTable1.getColumnModel().getColumn(2).setPreferredWidth(150);

		jPanelAbaInvestigados.add(this.jScrollPane3, new AbsoluteConstraints(10, 10, 540, 260));

		this.jBtnImport.setText("Importar");
		this.jBtnImport.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				jBtnImportMouseReleased(evt);
			}
		});

		jPanelAbaInvestigados.add(this.jBtnImport, new AbsoluteConstraints(330, 280, 90, -1));

		this.jBtnRemoveAll.setText("Remover Todos");
		this.jBtnRemoveAll.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				jBtnRemoveAllMouseReleased(evt);
			}
		});

		jPanelAbaInvestigados.add(this.jBtnRemoveAll, new AbsoluteConstraints(430, 280, 120, -1));

		return jPanelAbaInvestigados;
	}

	/**
	 * Assembles the three tabs on a fixed-position panel with the case header labels, the red
	 * reminder, and the Gravar and Cancelar buttons.
	 */
	private JPanel jPanelPrincipal() {

		JTabbedPane jTabbedPaneAbas = new JTabbedPane();
		jTabbedPaneAbas.setForeground(this.colorFont);
		jTabbedPaneAbas.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N

		jTabbedPaneAbas.addTab("Instituição Financeira", jPanelAbaInstituicaoFinanceira());
		jTabbedPaneAbas.addTab("Processo/Inquérito", jPanelAbaProcessoInquerito());
		jTabbedPaneAbas.addTab("Investigados", jPanelAbaInvestigados());

		JPanel jPanel7 = new JPanel();
		jPanel7.setBackground(Color.white);
		jPanel7.setPreferredSize(new java.awt.Dimension(560, 2048));
		jPanel7.setLayout(new AbsoluteLayout());

		jPanel7.add(jTabbedPaneAbas, new AbsoluteConstraints(10, 70, 570, 350));

		this.jLblIdentificador.setFont(new java.awt.Font("Tahoma", 1, 14));
		this.jLblIdentificador.setForeground(colorFont);
		this.jLblIdentificador.setText("Código Identificador: ");
		jPanel7.add(this.jLblIdentificador, new AbsoluteConstraints(10, 10, -1, -1));

		this.jLblCodIdentificador.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
		this.jLblCodIdentificador.setForeground(colorFont);
		// Placeholder text only; setup replaces it with the case number from Context.
		this.jLblCodIdentificador.setText("0000-000000");
		jPanel7.add(this.jLblCodIdentificador, new AbsoluteConstraints(160, 10, 230, -1));

		this.jLblNomeOrgao.setFont(new java.awt.Font("Tahoma", 1, 12));
		this.jLblNomeOrgao.setForeground(colorFont);
		this.jLblNomeOrgao.setText("Nome do Órgão");
		jPanel7.add(this.jLblNomeOrgao, new AbsoluteConstraints(10, 30, -1, -1));

		this.jBtnGravar.setText("Gravar");
		this.jBtnGravar.setMaximumSize(new java.awt.Dimension(75, 23));
		this.jBtnGravar.setMinimumSize(new java.awt.Dimension(75, 23));
		this.jBtnGravar.setPreferredSize(new java.awt.Dimension(75, 23));
		this.jBtnGravar.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				jBtnGravarMouseReleased(evt);
			}
		});

		jPanel7.add(this.jBtnGravar, new AbsoluteConstraints(340, 430, 100, -1));

		JButton jBtnCancelar = new JButton();
		jBtnCancelar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				voltar();
			}
		});

		jBtnCancelar.setText("Cancelar");
		jPanel7.add(jBtnCancelar, new AbsoluteConstraints(460, 430, 100, -1));

		this.jLabel21.setForeground(Color.red);
		this.jLabel21.setText("Preencha TODOS os campos, exceto os que não se aplicarem.");
		jPanel7.add(this.jLabel21, new AbsoluteConstraints(208, 50, 310, -1));

		return jPanel7;
	}

	/**
	 * Shows any open frame named "passo1" and hides this one, then disposes this window and asks
	 * frmIdentificaAtendimento to refresh its case list. It is reached from window close,
	 * Cancelar, and a successful save.
	 */
	protected void voltar() {

		for (Frame f:getFrames()){

			if (f.getName().equals("passo1")){

				f.setVisible(true);
				this.setVisible(false);
				f.pack();
			}
		}
		dispose();

		this.frmIdentificaAtendimento.refreshListaCasos();

	}

	/**
	 * Saves the case in a fixed order: validate, confirm, delete any existing case data, recreate
	 * the store, write the common fields and dates, then write each table row. Any failure after
	 * the store is recreated deletes the case again through apagarCaso.
	 */
	private void jBtnGravarMouseReleased(MouseEvent evt) {
		if (!this.jBtnGravar.isEnabled()) {
			return;
		}

		// An empty string means every check passed; otherwise the messages are joined with <br>
		// for the dialog.
		String sRetorno = validaCamposObrigatorios();

		if (!"".equals(sRetorno)) {
			ViewUtil.showErrorDialog(sRetorno);
			return;
		}

		if (!ViewUtil.showSimNaoDialog("Confirma gravação?", "Atencão")) {
			return;
		}

		// Editing an existing case rewrites it from scratch, so its folder contents are deleted
		// first. If that deletion fails, nothing is written.
		if (context.getPastaCaso().exists() && !controlador.apagarCaso()) {
			ViewUtil.showErrorDialog(
					"Ocorreu um erro ao gravar o dados do caso. Exclua o atendimento e crie-o novamente.");
			return;
		}

		if (!controlador.criarHSQLDBAtendimento()) {
			ViewUtil.showErrorDialog(
					"Erro ao tentar cadastrar o caso. Favor verificar se usuário tem permissão de escrita no diretório ou se o caso já está cadastrado");
			return;
		}

		// Maps upper-case component names to single-quoted, cleaned values, plus the case number,
		// generation date and converted dates.
		Map<String, String> campos = new HashMap<String, String>();
		tratarCamposApresentacao(campos);
		// A date that does not parse stops the save, as a failed insert does below.
		if (!tratarCamposDataApresentacao(campos)) {
			controlador.apagarCaso();
			return;
		}

		boolean cadastrouCaso = controlador.preencheAtendimento(campos);
		campos.clear();

		if (!cadastrouCaso) {
			controlador.apagarCaso();
			ViewUtil.showErrorDialog("Erro ao gravar dados do caso.");
			return;
		}

		// Each row writes one investigated record. The table's display values are converted back
		// to the stored codes column by column.
		this.modeloInv = (DefaultTableModel) this.jTable1.getModel();

		// One map is reused for every row. Each of the nine columns writes its own key on every
		// row, so no value from an earlier row survives into the next call.
		Map<CamposInvestigado, String> camposInvestigados = new HashMap<CamposInvestigado, String>();
		String valor = null;
		for (int linha = 0; linha < modeloInv.getRowCount(); linha++) {

			for (int coluna = 0; coluna < modeloInv.getColumnCount(); coluna++) {

				valor = modeloInv.getValueAt(linha, coluna).toString();
				if (coluna == 0) {
					// Inverse of the load mapping: PF becomes "1" and any other type "2".
					valor = valor.equalsIgnoreCase("PF") ? "1" : "2";
					camposInvestigados.put(CamposInvestigado.TIPO_PESSOA, "'" + limparTexto(valor) + "'");
				} else if (coluna == 1) {
					// The CPF/CNPJ passes through Util.tiraFormato before it is cleaned and
					// quoted.
					valor = Util.tiraFormato(valor);
					camposInvestigados.put(CamposInvestigado.CPF_CNPJ_PESSOA, "'" + limparTexto(valor) + "'");
				} else if (coluna == 2) {
					camposInvestigados.put(CamposInvestigado.NOME_PESSOA, "'" + limparTexto(valor) + "'");
				} else if (coluna == 3) {
					// Não becomes "0" and anything else "1", for relationship, account and B/D/V
					// alike.
					valor = valor.equalsIgnoreCase("Não") ? "0" : "1";
					camposInvestigados.put(CamposInvestigado.TEVE_RELACIONAMENTO, "'" + limparTexto(valor) + "'");
				} else if (coluna == 4) {
					valor = valor.equalsIgnoreCase("Não") ? "0" : "1";
					camposInvestigados.put(CamposInvestigado.TEVE_CONTA, "'" + limparTexto(valor) + "'");
				} else if (coluna == 5) {
					valor = valor.equalsIgnoreCase("Não") ? "0" : "1";
					camposInvestigados.put(CamposInvestigado.TEVE_BDV, "'" + limparTexto(valor) + "'");
				} else if (coluna == 6) {
					camposInvestigados.put(CamposInvestigado.OBSERVACAO, "'" + limparTexto(valor) + "'");
				} else if (coluna == 7) {
					// The blank mask text means the row uses the case period, so the start field's
					// text is taken instead. The dd/MM/yyyy text is then reordered by position, so
					// "05/03/2021" becomes "2021-03-05".
					if (valor.equalsIgnoreCase("  /  /    ")) {
						valor = this.data_inicio_afastamento.getText();
					}
					valor = valor.substring(6, 10) + "-" + valor.substring(3, 5) + "-" + valor.substring(0, 2);
					camposInvestigados.put(CamposInvestigado.DATA_INICIO_AFASTAMENTO, "'" + limparTexto(valor) + "'");
				} else if (coluna == 8) {
					// Same substitution and reordering as the start column, using the period end
					// field.
					if (valor.equalsIgnoreCase("  /  /    ")) {
						valor = this.data_fim_afastamento.getText();
					}
					valor = valor.substring(6, 10) + "-" + valor.substring(3, 5) + "-" + valor.substring(0, 2);
					camposInvestigados.put(CamposInvestigado.DATA_FIM_AFASTAMENTO, "'" + limparTexto(valor) + "'");
				}
			}

			// A failed row insert deletes the whole case, as a failed header insert does, so no
			// partly written case is left.
			cadastrouCaso = controlador.preencheInvestigado(camposInvestigados);

			if (!cadastrouCaso) {
				controlador.apagarCaso();
				ViewUtil.showErrorDialog("Erro ao gravar dados do caso.");
				return;
			}
		}

		// After the success dialog the window closes, and the controller disconnects on a separate
		// thread named "fecha-conexao" so the return to the case list does not wait for it.
		ViewUtil.showInfoDialog("Dados do caso gravados com sucesso.");
		voltar();

		new Thread(new Runnable() {
			@Override
			public void run() {
				controlador.desconectar();
			}
		}, "fecha-conexao").start();

	}

	/**
	 * Adds each non-blank text field under its upper-cased name with a cleaned, single-quoted
	 * value. For example, a nome_banco of "Banco d'X" becomes key NOME_BANCO with value 'Banco d
	 * X'. It then adds numero_caso and today's date as data_geracao_arquivo, both with lower-case
	 * keys.
	 */
	private void tratarCamposApresentacao(Map<String, String> campos) {
		for (JTextComponent componente : this.campos) {

			if (StringUtil.isEmpty(componente.getText().trim())) {
				continue;
			}

			String strDado = limparTexto(componente.getText());

			String chave = componente.getName().toUpperCase();
			String valor = "'" + strDado + "'";
			campos.put(chave, valor);
		}
		campos.put("numero_caso", "'" + this.codIdentificador + "'");
		Date hoje = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		campos.put("data_geracao_arquivo", "'" + sdf.format(hoje) + "'");
	}

	private String limparTexto(String texto) {
		// Values are wrapped in single quotes by the callers, so an embedded quote, tab or newline
		// becomes a space. For example, "O'Brien<tab>Sr" becomes "O Brien Sr".
		return texto.replace("'", " ").replace("\t", " ").replace("\n", " ");
	}

	/**
	 * Adds each non-blank date field as a quoted yyyy-MM-dd value, keyed by the field name.
	 * Returns false, after an error dialog, when a date does not parse.
	 */
	private boolean tratarCamposDataApresentacao(Map<String, String> campos) {

		// The period dates arrive here already checked by validaCamposObrigatorios, which requires
		// their trimmed text to be 10 characters, so only data_oficio can still hold the blank
		// mask text.
		for (JFormattedTextField componente : camposData) {

			if (StringUtil.isEmpty(componente.getText().trim())) {
				continue;
			}

			if (componente == this.data_oficio) {// optional: disabled in eleitoral cases
				String textoData = this.data_oficio.getText();
				log.debug("Data ofício: {}", textoData);

				// A MaskFormatter field left blank returns its placeholder text, "  /  /    ".
				// Trimmed, that is "/  /", not empty, so the blank check above does not skip it.
				// With the slashes removed it trims to empty, and an empty office date is left
				// out of the map instead of failing to parse.
				if (textoData.replace('/', ' ').trim().isEmpty()) {//data vazia
					continue;
				}
			}

			// A fresh formatter for each field, because applyPattern below changes its pattern
			// from dd/MM/yyyy to yyyy-MM-dd.
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");

			try {
				Date data = sdf1.parse(componente.getText());

				sdf1.applyPattern("yyyy-MM-dd");

				// Keyed by the lower-case component name, such as data_oficio, whereas
				// tratarCamposApresentacao uses upper-case keys. For example, "05/03/2021" is
				// stored as '2021-03-05'.
				campos.put(componente.getName(), "'" + sdf1.format(data) + "'");
			} catch (ParseException e) {
				log.error("Erro na transformação da data: " + componente.getText(), e);
				ViewUtil.showErrorDialog("Erro na transformação da data: " + componente.getText());
				return false;
			}

		}
		return true;
	}

	/**
	 * Opens the child form for one new investigated person and disables this window while it is
	 * shown. AddRow is the way back into the table.
	 */
	private void jBtnAddRowMouseReleased(MouseEvent evt) {
		if (!this.jBtnAddRow.isEnabled()) {
			return;
		}

		setEnabled(false);

		this.formInvestigado = new frmInvestigado();
		formInvestigado.setFormulario(this);

		modeloInv = (DefaultTableModel) jTable1.getModel();
		// Column 1 of every existing row is collected and handed to the child form, so it knows
		// which CPF/CNPJ values the table already holds.
		String[] arrayCPF_CNPJ = new String[modeloInv.getRowCount()];
		if (modeloInv.getRowCount() > 0) { // Obter lista de CPFs já cadastrados

			for (int i = 0; i < modeloInv.getRowCount(); i++) {
				arrayCPF_CNPJ[i] = modeloInv.getValueAt(i, 1).toString();
			}
		}
		formInvestigado.setCPF_CNPJ_Cadastrados(arrayCPF_CNPJ);
		formInvestigado.setVisible(true);

	}

	/**
	 * Appends one row exactly as given. Callers must pass display values (PF/PJ, Sim/Não,
	 * dd/MM/yyyy or the blank mask text), because saving and validation read those forms.
	 */
	public void AddRow(String sTipoPessoa, String sCPF_CNPJ, String sNome, String sRelacionamento, String sConta,
			String sBDV, String sObservacao, String sDini, String sDfim) {

		modeloInv = (DefaultTableModel) jTable1.getModel();

		modeloInv.addRow(new String[] { sTipoPessoa, sCPF_CNPJ, sNome, sRelacionamento, sConta, sBDV, sObservacao, sDini,
				sDfim });

	}

	private void jBtnDelRowMouseReleased(MouseEvent evt) {
		if (!this.jBtnDelRow.isEnabled()) {
			return;
		}

		// getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
		int linhaSelecionada = jTable1.getSelectedRow();
		if (linhaSelecionada < 0) {
			return;
		}

		removeLinha(linhaSelecionada);
	}

	/**
	 * Imports investigated persons from a file chosen by the user. The folder remembered under
	 * pasta.importarInvestigados is used as the starting point when it still exists.
	 */
	private void jBtnImportMouseReleased(MouseEvent evt) {
		JFileChooser fc = new JFileChooser("");

		final String propertyPastaImportarInvestigados = "pasta.importarInvestigados";
		String pastaInicial = config.get(propertyPastaImportarInvestigados);

		if (!StringUtil.isEmpty(pastaInicial)) {
			File pastaImportarInvestigados = new File(pastaInicial);
			if (pastaImportarInvestigados.exists()) {
				fc.setCurrentDirectory(pastaImportarInvestigados);
			}
		}

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setDialogTitle("Selecione o arquivo de investigados");
		if (fc.showDialog(null, "Abrir") == JFileChooser.APPROVE_OPTION) {

			String sPath = fc.getSelectedFile().getAbsolutePath();

			// The chosen path must contain the case number followed by "_INVESTIGADO.txt",
			// ignoring case. For case number ABC-1, any path containing ABC-1_INVESTIGADO.TXT in
			// any letter case is accepted.
			if (!sPath.toUpperCase().contains((codIdentificador + "_INVESTIGADO.txt").toUpperCase())) {
				final StringBuilder msg = new StringBuilder();
				msg.append("Arquivo esperado (");
				msg.append((codIdentificador + "_INVESTIGADO.txt").toUpperCase());
				msg.append(") não encontrado.");
				ViewUtil.showWarnDialog(msg.toString());
			} else {
				boolean funcionou = carregaInvestigadoArq(sPath);
				// A failed import clears the whole table, including rows that were there before
				// the import started.
				if (!funcionou) {
					removeTodosInvestigados();
				}

				// Stores the file path itself. JFileChooser uses a file's parent folder when given
				// a file as its current directory, so the next import opens in that folder.
				config.set(propertyPastaImportarInvestigados, sPath);
			}
		}

	}

	/**
	 * Checks each file row in order and appends it to the table as soon as it passes, stopping at
	 * the first error with a dialog that gives the 1-based line. Rows appended before the error
	 * stay in the table until the caller clears it.
	 */
	private boolean carregaInvestigadoArq(String strPath) {
		boolean bRet = false;
		List<String[]> sRetInv = getInvestigadosArq(strPath);

		HashSet<String> cpfs = new HashSet<String>();

		if (!sRetInv.isEmpty()) {
			modeloInv = (DefaultTableModel) jTable1.getModel();

			String[] sCamposInv;

			int i = 0;

			while (i < sRetInv.size()) {

				sCamposInv = sRetInv.get(i);

				String tipoPessoa = sCamposInv[0];
				String cpf_cnpj = sCamposInv[1];
				String nomePessoa = sCamposInv[2];
				String teveRelacionamento = sCamposInv[3];
				String teveConta = sCamposInv[4];
				String teveBdv = sCamposInv[5];

				cpf_cnpj = cpf_cnpj.trim();

				// The CPF/CNPJ validity and duplicate checks run before the emptiness checks, so
				// an empty CPF/CNPJ is reported by Util.valida_CpfCnpj's result rather than by the
				// "não informado" message.
				if (!Util.valida_CpfCnpj(cpf_cnpj)) {
					ViewUtil.showErrorDialog("CPF/CNPJ inválido. Linha " + (i + 1) + ".");
					return false;
				}

				// Duplicates are detected only within this file; rows already in the table are not
				// compared.
				if (cpfs.contains(cpf_cnpj)) {
					ViewUtil.showErrorDialog("Este CPF/CNPJ já foi cadastrado. Linha " + (i + 1) + ".");
					return false;
				}

				cpfs.add(cpf_cnpj);

				if (tipoPessoa == null || "".equals(tipoPessoa)) {
					ViewUtil.showErrorDialog("Tipo da Pessoa não informado. Linha " + (i + 1) + ".");
					return false;
				}
				if (cpf_cnpj == null || "".equals(cpf_cnpj)) {
					ViewUtil.showErrorDialog("CPF/CNPJ não informado. Linha " + (i + 1) + ".");
					return false;
				}
				if (nomePessoa == null || "".equals(nomePessoa)) {
					ViewUtil.showErrorDialog("Nome da Pessoa não informado. Linha " + (i + 1) + ".");
					return false;
				}
				if (teveRelacionamento == null || "".equals(teveRelacionamento)) {
					ViewUtil.showErrorDialog("Campo Teve Relacionamento não informado. Linha " + (i + 1) + ".");
					return false;
				}
				if (teveConta == null || "".equals(teveConta)) {
					ViewUtil.showErrorDialog(
							"Campo Tipo Relacionamento Conta Depósito não informado. Linha " + (i + 1) + ".");
					return false;
				}
				if (teveBdv == null || "".equals(teveBdv)) {
					ViewUtil.showErrorDialog(
							"Campo Tipo Relacionamento \"B/D/V\" não informado. Linha " + (i + 1) + ".");
					return false;
				}

				// A person marked as having a relationship must have either the account flag or
				// the B/D/V flag set to "1".
				if ("1".equals(teveRelacionamento) && "0".equals(teveConta) && "0".equals(teveBdv)) {
					ViewUtil.showErrorDialog(
							"Para o campo Teve Relacionamento igual a 1, pelo menos um dos Tipo Relacionamento devem ser igual a 1 também. Linha "
									+ (i + 1) + ".");
					return false;
				}

				// The codes are converted to display form in place in the array that is then added
				// as the row, using the same mappings as carregaInvestigado.
				if (sCamposInv[0].equalsIgnoreCase("1")) {
					sCamposInv[0] = "PF";
				} else {
					sCamposInv[0] = "PJ";
				}
				if (sCamposInv[3].equalsIgnoreCase("0")) {
					sCamposInv[3] = "Não";
				} else {
					sCamposInv[3] = "Sim";
				}
				if (sCamposInv[4].equalsIgnoreCase("0")) {
					sCamposInv[4] = "Não";
				} else {
					sCamposInv[4] = "Sim";
				}
				if (sCamposInv[5].equalsIgnoreCase("0")) {
					sCamposInv[5] = "Não";
				} else {
					sCamposInv[5] = "Sim";
				}

				// An eight-character date in ddMMyyyy order is split into the mask form, so
				// "05032021" becomes "05/03/2021". An empty value becomes the blank mask text,
				// meaning the case period. Any other length is passed on unchanged to the date
				// check.
				if (sCamposInv[7].trim().length() == 8) {
					sCamposInv[7] = sCamposInv[7].trim().substring(0, 2) + "/" + sCamposInv[7].trim().substring(2, 4)
							+ "/" + sCamposInv[7].trim().substring(4, 8);
				} else if ("".equalsIgnoreCase(sCamposInv[7].trim())) {
					sCamposInv[7] = "  /  /    ";
				}

				if (sCamposInv[8].trim().length() == 8) {
					sCamposInv[8] = sCamposInv[8].trim().substring(0, 2) + "/" + sCamposInv[8].trim().substring(2, 4)
							+ "/" + sCamposInv[8].trim().substring(4, 8);
				} else if ("".equalsIgnoreCase(sCamposInv[8].trim())) {
					sCamposInv[8] = "  /  /    ";
				}

				// Util.validaDataInicioEFim returns a message when the pair is not acceptable. A
				// non-empty message rejects the row.
				String validaDataInicioEFim = Util.validaDataInicioEFim(sCamposInv[7], sCamposInv[8]);

				if (StringUtil.isNotEmpty(validaDataInicioEFim)) {
					ViewUtil.showErrorDialog(validaDataInicioEFim + " Linha " + (i + 1) + ".");
					return false;
				}
				modeloInv.addRow(sCamposInv);

				i++;
			}

			bRet = true;
		} else {
			bRet = false;
			ViewUtil.showErrorDialog("Não foi possível obter dados de investigados.");
		}

		return bRet;
	}

	// Retorna uma lista onde cada posição contém um array com os dados de cada
	// linha.
	private List<String[]> getInvestigadosArq(String pathArquivo) {
		final int codArquivoB = 7;

		List<String[]> sLinhas = new ArrayList<String[]>();

		try {
			Arquivo arquivo = new Arquivo(pathArquivo);

			String[] linha = null;
			int numeroDaLinha = 0;
			// The expected column count is the length of entry 7 of Mapa.getCamposTabelasB() minus
			// one. Every line must have exactly that many tab-separated values.
			final int qtdColunasMapa = Mapa.getCamposTabelasB()[codArquivoB].length - 1;

			while ((linha = arquivo.getLinha("\t")) != null) {
				numeroDaLinha++;

				// A line with the wrong count closes the file, reports the line number with the
				// expected and found counts, and returns an empty list, which the caller treats as
				// failure.
				if (qtdColunasMapa == linha.length) {
					sLinhas.add(linha);
				} else {
					StringBuilder msg = new StringBuilder();
					msg.append("Número incorreto de colunas na linha ");
					msg.append(numeroDaLinha);
					msg.append(".<br><br>Esperado: ");
					msg.append(qtdColunasMapa);
					msg.append("<br>Encontrado: ");
					msg.append(linha.length);
					arquivo.fecha();
					ViewUtil.showErrorDialog(msg.toString());
					return Collections.emptyList();
				}
			}

			arquivo.fecha();

			String msg = "Quantidade de linhas encontradas: " + numeroDaLinha;
			ViewUtil.showInfoDialog(msg);

		} catch (Exception e) {
			// On an exception the error is logged and shown, and the lines read before it are
			// still returned.
			log.error("Erro ao ler arquivo de investigados. Arquivo: " + pathArquivo, e);
			ViewUtil.showErrorDialog("Erro ao carregar arquivo de investigado.");
		}

		return sLinhas;
	}

	private void jBtnRemoveAllMouseReleased(MouseEvent evt) {
		removeTodosInvestigados();
	}

	public void removeLinha(int linha) {
		modeloInv = (DefaultTableModel) jTable1.getModel();

		modeloInv.removeRow(linha);

	}

	/**
	 * Removes row 0 until the model is empty. A failure is logged and shown, and the method
	 * returns false.
	 */
	public boolean removeTodosInvestigados() {
		boolean bRet = true;
		try {
			modeloInv = (DefaultTableModel) jTable1.getModel();
			while (!(modeloInv.getRowCount() == 0)) {
				modeloInv.removeRow(0);
			}
		} catch (Exception e) {
			bRet = false;
			log.error("Erro ao remover todos os investigados.", e);
			ViewUtil.showErrorDialog("Erro ao remover todos os investigados.");
		}
		return bRet;
	}

	/**
	 * For a corretora the bank number is optional: empty after trimming, or exactly three
	 * characters, is accepted. For example, "  12 " trims to "12" and is rejected, while "" is
	 * accepted.
	 */
	private Boolean validarNumeroBancoCorretora(String numeroBanco) {
		numeroBanco = numeroBanco.trim();

		if (numeroBanco.isEmpty()) {
			return Boolean.TRUE;
		}

		if (numeroBanco.length() == 3) {
			return Boolean.TRUE;
		}

		if (numeroBanco.length() < 3) {
			return Boolean.FALSE;
		}

		if (numeroBanco.length() > 3) {
			return Boolean.FALSE;
		}

		return Boolean.FALSE;
	}

	/**
	 * Collects every problem rather than stopping at the first. Each message is prefixed with
	 * <br>, and the leading <br> is removed at the end, so an empty result means the form is
	 * valid.
	 */
	private String validaCamposObrigatorios() {
		String sRet = "";

		if(!br.mp.mpf.spea.simba.validador.util.Util.isNumber(numero_banco.getText().trim())) {
			sRet += "<br>O número da instituição financeira deve conter apenas números.";
		}

		// Banks require at least three characters; combined with the numeric check above, "001"
		// passes and "01" does not.
		if (!this.isCorretora && this.numero_banco.getText().trim().length() < 3) {
			sRet += "<br>O Número do Banco responsável pela conta é obrigatório e deve ter 3 posições.";
		}

		if (this.isCorretora && !validarNumeroBancoCorretora(this.numero_banco.getText())) {
			sRet += "<br>O Número do Banco responsável deve ter 3 posições.";
		}

		// For a corretora the CNPJ is checked three times (present, 14 characters, valid), so one
		// bad CNPJ can yield several messages.
		if (this.isCorretora && this.cnpj_instituicao.getText().trim().isEmpty()) {
			sRet += "<br>O CNPJ da instituição obrigatório e deve ter 14 posições.";
		}

		if (this.nome_banco.getText().trim().isEmpty()) {
			sRet += "<br>O Nome da instituição responsável pela conta é obrigatório.";
		}
		if (this.nome_func_responsavel.getText().trim().isEmpty()) {
			sRet += "<br>O Nome do Funcionário Responsável é obrigatório.";
		}
		if (this.telefone_func_responsavel.getText().trim().isEmpty()) {
			sRet += "<br>O Telefone do Funcionário Responsável é obrigatório.";
		}
		if (this.email_func_responsavel.getText().trim().isEmpty()) {
			sRet += "<br>O Email do Funcionário Responsável é obrigatório.";
		}

		if (this.isCorretora && this.cnpj_instituicao.getText().trim().length() != 14) {
			sRet += "<br>O CNPJ deve ser preenchido com 14 números.";
		}

		if (this.isCorretora && !Util.valida_CpfCnpj(this.cnpj_instituicao.getText().trim())) {
			sRet += "<br>O CNPJ da institução está inválido.";
		}

		String sDDMMYYYY = "";
		String sDI = "";
		String sDF = "";

		// Eleitoral
		if (!context.isEleitoral()) {
			if (this.data_oficio.getText().trim().length() == 10) {
				sDDMMYYYY = this.data_oficio.getText().trim().substring(0, 2)
						+ this.data_oficio.getText().trim().substring(3, 5)
						+ this.data_oficio.getText().trim().substring(6);
				if (!Util.verificaData(sDDMMYYYY)) {
					sRet += "<br>A Data do Ofício é inválida.";
				}
			}
		}
		// Fim Eleitoral

		if (this.data_inicio_afastamento.getText().trim().length() == 10) {
			sDDMMYYYY = this.data_inicio_afastamento.getText().trim().substring(0, 2)
					+ this.data_inicio_afastamento.getText().trim().substring(3, 5)
					+ this.data_inicio_afastamento.getText().trim().substring(6);
			if (!Util.verificaData(sDDMMYYYY)) {
				sRet += "<br>A Data de Início do afastamento é inválida.";
			} else {
				// Reordered to yyyyMMdd so integer comparison follows calendar order. For example,
				// 20210305 is greater than 20201231.
				sDI = sDDMMYYYY.substring(4, 8) + sDDMMYYYY.substring(2, 4) + sDDMMYYYY.substring(0, 2);
			}
		} else {
			sRet += "<br>A Data de Início do afastamento é obrigatória.";
		}
		if (this.data_fim_afastamento.getText().trim().length() == 10) {
			sDDMMYYYY = this.data_fim_afastamento.getText().trim().substring(0, 2)
					+ this.data_fim_afastamento.getText().trim().substring(3, 5)
					+ this.data_fim_afastamento.getText().trim().substring(6);
			if (!Util.verificaData(sDDMMYYYY)) {
				sRet += "<br>A Data Final do afastamento é inválida.";
			} else {
				sDF = sDDMMYYYY.substring(4, 8) + sDDMMYYYY.substring(2, 4) + sDDMMYYYY.substring(0, 2);
			}
		} else {
			sRet += "<br>A Data de Fim do afastamento é obrigatória.";
		}
		// The order check runs only when both dates were valid, leaving sDI and sDF non-empty.
		if (!sDI.equalsIgnoreCase("") && !sDF.equalsIgnoreCase("")) {
			int iDI = Integer.parseInt(sDI);
			int iDF = Integer.parseInt(sDF);
			if (iDI > iDF) {
				sRet += "<br>A Data de Início do afastamento deve ser menor que a Data de Fim.";
			}
		}

		//Eleitoral
		if(!context.isEleitoral() && !Util.validaDataMaior1980(this.data_oficio.getText())) {
			sRet +="<br>A data do ofício deve ser maior que 01/01/1980.";
		}
		//Fim Eleitoral
		if(!Util.validaDataMaior1980(this.data_inicio_afastamento.getText())) {
			sRet +="<br>A data de inicio de afastamento deve ser maior que 01/01/1980.";
		}
		if(!Util.validaDataMaior1980(this.data_fim_afastamento.getText())) {
			sRet +="<br>A data fim de afastamento deve ser maior que 01/01/1980.";
		}


		// Length limits match the field tooltips. They count the raw text, including surrounding
		// spaces.
		if (this.nome_banco_atendimento.getText().length() > 200) {
			sRet += "<br>O Nome do Banco que atende o pedido não poder ter mais de 200 caracteres.";
		}
		if (this.nome_banco.getText().length() > 200) {
			sRet += "<br>O Nome da instituição Responsável não poder ter mais de 200 caracteres.";
		}
		if (this.nome_func_responsavel.getText().length() > 80) {
			sRet += "<br>O Nome do Funcionário não poder ter mais de 80 caracteres.";
		}
		if (this.telefone_func_responsavel.getText().length() > 20) {
			sRet += "<br>O Telefone do Funcionário não poder ter mais de 20 caracteres.";
		}
		if (this.email_func_responsavel.getText().length() > 100) {
			sRet += "<br>O Email do Funcionário não poder ter mais de 100 caracteres.";
		}
		if (this.numero_correio_bacen.getText().length() > 20) {
			sRet += "<br>O Número do Correio BACEN não poder ter mais de 20 caracteres.";
		}
		if (this.numero_oficio.getText().length() > 20) {
			sRet += "<br>O Número do Ofício não poder ter mais de 20 caracteres.";
		}
		if (this.numero_processo.getText().length() > 20) {
			sRet += "<br>O Número do Processo não poder ter mais de 20 caracteres.";
		}
		if (this.nome_tribunal.getText().length() > 80) {
			sRet += "<br>O Nome do Tribunal não poder ter mais de 80 caracteres.";
		}
		if (this.numero_vara.getText().length() > 10) {
			sRet += "<br>O Número da Vara não poder ter mais de 10 caracteres.";
		}
		if (this.nome_magistrado.getText().length() > 80) {
			sRet += "<br>O Nome do Magistrado não poder ter mais de 80 caracteres.";
		}
		if (this.cargo_magistrado.getText().length() > 80) {
			sRet += "<br>O Cargo do Magistrado não poder ter mais de 80 caracteres.";
		}
		if (this.descricao_conteudo.getText().length() > 500) {
			sRet += "<br>A Descrição do conteúdo não poder ter mais de 500 caracteres.";
		}

		if (this.jTable1.getRowCount() == 0) {
			sRet += "<br>Não há investigados cadastrados.";
		}

		// The third dash-separated part of the case number must be six characters. setup's
		// electoral default reads the year from that same part.
		String numeroCasoBetween = context.getNumeroCaso().split("-")[2];
		if (numeroCasoBetween.length() != 6) {
			sRet += "<br>Número do caso incorreto: " + context.getNumeroCaso()
					+ ". Entre o nome do órgão e o dígito verificador deve conter 6 posições";
		}

		// Validar os investigados, Pelo menos 1 deve ter conta
		boolean bTeveConta = false;
		modeloInv = (DefaultTableModel) jTable1.getModel();

		for (int i = 0; i < modeloInv.getRowCount(); i++) {
			if (modeloInv.getValueAt(i, 4).toString().equalsIgnoreCase("Sim")) {
				bTeveConta = true;
				break;
			}
		}

		if (!bTeveConta) {
			sRet += "<br>Não foram cadastrados investigados com Relacionamento e Conta de Depósito.";
		}

		// Drops the first four characters, the leading <br>, so the dialog does not start with a
		// blank line.
		if (sRet.length() > 4) {
			sRet = sRet.substring(4);
		}

		return sRet;
	}

	/**
	 * Sets each component's name to the lower-case form of its CamposAtendimentoComum constant
	 * (the CNPJ field is "cnpj"), because loading calls valueOf on the upper-cased name. It runs
	 * after initComponents, so it names the instances actually laid out.
	 */
	private void preencheArrayList() {
		campos = new ArrayList<JTextComponent>();

		this.numero_banco.setName("numero_banco");
		campos.add(this.numero_banco);
		this.cnpj_instituicao.setName("cnpj");
		campos.add(this.cnpj_instituicao);
		this.tipo_instituicao.setName("tipo_instituicao");
		campos.add(this.tipo_instituicao);
		this.nome_banco.setName("nome_banco");
		campos.add(this.nome_banco);
		this.nome_banco_atendimento.setName("nome_banco_atendimento");
		campos.add(this.nome_banco_atendimento);
		this.nome_func_responsavel.setName("nome_func_responsavel");
		campos.add(this.nome_func_responsavel);
		this.telefone_func_responsavel.setName("telefone_func_responsavel");
		campos.add(this.telefone_func_responsavel);
		this.email_func_responsavel.setName("email_func_responsavel");
		campos.add(this.email_func_responsavel);
		this.numero_correio_bacen.setName("numero_correio_bacen");
		campos.add(this.numero_correio_bacen);
		this.numero_oficio.setName("numero_oficio");
		campos.add(this.numero_oficio);
		this.numero_processo.setName("numero_processo");
		campos.add(this.numero_processo);
		this.nome_tribunal.setName("nome_tribunal");
		campos.add(this.nome_tribunal);
		this.numero_vara.setName("numero_vara");
		campos.add(this.numero_vara);
		this.nome_magistrado.setName("nome_magistrado");
		campos.add(this.nome_magistrado);
		this.cargo_magistrado.setName("cargo_magistrado");
		campos.add(this.cargo_magistrado);

		this.descricao_conteudo.setName("descricao_conteudo");
		campos.add(this.descricao_conteudo);

		// Date fields get their own list so loading goes through setData and saving goes through
		// tratarCamposDataApresentacao, instead of copying text directly.
		camposData = new ArrayList<JFormattedTextField>();

		this.data_oficio.setName("data_oficio");
		camposData.add(this.data_oficio);
		this.data_inicio_afastamento.setName("data_inicio_afastamento");
		camposData.add(this.data_inicio_afastamento);
		this.data_fim_afastamento.setName("data_fim_afastamento");
		camposData.add(this.data_fim_afastamento);

	}
}
