/*
 * Checks the water screen against rows inserted in the Water table and the per-glass and
 * glass-count preferences. Glasses in the view pager are found by their "empty" or "filled" tag
 * and clicked. The test then reads the taken-of-budget text, its colour and the pager's page
 * count.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.utils.Constants;
import com.dralaria.diabetesapp.water.AddWater;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

/** Job 14: water glasses against the daily budget. */
public class WaterTest extends AppDriver {

	@Test
	public void glassesAreAddedAndRemovedInPagesOfSix() {
		String today = Constants.DATE_DASH_FORMAT.format(new Date());
		for (int i = 1; i <= 5; i++) {
			rows("insert into Water (date, dateStr, totalGlasses) values (?, ?, ?)",
					String.valueOf(System.currentTimeMillis()), today, String.valueOf(i));
		}
		// The five rows for today show 1035 ml, which is 5 × 207 ml, against a budget of 1656 ml,
		// which is 8 × 207 ml.
		AddWater water = start(AddWater.class);
		assertEquals("1035.0 ml of 1656.0 ml", text(water, R.id.tvAddWaterWaterTaken));
		assertEquals(1, pages(water));

		// Filling one more glass gives 6 × 207 = 1242 ml and a second page in both the pager and
		// the page indicator.
		click(glass(water, "empty"));
		assertEquals("1242.0 ml of 1656.0 ml", text(water, R.id.tvAddWaterWaterTaken));
		assertEquals(2, pages(water));
		assertEquals(2, ((LinearLayout) water.findViewById(R.id.llWaterPagerInflater)).getChildCount());

		// Emptying a glass deletes its row, which leaves the five inserted rows.
		click(glass(water, "filled"));
		assertEquals("1035.0 ml of 1656.0 ml", text(water, R.id.tvAddWaterWaterTaken));
		assertEquals(1, pages(water));
		assertEquals(5, rows("select * from Water").size());

		// a rotation builds the screen and its pages again
		ActivityController<AddWater> rotated = Robolectric.buildActivity(AddWater.class).setup();
		// settle() runs before and after recreate, so the rebuilt screen reads the same total.
		settle();
		rotated.recreate();
		settle();
		assertEquals("1035.0 ml of 1656.0 ml", text(rotated.get(), R.id.tvAddWaterWaterTaken));
	}

	@Test
	public void overTheBudgetShowsRedAndOtherDaysHaveTheirOwnGlasses() {
		// A budget of 1 × 250 ml makes the second glass reach 500 ml, over the budget, which turns
		// the text red.
		settings().edit().putInt("totalGlasses", 1).putInt("dailyWaterPerGlass", 250).commit();
		AddWater water = start(AddWater.class);
		click(glass(water, "empty"));
		TextView taken = (TextView) water.findViewById(R.id.tvAddWaterWaterTaken);
		assertEquals(water.getResources().getColor(R.color.black), taken.getCurrentTextColor());
		click(glass(water, "empty"));
		assertEquals("500.0 ml of 250.0 ml", taken.getText().toString());
		assertEquals(water.getResources().getColor(R.color.red), taken.getCurrentTextColor());

		// The next day has no glasses. Going back to the previous day returns to today's 500 ml.
		click(water, R.id.ivAddWaterNextDate);
		assertEquals("0.0 ml of 250.0 ml", taken.getText().toString());
		click(water, R.id.ivAddWaterPrevDate);
		assertEquals(Constants.DATE_DASH_FORMAT.format(new Date()), text(water, R.id.tvAddWaterDate));
		assertEquals("500.0 ml of 250.0 ml", taken.getText().toString());
	}

	private static View glass(AddWater water, String state) {
		return water.findViewById(R.id.viewPagerWater).findViewWithTag(state);
	}

	private static int pages(AddWater water) {
		return ((android.support.v4.view.ViewPager) water.findViewById(R.id.viewPagerWater)).getAdapter().getCount();
	}
}
