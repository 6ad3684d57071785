/*
 * Callback that reports the index of the marina chosen from a list.
 */
package com.dorvorio.nauticalcalculator;

public interface PositionInter {
     void showMarina(int position);
}
