// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuração do programa. O programa concreto diz versão, nome e imagem de abertura; as chaves
 * vêm de conf/validador.properties da pasta de dados e, na falta, do validador.properties do
 * classpath.
 */
public abstract class Configurador {

	public abstract String getVersao();

	public abstract String getNomePrograma();

	public abstract String getSplashScreenImagePath();

	/**
	 * Propriedade de sistema dadosValidador, senão a pasta dadosValidador da pasta de trabalho.
	 */
	public File getPastaDadosValidador() {
		String pasta = System.getProperty("dadosValidador");
		if (pasta == null || pasta.trim().isEmpty()) {
			pasta = "dadosValidador";
		}
		return new File(pasta).getAbsoluteFile();
	}

	public String getConfig(String key) {
		Properties usuario = new Properties();
		File arquivo = new File(getPastaDadosValidador(), "conf/validador.properties");
		if (arquivo.isFile()) {
			try (InputStream in = new FileInputStream(arquivo)) {
				usuario.load(in);
			} catch (IOException e) {
				throw new InfraestruturaException("Erro ao ler " + arquivo.getAbsolutePath(), e);
			}
		}
		if (usuario.containsKey(key)) {
			return usuario.getProperty(key);
		}
		Properties padrao = new Properties();
		try (InputStream in = Configurador.class.getClassLoader().getResourceAsStream("validador.properties")) {
			if (in != null) {
				padrao.load(in);
			}
		} catch (IOException e) {
			throw new InfraestruturaException("Erro ao ler validador.properties do classpath", e);
		}
		return padrao.getProperty(key);
	}
}
