package br.mp.mpf.spea.simba.validador.enums;

/**
 * Enum que representa todos os tipos de instituição que a linha pode ter
 *
 */
public enum TipoInstituicao {

	BANCO("B", "Banco"),
	CORRETORA("C", "Corretora de valores");
	
	private String codigo;
	private String descricao;
	
	private TipoInstituicao(String codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}
	
	/**
	 * Retorna o objeto enum com o código passado. Se não encontrado retorna null
	 * @param codigo
	 * @return
	 */
	public static TipoInstituicao get(String codigo) {
		 // Matching is exact and case-sensitive: "c" does not find CORRETORA and returns null.
		 TipoInstituicao[] values = TipoInstituicao.values();
		 for (TipoInstituicao tipoInstituicao : values) 
			 if(tipoInstituicao.getCodigo().equals(codigo))
				 return tipoInstituicao;
		return null;
	}

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Compares codes, so this is true only for CORRETORA.
     */
    public boolean isCorretora() {
        return CORRETORA.getCodigo().equals(codigo);
    }

}
