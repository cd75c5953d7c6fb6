package br.mp.mpf.spea.simba.validador.enums;

/**
 * Representa as possíveis opções para definir se uma pessoa teve ou não sua conta ou bdv com sigilo afastado
 *
 */
public enum SimNao {

	NAO("0", "Não"),
	SIM("1", "Sim");
	
	private String codigo;
	private String descricao;
	
	private SimNao(String codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}
	
	/**
	 * Retorna o objeto enum com o código passado. Se não encontrado retorna null
	 * @param codigo
	 * @return
	 */
	public static SimNao get(String codigo) {
		 // Codes are never null, so a null or unmatched code just returns null.
		 SimNao[] values = SimNao.values();
		 for (SimNao simNao : values) 
			 if(simNao.getCodigo().equals(codigo))
				 return simNao;
		return null;
	}

    public String getCodigo() {
        return codigo;
    }
    
    /**
     * Parses the text code, e.g. SIM gives 1. Both codes are numeric, so this cannot throw.
     */
    public int getCodigoInt() {
    	return new Integer(codigo);
    }

    public String getDescricao() {
        return descricao;
    }

}
