/*
 * Holds the shared string constants: local table names that are put into raw SQL, remote endpoint
 * addresses, and the pieces of the fueldetails schema. Table and column names are concatenated
 * straight into SQL. Each one must therefore match the shipped database exactly, or every query
 * that uses it fails.
 */
package com.dorvorio.nauticalcalculator.constants;

public class Constants {

    public static final String TABLE_MASTER_LAKE = "master_lake";
    public static final String TABLE_ERIE_LAKE = "erie_lake";
    public static final String TABLE_ONTARIA_LAKE = "ontario_lake";
    public static final String TABLE_SUPERIOR_LAKE = "superior_lake";
    public static final String TABLE_HURON_LAKE = "huron_lake";
    public static final String TABLE_MICHIGEN_LAKE = "michigen_lake";
    /**
     * Keeps its trailing space because callers append the table name directly, as in SELECT_ALL +
     * "wind_wave".
     */
    public static final String SELECT_ALL = "SELECT * FROM ";
    public static final String TABLE_WIND_WAVE = "wind_wave";
    public static final String TABLE_NEARSHORE = "nearshore";
    /**
     * Remote JSON endpoints for the marina and region lists.
     */
    public static final String getMarina = "http://203.0.113.10/~appuser/api/masternetwork/marinas.json";
    public static final String GetRegion = "http://203.0.113.10/~appuser/api/masternetwork/regions.json";
    /**
     * One fuel lookup URL per lake, differing only in the URL-encoded region value, where %20
     * encodes the space.
     */
    public static final String BASE_API_URLONTARIO = "http://fuel-api.example/find1.php?region=Lake%20Ontario";
    public static final String BASE_API_URLMICHIGAN = "http://fuel-api.example/find1.php?region=Lake%20Michigan";
    public static final String BASE_API_URLHURON = "http://fuel-api.example/find1.php?region=Lake%20Huron";
    public static final String BASE_API_URLERIE = "http://fuel-api.example/find1.php?region=Lake%20Erie";
    public static final String BASE_API_URLSUPERIOR = "http://fuel-api.example/find1.php?region=Lake%20Superior";
    /**
     * Ends with the radius parameter left open, so the caller appends a value; the lat and lng
     * parameters are fixed in the string.
     */
    public static final String BASE_API_URLSEARCH= "http://search-api.example/find.php?lat=42.371&lng=-70.97125&radius=";

    // Table Name
    public static final String FUELDETAILS_TABLE = "fueldetails";

    /**
     * Column names for the fueldetails table. The create statement below builds the columns in the
     * order id, name, marina, gasprice, dieselprice, phonenumber, region. The id column is an
     * INTEGER PRIMARY KEY and every other column is VARCHAR, so prices are stored as text.
     */
    public static final String FUELDETAILS_ID = "id";
    /**
     * Maps to the column named name, not number.
     */
    public static final String FUELDETAILS_NUMBER = "name";
    public static final String FUELDETAILS_DIESELPRICE = "dieselprice";
    public static final String FUELDETAILS_MARINA = "marina";
    public static final String FUELDETAILS_REGION = "region";
    public static final String FUELDETAILS_GASPRICE = "gasprice";
    public static final String FUELDETAILS_PHONENUMBER = "phonenumber";

    // fuel details table create statement
    public static final String CREATE_FUELDETAILS = "create table fueldetails"
            + "(" + FUELDETAILS_ID + " INTEGER PRIMARY KEY,"
            + FUELDETAILS_NUMBER + " VARCHAR,"
            + FUELDETAILS_MARINA + " VARCHAR,"
            + FUELDETAILS_GASPRICE + " VARCHAR,"
            + FUELDETAILS_DIESELPRICE + " VARCHAR,"
            + FUELDETAILS_PHONENUMBER + " VARCHAR,"
            + FUELDETAILS_REGION + " VARCHAR" + ")";
}
