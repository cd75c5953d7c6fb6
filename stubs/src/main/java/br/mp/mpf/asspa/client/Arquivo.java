// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.asspa.client;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Um arquivo ou pasta: leitura por linhas, escrita, hash MD5 e zip. Texto em ISO-8859-1.
 */
public class Arquivo {

	private static final Logger log = LoggerFactory.getLogger(Arquivo.class);

	private final File file;
	private BufferedReader reader;

	public Arquivo(File file) {
		this.file = file;
	}

	public Arquivo(String caminho) {
		this(new File(caminho));
	}

	/**
	 * MD5 do conteúdo, 32 caracteres hexadecimais.
	 */
	public String obterHashArquivo() {
		try (InputStream in = new FileInputStream(file)) {
			return DigestUtils.md5Hex(in);
		} catch (IOException e) {
			throw new InfraestruturaException("Erro ao calcular o hash de " + file.getAbsolutePath(), e);
		}
	}

	/**
	 * Acrescenta o texto ao fim do arquivo.
	 */
	public void escreve(String texto) throws IOException {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.ISO_8859_1)) {
			out.write(texto);
		}
	}

	/**
	 * Próxima linha separada em campos (campos vazios são mantidos); null no fim do arquivo.
	 */
	public String[] getLinha(String separador) throws IOException {
		if (reader == null) {
			reader = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1);
		}
		String linha = reader.readLine();
		return linha == null ? null : linha.split(Pattern.quote(separador), -1);
	}

	public void fecha() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				log.warn("Erro ao fechar {}: {}", file.getAbsolutePath(), e.getMessage());
			}
			reader = null;
		}
	}

	/**
	 * Compacta os arquivos desta pasta em pastaDestino/nomeZip (substitui um zip anterior).
	 */
	public boolean zipArquivos(String pastaDestino, String nomeZip) {
		File[] arquivos = file.listFiles(File::isFile);
		if (arquivos == null) {
			log.error("Pasta não encontrada: {}", file.getAbsolutePath());
			return false;
		}
		Arrays.sort(arquivos);
		File destino = new File(pastaDestino);
		destino.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(destino, nomeZip)))) {
			for (File arquivo : arquivos) {
				zip.putNextEntry(new ZipEntry(arquivo.getName()));
				Files.copy(arquivo.toPath(), zip);
				zip.closeEntry();
			}
			return true;
		} catch (IOException e) {
			log.error("Erro ao gerar o zip " + nomeZip, e);
			return false;
		}
	}

	/**
	 * Grava o MD5 de subpasta/nomeZip desta pasta no arquivo nomeZip.md5, ao lado do zip.
	 */
	public boolean criarArquivoHash(String subpasta, String nomeZip) {
		File zip = new File(new File(file, subpasta), nomeZip);
		if (!zip.isFile()) {
			log.error("Arquivo não encontrado: {}", zip.getAbsolutePath());
			return false;
		}
		try (OutputStream out = new FileOutputStream(new File(zip.getParentFile(), nomeZip + ".md5"))) {
			out.write(new Arquivo(zip).obterHashArquivo().getBytes(StandardCharsets.ISO_8859_1));
			return true;
		} catch (IOException | InfraestruturaException e) {
			log.error("Erro ao gravar o hash de " + zip.getAbsolutePath(), e);
			return false;
		}
	}

	/**
	 * Apaga o arquivo ou a pasta com tudo o que tem dentro.
	 */
	public static boolean apaga(File arquivo) {
		return FileUtils.deleteQuietly(arquivo);
	}
}
