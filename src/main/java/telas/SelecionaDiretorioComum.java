package telas;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;

/**
 * Parts that the bank screen (frmSelecionaDiretorio) and the broker screen
 * (frmSelecionaDiretorioGab) share: the data-folder check, opening the report and the images of
 * the inconsistency report.
 */
final class SelecionaDiretorioComum {
	private static final Logger log = LoggerFactory
			.getLogger(SelecionaDiretorioComum.class);

	static boolean verificarPathPastaDadosValidador(
			File pastaArquivosValidacao, File dadosValidadorFile) {
		// Walks from the chosen folder up to the filesystem root, rejecting the folder if it or
		// any ancestor is the internal data folder. The comparison is on absolute path strings.
		// For example, choosing dadosValidador/x/y tests y, then x, then dadosValidador, and
		// returns false there.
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
			// Opens the report through the Windows command shell, which launches it with the
			// program associated with .html. The started process is not waited on, and launch
			// failures are only logged.
			String command = "cmd.exe /C \""
					+ new File(pastaCaso, "relatorio.html")
							.getAbsolutePath() + "\"";
			log.debug("Executando o comando: {}", command);
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			log.error("Erro ao abrir relatório.", e);
		}
	}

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
