// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.jdbc;

import br.mp.mpf.pgr.client.Context;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mantém uma conexão com o banco HSQLDB do caso escolhido, aberta no primeiro uso e reaberta
 * quando o caso muda.
 */
public class ConnectionManager {

	private static final Logger log = LoggerFactory.getLogger(ConnectionManager.class);

	@Inject
	private Context context;

	private Connection connection;
	private File arquivoAberto;

	public synchronized Connection get() throws SQLException {
		File arquivoCaso = context.getArquivoCaso();
		if (arquivoCaso == null) {
			throw new SQLException("Nenhum caso escolhido.");
		}
		if (isOpened() && !arquivoCaso.equals(arquivoAberto)) {
			desconectar();
		}
		if (!isOpened()) {
			connection = conectar(arquivoCaso);
			arquivoAberto = arquivoCaso;
		}
		return connection;
	}

	public synchronized boolean isOpened() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * SHUTDOWN e fechamento: o banco fica gravado e a pasta do caso pode ser apagada.
	 */
	public synchronized void desconectar() {
		if (!isOpened()) {
			return;
		}
		try {
			Statement stmt = connection.createStatement();
			stmt.execute("SHUTDOWN");
			stmt.close();
		} catch (SQLException e) {
			log.error("Erro ao fechar o banco do caso: " + arquivoAberto, e);
		} finally {
			try {
				connection.close();
			} catch (SQLException e) {
				log.warn("Erro ao fechar a conexão: {}", e.getMessage());
			}
			connection = null;
			arquivoAberto = null;
		}
	}

	/**
	 * Nova conexão com o banco de arquivo do caso; o banco é fechado quando a última conexão fecha.
	 */
	static Connection conectar(File arquivoCaso) throws SQLException {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e) {
			throw new SQLException("Driver HSQLDB não encontrado.", e);
		}
		String url = "jdbc:hsqldb:file:" + arquivoCaso.getAbsolutePath() + ";shutdown=true";
		log.debug("Conectando: {}", url);
		return DriverManager.getConnection(url, "sa", "");
	}
}
