/*
 * Shared app-wide values: date and time patterns for printing stored timestamps, the export folder
 * on external storage, key names for nutrient totals and passcode preferences, and a bitmap cache
 * with a sampling size that ImageLoader uses.
 */
package com.dralaria.diabetesapp.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class Constants 
{
	final public static SimpleDateFormat DATE_FORMAT =new SimpleDateFormat("EE,dd/MM/yyyy");
	final public static SimpleDateFormat TIME_FORMAT =new SimpleDateFormat("hh:mm a");
	/**
	 * CsvFileCreator writes each row's timestamp with this pattern inside double quotes, because
	 * the comma after the day name would otherwise split the CSV field.
	 */
	final public static SimpleDateFormat DATE_FORMAT2 =new SimpleDateFormat("EE,dd/MM/yyyy hh:mm a");
	final public static SimpleDateFormat DATE_DASH_FORMAT =new SimpleDateFormat("yyyy - MM - dd");
	/**
	 * CsvFileCreator writes its exports here and creates the folder when it is absent.
	 */
	final public static String DIRECTORY_PATH=Environment.getExternalStorageDirectory() + "/Android/data/com.dralaria.diabetesapp";
	final public static String KEY_TOTAL_CAL="totalCal";
	final public static String KEY_TOTAL_CHOLESTROL="totalCholestrol";
	final public static String KEY_TOTAL_SODIUM="totalSodium";
	final public static String KEY_TOTAL_FIBER="totalFiber";
	final public static String KEY_TOTAL_FAT="totalFat";
	final public static String KEY_TOTAL_SATURATEDFAT="totalSaturatedFat";
	final public static String KEY_TOTAL_CARB="totalCarbs";
	final public static String KEY_TOTAL_Sugar="totalSuger";
	final public static String KEY_TOTAL_PROTIEN="totalProtien";
	/**
	 * Cache from image file path to decoded bitmap, shared by the whole process; ImageLoader's
	 * worker thread puts entries and displayImage reads them.
	 */
	final public static HashMap<String, Bitmap> PATH_TO_BITMAP=new HashMap<String,Bitmap>();
	/**
	 * Pixel size for image sampling: ImageLoader shrinks images whose larger side is above this.
	 */
	public static int BASE_SIZE=150;
	
	//for Passcode
	//for preference
	public static String PREFERENCE_PASSCODE="preferencePasscode";
	//for turn off the passcode
	public static String SHOULD_TURN_OFF_PASSCODE="shouldTurnOffPasscode";
}
