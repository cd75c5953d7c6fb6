package br.mp.mpf.spea.simba.validador.cmd;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.spea.simba.validador.domain.Arquivos;
import br.mp.mpf.spea.simba.validador.domain.ArquivosGab;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CopiarArquivoParaPastaTxtCmd {
	private static final Logger log = LoggerFactory.getLogger(CopiarArquivoParaPastaTxtCmd.class);
	
	@Inject
	private Configurador configurador;
	
	public void copiar(String numeroCaso, Arquivos a) {
		// cria a pasta no caso para copiar os txt originais
		File pastaDadosValidador = configurador.getPastaDadosValidador();
		File pastaCaso = new File(pastaDadosValidador, numeroCaso);
		File pastaArqtxt = new File(pastaCaso, "arqtxt");
		// mkdirs also creates the case folder when it does not exist yet.
		if(!pastaArqtxt.exists()) {
			pastaArqtxt.mkdirs(); // usa mkdirs para criar todos os subdiretórios caso necessário
		}
		
		// All five files land in the same folder, so two inputs whose names match after
		// lowercasing the extension end up as one file, the later copy winning.
		copy(a.getAgencias(), pastaArqtxt);
		copy(a.getContas(), pastaArqtxt);
		copy(a.getTitulares(), pastaArqtxt);
		copy(a.getExtrato(), pastaArqtxt);
		copy(a.getOrigemDestino(), pastaArqtxt);
	}

	public void copiarGab(String numeroCaso, ArquivosGab a) {
		// cria a pasta no caso para copiar os txt originais
		File pastaDadosValidador = configurador.getPastaDadosValidador();
		File pastaCaso = new File(pastaDadosValidador, numeroCaso);
		File pastaArqtxt = new File(pastaCaso, "arqtxt");
		if(!pastaArqtxt.exists()) {
			pastaArqtxt.mkdirs(); // usa mkdirs para criar todos os subdiretórios caso necessário
		}
		
		copy(a.getGab109(), pastaArqtxt);
		copy(a.getGab112(), pastaArqtxt);
		copy(a.getGab800(), pastaArqtxt);
	}

	/**
	 * Copies one file into toDir under its base name in upper case and the extension lowercased, so
	 * "001-mpf-000001-18_agencias.TXT" is stored as "001-MPF-000001-18_AGENCIAS.txt", the name the
	 * hash check looks for. Any IOException is rethrown as
	 * InfraestruturaException, so callers never handle a checked exception.
	 */
	protected void copy(File from, File toDir) {
		log.debug("Copiando arquivo {} para pasta {}", from.getAbsolutePath(), toDir.getAbsolutePath());
		
		File to = new File(toDir, FilenameUtils.getBaseName(from.getName()).toUpperCase() + "." + FilenameUtils.getExtension(from.getName()).toLowerCase());
		try {
			// A file already at the target is deleted first, so a rerun for the same case replaces
			// it.
			if(to.exists()) {
				to.delete();
			}
			FileUtils.copyFile(from, to);
		} catch (IOException e) {
			throw new InfraestruturaException(e);
		}
	}

}
