package br.mp.mpf.spea.simba.validador.rules;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Códigos dos arquivos bancários usados pelas regras de conteúdo: categorias CNAB-240 de
 * EXTRATO.TIPO_LANCAMENTO, o tipo de titular 'T' e os valores 0/1 das colunas de sim/não.
 * As regras passam estes valores ao SQL como parâmetros.
 */
public final class CodigosBancarios {

    /** TED e DOC. */
    public static final int[] CNAB_TED_DOC = {120, 209};

    /** Transferência entre contas do mesmo banco. */
    public static final int[] CNAB_TRANSFERENCIA_MESMO_BANCO = {117, 213};

    /** TED, DOC ou transferência entre contas do mesmo banco. */
    public static final int[] CNAB_TED_DOC_TRANSFERENCIA = {120, 209, 117, 213};

    /**
     * Transação em espécie: saque (123) e depósito em espécie (220), os códigos que o carregador do
     * extrato aceita além das listas CNAB-240 de débito (até 122) e crédito (até 219).
     */
    public static final int[] CNAB_ESPECIE = {123, 220};

    /** Depósito em dinheiro ou cheque. */
    public static final int[] CNAB_DEPOSITO_DINHEIRO_CHEQUE = {201, 220};

    /** TITULARIDADE.TIPO_TITULAR do titular da conta. */
    public static final String TIPO_TITULAR_TITULAR = "T";

    /** Valores de PESSOA_INVESTIGADA, MOVIMENTACAO e das colunas TEVE_ do INVESTIGADO. */
    public static final int SIM = 1;
    public static final int NAO = 0;

    private CodigosBancarios() {
    }

    /**
     * @return tantos marcadores "?" separados por vírgula quantos forem os códigos, para um "in (...)"
     */
    public static String marcadores(int[] codigos) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codigos.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Passa os códigos como parâmetros a partir da posição indicada.
     *
     * @return a próxima posição livre
     */
    public static int setCodigos(PreparedStatement stmt, int posicao, int[] codigos) throws SQLException {
        for (int codigo : codigos) {
            stmt.setInt(posicao++, codigo);
        }
        return posicao;
    }
}
