/*
 * Runs the GAB load. It clears the GAB tables, commits, then loads GAB109, GAB112 and GAB800 in
 * that order, each with one loader and its own CargaInfo. Progress and the outcome for each file
 * go to desempenho.tarefaBackgroundGab, which first marks the load start and then whether the
 * format is valid. setDesempenho must be called before carregarGab.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.desempenho.Desempenho;
import br.mp.mpf.spea.simba.validador.domain.ArquivosGab;
import br.mp.mpf.spea.simba.validador.domain.AtendimentoGab;
import br.mp.mpf.spea.simba.validador.enums.NomeArquivoGab;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Carrega os arquivos GAB109, GAB112 e GAB800 nas tabelas do caso, marcando na tela o formato de
 * cada arquivo.
 */
@Component
@Scope("prototype")
public class CarregarGab {

	@Inject
	private ApplicationContext app;
	@Inject
	private ApagarTabelasCmd apagarTabelasCmd;
	@Inject
	private SharedConnection sharedConnection;

	/**
	 * Null until setDesempenho is called; carregar dereferences it at the start of each file.
	 */
	private Desempenho desempenho;

	public void setDesempenho(Desempenho desempenho) {
		this.desempenho = desempenho;
	}

	/**
	 * Apaga a carga anterior e carrega cada arquivo com uma nova instância do seu carregador.
	 */
	public void carregarGab(AtendimentoGab atendimentoGab, ArquivosGab arquivosGab) throws SQLException, ParseException {
		apagarTabelasCmd.apagarGab();
		// Commits the deletion before any file is read, so the cleared tables persist even if a
		// later load throws.
		sharedConnection.get().commit();

		carregar(NomeArquivoGab.GAB109, arquivosGab.getGab109(), atendimentoGab, CarregarArquivoGab109Cmd.class);
		carregar(NomeArquivoGab.GAB112, arquivosGab.getGab112(), atendimentoGab, CarregarArquivoGab112Cmd.class);
		carregar(NomeArquivoGab.GAB800, arquivosGab.getGab800(), atendimentoGab, CarregarArquivoGab800Cmd.class);
	}

	private void carregar(NomeArquivoGab nomeArquivo, File arquivo, AtendimentoGab atendimentoGab,
			Class<? extends AbstractCarregarArquivoCmd<?>> tipoCarregador) throws SQLException, ParseException {
		desempenho.tarefaBackgroundGab.startLoad(nomeArquivo);

		// A fresh CargaInfo per file keeps an error in one file from marking the next file
		// invalid.
		CargaInfo cargaInfo = new CargaInfo();
		cargaInfo.setAtendimentoGab(atendimentoGab);
		// The loader type is resolved through the Spring context, so its constructor dependencies
		// are injected.
		AbstractCarregarArquivoCmd<?> carregador = app.getBean(tipoCarregador);
		carregador.setCargaInfo(cargaInfo);
		carregador.carregar(arquivo, desempenho);

		// The format counts as valid only when no error was flagged on this file's CargaInfo.
		desempenho.tarefaBackgroundGab.setFormatoValido(nomeArquivo, !cargaInfo.isTemErro());
	}
}
