package br.mp.mpf.spea.simba.validador.enums;

/**
 * Enum que representa todos os tipos possíveis de pessoa investigada que a linha pode ter
 *
 */
public enum TipoPessoaInvestigada {

	NAO_INVESTIGADA("0", "Não teve o sigilo afastado"),
	INVESTIGADA("1", "Teve o sigilo afastado");
	
	private String codigo;
	private String descricao;
	
	private TipoPessoaInvestigada(String codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}
	
	/**
	 * Retorna o objeto enum com o código passado. Se não encontrado retorna null
	 * @param codigo
	 * @return
	 */
	public static TipoPessoaInvestigada get(String codigo) {
		 // Exact match on "0" or "1"; any other value, null included, returns null.
		 TipoPessoaInvestigada[] values = TipoPessoaInvestigada.values();
		 for (TipoPessoaInvestigada tipoPessoa : values) 
			 if(tipoPessoa.getCodigo().equals(codigo))
				 return tipoPessoa;
		return null;
	}

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Compares codes, so this is true only for INVESTIGADA; NAO_INVESTIGADA gives false.
     */
    public boolean isInvestigada() {
        return INVESTIGADA.getCodigo().equals(codigo);
    }

}
