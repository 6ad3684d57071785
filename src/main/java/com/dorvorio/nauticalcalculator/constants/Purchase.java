/*
 * Two purchase kinds, each carrying the item-type string passed to the billing service.
 */
package com.dorvorio.nauticalcalculator.constants;

public enum Purchase {
	IN_APP("inapp"), SUBS("subs");

	private String name;

	private Purchase(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
};
