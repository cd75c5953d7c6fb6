package br.mp.mpf.spea.simba.validador.enums;

/**
 * Representa as Unidades Federativas do país
 *
 */
public enum UF {

	AC("Acre"),
	AL("Alagoas"),
	AP("Amapá"),
	AM("Amazonas"),
	BA("Bahia"),
	CE("Ceará"),
	DF("Distrito Federal"),
	ES("Espírito Santo"),
	GO("Goiás"),
	MA("Maranhão"),
	MT("Mato Grosso"),
	MS("Mato Grosso do Sul"),
	MG("Minas Gerais"),
	PA("Pará"),
	PB("Paraíba"),
	PR("Paraná"),
	PE("Pernambuco"),
	PI("Piauí"),
	RJ("Rio de Janeiro"),
	RN("Rio Grande do Norte"),
	RS("Rio Grande do Sul"),
	RO("Rondônia"),
	RR("Roraima"),
	SC("Santa Catarina"),
	SP("São Paulo"),
	SE("Sergipe"),
	TO("Tocantins");
	
	private String descricao;
	
	private UF(String descricao){
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * Retorna o objeto enum cuja sigla é igual ao texto passado. 
	 * Se não encontrado retorna null
	 * @param texto
	 * @return
	 */
	public static UF get(String texto) {
		// The check comes first because texto.equals would throw on null.
		if(texto == null) return null;
		// Matches the constant name exactly and case-sensitively, so "SP" finds SP but "sp" or
		// "São Paulo" returns null.
		for (UF uf : UF.values()) {
			if(texto.equals(uf.toString()))
				return uf;
		}
		return null;
	}
}
