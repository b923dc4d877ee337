/*
 * Opens the app's single SQLite database, diabetesApp at version 1, and on first use creates its
 * eleven tables, three cascading-delete triggers and default rows. onCreate builds the schema from
 * TableConstants strings and then seeds the food categories and exercise levels. onUpgrade drops
 * every table and calls onCreate again. The public helpers open a connection for each call, run
 * one statement or query, and mostly close it again, so callers get plain Java values and never
 * hold a cursor.
 */
package com.dralaria.diabetesapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralaria.diabetesapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "diabetesApp";

	private Context context;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The context is kept because insertDeflautRecords needs it to read string arrays from
		// resources.
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(TableConstants.CREATE_TABLE_EXCERCISE_LEVEL);
		db.execSQL(TableConstants.CREATE_ACTIVITY_TABLE);
		db.execSQL(TableConstants.CREATE_WEIGHT_TABLE);
		db.execSQL(TableConstants.CREATE_TABLE_BP);
		db.execSQL(TableConstants.CREATE_TABLE_GLUCOSE);
		db.execSQL(TableConstants.CREATE_TABLE_MEDICATIONLIST);
		db.execSQL(TableConstants.CREATE_TABLE_MEDICATION);
		db.execSQL(TableConstants.CREATE_TABLE_WATER);
		db.execSQL(TableConstants.CREATE_TABLE_FOOD_CATEGORY);
		db.execSQL(TableConstants.CREATE_TABLE_CUSTOM_FOOD);
		db.execSQL(TableConstants.CREATE_TABLE_CARBS);

		// The triggers are created after the tables because SQLite requires the table named in ON
		// to exist. Deleting a category row removes its custom foods, and each of those deletes
		// then fires delete_carbs_trigger, so the category's Carbs log rows are removed too.
		db.execSQL("CREATE TRIGGER delete_category_trigger "
				+ " AFTER DELETE ON "
				+ TableConstants.TABLE_CUSTOM_FOOD_CATEGORY
				+ " FOR EACH ROW " + " BEGIN " + "DELETE FROM "
				+ TableConstants.TABLE_CUSTOM_FOOD + "  WHERE "
				+ TableConstants.KEY_CATEGORY_ID + " = " + "old."
				+ TableConstants.KEY_CATEGORY_ID + ";" + "  END");

		db.execSQL("CREATE TRIGGER delete_carbs_trigger "
				+ " AFTER DELETE ON "
				+ TableConstants.TABLE_CUSTOM_FOOD
				+ " FOR EACH ROW " + " BEGIN " + "DELETE FROM "
				+ TableConstants.TABLE_CARBS + "  WHERE "
				+ TableConstants.KEY_CUSTOM_FOOD_ID + " = " + "old."
				+ TableConstants.KEY_CUSTOM_FOOD_ID + ";" + "  END");

		// Deleting an exercise level removes every Activities row that has the same level_id.
		db.execSQL("CREATE TRIGGER delete_exercise_trigger "
				+ " AFTER DELETE ON "
				+ TableConstants.TABlE_EXERCISE
				+ " FOR EACH ROW " + " BEGIN " + "DELETE FROM "
				+ TableConstants.TABLE_ACTIVITY + "  WHERE "
				+ TableConstants.KEY_LEVEL_ID + " = " + "old."
				+ TableConstants.KEY_LEVEL_ID + ";" + "  END");

		// Seeding sits inside onCreate, so it runs once for each fresh database and again after
		// each onUpgrade, within the transaction SQLiteOpenHelper opens around onCreate.
		insertDeflautRecords(db);


	}

	private void insertDeflautRecords(SQLiteDatabase db) {

		// insert default category records
		String[] foodCategories = { "Fruits & Vegetables",
				"Snacks & Sweet", "Sports",
				"Drink", "Seeds & Grain" };
		ContentValues values;
		// In a fresh table, autoincrement gives these five categories the ids 1 to 5 in array
		// order.
		for (int i = 0; i < foodCategories.length; i++) {
			values = new ContentValues();
			values.put(TableConstants.KEY_CATEGORY_NAME, foodCategories[i]);
			values.put(
					TableConstants.KEY_CATEGORY_IMG_PATH,
					"");
			db.insert(TableConstants.TABLE_CUSTOM_FOOD_CATEGORY, null, values);
		}
		// insert default exercise level records
		String[] exerciseLevelsArray = context.getResources().getStringArray(
				R.array.exerciseLevel);
		String[] metArray = context.getResources().getStringArray(
				R.array.metValue);

		// Levels and MET values are paired by index. The metValue array therefore needs at least
		// as many entries as exerciseLevel, each one parseable by Float.parseFloat, or onCreate
		// throws.
		for (int i = 0; i < exerciseLevelsArray.length; i++) {
			values = new ContentValues();
			values.put(TableConstants.KEY_LEVEL_NAME, exerciseLevelsArray[i]);
			values.put(TableConstants.KEY_MET_VALUE,
					Float.parseFloat(metArray[i]));
			db.insert(TableConstants.TABlE_EXERCISE, null, values);
		}

	}

	/**
	 * This runs only when DATABASE_VERSION is raised above the stored version. Every table is
	 * dropped before onCreate rebuilds and reseeds them, so all user rows are lost. Dropping a
	 * table also drops its triggers, which lets onCreate create them again under the same names.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABlE_EXERCISE);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_ACTIVITY);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_WEIGHT);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_BP);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_GLUCOSE);
		db.execSQL("DROP TABLE IF EXISTS "
				+ TableConstants.TABLE_MEDICATION_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_MEDICATION);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_WATER);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_CUSTOM_FOOD);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_CUSTOM_FOOD_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TableConstants.TABLE_CARBS);
		// Create tables again
		onCreate(db);
	}

	/**
	 * Runs one SQL statement with its ? placeholders bound from args. It returns true whenever
	 * execSQL does not throw, and it leaves the connection open.
	 */
	public boolean executeUpdate(String query, String... args) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(query, args);
		return true;
	}

	/**
	 * Reads every row of the result into a list of maps keyed by column name, with each value read
	 * as a string, so a REAL 12.5 comes back as "12.5" and an SQL NULL comes back as null. An
	 * empty result gives an empty list, never null. If two columns share a name, the later one
	 * overwrites the earlier one in that row's map.
	 */
	public ArrayList<HashMap<String, String>> executeQuery(String query,
			String... args) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, args);
		HashMap<String, String> tableRecordsHashMap;
		ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
		while (cursor.moveToNext()) {
			tableRecordsHashMap = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				tableRecordsHashMap.put(cursor.getColumnName(i),
						cursor.getString(i));

			array.add(tableRecordsHashMap);

		}
		// The cursor and the connection are closed before returning, so the maps are the only
		// thing the caller keeps.
		cursor.close();
		db.close();
		return array;
	}

	//
	// insert a record into the given table
	//
	public void insertRecord(String tableName, ContentValues values) {
		// The row id that insert returns is not passed back to the caller.
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert(tableName, null, values);
		db.close();
	}

	public void updateRecord(String tableName, ContentValues values, String where, String... whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Each ? in the where text is bound to the next of whereArgs.
		db.update(tableName, values, where, whereArgs);
		db.close();
	}

	/**
	 * whereClause is used as given, with no bound arguments. A null clause deletes every row, and
	 * the triggers from onCreate fire for each deleted row.
	 */
	public void deleteRecord(String tableName, String whereClause) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tableName, whereClause, null);
		db.close();
	}

	public float getLastWeight() {
		return 0;
	}

}
