package br.mp.mpf.spea.simba.validador;

import br.mp.mpf.pgr.client.Configurador;

import java.io.File;

/**
 * Classe responsavel por setar as configuracoes do Validador
 */
public class ConfiguradorValidador extends Configurador {

    /**
     * Retorna a versão do validador
     */
    @Override
    public String getVersao() {
        // Overrides the base class version with a fixed dotted string.
        return "4.7.38";
    }
    
    /**
     * Retorna o codigo do programa
     */
    public String getCodigoPrograma() {
        return "VBMPF";
    }
 
    /**
     * Retorna o nome do Validador
     */
    public String getNomePrograma() {
        return "Validador";
    }
 
    /**
     * Retorna o caminho da imagem de splash do validador
     */
    public String getSplashScreenImagePath() {
        // The path starts with "/" and points under telas/recursos.
        return "/telas/recursos/validador-splash.jpg";
    }
 
    /**
     * The body is empty, so the given folder is never stored.
     */
    public void setPastaDadosValidador(File pastaDadosValidador) {
    }
 
}
