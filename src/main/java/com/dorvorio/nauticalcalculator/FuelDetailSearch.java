/*
 * A plain data holder filled field by field through its setters. Title, prices, phone and website
 * can be read back through getters, while latitude, longitude and state have setters only and are
 * never read in this class.
 */
package com.dorvorio.nauticalcalculator;

/**
 * One marina found near the device, as the nearby search returns it.
 */
public class FuelDetailSearch {

	/**
	 * Prices stay strings, so an absent or non-numeric value needs no parsing here.
	 */
	private String title, gas, diesel, phone, website, state;
	private double latitude, longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGas() {
		return gas;
	}

	public void setGas(String gas) {
		this.gas = gas;
	}

	public String getDiesel() {
		return diesel;
	}

	public void setDiesel(String diesel) {
		this.diesel = diesel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setState(String state) {
		this.state = state;
	}
}
