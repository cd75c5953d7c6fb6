/*
 * Reads one row of the atendimento table by case number into an AtendimentoGab. It uses the same
 * query and mapping as for Atendimento, except that the per-file columns are the GAB109, GAB112
 * and GAB800 hash and line-count columns. Dates come back as dd/MM/yyyy strings, no match returns
 * null, and SQL errors become InfraestruturaException.
 */
package br.mp.mpf.spea.simba.validador.carga;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.jdbc.SharedConnection;
import br.mp.mpf.spea.simba.validador.domain.AtendimentoGab;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class GetAtendimentoGabCmd {
	
	@Inject private SharedConnection sharedConnection;
	
	public AtendimentoGab get(String numeroCaso) {
		
		String sql = "select * from atendimento where numero_caso = ?";
		// Closing the statement also closes its result set; the shared connection stays open.
		try (PreparedStatement stmt = sharedConnection.get().prepareStatement(sql)) {
			stmt.setString(1, numeroCaso);
			
			ResultSet rs = stmt.executeQuery();			
			// Only the first matching row is mapped.
			if (!rs.next()){				
				rs.close();
				stmt.close();
				return null;
			}
			
			// A new formatter per call keeps the non-thread-safe SimpleDateFormat from being
			// shared between callers.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			AtendimentoGab atendimentoGab = new AtendimentoGab();
			
			atendimentoGab.setId(rs.getLong("CODIGO_CHAVE_ATENDIMENTO"));
			atendimentoGab.setNumeroCaso(rs.getString("NUMERO_CASO"));
			// getInt returns 0 for a SQL NULL, and so does getLong for the line counts below.
			atendimentoGab.setNumeroBanco(rs.getInt("NUMERO_BANCO"));
			atendimentoGab.setTipoInstituicao(rs.getString("TIPO_INSTITUICAO"));
			atendimentoGab.setCnpj(rs.getString("CNPJ"));
			atendimentoGab.setNomeBanco(rs.getString("NOME_BANCO"));
			atendimentoGab.setNomeBancoAtendimento(rs.getString("NOME_BANCO_ATENDIMENTO"));
			
			Date dataGeracaoArquivo = rs.getDate("DATA_GERACAO_ARQUIVO");
			// Each date column is formatted only when non-null; otherwise the field is left unset.
			if(dataGeracaoArquivo != null) atendimentoGab.setDataGeracaoArquivo(sdf.format(dataGeracaoArquivo));
			
			atendimentoGab.setNomeFuncionarioResponsavel(rs.getString("NOME_FUNC_RESPONSAVEL"));
			atendimentoGab.setTelefoneFuncionarioResponsavel(rs.getString("TELEFONE_FUNC_RESPONSAVEL"));
			atendimentoGab.setEmailFuncionarioResponsavel(rs.getString("EMAIL_FUNC_RESPONSAVEL"));
			
			Date dataInicioAfastamento = rs.getDate("DATA_INICIO_AFASTAMENTO");
			if(dataInicioAfastamento != null) atendimentoGab.setDataInicioAfastamento(sdf.format(dataInicioAfastamento));
			
			Date dataFimAfastamento = rs.getDate("DATA_FIM_AFASTAMENTO");
			if(dataFimAfastamento != null) atendimentoGab.setDataFimAfastamento(sdf.format(dataFimAfastamento));
			
			atendimentoGab.setNumeroCorreioBacen(rs.getString("NUMERO_CORREIO_BACEN"));
			atendimentoGab.setNumeroOficio(rs.getString("NUMERO_OFICIO"));
			
			Date dataOficio = rs.getDate("DATA_OFICIO");
			if(dataOficio != null) atendimentoGab.setDataOficio(sdf.format(dataOficio));
			
			atendimentoGab.setNumeroProcesso(rs.getString("NUMERO_PROCESSO"));
			atendimentoGab.setNomeTribunal(rs.getString("NOME_TRIBUNAL"));
			atendimentoGab.setNumeroVara(rs.getString("NUMERO_VARA"));
			
			atendimentoGab.setNomeMagistrado(rs.getString("NOME_MAGISTRADO"));
			atendimentoGab.setCargoMagistrado(rs.getString("CARGO_MAGISTRADO"));
			atendimentoGab.setDescricaoConteudo(rs.getString("DESCRICAO_CONTEUDO"));
			atendimentoGab.setHashArquivoGab109(rs.getString("HASH_ARQUIVO_GAB109"));
			atendimentoGab.setHashArquivoGab112(rs.getString("HASH_ARQUIVO_GAB112"));
			atendimentoGab.setHashArquivoGab800(rs.getString("HASH_ARQUIVO_GAB800"));
			// JDBC matches column labels case-insensitively, so the mixed-case suffix reads the
			// same columns as upper case would.
			atendimentoGab.setLinhasArquivoGab109(rs.getLong("LINHAS_ARQUIVO_Gab109"));
			atendimentoGab.setLinhasArquivoGab112(rs.getLong("LINHAS_ARQUIVO_Gab112"));
			atendimentoGab.setLinhasArquivoGab800(rs.getLong("LINHAS_ARQUIVO_Gab800"));
		
			atendimentoGab.setVersaoValidador(rs.getString("VERSAO_VALIDADOR"));

			return atendimentoGab;
				

		} catch (SQLException e) {
			// The SQLException is kept as the cause.
			throw new InfraestruturaException("Erro ao recuperar dados do atendimentoGab.", e);
		}
	}

	
}
