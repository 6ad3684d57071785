/*
 * Wraps the default SharedPreferences in one instance per process, storing settings, chosen start
 * and end points, lakes, marina data and purchase flags. One editor is created up front and reused
 * by every setter. Each setter puts a value and commits it synchronously, so the write reaches
 * storage before the setter returns. Getters read straight from the preferences and fall back to a
 * fixed default when the key is absent.
 */
package com.dorvorio.nauticalcalculator.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvorio.nauticalcalculator.model.FuelDetails;

import java.util.ArrayList;

public class DistanceAppPrefs {
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_edit;
	private static DistanceAppPrefs instance;

	private DistanceAppPrefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs_edit = prefs.edit();
	}

	/**
	 * The first Context given decides which preferences are used; later calls return the same
	 * instance.
	 */
	public static final DistanceAppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new DistanceAppPrefs(context);
		}
		return instance;
	}

	public void setUnitType(int unit) {
		prefs_edit.putInt("unit", unit);
		prefs_edit.commit();
	}
	public int getUnit() {
		return prefs.getInt("unit", 0);
	}
	
	public void setSpeed(float speed) {
		prefs_edit.putFloat("speed", speed);
		prefs_edit.commit();
	}
	public float getSpeed() {
		return prefs.getFloat("speed", 5f);
	}
	
	/**
	 * Stored under the speedfuel key with a default of 5; renaming the key would lose values
	 * already saved.
	 */
	public void setSearchRadius(float radius) {
		prefs_edit.putFloat("speedfuel", radius);
		prefs_edit.commit();
	}
	public float getSearchRadius() {
		return prefs.getFloat("speedfuel", 5f);
	}
	
	public void setSpeedunit(int speedunit) {
		prefs_edit.putInt("speedunit", speedunit);
		prefs_edit.commit();
	}
	public int getSpeedUnit() {
		return prefs.getInt("speedunit", 0);
	}
	
	/**
	 * Stored under the speedunitfuel key with a default of 0.
	 */
	public void setFuelType(int fuelType) {
		prefs_edit.putInt("speedunitfuel", fuelType);
		prefs_edit.commit();
	}
	public int getFuelType() {
		return prefs.getInt("speedunitfuel", 0);
	}
	
	public void setStartPoint(String startPoint) {
		prefs_edit.putString("start", startPoint);
		prefs_edit.commit();
	}
	
	public void setEndPoint(String endPoint) {
		prefs_edit.putString("end", endPoint);
		prefs_edit.commit();
	}
	
	public String getStartPoint() {
		return prefs.getString("start", "");
	}
	
	public String getEndPoint() {
		return prefs.getString("end", "");
	}
	
	public void setLake(String lake) {
		prefs_edit.putString("lake", lake);
		prefs_edit.commit();
	}
	
	/**
	 * Defaults to All when no lake has been saved, unlike the forecast lake, which defaults to an
	 * empty string.
	 */
	public String getLake() {
		return prefs.getString("lake", "All");
	}
	public void setForecastLake(String lake) {
		prefs_edit.putString("lake1", lake);
		prefs_edit.commit();
	}
	
	public String getForecastLake() {
		return prefs.getString("lake1", "");
	}

	public void setForecast(String forecast) {
		prefs_edit.putString("forecast", forecast);
		prefs_edit.commit();
		
	}
	
	/**
	 * Saves the object's toString text, so the string that getLake2 reads back is not turned into
	 * a FuelDetails again here.
	 */
	public void setLake2(FuelDetails fueldetails) {
		prefs_edit.putString("lake2", fueldetails.toString());
		prefs_edit.commit();
		
	}
	
	public String getLake2() {
		return prefs.getString("lake2", "");
	}
	
	public String getForecast() {
		return prefs.getString("forecast", "");
	}
	
	public void setNearshore(String forecast) {
		prefs_edit.putString("nearshore", forecast);
		prefs_edit.commit();
	}
	
	public String getMarina() {
		return prefs.getString("marina", "");
	}
	/**
	 * setMarina and setMarina1 write the same marina key, so whichever runs last wins, and
	 * getMarina and getMarina1 return the same value.
	 */
	public void setMarina(String marina) {
		prefs_edit.putString("marina", marina);
		prefs_edit.commit();
	}
	
	public String getMarina1() {
		
		return prefs.getString("marina", "");
	}
	
	/**
	 * Stores the list's toString text, which joins each element's toString inside square brackets.
	 */
	public void setMarina1(ArrayList<FuelDetails> marina) {
		prefs_edit.putString("marina", marina.toString());
		prefs_edit.commit();
	}
	
	public void setId(int id) {
		prefs_edit.putInt("id", id);
		prefs_edit.commit();
	}
	
	public int getid() {
		return prefs.getInt("id", 0);
	}
	public String getNearshore() {
		return prefs.getString("nearshore", "");
	}
	
	/**
	 * Only ever sets the flag to true; nothing in this class clears it.
	 */
	public void SetPurchaseSuccess(){
		prefs_edit.putBoolean("success", true);
		prefs_edit.commit();
	}
	
	public boolean isPurchaseSuccess(){
		return prefs.getBoolean("success", false);
	}
	
	/**
	 * Reads as the string 0 until setCurRef is called.
	 */
	public String getCurRef() {
		return prefs.getString("cur_ref", "0");
	}
	
	public void setCurRef(String cur_ref) {
		prefs_edit.putString("cur_ref", cur_ref);
		prefs_edit.commit();
	}
	
	public boolean isSubsPurchased() {
		return prefs.getBoolean("subs_purchase", false);
	}
	
	public void setSubsPurchase(boolean isSubsPurchase) {
		prefs_edit.putBoolean("subs_purchase", isSubsPurchase);
		prefs_edit.commit();
	}
	
}
