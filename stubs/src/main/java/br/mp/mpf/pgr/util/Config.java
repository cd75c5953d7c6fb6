// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.util;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.Configurador;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Preferências do usuário (pastas escolhidas por último), gravadas em conf/validador.properties da
 * pasta de dados, o mesmo arquivo que o Configurador lê.
 */
public class Config {

	@Inject
	private Configurador configurador;

	public synchronized String get(String key) {
		return ler().getProperty(key);
	}

	public synchronized void set(String key, String value) {
		Properties props = ler();
		props.setProperty(key, value);
		File arquivo = new File(configurador.getPastaDadosValidador(), "conf/validador.properties");
		arquivo.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(arquivo)) {
			props.store(out, null);
		} catch (IOException e) {
			throw new InfraestruturaException("Erro ao gravar " + arquivo.getAbsolutePath(), e);
		}
	}

	private Properties ler() {
		Properties props = new Properties();
		File arquivo = new File(configurador.getPastaDadosValidador(), "conf/validador.properties");
		if (arquivo.isFile()) {
			try (InputStream in = new FileInputStream(arquivo)) {
				props.load(in);
			} catch (IOException e) {
				throw new InfraestruturaException("Erro ao ler " + arquivo.getAbsolutePath(), e);
			}
		}
		return props;
	}
}
