package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Localiza a CONTA já carregada pelo banco, agência, número e tipo da conta.
 */
@Component
public class ContaLocalizerCmd {

	private static final String SQL = "SELECT C.CODIGO_CHAVE_CONTA FROM CONTA C"
			+ " INNER JOIN AGENCIA A ON A.CODIGO_CHAVE_AGENCIA = C.CODIGO_CHAVE_AGENCIA"
			+ " WHERE A.NUMERO_BANCO = ? AND A.NUMERO_AGENCIA = ? AND C.NUMERO_CONTA = ? AND C.TIPO_CONTA = ?";

	@Inject
	private SharedConnection sharedConnection;

	/**
	 * @return CODIGO_CHAVE_CONTA da conta, ou -1 quando não localizada ou quando banco, agência ou
	 *         tipo de conta não são números.
	 */
	public long findIdConta(String banco, String agencia, String conta, String tipoConta) {
		int numeroBanco;
		int numeroAgencia;
		int numeroTipoConta;
		try {
			numeroBanco = Integer.parseInt(banco);
			numeroAgencia = Integer.parseInt(agencia);
			numeroTipoConta = Integer.parseInt(tipoConta);
		} catch (NumberFormatException e) {
			return -1;
		}

		try {
			PreparedStatement ps = sharedConnection.get().prepareStatement(SQL);
			try {
				ps.setInt(1, numeroBanco);
				ps.setInt(2, numeroAgencia);
				ps.setString(3, conta);
				ps.setInt(4, numeroTipoConta);
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getLong(1) : -1;
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new InfraestruturaException("Erro ao localizar a conta.", e);
		}
	}
}
