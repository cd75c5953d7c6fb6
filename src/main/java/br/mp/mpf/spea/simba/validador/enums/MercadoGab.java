/*
 * Names three market kinds as bare constants with no data.
 */
package br.mp.mpf.spea.simba.validador.enums;

public enum MercadoGab {

    BOVESPA,
    BMF,
    SWAP;

}
