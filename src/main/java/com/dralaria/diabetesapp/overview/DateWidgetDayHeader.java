/*
 * Paints a weekday's short name in white on dark gray, at MyDateWidgetView.iDayHeaderFontSize.
 * setData looks up the name for a Calendar weekday in the default locale and calls invalidate(),
 * so onDraw repaints with the new name.
 */
package com.dralaria.diabetesapp.overview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;

/**
 * One column title of the calendar grid: the short name of a weekday.
 */
public class DateWidgetDayHeader extends View {

	private String dayName = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DateWidgetDayHeader(Context context, int width, int height) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * weekDay is a Calendar weekday, 1 = Sunday.
	 */
	public void setData(int weekDay) {
		dayName = new DateFormatSymbols().getShortWeekdays()[weekDay];
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.DKGRAY);
		paint.setColor(Color.WHITE);
		paint.setTextSize(MyDateWidgetView.iDayHeaderFontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Placing the baseline half the text size below the middle roughly centres the name
		// vertically.
		canvas.drawText(dayName, getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2f, paint);
	}
}
