/*
 * Plain holder for one region string, set and read through accessors.
 */
package com.dorvorio.nauticalcalculator.view;

public class RegionModel {

	String region;
	
	public RegionModel()
	{
		
	}
	
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	

}
