/*
 * Uses the same table names as set A, with INVESTIGADO added last.
 */
package br.mp.mpf.spea.simba.validador.enums;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum NomesTabelaBGab {

    ATENDIMENTO,
    GAB109,
    GAB112,
    GAB800,
    INVESTIGADO;

    public static List<NomesTabelaBGab> getCamposList(){
        return new ArrayList<>(EnumSet.allOf(NomesTabelaBGab.class));
    }

    /**
     * Fills an array with the constant names, with INVESTIGADO last, in the same order as
     * getCamposList.
     */
    public static String[] getStringArray() {
        String[] camposA = new String[values().length];

        int i = 0;
        for (NomesTabelaBGab campo: values())
            camposA[i++] = campo.toString();

        return camposA;
    }
}
