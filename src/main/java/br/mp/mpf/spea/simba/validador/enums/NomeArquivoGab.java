/*
 * Names the three GAB files and maps each one to the fixed record length given by its matching
 * Campos enum.
 */
package br.mp.mpf.spea.simba.validador.enums;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum NomeArquivoGab {

    GAB109,
    GAB112,
    GAB800;

    public static List<NomeArquivoGab> getNomesList(){
        return new ArrayList<>(EnumSet.allOf(NomeArquivoGab.class));
    }

    /**
     * Delegates by file, so GAB109 gives 127. The method returns -1 if no case matches, and a null
     * argument throws NullPointerException at the switch.
     */
    public static int getTamanhoLinha(NomeArquivoGab nomeArquivoGab){
        switch (nomeArquivoGab){
            case GAB109:
                return CamposGab109.getTamanhoLinha();
            case GAB112:
                return CamposGab112.getTamanhoLinha();
            case GAB800:
                return CamposGab800.getTamanhoLinha();
        }

        return -1;
    }
}
