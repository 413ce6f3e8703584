/*
 * Re-exposes vname as Faz_Bandi, copied when the instance is built.
 */
package com.telrozo.latife;

/**
 * Globals as the lottery screen names them: the same database file, and its server folder
 * (adres + Faz_Bandi + "/" + file).
 */
public class _00_Globals extends Globals {
    public String Faz_Bandi = vname;
}
