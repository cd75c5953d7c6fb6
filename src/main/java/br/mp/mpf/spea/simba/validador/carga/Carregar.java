package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.domain.Arquivos;
import br.mp.mpf.spea.simba.validador.domain.Atendimento;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivo;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Carrega os arquivos de um banco nas tabelas do caso, marcando na tela o formato de cada arquivo.
 * A ordem atende às buscas das cargas: AGÊNCIAS antes de CONTAS, CONTAS antes de TITULARES e
 * EXTRATO, e no arquivo de TITULARES a PESSOA antes da TITULARIDADE.
 */
@Component
@Scope("prototype")
public class Carregar {

	@Inject
	private ApplicationContext app;
	@Inject
	private ApagarTabelasCmd apagarTabelasCmd;
	@Inject
	private SharedConnection sharedConnection;

	private Desempenho desempenho;

	public void setDesempenho(Desempenho desempenho) {
		this.desempenho = desempenho;
	}

	/**
	 * Apaga a carga anterior e carrega cada arquivo com novas instâncias dos seus carregadores.
	 */
	public void carregar(Atendimento atendimento, Arquivos arquivos) throws SQLException, ParseException {
		apagarTabelasCmd.apagar();
		sharedConnection.get().commit();

		carregar(NomeArquivo.AGENCIAS, arquivos.getAgencias(), atendimento, CarregarArquivoAgenciaCmd.class);
		carregar(NomeArquivo.CONTAS, arquivos.getContas(), atendimento, CarregarArquivoContaCmd.class);
		carregar(NomeArquivo.TITULARES, arquivos.getTitulares(), atendimento, CarregarTabelaPessoaCmd.class,
				CarregarTabelaTitularidadeCmd.class);
		carregar(NomeArquivo.EXTRATO, arquivos.getExtrato(), atendimento, CarregarArquivoExtratoCmd.class);
		carregar(NomeArquivo.ORIGEM_DESTINO, arquivos.getOrigemDestino(), atendimento, CarregarArquivoOrigemDestinoCmd.class);
	}

	/**
	 * Os carregadores de um mesmo arquivo dividem o CargaInfo: um erro em qualquer deles marca o
	 * formato do arquivo como inválido.
	 */
	@SafeVarargs
	private final void carregar(NomeArquivo nomeArquivo, File arquivo, Atendimento atendimento,
			Class<? extends AbstractCarregarArquivoCmd<?>>... tiposCarregador) throws SQLException, ParseException {
		desempenho.tarefaBackground.startLoad(nomeArquivo);

		CargaInfo cargaInfo = new CargaInfo();
		cargaInfo.setAtendimento(atendimento);
		for (Class<? extends AbstractCarregarArquivoCmd<?>> tipoCarregador : tiposCarregador) {
			AbstractCarregarArquivoCmd<?> carregador = app.getBean(tipoCarregador);
			carregador.setCargaInfo(cargaInfo);
			carregador.carregar(arquivo, desempenho);
		}

		desempenho.tarefaBackground.setFormatoValido(nomeArquivo, !cargaInfo.isTemErro());
	}
}
