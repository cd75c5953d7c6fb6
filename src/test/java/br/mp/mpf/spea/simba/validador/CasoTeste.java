package br.mp.mpf.spea.simba.validador;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.pgr.client.error.ErroValidacao;
import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.enums.CamposInvestigado;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Shared by the tests: the program's container on a data folder of the test's own, a case
 * registered the way frmDadosAtendimento stores it, and what the tests read back: windows, the
 * case database, the error report and file hashes.
 */
public final class CasoTeste {

	private CasoTeste() {
	}

	/** The container of validador-spring.xml with its data folder in {@code pastaDados}. */
	public static ClassPathXmlApplicationContext iniciar(File pastaDados) {
		System.setProperty("dadosValidador", pastaDados.getAbsolutePath());
		return new ClassPathXmlApplicationContext("validador-spring.xml");
	}

	/**
	 * Chooses the case on Context and stores it as "Gravar" does: a new database, the
	 * ATENDIMENTO row (afastamento {@code inicio}..{@code fim}, yyyy-MM-dd) and one INVESTIGADO
	 * row per {tipo 1/2, cpfCnpj, nome, teveRelacionamento, teveConta} in {@code investigados}.
	 */
	public static void registrar(ApplicationContext app, String tipoInstituicao, String numeroCaso,
			String inicio, String fim, String[]... investigados) {
		Context context = app.getBean(Context.class);
		context.setTipoInstituicao(tipoInstituicao);
		context.setNumeroCaso(numeroCaso);
		ControladorValidador controlador = app.getBean(ControladorValidador.class);
		if (!controlador.criarHSQLDBAtendimento()) {
			throw new IllegalStateException("case database not created");
		}
		Map<String, String> campos = new HashMap<String, String>();
		campos.put("numero_caso", "'" + numeroCaso + "'");
		campos.put("cnpj", "'11222333000181'");
		campos.put("numero_banco", "'1'");
		campos.put("nome_banco", "'Banco Teste'");
		campos.put("nome_func_responsavel", "'Maria'");
		campos.put("telefone_func_responsavel", "'6133330000'");
		campos.put("email_func_responsavel", "'maria@banco.test'");
		campos.put("data_geracao_arquivo", "'2018-06-01'");
		campos.put("data_inicio_afastamento", "'" + inicio + "'");
		campos.put("data_fim_afastamento", "'" + fim + "'");
		if (!controlador.preencheAtendimento(campos)) {
			throw new IllegalStateException("ATENDIMENTO not stored");
		}
		for (String[] investigado : investigados) {
			Map<CamposInvestigado, String> linha = new HashMap<CamposInvestigado, String>();
			linha.put(CamposInvestigado.TIPO_PESSOA, "'" + investigado[0] + "'");
			linha.put(CamposInvestigado.CPF_CNPJ_PESSOA, "'" + investigado[1] + "'");
			linha.put(CamposInvestigado.NOME_PESSOA, "'" + investigado[2] + "'");
			linha.put(CamposInvestigado.TEVE_RELACIONAMENTO, "'" + investigado[3] + "'");
			linha.put(CamposInvestigado.TEVE_CONTA, "'" + investigado[4] + "'");
			linha.put(CamposInvestigado.TEVE_BDV, "'0'");
			linha.put(CamposInvestigado.OBSERVACAO, "''");
			linha.put(CamposInvestigado.DATA_INICIO_AFASTAMENTO, "'" + inicio + "'");
			linha.put(CamposInvestigado.DATA_FIM_AFASTAMENTO, "'" + fim + "'");
			if (!controlador.preencheInvestigado(linha)) {
				throw new IllegalStateException("INVESTIGADO not stored");
			}
		}
		controlador.desconectar();
	}

	/** The first component under {@code container}, depth first, that {@code procura} accepts, or null. */
	public static Component achar(Container container, Predicate<Component> procura) {
		for (Component c : container.getComponents()) {
			Component achado = procura.test(c) ? c : c instanceof Container ? achar((Container) c, procura) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** The button with that text. */
	public static AbstractButton botao(Container tela, String texto) {
		return (AbstractButton) achar(tela, c -> c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText()));
	}

	/** The cases of the case list. */
	public static List<Object> casos(Container lista) {
		ListModel<?> modelo = ((JList<?>) achar(lista, c -> c instanceof JList)).getModel();
		List<Object> casos = new ArrayList<Object>();
		for (int i = 0; i < modelo.getSize(); i++) {
			casos.add(modelo.getElementAt(i));
		}
		return casos;
	}

	public static void fecharJanelas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				frame.dispose();
			}
		});
	}

	/** The values of the query on the shared connection, row after row, column after column. */
	public static String coluna(ApplicationContext app, String sql) throws SQLException {
		List<String> valores = new ArrayList<String>();
		try (ResultSet rs = app.getBean(SharedConnection.class).get().createStatement().executeQuery(sql)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					valores.add(rs.getString(i));
				}
			}
		}
		return valores.toString();
	}

	/** "linha arquivo mensagem" of each error reported. */
	public static List<String> erros(ApplicationContext app) {
		List<String> erros = new ArrayList<String>();
		for (Iterator<ErroValidacao> i = app.getBean(ErrorReportCmd.class).iterator(); i.hasNext();) {
			ErroValidacao e = i.next();
			erros.add(e.getLinha() + " " + e.getArquivo() + " " + e.getMensagem());
		}
		return erros;
	}

	public static String md5(File arquivo) throws IOException {
		try (FileInputStream in = new FileInputStream(arquivo)) {
			return DigestUtils.md5Hex(in);
		}
	}
}
