package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Localiza a PESSOA carregada de uma linha do arquivo de TITULARES.
 */
@Component
public class PessoaLocalizerCmd {

	private static final String SQL = "SELECT CODIGO_CHAVE_PESSOA FROM PESSOA WHERE LINHA_ARQUIVO = ?";

	@Inject
	private SharedConnection sharedConnection;

	/**
	 * @return CODIGO_CHAVE_PESSOA da pessoa carregada da linha informada, ou -1 quando não há.
	 */
	public long findIdPessoa(int numeroLinha) {
		try {
			PreparedStatement ps = sharedConnection.get().prepareStatement(SQL);
			try {
				ps.setInt(1, numeroLinha);
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getLong(1) : -1;
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new InfraestruturaException("Erro ao localizar a pessoa.", e);
		}
	}
}
