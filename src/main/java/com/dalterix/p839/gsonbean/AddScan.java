/*
 * Holds three public strings, D, P and U, with no logic.
 */
package com.dalterix.p839.gsonbean;

public class AddScan {
    public String D;
    public String P;
    public String U;
}
