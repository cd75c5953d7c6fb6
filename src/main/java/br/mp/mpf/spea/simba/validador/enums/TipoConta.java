package br.mp.mpf.spea.simba.validador.enums;

/**
 * Enum que representa todos os tipo de conta que a linha pode ter
 *
 */
public enum TipoConta {

	CONTA_CORRENTE("1", "Conta Corrente"),
	POUPANCA("2", "Poupança"),
	INVESTIMENTO("3", "Investimento"),
	OUTROS("4", "Outros");
	
	private String codigo;
	private String descricao;
	
	private TipoConta(String codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}
	
	/**
	 * Retorna o objeto enum com o código passado. Se não encontrado retorna null
	 * @param codigo
	 * @return
	 */
	public static TipoConta get(String codigo) {
		 // A null or unknown code returns null; the codes themselves are never null.
		 TipoConta[] values = TipoConta.values();
		 for (TipoConta tipoConta : values) 
			 if(tipoConta.getCodigo().equals(codigo))
				 return tipoConta;
		return null;
	}

    public String getCodigo() {
        return codigo;
    }
    
    /**
     * Parses the text code, from 1 for CONTA_CORRENTE to 4 for OUTROS. Every code is numeric, so
     * this cannot throw.
     */
    public int getCodigoInt() {
    	return new Integer(codigo);
    }

    public String getDescricao() {
        return descricao;
    }

}
