/*
 * Runs read queries against a prepackaged SQLite database opened through SQLiteAssetHelper, shared
 * as one instance per process. Every query method follows the same cycle: open a writable handle
 * into the database field, run a raw query into the shared cursor field, copy the needed columns
 * out, then close the cursor and the database. getDistance calls getCities, which closes the
 * database, so it reopens before running its own query.
 */
package com.dorvorio.nauticalcalculator.database;

import static com.dorvorio.nauticalcalculator.constants.Constants.FUELDETAILS_TABLE;
import static com.dorvorio.nauticalcalculator.constants.Constants.SELECT_ALL;
import static com.dorvorio.nauticalcalculator.constants.Constants.TABLE_NEARSHORE;
import static com.dorvorio.nauticalcalculator.constants.Constants.TABLE_WIND_WAVE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvorio.nauticalcalculator.model.FuelDetails;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class AssetDatabaseHelper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "nautical.db";
	private static final int DATABASE_VERSION = 2;

	private static AssetDatabaseHelper instance;
	private SQLiteDatabase database;
	private List<String> list;
	private Cursor cursor;
	private ContentValues values;
	private ArrayList<FuelDetails> lists;

	private AssetDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates the helper on the first call and keeps the first Context it was given; contexts
	 * passed on later calls are ignored.
	 */
	public static final AssetDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AssetDatabaseHelper(context);
		}
		return instance;
	}

	private void open() {
		database = getWritableDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + FUELDETAILS_TABLE);
		// Create tables again
		onCreate(db);
	}

	
	/**
	 * Returns column 0 of every row in table order; getDistance relies on this order to locate its
	 * distance column.
	 */
	public List<String> getCities(String tablename) {
		list = new ArrayList<String>();
		open();
		cursor = database.rawQuery(SELECT_ALL + tablename, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		close();
		return list;
	}

	public List<String> getAlphbeticallyCities(String tablename) {
		list = new ArrayList<String>();
		open();
		cursor = database.rawQuery(SELECT_ALL + tablename + " ORDER BY city asc", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		close();
		return list;
	}

	/**
	 * A distance table is read as a matrix: column 0 holds the city, and column i+1 holds the
	 * distance to the i-th city in getCities order. With cities A, B, C and Endpoint C, indexOf
	 * gives 2, so column 3 of the startPoint row is read. No matching row leaves 0, and with
	 * several matching rows the last one wins.
	 */
	public double getDistance(String tablename, String startPoint, String Endpoint) {
		System.out.println("Table Name:"+tablename+"startPoint :"+startPoint+" EndPoint :"+Endpoint);
		list = new ArrayList<String>();
		double distance = 0;

		list = getCities(tablename);
		open();
		// the city name is bound as an argument, so quotes in it need no special handling
		cursor = database.rawQuery(SELECT_ALL + tablename + " where city = ?", new String[] { startPoint });
		
		while (cursor.moveToNext()) {
			System.out.println(cursor.getString(0));
			distance = cursor.getDouble(list.indexOf(Endpoint) + 1);
		}
		cursor.close();
		close();
		return distance;
	}

	
	/**
	 * Returns column 1 of the last wind_wave row whose name equals type, or an empty string when
	 * no row matches.
	 */
	public String getWebLink(String type){
		String webLink="";
		open();
		cursor= database.rawQuery(SELECT_ALL + TABLE_WIND_WAVE + " where name = ?", new String[] { type });
		
			while (cursor.moveToNext()) {
				webLink= cursor.getString(1);
			}
		cursor.close();
		close();
		return webLink;
	}
	
	/**
	 * Same lookup as getWebLink, run against the nearshore table.
	 */
	public String getShoreWebLink(String type){
		String webLink="";
		open();
		cursor= database.rawQuery(SELECT_ALL + TABLE_NEARSHORE + " where name = ?", new String[] { type });
		
			while (cursor.moveToNext()) {
				webLink= cursor.getString(1);
			}
		cursor.close();
		close();
		return webLink;
	}
	
	/**
	 * Returns column 0 of the nearshore rows for one lake, sorted by name. The local list shadows
	 * the shared field, so this call leaves that field untouched.
	 */
	public List<String> getNearShoresList(String lake){
		List<String> list=new ArrayList<String>();
		open();
		cursor= database.rawQuery(SELECT_ALL + TABLE_NEARSHORE + " where lake = ? ORDER BY name asc", new String[] { lake });
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
			System.out.println(cursor.getString(0));
		}
		cursor.close();
		close();
		return list;
	}
	
}
