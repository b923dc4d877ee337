/*
 * Exports one table's rows within a date range to a CSV file in Constants.DIRECTORY_PATH.
 * getFileToSend opens the file and a static writer, runs the query into allDateWiseRecords, then
 * picks one create*Csv method by exact table name. That method writes a header and one line per
 * row through the same writer, after which getFileToSend closes it. The create methods read only
 * static fields set in getFileToSend, so they depend on it running first, and overlapping calls
 * share those fields. A table name matching no branch gives an empty file.
 */
package com.dralaria.diabetesapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.weight.Weight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CsvFileCreator 
{
	private static FileOutputStream fOut;
	private static OutputStreamWriter myOutWriter;
	private static DatabaseHandler db;
	public static float height;
	private static Activity activity2;
	private static ArrayList<HashMap<String, String>> allDateWiseRecords;
	private static SharedPreferences sPref;
	/**
	 * Writes the rows of tableName between startDate and endDate inclusive to a CSV named by table
	 * and today's date, and returns that file; it throws when the file cannot be created or opened.
	 */
	public static File getFileToSend(Activity activity, String tableName,long startDate, long endDate) throws IOException
	{
		// Kept in static fields because the create methods take only the file but still need the
		// activity for database access and the settings.
		activity2=activity;
		sPref=activity.getSharedPreferences("allSettingPref", Context.MODE_PRIVATE);
		File dir = new File (Constants.DIRECTORY_PATH);
	    if(!dir.exists())
	    	dir.mkdir();
	    // The name carries only the day, so a second export of the same table on the same day
	    // reuses the file. createNewFile then returns false, and the stream, opened without
	    // append, empties the old content.
	    SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
	    File file = new File(dir.getAbsolutePath(), tableName+"_data_"+dateFormat.format(new Date())+".csv");
	    try {
			file.createNewFile();
			fOut = new FileOutputStream(file);
			myOutWriter = new OutputStreamWriter(fOut);
		} catch (IOException e) {
			e.printStackTrace();
			// With no file there is nothing to write to or attach.
			throw e;
		}
		db=new DatabaseHandler(activity);
		
		// For Water
		if(tableName.equals("Water"))
		{
			// One row per dateStr, carrying that day's largest totalGlasses. The date bounds are
			// inclusive at both ends.
			allDateWiseRecords=db.executeQuery("select max(totalGlasses) ,* FROM "+tableName+" where date >="+startDate+" and date <="+endDate+" group by dateStr");
			createWaterCsv(file);
		}
		else
		{
			// Both bounds are inclusive. The date column is compared as a number, which the create
			// methods later parse as milliseconds.
			allDateWiseRecords=db.executeQuery("select * from "+tableName+" where date >="+startDate+" and date <="+endDate);
			// For Weight
			if(tableName.equals("Weight"))
			{
				createWeightCsv(file);
			}
			// for Activity
			else if(tableName.equals("Activities"))
			{
				createActivityCsv(file);
			}
			// for BP
			else if(tableName.equals("Bp"))
			{
				createBpCsv(file);
			}
			// for Glucose
			else if(tableName.equals("Glucose"))
			{
				createGlucoseCsv(file);
			}
			// for Medications
			else if(tableName.equals("Medication"))
			{
				createMedicationCsv(file);
			}
			// for Carbs
			else if(tableName.equals("Carbs"))
			{
				createCarbsCsv(file);
			}
		}
		// Closing the writer first flushes its buffered text into the stream; closing only the
		// stream would drop whatever the writer still holds.
		try 
		{
			myOutWriter.close();
			fOut.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// The file is returned even when a create method stopped early on an IOException, so it
		// may hold only part of the rows.
		return file;
	}

	/**
	 * Columns are medication id, name, dosage, taken period, quoted date and time, and note. The
	 * name comes from a separate lookup for each row.
	 */
	private static void createMedicationCsv(File file) 
	{
		try 
		{
			DatabaseHandler db=new DatabaseHandler(activity2);
			myOutWriter.append("Medication ID,Medication Name,Dosage,Period,Date time,Note");
			myOutWriter.append("\n");
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				
				//medication id
				myOutWriter.append(singleRecord.get("medication_id")+",");
				// Takes the first medication_list row with this id. At least one row must match,
				// because get(0) on an empty list throws and that exception is not an IOException.
				HashMap<String, String> medNameMap=db.executeQuery("select * from medication_list where medicationName_id ="+singleRecord.get("medicationName_id")).get(0);
				
				//Name
				myOutWriter.append(medNameMap.get("medicationName")+",");
				//dosage
				myOutWriter.append(singleRecord.get("dosage")+",");
				//taken time
				myOutWriter.append(singleRecord.get("medication_taken")+",");
				//date time
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\",");
				//Note
				String note=singleRecord.get("note");
				myOutWriter.append(note);
				
				myOutWriter.append("\n");
			}
			
		} catch (IOException e) 
		{
			// Only write failures are caught; the method returns and getFileToSend still closes
			// and returns the file.
			e.printStackTrace();
		}
	}

	private static void createGlucoseCsv(File file) 
	{
		try 
		{
			// The setting defaults to 1 when absent. 1 is printed as mg/dL and 2 as mmol/L in the
			// header, and the values below follow the setting rather than the stored unit.
			int settingMeasureType=sPref.getInt("GlucoseMeasureType", 1);
			String measureText="mg/dL";
			if(settingMeasureType==2)
				measureText="mmol/L";
			myOutWriter.append("Glucose ID,Glucose("+measureText+"),Period,Date time,Note");
			myOutWriter.append("\n");
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				//glucose id
				myOutWriter.append(singleRecord.get("glucose_id")+",");
				//glucose
				float glucose=Float.parseFloat(singleRecord.get("glucose"));
				
				// Unit the reading was saved in, compared with the current setting so that each
				// row of the file uses one unit.
				int db_measureType=Integer.parseInt(singleRecord.get("glucose_measure"));
				
				//if the stored measure type differs from the one in settings
				if(settingMeasureType!=db_measureType)
				{
					//if measureType in db is mg/dl then converting into mmol/l
					if(db_measureType==1 && settingMeasureType==2)
					{
						// For example, 126 stored in mg/dL with the setting at mmol/L gives 126/18
						// = 7.0.
						glucose=glucose/18;
					}
					//if measureType in db is mmol/l then converting into mg/dl
					else
					{
						// Any stored type that differs from the setting other than 1→2 lands here,
						// for example 7.0 mmol/L becomes 126.0 mg/dL.
						glucose=glucose*18;
					}
				}
				
				// Rounds to one decimal; Locale.US forces a dot separator, which parseFloat needs
				// and which keeps commas out of the field. For example, 100/18 = 5.555… becomes
				// "5.6".
				String formattedGlucose=String.format(Locale.US, "%.1f", glucose);
				glucose=Float.parseFloat(formattedGlucose);
				
				myOutWriter.append(glucose+",");
				//taken time
				myOutWriter.append(singleRecord.get("glucose_taken")+",");
				//date time
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\",");
				//Note
				String note=singleRecord.get("note");
				myOutWriter.append(note);
				
				myOutWriter.append("\n");
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	private static void createBpCsv(File file) 
	{
		try
		{
			myOutWriter.append("Bp ID,Systolic/Diastolic(mmHg),Heart Rate(bpm),Date time,Note");
			myOutWriter.append("\n");
			// Each line holds the id, systolic and diastolic joined by "/" as one field, the heart
			// rate, the quoted date and time, and the note.
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				//bp id
				myOutWriter.append(singleRecord.get("bp_id")+",");
				//Val1/Val2
				myOutWriter.append(singleRecord.get("Val1")+"/"+singleRecord.get("Val2")+",");
				//heart rate
				myOutWriter.append(singleRecord.get("heart_rate")+",");
				//date time
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\",");
				//Note
				String note=singleRecord.get("note");
				myOutWriter.append(note);
				
				myOutWriter.append("\n");
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private static void createActivityCsv(File file) 
	{
		try 
		{
			myOutWriter.append("Activity ID,Duration,Activity,Burned Calories,Weight,Date time,Note");
			myOutWriter.append("\n");
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				DatabaseHandler db=new DatabaseHandler(activity2);
				
				// First excercise row for the entry's level_id. Its level_nm is the activity name
				// and its value is the factor used in the calorie formula.
				HashMap<String, String> selectedExercise=db.executeQuery("select * from excercise where level_id ="+singleRecord.get("level_id")).get(0);
				
				//activity id
				myOutWriter.append(singleRecord.get("activity_id")+",");
				
				//duration
				int hrs=Integer.parseInt(singleRecord.get("hrs"));
				int mins=Integer.parseInt(singleRecord.get("mins"));
				// Written as one field, for example "1 hrs 30 mins".
				myOutWriter.append(hrs+" hrs "+mins+" mins,");
				
				//activity
				myOutWriter.append(selectedExercise.get("level_nm")+",");
				
				//weight
				float weight=Float.parseFloat(singleRecord.get("weight"));
				
				
				// calculate burned calories
				long totalDurationInMin=hrs*60+mins;
				// Calories = value × 3.5 × weight / 200 per minute, times the minutes. For
				// example, 4 × 3.5 × 70 / 200 = 4.9 per minute, and 30 minutes gives 147.0.
				float selectedmet=Float.parseFloat(selectedExercise.get("value"));
				double Burnedcal = selectedmet*3.5*weight/200*totalDurationInMin;
				String formattedCal=String.format(Locale.US, "%.1f", Burnedcal);
				float burnedcal=Float.parseFloat(formattedCal);
				
				// No space or separator comes before the suffix, so the field reads like
				// "147.0calories".
				myOutWriter.append(burnedcal+"calories,");
				
				//weight
				myOutWriter.append(weight+",");
				
				//date time
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\",");
				//Note
				String note=singleRecord.get("note");
				myOutWriter.append(note);
				
				myOutWriter.append("\n");
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * BMI is weight in kg divided by the square of the saved height in metres.
	 */
	private static void createWeightCsv(File file) 
	{
		// BMI uses the saved height, as the Weight screen reads it.
		height = Weight.getHeightInMeter(sPref);
		try {
			myOutWriter.append("Weight ID,Weight,BMI,Date time,Note");
			myOutWriter.append("\n");
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				
				//weight id
				myOutWriter.append(singleRecord.get("weight_id")+",");
				
				//weight
				float weight=Float.parseFloat(singleRecord.get("weight"));
				//means weight is in lbs
				if(singleRecord.get("weight_measure").equals("1"))
				{
					// weight_measure "1" means pounds. The value is written as entered and
					// converted to kg only for the BMI. For example, 154 lbs is 69.85 kg, and with
					// a height of 1.75 m, 69.85 / 3.0625 gives a BMI of 22.8.
					myOutWriter.append(weight+"lbs,");
					
					weight=(float) (weight/2.20462);
				}
				else
				{
					// Any weight_measure other than "1" is taken as kg and used directly.
					myOutWriter.append(weight+"kg,");
				}
				
				//BMI
				double BMI=Double.parseDouble(String.format(Locale.US, "%.1f",weight/(height*height)));
				myOutWriter.append(BMI+",");
				
				//date time
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\",");
				//note
				myOutWriter.append(singleRecord.get("note"));
				
				myOutWriter.append("\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private static void createWaterCsv(File file) 
	{
		try 
		{
			// The Unit column holds the glass count and Quantity holds glasses times the per-glass
			// size. No note column is written.
			myOutWriter.append("Unit,Quantity,Date time");
			myOutWriter.append("\n");
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				int TotalGlasses=Integer.parseInt(singleRecord.get("totalGlasses"));
				// Read again for each row; 207 is the default when the setting is absent. For
				// example, 8 glasses of 250 gives 2000.
				int measureOfGlass=sPref.getInt("dailyWaterPerGlass", 207);
				myOutWriter.append(TotalGlasses+",");
				myOutWriter.append(TotalGlasses*measureOfGlass+",");
				// The last field has no trailing comma, unlike the other tables, which end each
				// line with a note.
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\"");
				myOutWriter.append("\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Uses the static handler from getFileToSend for its lookups instead of opening a new one.
	 */
	private static void createCarbsCsv(File file) 
	{
		try 
		{
			myOutWriter.append("Food Name,Gained Calories,Gained Fat,Gained Sugar,Gained Protein,Date Time,Note");
			myOutWriter.append("\n");
			for(int i=0;i<allDateWiseRecords.size();i++)
			{
				HashMap<String, String> singleRecord=allDateWiseRecords.get(i);
				// Each nutrient is the food's stored value times this quantity, for example 120
				// calories × 2 = 240.0.
				int quantity=Integer.parseInt(singleRecord.get("quantity"));
				
				// The first custom_food row with this id; at least one row must match, or get(0)
				// throws.
				HashMap<String, String> customFood=db.executeQuery("select * from custom_food where custom_food_id ="+singleRecord.get("custom_food_id")).get(0);
				
				//food nm
				myOutWriter.append(customFood.get("custom_food_name")+",");
				
				//gained Cal
				float gainedCal=Float.parseFloat(customFood.get("calories"))*quantity;
				myOutWriter.append(gainedCal+",");
				
				//Gained Fat
				float gainedFat=Float.parseFloat(customFood.get("fat"))*quantity;
				myOutWriter.append(gainedFat+",");
				
				//Gained Sugar
				float gainedSugar=Float.parseFloat(customFood.get("sugar"))*quantity;
				myOutWriter.append(gainedSugar+",");
				
				//Gained Protien
				float gainedProtien=Float.parseFloat(customFood.get("protiens"))*quantity;
				myOutWriter.append(gainedProtien+",");
				
				//date time
				myOutWriter.append("\""+Constants.DATE_FORMAT2.format(new Date(Long.parseLong(singleRecord.get("date"))))+"\",");
				//Note
				String note=singleRecord.get("note");
				myOutWriter.append(note);
				
				myOutWriter.append("\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
