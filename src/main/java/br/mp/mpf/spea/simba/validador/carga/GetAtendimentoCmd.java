/*
 * Reads one row of the atendimento table by case number and maps it into an Atendimento, using the
 * shared connection without closing it. Date columns become dd/MM/yyyy strings, SQL errors become
 * InfraestruturaException, and null is returned when no row matches.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.domain.Atendimento;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class GetAtendimentoCmd {
	
	/**
	 * Supplies the connection; get() is called for each query, and only the statement is closed
	 * here.
	 */
	@Inject private SharedConnection sharedConnection;
	
	public Atendimento get(String numeroCaso) {
		
		String sql = "select * from atendimento where numero_caso = ?";
		// Closing the statement also closes its result set; the shared connection stays open.
		try (PreparedStatement stmt = sharedConnection.get().prepareStatement(sql)) {
			stmt.setString(1, numeroCaso);
			
			ResultSet rs = stmt.executeQuery();			
			// Only the first matching row is read; further rows with the same case number are
			// ignored.
			if (!rs.next()){				
				rs.close();
				stmt.close();
				return null;
			}
			
			// A new formatter per call keeps the non-thread-safe SimpleDateFormat from being
			// shared between callers.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Atendimento atendimento = new Atendimento();
			
			atendimento.setId(rs.getLong("CODIGO_CHAVE_ATENDIMENTO"));
			atendimento.setNumeroCaso(rs.getString("NUMERO_CASO"));
			// getInt and getLong return 0 for a SQL NULL, so a missing bank number or line count
			// reads as 0, not null.
			atendimento.setNumeroBanco(rs.getInt("NUMERO_BANCO"));
			atendimento.setTipoInstituicao(rs.getString("TIPO_INSTITUICAO"));
			atendimento.setCnpj(rs.getString("CNPJ"));
			atendimento.setNomeBanco(rs.getString("NOME_BANCO"));
			atendimento.setNomeBancoAtendimento(rs.getString("NOME_BANCO_ATENDIMENTO"));
			
			Date dataGeracaoArquivo = rs.getDate("DATA_GERACAO_ARQUIVO");
			// A null date leaves the field unset; otherwise it is stored as
			// day/month/four-digit-year text.
			if(dataGeracaoArquivo != null) atendimento.setDataGeracaoArquivo(sdf.format(dataGeracaoArquivo));
			
			atendimento.setNomeFuncionarioResponsavel(rs.getString("NOME_FUNC_RESPONSAVEL"));
			atendimento.setTelefoneFuncionarioResponsavel(rs.getString("TELEFONE_FUNC_RESPONSAVEL"));
			atendimento.setEmailFuncionarioResponsavel(rs.getString("EMAIL_FUNC_RESPONSAVEL"));
			
			Date dataInicioAfastamento = rs.getDate("DATA_INICIO_AFASTAMENTO");
			if(dataInicioAfastamento != null) atendimento.setDataInicioAfastamento(sdf.format(dataInicioAfastamento));
			
			Date dataFimAfastamento = rs.getDate("DATA_FIM_AFASTAMENTO");
			if(dataFimAfastamento != null) atendimento.setDataFimAfastamento(sdf.format(dataFimAfastamento));
			
			atendimento.setNumeroCorreioBacen(rs.getString("NUMERO_CORREIO_BACEN"));
			atendimento.setNumeroOficio(rs.getString("NUMERO_OFICIO"));
			
			Date dataOficio = rs.getDate("DATA_OFICIO");
			if(dataOficio != null) atendimento.setDataOficio(sdf.format(dataOficio));
			
			atendimento.setNumeroProcesso(rs.getString("NUMERO_PROCESSO"));
			atendimento.setNomeTribunal(rs.getString("NOME_TRIBUNAL"));
			atendimento.setNumeroVara(rs.getString("NUMERO_VARA"));
			
			atendimento.setNomeMagistrado(rs.getString("NOME_MAGISTRADO"));
			atendimento.setCargoMagistrado(rs.getString("CARGO_MAGISTRADO"));
			atendimento.setDescricaoConteudo(rs.getString("DESCRICAO_CONTEUDO"));
			// The five hash columns and the five line-count columns are read by their numbered
			// names, 1 to 5.
			atendimento.setHashArquivo1(rs.getString("HASH_ARQUIVO_1"));
			atendimento.setHashArquivo2(rs.getString("HASH_ARQUIVO_2"));
			atendimento.setHashArquivo3(rs.getString("HASH_ARQUIVO_3"));
			atendimento.setHashArquivo4(rs.getString("HASH_ARQUIVO_4"));
			atendimento.setHashArquivo5(rs.getString("HASH_ARQUIVO_5"));
			atendimento.setLinhasArquivo1(rs.getLong("LINHAS_ARQUIVO_1"));
			atendimento.setLinhasArquivo2(rs.getLong("LINHAS_ARQUIVO_2"));
			atendimento.setLinhasArquivo3(rs.getLong("LINHAS_ARQUIVO_3"));
			atendimento.setLinhasArquivo4(rs.getLong("LINHAS_ARQUIVO_4"));
			atendimento.setLinhasArquivo5(rs.getLong("LINHAS_ARQUIVO_5"));
			atendimento.setVersaoValidador(rs.getString("VERSAO_VALIDADOR"));

			return atendimento;
				

		} catch (SQLException e) {
			// The SQLException is kept as the cause.
			throw new InfraestruturaException("Erro ao recuperar dados do atendimento.", e);
		}
	}

	
}
