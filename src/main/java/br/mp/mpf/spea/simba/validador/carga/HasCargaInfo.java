package br.mp.mpf.spea.simba.validador.carga;

/**
 * Carga que registra em um CargaInfo se algum registro do arquivo foi rejeitado.
 */
public interface HasCargaInfo {

	CargaInfo getCargaInfo();

	void setCargaInfo(CargaInfo cargaInfo);
}
