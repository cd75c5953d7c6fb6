// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.jdbc;

import br.mp.mpf.pgr.client.Configurador;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cria as tabelas de um banco de caso novo: a subclasse diz os comandos em executeStatements().
 */
public abstract class CriarTabelasCmd {

	private static final Logger log = LoggerFactory.getLogger(CriarTabelasCmd.class);

	@Inject
	protected Configurador configurador;

	private Connection connection;

	protected abstract void executeStatements() throws SQLException;

	protected void execute(String sql) throws SQLException {
		log.debug("Criar tabelas: {}", sql);
		Statement stmt = connection.createStatement();
		try {
			stmt.execute(sql);
		} finally {
			stmt.close();
		}
	}

	synchronized void criar(Connection cn) throws SQLException {
		connection = cn;
		try {
			executeStatements();
		} finally {
			connection = null;
		}
	}
}
