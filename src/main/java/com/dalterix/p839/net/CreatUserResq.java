/*
 * Typed reply of creatUser; id reads 0 until it is set.
 */
package com.dalterix.p839.net;

public class CreatUserResq {
    public int id;
}
