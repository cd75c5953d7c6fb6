package br.mp.mpf.spea.simba.validador.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.error.ErrorReportCmd;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.CasoTeste;
import br.mp.mpf.spea.simba.validador.carga.ArquivosBancoTeste;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.validacao.ValidarAtendimento;

import java.io.File;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import telas.frmSelecionaDiretorio;

/**
 * Test support: a bank case registered through the program's container (afastamento 2017), with
 * rows that pass every content rule; tests add or change rows to break one rule.
 * Base rows: AGENCIA 1 (bank 1, agency 100), CONTA 1 (12345, open since 2010, with movement),
 * PESSOA 1 (the investigado Joao), his TITULARIDADE 'T', and lancamento 10 (TED) with its
 * origem/destino, all on line 1 of their files.
 */
public class CasoBancario implements AutoCloseable {

	public static final String CASO = "001-MPF-000001-18";
	public static final String CASO_ELEITORAL = "001-TRE-002017-18";
	/** Registered investigado of the base rows: relationship and account. */
	public static final String CPF_JOAO = "52998224725";
	/** A valid CPF of nobody in the base rows. */
	public static final String CPF_ANA = "11144477735";

	private static final frmSelecionaDiretorio.View VIEW = new ArquivosBancoTeste.Visao();

	private final ClassPathXmlApplicationContext app;

	/** {@code outros}: investigados {tipo, cpfCnpj, nome, teveRelacionamento, teveConta} besides Joao. */
	public CasoBancario(File pastaDados, String numeroCaso, String[]... outros) throws SQLException {
		app = CasoTeste.iniciar(pastaDados);
		try {
			registrar(numeroCaso, outros);
		} catch (RuntimeException | SQLException e) {
			close();
			throw e;
		}
	}

	private void registrar(String numeroCaso, String[]... outros) throws SQLException {
		String[][] investigados = new String[outros.length + 1][];
		investigados[0] = new String[] { "1", CPF_JOAO, "Joao", "1", "1" };
		System.arraycopy(outros, 0, investigados, 1, outros.length);
		CasoTeste.registrar(app, "B", numeroCaso, "2017-01-01", "2017-12-31", investigados);
		sql("insert into AGENCIA (CODIGO_CHAVE_AGENCIA, NUMERO_BANCO, NUMERO_AGENCIA, NOME_AGENCIA, "
				+ "DATA_ABERTURA, LINHA_ARQUIVO) values (1, 1, 100, 'Centro', ?, 1)", d("2000-01-01"));
		conta(1, "12345", "2010-01-01", null, 1, 1);
		pessoa(1, CPF_JOAO, "Joao", 1);
		titularidade(1, 1, "T", 1, "2010-01-01", null, 1);
		lancamento(10, 1, "2017-03-01", 120, 1);
	}

	public void sql(String sql, Object... valores) throws SQLException {
		PreparedStatement stmt = app.getBean(SharedConnection.class).get().prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			if (valores[i] == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setObject(i + 1, valores[i]);
			}
		}
		stmt.executeUpdate();
		stmt.close();
	}

	public static Date d(String yyyyMMdd) {
		return yyyyMMdd == null ? null : Date.valueOf(yyyyMMdd);
	}

	/** A CONTA of type 1 in agency 1. */
	public void conta(long id, String numero, String abertura, String encerramento, int movimentacao, int linha)
			throws SQLException {
		sql("insert into CONTA (CODIGO_CHAVE_CONTA, CODIGO_CHAVE_AGENCIA, NUMERO_CONTA, TIPO_CONTA, DATA_ABERTURA, "
				+ "DATA_ENCERRAMENTO, MOVIMENTACAO, LINHA_ARQUIVO) values (?, 1, ?, 1, ?, ?, ?, ?)", id, numero,
				d(abertura), d(encerramento), movimentacao, linha);
	}

	/** A PESSOA física. */
	public void pessoa(long id, String cpf, String nome, int linha) throws SQLException {
		sql("insert into PESSOA (CODIGO_CHAVE_PESSOA, TIPO_PESSOA, CPF_CNPJ_PESSOA, NOME_PESSOA, LINHA_ARQUIVO) "
				+ "values (?, 1, ?, ?, ?)", id, cpf, nome, linha);
	}

	public void titularidade(long pessoa, long conta, String tipo, int investigada, String inicio, String fim,
			int linha) throws SQLException {
		sql("insert into TITULARIDADE (CODIGO_CHAVE_PESSOA, CODIGO_CHAVE_CONTA, TIPO_TITULAR, PESSOA_INVESTIGADA, "
				+ "DATA_INICIO_RELACIONAMENTO, DATA_FIM_RELACIONAMENTO, LINHA_ARQUIVO) values (?, ?, ?, ?, ?, ?, ?)",
				pessoa, conta, tipo, investigada, d(inicio), d(fim), linha);
	}

	/**
	 * EXTRATO {@code id} of 100 centavos and its ORIGEM_DESTINO (same key and line), fully identified:
	 * bank 1, agency 200, account 999, Ana's CPF and name.
	 */
	public void lancamento(long id, long conta, String data, int tipo, int linha) throws SQLException {
		sql("insert into EXTRATO (CODIGO_CHAVE_EXTRATO, CODIGO_CHAVE_CONTA, DATA_LANCAMENTO, TIPO_LANCAMENTO, "
				+ "VALOR_LANCAMENTO, NATUREZA_LANCAMENTO, LINHA_ARQUIVO) values (?, ?, ?, ?, 100, 'D', ?)", id, conta,
				d(data), tipo, linha);
		sql("insert into ORIGEM_DESTINO (CODIGO_CHAVE_OD, CODIGO_CHAVE_EXTRATO, VALOR_OPERACAO, NUMERO_BANCO_OD, "
				+ "NUMERO_AGENCIA_OD, NUMERO_CONTA_OD, TIPO_CONTA_OD, TIPO_PESSOA_OD, CPF_CNPJ_PESSOA_OD, "
				+ "NOME_PESSOA_OD, LINHA_ARQUIVO) values (?, ?, 100, 1, 200, '999', 1, 1, ?, 'Ana', ?)", id, id,
				CPF_ANA, linha);
	}

	/** Runs the ValidarAtendimento method of that file on an empty error list. */
	public boolean validar(NomeArquivo arquivo) {
		app.getBean(ErrorReportCmd.class).reset();
		ValidarAtendimento validar = app.getBean(ValidarAtendimento.class);
		switch (arquivo) {
		case AGENCIAS:
			return validar.validarArquivoAgencia(VIEW);
		case CONTAS:
			return validar.validarArquivoConta(VIEW);
		case TITULARES:
			return validar.validarArquivoTitularidade(VIEW);
		case EXTRATO:
			return validar.validarArquivoExtrato(VIEW);
		default:
			return validar.validarArquivoOrigemDestino(VIEW);
		}
	}

	/**
	 * Validates the file and asserts the result and the errors, exactly these and in this order,
	 * each {@code "linha:part of the message"} under the file's name.
	 */
	public void confere(NomeArquivo arquivo, String... esperados) {
		boolean valido = validar(arquivo);
		List<String> erros = CasoTeste.erros(app);
		assertEquals(erros.toString(), esperados.length, erros.size());
		assertEquals(esperados.length == 0, valido);
		for (int i = 0; i < esperados.length; i++) {
			String[] esperado = esperados[i].split(":", 2);
			String erro = erros.get(i);
			assertTrue(erro, erro.startsWith(esperado[0] + " " + arquivo + " ") && erro.contains(esperado[1]));
		}
	}

	public void close() {
		app.getBean(SharedConnection.class).desconectar();
		app.close();
	}
}
