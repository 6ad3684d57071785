/*
 * A mutable record filled by setters. CountryAdapter shows its marina name, and the other getters
 * expose prices, phone and website.
 */
package com.dorvorio.nauticalcalculator.model;

/**
 * One marina of a region, with its fuel prices and contact details as the server sends them.
 */
public class FuelDetails {

	/**
	 * The id can be set but has no getter, so nothing reads it through this class.
	 */
	private int id;
	/**
	 * Prices are kept as text, so a missing or empty price stays text rather than becoming zero.
	 */
	private String marina, gasPrice, dieselPrice, phoneNumber, website;

	public void setID(int id) {
		this.id = id;
	}

	public String getMarina() {
		return marina;
	}

	public void setMarina(String marina) {
		this.marina = marina;
	}

	public String getGasPrice() {
		return gasPrice;
	}

	public void setGasPrice(String gasPrice) {
		this.gasPrice = gasPrice;
	}

	public String getDieselPrice() {
		return dieselPrice;
	}

	public void setDieselPrice(String dieselPrice) {
		this.dieselPrice = dieselPrice;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
