// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.jdbc;

import br.mp.mpf.pgr.client.Context;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Abre conexões novas com o banco do caso; um banco que ainda não existe é criado com as tabelas
 * do CriarTabelasCmd.
 */
public class ConnectionProvider {

	@Inject
	private Context context;
	@Inject
	private CriarTabelasCmd criarTabelasCmd;

	public Connection get() throws SQLException {
		File arquivoCaso = context.getArquivoCaso();
		if (arquivoCaso == null) {
			throw new SQLException("Nenhum caso escolhido.");
		}
		boolean novo = !new File(arquivoCaso.getPath() + ".properties").exists()
				&& !new File(arquivoCaso.getPath() + ".script").exists();
		arquivoCaso.getAbsoluteFile().getParentFile().mkdirs();
		Connection cn = ConnectionManager.conectar(arquivoCaso);
		if (novo) {
			try {
				criarTabelasCmd.criar(cn);
			} catch (SQLException e) {
				cn.close();
				throw e;
			}
		}
		return cn;
	}
}
