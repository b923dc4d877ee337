package com.dralaria.diabetesapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.DateFormatSymbols;
import java.util.Date;

/**
 * Small helpers shared by the screens: month names, the date text of list rows and alerts.
 */
public class Utils {

	/**
	 * month is 0-based as Date.getMonth() gives it, so 0 returns "January".
	 */
	public static String getMonthName(int month) {
		return new DateFormatSymbols().getMonths()[month];
	}

	/**
	 * date is epoch milliseconds as text, as the date column of every table holds it.
	 */
	public static String getFormattedDate(String date) {
		return Constants.DATE_FORMAT2.format(new Date(Long.parseLong(date)));
	}

	/**
	 * The number that typed text reads as, or 0 where it reads as none, such as a lone ".".
	 */
	public static float parseFloat(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void showAlertMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", null).show();
	}

	public static void displayAlertDialog(Context context, String message) {
		showAlertMessage(context, message);
	}

	/**
	 * The file path of a picture that the gallery handed back; a file URI is its own path.
	 */
	public static String getImagePath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null)
			return uri.getPath();
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}
}
