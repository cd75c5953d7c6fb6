// Stands in for the maker's client framework (not served by any registry).
package br.mp.mpf.pgr.client.jdbc;

/**
 * A conexão do caso que carga, regras e BancoHSQLDB compartilham (um único bean).
 */
public class SharedConnection extends ConnectionManager {
}
