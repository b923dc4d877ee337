package com.dralaria.diabetesapp.overview;

/**
 * Weekday arithmetic for the calendar grid of MyDateWidgetView.
 */
public class dayStyle {

	/**
	 * The Calendar weekday (1 = Sunday ... 7 = Saturday) shown in column index when the week
	 * starts on firstDayOfWeek; with Monday first, column 0 is Monday and column 6 Sunday.
	 */
	public static int getWeekDay(int index, int firstDayOfWeek) {
		return (firstDayOfWeek - 1 + index) % 7 + 1;
	}
}
