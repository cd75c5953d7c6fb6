/*
 * Empties one of two groups of tables over the shared connection: the bank-record tables
 * (origem_destino to agencia) or the three GAB tables. The deletes run in the order written, and
 * no commit is issued here, so whether they persist depends on the connection's autocommit setting
 * and on later commits.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.jdbc.SharedConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ApagarTabelasCmd {
	private static final Logger  log = LoggerFactory.getLogger(ApagarTabelasCmd.class);

	@Inject
	private SharedConnection     sharedConnection;

	public void apagar() throws SQLException {
		log.debug("Apagando tabelas...");
		Connection cn = sharedConnection.get();
		Statement st = cn.createStatement();
		st.execute("delete from origem_destino");
		st.execute("delete from extrato");
		st.execute("delete from titularidade");
		st.execute("delete from pessoa");
		st.execute("delete from conta");
		st.execute("delete from agencia");
		st.close();
	}

	public void apagarGab() throws SQLException {
		log.debug("Apagando tabelas gab...");
		Connection cn = sharedConnection.get();
		Statement st = cn.createStatement();
		st.execute("delete from gab109");
		st.execute("delete from gab112");
		st.execute("delete from gab800");
		st.close();
	}

}
