/*
 * Holds the table names, column names and CREATE TABLE statements that DatabaseHandler uses to
 * build and query the schema. Each create statement is built by joining these names, so renaming a
 * constant changes the column only in newly created databases. Several column names are shared
 * across tables: level_id links Activities to excercise, category_id links custom_food to
 * custom_food_category, and custom_food_id links Carbs to custom_food. The delete triggers in
 * DatabaseHandler depend on these names matching.
 */
package com.dralaria.diabetesapp.database;

/**
 * In every table the first column is an integer primary key autoincrement, so SQLite assigns ids
 * that are not reused after deletes, and inserts leave that column out.
 */
public class TableConstants {

	// Table Names
	public static final String TABlE_EXERCISE = "excercise";
	public static final String TABLE_ACTIVITY = "Activities";
	public static final String TABLE_WEIGHT = "Weight";
	public static final String TABLE_BP = "Bp";
	public static final String TABLE_GLUCOSE = "Glucose";
	public static final String TABLE_MEDICATION_LIST = "medication_list";
	public static final String TABLE_MEDICATION = "Medication";
	public static final String TABLE_WATER = "Water";
	public static final String TABLE_CUSTOM_FOOD_CATEGORY = "custom_food_category";
	public static final String TABLE_CUSTOM_FOOD = "custom_food";
	public static final String TABLE_CARBS = "Carbs";

	// Common column names
	public static final String KEY_DATE = "date";
	/**
	 * date, month, year, time and note appear in several tables, so a query that spans more than
	 * one of those tables must qualify these names.
	 */
	public static final String KEY_MONTH = "month";
	public static final String KEY_YEAR = "year";
	public static final String KEY_TIME = "time";
	public static final String KEY_NOTE = "note";
	
	// excercise table Columns names
	public static final String KEY_LEVEL_ID = "level_id";
	public static final String KEY_LEVEL_NAME = "level_nm";
	/**
	 * The MET column is named just value. DatabaseHandler seeds it as a float from the metValue
	 * resource array.
	 */
	public static final String KEY_MET_VALUE = "value";
	
	

	// activity table Columns names
	public static final String KEY_ACTIVITY_ID = "activity_id";
	public static final String KEY_ACTIVITY_MINS = "mins";
	/**
	 * Activities and Weight both have a column named weight, held in two constants with the same
	 * text. A joined query read through executeQuery therefore keeps only one of them under that
	 * key.
	 */
	public static final String KEY_ACTIVITY_WEIGHT = "weight";
	public static final String KEY_ACTIVITY_HOURS = "hrs";

	// Weight column Names
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_WEIGHT_ID = "weight_id";
	public static final String KEY_WEIGHT_MEASURE = "weight_measure";

	// Blood pressure column Names
	public static final String KEY_BP_HIGH_VAL = "Val1";
	public static final String KEY_BP_HEART_RATE = "heart_rate";
	public static final String KEY_BP_ID = "bp_id";
	public static final String KEY_BP_LOW_VAL = "Val2";

	// Glucose column Names
	public static final String KEY_GLUCOSE = "glucose";
	public static final String KEY_GLUCOSE_ID = "glucose_id";
	public static final String KEY_GLUCOSE_MEASURE = "glucose_measure";
	public static final String KEY_GLUCOSE_TAKEN = "glucose_taken";

	// medication_list column Table names
	public static final String KEY_MEDICATIONNAME = "medicationName";
	public static final String KEY_MEDICATIONNAME_TYPE = "type";
	public static final String KEY_MEDICATIONNAME_UNIT = "unit";
	public static final String KEY_MEDICATIONNAME_ID = "medicationName_id";

	// Medication column Table names
	public static final String KEY_MEDICATION_ID = "medication_id";
	public static final String KEY_DOSAGE = "dosage";
	public static final String KEY_MEDICATION_TAKEN = "medication_taken";

	// Water column Table names
	public static final String KEY_WATER_ID = "water_id";
	/**
	 * dateStr is a column in both Water and Carbs.
	 */
	public static final String KEY_STRING_DATE = "dateStr";
	public static final String KEY_WATER_TOTAL_GLASSES = "totalGlasses";
	
	//Carbs column Table names
	public static final String KEY_CUSTOM_FOOD_ID = "custom_food_id";
	public static final String KEY_CUSTOM_FOOD_NAME = "custom_food_name";
	public static final String KEY_CUSTOM_FOOD_IMG_PATH = "custom_food_img_path";
	public static final String KEY_CUSTOM_FOOD_CARBS = "carbs";
	public static final String KEY_CUSTOM_FOOD_CALORIES = "calories";
	public static final String KEY_CUSTOM_FOOD_PROTIENS = "protiens";
	public static final String KEY_CUSTOM_FOOD_FAT = "fat";
	public static final String KEY_CUSTOM_FOOD_SATURATED_FAT = "saturatedFat";
	public static final String KEY_CUSTOM_FOOD_SUGARS = "sugar";
	public static final String KEY_CUSTOM_FOOD_FIBER = "fiber";
	/**
	 * SQLite matches column names in any case, but for select * the cursor reports the name as
	 * declared, so an executeQuery map holds this value under CHOLESTEROL, not cholesterol.
	 */
	public static final String KEY_CUSTOM_FOOD_CHOLESTEROL = "CHOLESTEROL";
	public static final String KEY_CUSTOM_FOOD_SODIUM = "sodium";
	
	/**
	 * category_id is the primary key of custom_food_category and the linking column in
	 * custom_food. SubFoodCategories reads it from a row map and parses it with Integer.parseInt.
	 */
	public static final String KEY_CATEGORY_ID = "category_id";
	public static final String KEY_CATEGORY_NAME = "category_nm";
	public static final String KEY_CATEGORY_IMG_PATH = "category_img_path";

	/**
	 * Each Carbs row records a quantity of one custom food by custom_food_id, together with date,
	 * dateStr, log_time and note.
	 */
	public static final String KEY_CARBS_ID = "carb_id";
	public static final String KEY_LOG_TIME = "log_time";
	public static final String KEY_QUANTITY = "quantity";


	// Table Create Statements
	public static final String CREATE_TABLE_EXCERCISE_LEVEL = "create table "
			+ TABlE_EXERCISE + "(" + KEY_LEVEL_ID
			+ " integer primary key autoincrement, " + KEY_LEVEL_NAME
			+ " text, " + KEY_MET_VALUE + " float)";
	/**
	 * Types such as long are not SQLite keywords. Under SQLite's affinity rules, long gets NUMERIC
	 * affinity, float and Float get REAL, and int and integer get INTEGER.
	 */
	public static final String CREATE_ACTIVITY_TABLE = "create table "
			+ TABLE_ACTIVITY
			+ "("
			+ KEY_ACTIVITY_ID
			+ " integer primary key autoincrement, "
			+ KEY_DATE
			+ " long, "
			+ KEY_MONTH
			+ " integer, "
			+ KEY_YEAR
			+ " integer, "
			+ KEY_TIME
			+ " long,"
			+ KEY_LEVEL_ID
			+ " integer, "
			+ KEY_ACTIVITY_HOURS
			+ " inreger ,"
			+ KEY_ACTIVITY_MINS
			+ " integer, "
			+ KEY_ACTIVITY_WEIGHT
			+ " float, "
			+ KEY_NOTE + " text)";

	/**
	 * The joined pieces expand to create table Weight(weight_id integer primary key autoincrement,
	 * date long, weight float, weight_measure integer, time long,note text). Each type string
	 * needs its leading space to stay separate from the column name.
	 */
	public static final String CREATE_WEIGHT_TABLE = "create table "
			+ TABLE_WEIGHT + "(" + KEY_WEIGHT_ID
			+ " integer primary key autoincrement, " + KEY_DATE + " long, "
			+ KEY_WEIGHT + " float, " + KEY_WEIGHT_MEASURE + " integer, "
			+ KEY_TIME + " long,"
			+ KEY_NOTE + " text)";

	public static final String CREATE_TABLE_BP = "create table " + TABLE_BP
			+ "(" + KEY_BP_ID + " integer primary key autoincrement, "
			+ KEY_DATE + " long, " + KEY_MONTH + " integer, " + KEY_YEAR
			+ " integer, " + KEY_BP_HIGH_VAL + " integer, " + KEY_BP_LOW_VAL
			+ " integer, " + KEY_BP_HEART_RATE + " integer, " + KEY_TIME + " long,"
			+ KEY_NOTE + " text)";

	public static final String CREATE_TABLE_GLUCOSE = "create table "
			+ TABLE_GLUCOSE + "(" + KEY_GLUCOSE_ID
			+ " integer primary key autoincrement, " + KEY_DATE + " long, "
			+ KEY_MONTH + " integer, " + KEY_YEAR + " integer, " + KEY_GLUCOSE
			+ " Float, " + KEY_GLUCOSE_MEASURE + " integer, "
			+ KEY_GLUCOSE_TAKEN + " text, " + KEY_TIME + " long,"
			+ KEY_NOTE + " text)";

	/**
	 * medication_list holds medication names with a type and a unit. Medication rows refer to it
	 * by medicationName_id, which has no REFERENCES clause.
	 */
	public static final String CREATE_TABLE_MEDICATIONLIST = "create table "
			+ TABLE_MEDICATION_LIST + "(" + KEY_MEDICATIONNAME_ID
			+ " integer primary key autoincrement, " + KEY_MEDICATIONNAME
			+ " text, " + KEY_MEDICATIONNAME_TYPE + " integer, "
			+ KEY_MEDICATIONNAME_UNIT + " text)";

	public static final String CREATE_TABLE_MEDICATION = "create table "
			+ TABLE_MEDICATION + "(" + KEY_MEDICATION_ID
			+ " integer primary key autoincrement, " + KEY_MEDICATIONNAME_ID
			+ " integer, " + KEY_DATE + " long, " + KEY_MONTH + " integer, "
			+ KEY_YEAR + " integer, " + KEY_DOSAGE + " Float, "
			+ KEY_MEDICATION_TAKEN + " text, " + KEY_TIME + " long,"
			+ KEY_NOTE + " text)";

	/**
	 * Water keeps one totalGlasses count per row, alongside a long date and a text dateStr.
	 */
	public static final String CREATE_TABLE_WATER = "create table "
			+ TABLE_WATER + "(" + KEY_WATER_ID
			+ " integer primary key autoincrement, " + KEY_DATE + " long, "
			+ KEY_STRING_DATE + " text, " + KEY_WATER_TOTAL_GLASSES
			+ " int)";

	// Custom carbs tables
	public static final String CREATE_TABLE_CUSTOM_FOOD = "create table "
			+ TABLE_CUSTOM_FOOD + "(" + KEY_CUSTOM_FOOD_ID
			+ " integer primary key autoincrement, " + KEY_CUSTOM_FOOD_NAME
			+ " text, " + KEY_CUSTOM_FOOD_IMG_PATH + " text, "
			+ KEY_CUSTOM_FOOD_CARBS + " float, " + KEY_CUSTOM_FOOD_CALORIES
			+ " float, " + KEY_CUSTOM_FOOD_PROTIENS + " float, "
			+ KEY_CUSTOM_FOOD_FAT + " float, "
			+ KEY_CUSTOM_FOOD_SATURATED_FAT + " float, "
			+ KEY_CUSTOM_FOOD_SUGARS + " float, " + KEY_CUSTOM_FOOD_FIBER
			+ " float, " + KEY_CUSTOM_FOOD_CHOLESTEROL + " float, "
			+ KEY_CUSTOM_FOOD_SODIUM + " float, " + KEY_CATEGORY_ID
			+ " integer REFERENCES " + TABLE_CUSTOM_FOOD_CATEGORY
			+ ")";

	/**
	 * This expands to create table custom_food_category(category_id integer primary key
	 * autoincrement,category_nm text, category_img_path text).
	 */
	public static final String CREATE_TABLE_FOOD_CATEGORY = "create table "
			+ TABLE_CUSTOM_FOOD_CATEGORY + "(" + KEY_CATEGORY_ID
			+ " integer primary key autoincrement," + KEY_CATEGORY_NAME
			+ " text, " + KEY_CATEGORY_IMG_PATH + " text)";

	/**
	 * REFERENCES with only a table name points at that table's primary key, here custom_food_id;
	 * custom_food.category_id refers to custom_food_category in the same way. SQLite checks such
	 * references only when foreign key enforcement is on for the connection, and the removal of
	 * dependent rows is done by the triggers in DatabaseHandler.
	 */
	public static final String CREATE_TABLE_CARBS = "create table "
			+ TABLE_CARBS + "(" + KEY_CARBS_ID
			+ " integer primary key autoincrement, " + KEY_CUSTOM_FOOD_ID
			+ " integer REFERENCES " + TABLE_CUSTOM_FOOD + ", " + KEY_DATE
			+ " long, " + KEY_QUANTITY + " integer, " + KEY_LOG_TIME
			+ " text, " + KEY_STRING_DATE + " text, "
			+ KEY_NOTE	+ " text)";
	
}
