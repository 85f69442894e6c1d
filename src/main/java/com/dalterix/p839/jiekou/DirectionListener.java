/*
 * Single-method callback that delivers a direction as an int code.
 */
package com.dalterix.p839.jiekou;

public interface DirectionListener {

    public void onDirection(int direction);
}
