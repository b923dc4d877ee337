/*
 * Draws one day of a calendar grid as a filled rectangle with its day number, and passes taps on
 * to an OnItemClick listener. setData stores the day, the today and holiday flags and whether the
 * day falls outside the shown month, then calls invalidate() so that onDraw repaints. onDraw
 * chooses its colors from the selected state first, then today, then holiday and other-month.
 */
package com.dralaria.diabetesapp.overview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One day of the calendar grid. It draws its day number and tells its OnItemClick when tapped.
 */
public class DateWidgetDayCell extends View {

	/**
	 * The grid sets this through setItemClick; the cell passes itself, so the listener can read
	 * getDate and getSelected.
	 */
	public interface OnItemClick {
		void OnClick(DateWidgetDayCell item);
	}

	private OnItemClick itemClick;
	private Calendar date = Calendar.getInstance();
	private boolean today, holiday, otherMonth;
	private float density;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DateWidgetDayCell(Context context, int width, int height, float density) {
		super(context);
		this.density = density;
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive before a listener is set are ignored.
				if (itemClick != null)
					itemClick.OnClick(DateWidgetDayCell.this);
			}
		});
	}

	/**
	 * month and shownMonth are 0-based; a day outside shownMonth is drawn faded.
	 */
	public void setData(int year, int month, int day, boolean today, boolean holiday, int shownMonth) {
		// clear() removes any time of day or earlier day, so only the year, month and day from the
		// arguments remain set.
		date.clear();
		date.set(year, month, day);
		this.today = today;
		this.holiday = holiday;
		otherMonth = month != shownMonth;
		invalidate();
	}

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * The cell's day at midnight.
	 */
	public Calendar getDate() {
		return date;
	}

	public boolean getSelected() {
		return isSelected();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int background = Color.WHITE;
		// Selection wins, giving white text on dark blue even for a holiday or a day of another
		// month. Today changes only the background, so a holiday that is today stays red.
		int text = holiday ? Color.RED : Color.BLACK;
		if (isSelected()) {
			background = Color.rgb(31, 63, 122);
			text = Color.WHITE;
		} else if (today) {
			background = Color.rgb(255, 224, 130);
		}
		if (otherMonth && !isSelected())
			text = Color.LTGRAY;
		paint.setColor(background);
		// The rectangle is inset by density on every side, leaving a thin border between
		// neighbouring cells.
		canvas.drawRect(density, density, getWidth() - density, getHeight() - density, paint);
		paint.setColor(text);
		paint.setTextSize(MyDateWidgetView.fTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Placing the baseline half the text size below the middle roughly centres the digits
		// vertically, and it is lifted by density to match the inset.
		canvas.drawText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)), getWidth() / 2f,
				(getHeight() + paint.getTextSize()) / 2f - density, paint);
	}
}
