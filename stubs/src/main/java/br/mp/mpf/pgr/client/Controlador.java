// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.pgr.client.to.Computador;

import java.io.File;

import javax.inject.Inject;

/**
 * Base do controlador do programa: exclusão do caso e dados do computador receptor.
 */
public class Controlador {

	@Inject
	private Context context;
	@Inject
	private SharedConnection sharedConnection;
	@Inject
	private Configurador configurador;

	/**
	 * Fecha o banco do caso e apaga a pasta do caso; true quando a pasta não existe mais.
	 */
	public boolean apagarCaso() {
		sharedConnection.desconectar();
		File pastaCaso = context.getPastaCaso();
		if (pastaCaso == null) {
			return false;
		}
		Arquivo.apaga(pastaCaso);
		return !pastaCaso.exists();
	}

	/**
	 * A versão do receptor vem da chave VERSAO_RECEPTOR da configuração.
	 */
	public Computador getComputador(String numero) {
		return new Computador(configurador.getConfig("VERSAO_RECEPTOR"));
	}
}
