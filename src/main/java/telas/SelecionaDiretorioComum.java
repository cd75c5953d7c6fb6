/*
 * Holds the folder-choice and report helpers shared by the two selection screens.
 * escolherPastaValidacao shows a folder chooser, saves the choice under "pasta.validacao" in
 * Config, and then uses verificarPathPastaDadosValidador to turn down the application's data
 * folder. abrirRelatorio opens the case's relatorio.html. The putImage methods put Base64 text of
 * image bytes into a map, keyed by name.
 */
package telas;

import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.util.Config;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.pgr.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.swing.JFileChooser;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;

/**
 * Parts that the bank screen (frmSelecionaDiretorio) and the broker screen
 * (frmSelecionaDiretorioGab) share: the choice of the folder to validate, the data-folder check, opening the report and the images of
 * the inconsistency report.
 */
final class SelecionaDiretorioComum {
	private static final Logger log = LoggerFactory
			.getLogger(SelecionaDiretorioComum.class);

	/**
	 * Asks for the folder to validate, starting next to the one chosen last, and remembers the
	 * choice in Config.
	 *
	 * @return the chosen folder, or null when the user cancels or chooses the data folder
	 */
	static File escolherPastaValidacao(Config config, Configurador configurador) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle("Selecione diretório para validação");

		// The chooser opens in the parent of the last saved folder. A root folder has no parent,
		// so the chooser opens in the root itself.
		final String propertyPastaValidacao = "pasta.validacao";
		String pathPastaValidacaoInicial = config.get(propertyPastaValidacao);
		if (!StringUtil.isEmpty(pathPastaValidacaoInicial)) {
			File pastaValidacaoInicial = new File(pathPastaValidacaoInicial);
			if (pastaValidacaoInicial.exists()) {
				if (pastaValidacaoInicial.getParentFile() == null) {
					fc.setCurrentDirectory(pastaValidacaoInicial);
				} else {
					fc.setCurrentDirectory(pastaValidacaoInicial
							.getParentFile());
				}
			}
		}

		// On cancel, nothing is saved to Config.
		if (fc.showDialog(null, "Selecionar Pasta") != JFileChooser.APPROVE_OPTION) {
			return null;
		}

		File pastaArquivosValidacao = fc.getSelectedFile().getAbsoluteFile();

		// The choice is saved before the data-folder check, so a rejected folder is still
		// remembered for next time. If the canonical path cannot be read, only a warning is logged
		// and the old value stays.
		try {
			config.set(propertyPastaValidacao,
					pastaArquivosValidacao.getCanonicalPath());
		} catch (IOException e) {
			log.warn("Erro ao obter canonical path de: {}",
					pastaArquivosValidacao.getAbsolutePath());
		}

		if (!verificarPathPastaDadosValidador(pastaArquivosValidacao,
				configurador.getPastaDadosValidador())) {
			StringBuilder msg = new StringBuilder();
			msg.append("Não é possível utilizar a pasta dadosValidador no processo de validação. ");
			msg.append("Essa pasta é de uso interno da aplicação.");
			log.error(msg.toString());
			ViewUtil.showErrorDialog(msg.toString());
			return null;
		}

		return pastaArquivosValidacao;
	}

	/**
	 * Walks from the chosen folder up through its parents, comparing absolute paths. It returns
	 * false if any of them is the data folder. For example, with data folder C:\app\dados,
	 * choosing C:\app\dados\x gives false once the walk reaches C:\app\dados.
	 */
	static boolean verificarPathPastaDadosValidador(
			File pastaArquivosValidacao, File dadosValidadorFile) {
		while (pastaArquivosValidacao != null) {
			if (pastaArquivosValidacao.getAbsolutePath().equals(
					dadosValidadorFile.getAbsolutePath())) {
				return false;
			}
			pastaArquivosValidacao = pastaArquivosValidacao.getParentFile();
		}
		return true;
	}

	/**
	 * Opens relatorio.html of the given case folder.
	 */
	static void abrirRelatorio(File pastaCaso) {
		try {
			// cmd.exe /C with the quoted path makes Windows open the file with its associated
			// program. A failure to start the command is only logged.
			String command = "cmd.exe /C \""
					+ new File(pastaCaso, "relatorio.html")
							.getAbsolutePath() + "\"";
			log.debug("Executando o comando: {}", command);
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			log.error("Erro ao abrir relatório.", e);
		}
	}

	/**
	 * Each image is stored under its key as Base64 text.
	 */
	static void putImages(Map<String, Object> map) {
		putImage(map, "imageOk", "telas/recursos/check_OK.jpg");
		putImage(map, "imageErro", "telas/recursos/check_erro.jpg");
		putImage(map, "imageWait", "telas/recursos/check_wait.jpg");
	}

	static void putImage(Map<String, Object> map, String name, String path) {
		try {
			InputStream in = SelecionaDiretorioComum.class.getClassLoader()
					.getResourceAsStream(path);
			byte[] byteArray = StreamUtils.copyToByteArray(in);
			String image = Base64.encodeBase64String(byteArray);
			map.put(name, image);
		} catch (IOException e) {
			log.error("Erro ao localizar image: " + path, e);
		}
	}

	/**
	 * Reads an image from a file rather than the classpath. On a read error the key is not added
	 * and the error is only logged.
	 */
	static void putImage(Map<String, Object> map, String name, File arquivo) {
		try {
			byte[] byteArray = FileUtils.readFileToByteArray(arquivo);
			String image = Base64.encodeBase64String(byteArray);
			map.put(name, image);
		} catch (IOException e) {
			log.error("Erro ao localizar image: " + arquivo.getAbsolutePath(), e);
		}
	}
}
