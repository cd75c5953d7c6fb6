package br.mp.mpf.spea.simba.validador.enums;

/**
 * Enum que representa todos os tipos possíveis de pessoa que a linha pode ter
 *
 */
public enum TipoPessoaOrigemDestino {

	PF("1", "Pessoa Física"),
	PJ("2", "Pessoa Jurídica");
	
	private String codigo;
	private String descricao;
	
	private TipoPessoaOrigemDestino(String codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}
	
	/**
	 * Retorna o objeto enum com o código passado. Se não encontrado retorna null
	 * @param codigo
	 * @return
	 */
	public static TipoPessoaOrigemDestino get(String codigo) {
		 // Exact match on "1" or "2"; any other value, null included, returns null.
		 TipoPessoaOrigemDestino[] values = TipoPessoaOrigemDestino.values();
		 for (TipoPessoaOrigemDestino tipoPessoa : values) 
			 if(tipoPessoa.getCodigo().equals(codigo))
				 return tipoPessoa;
		return null;
	}

    public String getCodigo() {
        return codigo;
    }
    
    /**
     * Parses the text code: PF gives 1 and PJ gives 2. Both codes are numeric, so this cannot
     * throw.
     */
    public int getCodigoInt() {
    	return new Integer(codigo);
    }

    public String getDescricao() {
        return descricao;
    }

}
