/*
 * Names the tables of set A: attendance plus the three GAB files.
 */
package br.mp.mpf.spea.simba.validador.enums;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum NomesTabelaAGab {

    ATENDIMENTO,
    GAB109,
    GAB112,
    GAB800;

    /**
     * Each call builds a new mutable list in declaration order, which is the order EnumSet
     * iterates in.
     */
    public static List<NomesTabelaAGab> getCamposList(){
        return new ArrayList<>(EnumSet.allOf(NomesTabelaAGab.class));
    }

    public static String[] getStringArray() {
        String[] camposA = new String[values().length];

        int i = 0;
        for (NomesTabelaAGab campo: values())
            camposA[i++] = campo.toString();

        return camposA;
    }
}
