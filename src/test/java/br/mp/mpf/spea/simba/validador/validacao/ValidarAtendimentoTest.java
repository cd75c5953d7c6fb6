package br.mp.mpf.spea.simba.validador.validacao;

import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;
import br.mp.mpf.spea.simba.validador.rules.CasoBancario;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidarAtendimentoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void casoConsistentePassaNosCincoArquivos() throws Exception {
		try (CasoBancario caso = new CasoBancario(pasta.getRoot(), CasoBancario.CASO)) {
			for (NomeArquivo arquivo : new NomeArquivo[] { NomeArquivo.AGENCIAS, NomeArquivo.CONTAS,
					NomeArquivo.TITULARES, NomeArquivo.EXTRATO, NomeArquivo.ORIGEM_DESTINO }) {
				caso.confere(arquivo);
			}
		}
	}
}
