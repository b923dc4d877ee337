/*
 * Checks each section's weekly bar graph. One test seeds two days of records in every table,
 * starting today, plus a glucose reading late on the sixth day after today, then opens each list
 * screen's graph. Each graph must hold one bar per day with data, at x = 1, 2, …, with values in
 * the section's own unit. The carbs graph is then used to check the weekday label, the y-axis top
 * and that paging a week forward and back changes and then restores the bars.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dralaria.diabetesapp.activities.Activities;
import com.dralaria.diabetesapp.bp.Bp;
import com.dralaria.diabetesapp.carbs.Carbs;
import com.dralaria.diabetesapp.glucose.Glucose;
import com.dralaria.diabetesapp.medication.Medication;
import com.dralaria.diabetesapp.water.AddWater;
import com.dralaria.diabetesapp.weight.Weight;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/** Job 16: the weekly graph of each section. */
public class GraphTest extends AppDriver {

	/**
	 * One day in milliseconds; the long literal keeps the product from overflowing int arithmetic.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void eachGraphHasABarPerRecordOfTheWeek() {
		long today = System.currentTimeMillis(), tomorrow = today + DAY;
		for (long date : new long[] { today, tomorrow }) {
			String d = String.valueOf(date);
			// Today's row takes the first value of each pair and tomorrow's row takes the second.
			boolean first = date == today;
			rows("insert into Activities (date, month, year, level_id, hrs, mins, weight) values (?, 0, 0, ?, ?, ?, 70)",
					d, first ? "1" : "5", first ? "1" : "0", first ? "30" : "45");
			rows("insert into Bp (date, month, year, Val1, Val2) values (?, 0, 0, ?, ?)", d, first ? "120" : "130",
					first ? "80" : "85");
			rows("insert into Glucose (date, month, year, glucose, glucose_measure) values (?, 0, 0, ?, ?)", d,
					first ? "110" : "5.5", first ? "1" : "2");
			rows("insert into Medication (medicationName_id, date, month, year, dosage) values (1, ?, 0, 0, ?)", d,
					first ? "2.5" : "10");
			rows("insert into Weight (date, weight, weight_measure) values (?, ?, ?)", d, first ? "160" : "70",
					first ? "1" : "2");
			rows("insert into Water (date, dateStr, totalGlasses) values (?, ?, 1)", d, d);
			rows("insert into Carbs (custom_food_id, date, quantity, dateStr) values (1, ?, ?, '')", d, first ? "2" : "1");
		}
		// 23:30 on the opening week's last day
		Calendar lastDay = Calendar.getInstance();
		lastDay.add(Calendar.DAY_OF_YEAR, 6);
		lastDay.set(Calendar.HOUR_OF_DAY, 23);
		lastDay.set(Calendar.MINUTE, 30);
		rows("insert into Glucose (date, month, year, glucose, glucose_measure) values (?, 0, 0, 140, 1)",
				String.valueOf(lastDay.getTimeInMillis()));
		// A second water row for today with three glasses; today's bar below counts three glasses,
		// not the four the two rows add up to.
		rows("insert into Water (date, dateStr, totalGlasses) values (?, ?, 3)", String.valueOf(today),
				String.valueOf(today));
		rows("insert into medication_list (medicationName, unit) values ('Metformin', 'mg')");
		rows("insert into custom_food (custom_food_name, carbs, category_id) values ('Toast', 15, 1)");

		Activity activity = graph(start(Activities.class), R.id.btnActicityGraph);
		// Activity bars are minutes: 1 h 30 m gives 90 and 0 h 45 m gives 45; series 1 holds a
		// second figure per day.
		assertBars(activity, 90, 45);
		assertSeries(activity, 1, 220.5, 330.8);
		assertBars(graph(start(Bp.class), R.id.btnActicityGraph), 120, 130);
		// 5.5 mmol/L is shown as 99 mg/dL (5.5 × 18), and the 23:30 reading on the sixth day still
		// lands inside the week as a third bar.
		assertBars(graph(start(Glucose.class), R.id.btnActicityGraph), 110, 99, 140);
		assertBars(graph(start(Medication.class), R.id.btnActicityGraph), 2.5, 10);
		// BMI at the default height of 1.651 m, on a device whose locale writes 26,6
		Locale.setDefault(Locale.GERMANY);
		// 160 lbs ≈ 72.57 kg gives 26.6, and 70 kg gives 25.7, both over 1.651² ≈ 2.726; the bars
		// must still hold numbers under a comma-decimal locale.
		assertBars(graph(start(Weight.class), R.id.btnActicityGraph), 26.6, 25.7);
		// Water bars are 207 ml per glass: 3 × 207 = 621 today and 1 × 207 = 207 tomorrow.
		assertBars(graph(start(AddWater.class), R.id.btnAddWaterGraph), 621, 207);
		Activity carbs = graph(start(Carbs.class), R.id.btnCarbsGraph);
		// Toast holds 15 carbs, so a quantity of 2 gives 30 and a quantity of 1 gives 15; the y
		// axis tops out at the largest bar.
		assertBars(carbs, 30, 15);
		assertEquals(30, chart(carbs).getRenderer().getYAxisMax(), 0);

		// Label 1 is today's short weekday followed by a space, so the week opens on today.
		String weekday = new DateFormatSymbols().getShortWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
		assertEquals(weekday + " ", chart(carbs).getRenderer().getXTextLabel(1));
		String start = text(carbs, R.id.tvActivityGraphStartDate);
		click(carbs, R.id.ivActivityGraphNextWeek);
		assertNotEquals(start, text(carbs, R.id.tvActivityGraphStartDate));
		// The following week has no records, so it shows no bars; going back restores the original
		// start date and bars.
		assertBars(carbs);
		click(carbs, R.id.ivActivityGraphPrevWeek);
		assertEquals(start, text(carbs, R.id.tvActivityGraphStartDate));
		assertBars(carbs, 30, 15);
	}

	private static Activity graph(Activity list, int button) {
		click(list, button);
		return next(list);
	}

	private static GraphicalView chart(Activity graph) {
		// The chart is the first child of the graph screen's container layout.
		return (GraphicalView) ((LinearLayout) graph.findViewById(R.id.llActivityGraphGraph)).getChildAt(0);
	}

	private static void assertBars(Activity graph, double... values) {
		assertSeries(graph, 0, values);
	}

	private static void assertSeries(Activity graph, int seriesIndex, double... values) {
		XYMultipleSeriesDataset dataset = chart(graph).getDataset();
		XYSeries series = dataset.getSeriesAt(seriesIndex);
		double[] bars = new double[series.getItemCount()];
		for (int i = 0; i < bars.length; i++) {
			// Bars must sit at x = 1, 2, … in order, with no gaps between them.
			assertEquals(i + 1, series.getX(i), 0);
			bars[i] = series.getY(i);
		}
		assertArrayEquals(values, bars, 0.001);
	}
}
