/*
 * Hashes the three GAB files of an ArquivosGab, GAB109 then GAB112 then GAB800, and records each
 * hash on the given controller under its NomeArquivoGab key.
 */
package br.mp.mpf.spea.simba.validador.cmd;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.spea.simba.validador.ControladorValidador;
import br.mp.mpf.spea.simba.validador.domain.ArquivosGab;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

import java.io.File;

import org.springframework.stereotype.Component;

@Component
public class GerarHashArquivosGabCmd {

	public void gerar(ControladorValidador controlador, ArquivosGab a) {
		gerar(controlador, NomeArquivoGab.GAB109, a.getGab109());
		gerar(controlador, NomeArquivoGab.GAB112, a.getGab112());
		gerar(controlador, NomeArquivoGab.GAB800, a.getGab800());
	}

	/**
	 * The hash comes from an Arquivo built on arq, and nothing is returned to the caller.
	 */
	protected void gerar(ControladorValidador controlador, NomeArquivoGab nome, File arq) {
		Arquivo arquivo = new Arquivo(arq);
		String hash = arquivo.obterHashArquivo();
		controlador.gravarHashArquivoGab(nome, hash);
	}

}
