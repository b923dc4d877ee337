/*
 * Checks the overview's month calendar and its per-day summary. Records in six tables are inserted
 * for today twice and for one other day of the same month once, then the screen is opened and its
 * view tree is walked to collect the day cells and the three header buttons. Tapping a cell must
 * fill the summary fields with that day's values, and the header buttons must move one month back,
 * forward or to the current month.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralaria.diabetesapp.overview.DateWidgetDayCell;
import com.dralaria.diabetesapp.overview.OverView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** Job 17: the month calendar and the values of the day tapped. */
public class OverViewTest extends AppDriver {

	@Test
	public void tappingADayShowsThatDaysValues() {
		Calendar today = Calendar.getInstance();
		Calendar other = (Calendar) today.clone();
		// Picks day 1 of this month, or day 2 when today is the 1st, at noon, so it is always a
		// different day in the same month.
		other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		other.set(Calendar.HOUR_OF_DAY, 12);
		record(today, "150", "100", "120", "80", "1", "30");
		record(today, "160", "100", "120", "80", "1", "30");
		record(other, "140", "90", "110", "70", "0", "45");

		OverView overview = start(OverView.class);
		// The two weights for today, 150 and 160, are shown as their mean, 155.0.
		assertEquals("155.0 lbs", text(overview, R.id.tvOverViewWeight));
		ArrayList<DateWidgetDayCell> cells = new ArrayList<DateWidgetDayCell>();
		ArrayList<Button> buttons = new ArrayList<Button>();
		collect(overview.findViewById(R.id.llOverViewCalendar), cells, buttons);
		// The calendar is 42 cells, six weeks of seven days, and the first cell is a Monday.
		assertEquals(42, cells.size());
		assertEquals(Calendar.MONDAY, cells.get(0).getDate().get(Calendar.DAY_OF_WEEK));
		SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
		// Button 1 is the month title; button 0 and button 2 are stepped through below.
		assertEquals(month.format(today.getTime()), buttons.get(1).getText().toString());

		click(cell(cells, other));
		assertEquals("140.0 lbs", text(overview, R.id.tvOverViewWeight));
		assertEquals("90.0 mg/dL", text(overview, R.id.tvOverViewGlucose));
		assertEquals("110.0/70.0 mmHg", text(overview, R.id.tvOverViewBp));
		assertEquals("1 time", text(overview, R.id.tvOverViewMedication));
		// Water counts 207 ml per glass: one row is 207 ml and today's two rows are 414 ml.
		assertEquals("207 ml", text(overview, R.id.tvOverViewWater));
		assertEquals("0 Hr 45 mins", text(overview, R.id.tvOverViewActivity));
		click(cell(cells, today));
		assertEquals("155.0 lbs", text(overview, R.id.tvOverViewWeight));
		assertEquals("120.0/80.0 mmHg", text(overview, R.id.tvOverViewBp));
		// Medication shows how many dose rows the day has: "1 time" or "2 times".
		assertEquals("2 times", text(overview, R.id.tvOverViewMedication));
		assertEquals("414 ml", text(overview, R.id.tvOverViewWater));
		// Today's two activity rows of 1 h 30 m each are shown as 1 Hr 30 mins.
		assertEquals("1 Hr 30 mins", text(overview, R.id.tvOverViewActivity));

		// Starting from the 1st keeps adding months from landing on a day the target month lacks.
		Calendar shown = (Calendar) today.clone();
		shown.set(Calendar.DAY_OF_MONTH, 1);
		shown.add(Calendar.MONTH, 1);
		// Button 2 moves a month ahead, button 1 returns to today's month, and button 0 moves a
		// month back.
		click(buttons.get(2));
		assertEquals(month.format(shown.getTime()), buttons.get(1).getText().toString());
		click(buttons.get(1));
		assertEquals(month.format(today.getTime()), buttons.get(1).getText().toString());
		shown.add(Calendar.MONTH, -2);
		click(buttons.get(0));
		assertEquals(month.format(shown.getTime()), buttons.get(1).getText().toString());
	}

	private static void record(Calendar day, String weight, String glucose, String high, String low, String hrs,
			String mins) {
		String date = String.valueOf(day.getTimeInMillis());
		rows("insert into Weight (date, weight, weight_measure) values (?, ?, 1)", date, weight);
		rows("insert into Glucose (date, glucose, glucose_measure) values (?, ?, 1)", date, glucose);
		rows("insert into Bp (date, Val1, Val2) values (?, ?, ?)", date, high, low);
		rows("insert into Medication (date, dosage) values (?, 1)", date);
		rows("insert into Water (date, totalGlasses) values (?, 1)", date);
		rows("insert into Activities (date, hrs, mins) values (?, ?, ?)", date, hrs, mins);
	}

	/**
	 * Walks the view tree depth first, collecting day cells and buttons in layout order without
	 * looking inside either kind.
	 */
	private static void collect(View view, ArrayList<DateWidgetDayCell> cells, ArrayList<Button> buttons) {
		if (view instanceof DateWidgetDayCell) {
			cells.add((DateWidgetDayCell) view);
		} else if (view instanceof Button) {
			buttons.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), cells, buttons);
			}
		}
	}

	/**
	 * Matches on month and day only, so the cell must belong to the month on display.
	 */
	private static DateWidgetDayCell cell(ArrayList<DateWidgetDayCell> cells, Calendar day) {
		for (DateWidgetDayCell cell : cells) {
			if (cell.getDate().get(Calendar.MONTH) == day.get(Calendar.MONTH)
					&& cell.getDate().get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
				return cell;
			}
		}
		throw new AssertionError("no cell for " + day.getTime());
	}
}
