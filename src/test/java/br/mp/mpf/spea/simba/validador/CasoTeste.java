package br.mp.mpf.spea.simba.validador;

import br.mp.mpf.pgr.client.Context;
import br.mp.mpf.spea.simba.validador.enums.CamposInvestigado;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Shared by the tests: the program's container on a data folder of the test's own, and a case
 * registered the way frmDadosAtendimento stores it.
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
}
