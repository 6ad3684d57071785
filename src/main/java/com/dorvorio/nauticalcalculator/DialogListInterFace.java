package com.dorvorio.nauticalcalculator;

/**
 * Receives the row index tapped in DialogClass1.dialogRegionList, counted in the list passed
 * there.
 */
public interface DialogListInterFace {
	public void showPosition(int position);
}
