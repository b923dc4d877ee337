/*
 * Builds a month calendar out of plain LinearLayouts: a bar with previous, month-title and next
 * buttons, a row of weekday labels, and a 6×7 grid of day cells. generateContentView must run
 * first, because it creates the buttons and cells that the later update methods write to. After
 * each month change the start Calendar points at the first grid cell, which is the beginning of
 * the week holding the viewed month's day 1. updateCalendar then fills the 42 cells with
 * consecutive dates from there. Tapping a cell stores its date in the selection Calendar, where 0
 * milliseconds means nothing is selected, and passes that time to the registered GetSelectedDate
 * listener.
 */
package com.dralaria.diabetesapp.overview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyDateWidgetView
{
    // List of days
    private ArrayList<DateWidgetDayCell> days;
    /**
     * Receives the tapped day's time in milliseconds. The cell click handler calls it without a
     * null check, so it must be set before the grid can be tapped.
     */
    public GetSelectedDate selectedDate = null;

    // Formats for the month header and full dates
    private SimpleDateFormat dateMonth;
    private SimpleDateFormat dateFull;

    /**
     * First date shown in the grid. UpdateStartDateForMonth moves it back to the start of the week
     * that contains the viewed month's day 1.
     */
    private Calendar calStartDate;
    /**
     * Reset to the current time whenever the view returns to today or recomputes its start date,
     * and used to flag today's cell.
     */
    private Calendar calToday;
    /**
     * Scratch cursor that updateCalendar advances by one day per cell.
     */
    private Calendar calCalendar;

    /**
     * Selected day. A time of 0 milliseconds marks no selection; the constructor and deselectAll
     * set that value.
     */
    private Calendar calSelected;
    public static final int SELECT_DATE_REQUEST = 111;
    Context mContext;

    // Layouts
    LinearLayout layContent;
    Button btnPrev;
    Button btnToday;
    Button btnNext;

    /**
     * Only MONDAY and SUNDAY are handled when rewinding to the start of a week. Any other value
     * leaves the grid starting on the month's day 1.
     */
    private int iFirstDayOfWeek;
    /**
     * Month (0 to 11) and year being viewed, captured before the start date is rewound into the
     * previous month. The arrow handlers step these values and rebuild the start date from them.
     */
    private int iMonthViewCurrentMonth;
    private int iMonthViewCurrentYear;

    // Dimensions and metrics
    private float logicalDensity;

    /**
     * Width of each day cell in pixels, one seventh of the width passed to the constructor.
     */
    private int iDayCellSize;
    private int iTotalWidth;

    /**
     * These are static, so constructing another widget rescales and overwrites them for every
     * instance.
     */
    private static int iDayHeaderHeight;
    public static float fTextSize;
    public static int iDayHeaderFontSize;

    public MyDateWidgetView(Context context, int mDensity, int mWidth) {
        days = new ArrayList<DateWidgetDayCell>();

        // Initialize
        dateMonth = new SimpleDateFormat("MMMM yyyy"); // java.text.SimpleDateFormat
        dateFull = new SimpleDateFormat("dd MMMM yyyy");
        calStartDate = Calendar.getInstance(); // java.util.Calendar
        calToday = Calendar.getInstance();
        calCalendar = Calendar.getInstance();
        calSelected = Calendar.getInstance();

        layContent = null;
        btnPrev = null;
        btnToday = null;
        btnNext = null;
        iFirstDayOfWeek = Calendar.MONDAY;
        iMonthViewCurrentMonth = 0;
        iMonthViewCurrentYear = 0;
        logicalDensity = 1.0f;
        iDayCellSize = 0;
        iTotalWidth = 0;

        mContext = context;
        // Example: a width of 1080 gives 1080 / 7 = 154.29, which rounds to 154.
        iDayCellSize = Math.round(mWidth / 7f);
        iTotalWidth = mWidth;
        // Current context and logical density
        logicalDensity = getLogicalDensity(mDensity);
        // Base sizes that are scaled below by density; at factor 1.5 they become a 30 px header
        // height, text size 27 and header font size 18.
        iDayHeaderHeight = 20;
        fTextSize = 18;
        iDayHeaderFontSize = 12;

        // Update sizes
        iDayHeaderHeight = (int)(iDayHeaderHeight * logicalDensity);
        fTextSize = fTextSize * logicalDensity;
        iDayHeaderFontSize = (int)(iDayHeaderFontSize * logicalDensity);

        // Start with no selection, so the first grid opens on the current month.
        calSelected.setTimeInMillis(0);

        iFirstDayOfWeek = Calendar.MONDAY;
    }

    /**
     * Maps a densityDpi value to a scale factor: 120 gives 0.75, 160 gives 1, 240 gives 1.5, and
     * every other value, such as 320 or 480, gives 2.
     */
    public float getLogicalDensity(int mDensity) {
        float mSize = 1;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW: // 120
                mSize = 0.75f;// ldpi
                break;
            case DisplayMetrics.DENSITY_MEDIUM:// 160
                mSize = 1;// mdpi
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                mSize = 1.5f; // hdpi
                break;
            default:
                mSize = 2; // xdhpi
                break;
        }
        return mSize;
    }

    public void setDateListener (GetSelectedDate selectedDate)
    {
        this.selectedDate = selectedDate;
    }

    /**
     * Picks the month to open on: the selected day if one is set, otherwise now. It then rewinds
     * the start date to the first grid cell. It also resets calToday and writes the month title
     * into btnToday, so generateTopButtons must have run before it.
     */
    public Calendar getCalendarStartDate() {
        calToday.setTimeInMillis(System.currentTimeMillis());
        calToday.setFirstDayOfWeek(iFirstDayOfWeek);

        if(calSelected.getTimeInMillis() == 0) {
            calStartDate.setTimeInMillis(System.currentTimeMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        }
        else {
            calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        }

        UpdateStartDateForMonth();

        return calStartDate;
    }

    public LinearLayout createLayout(int iOrientation) {
        LinearLayout lay = new LinearLayout(mContext);
        lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        lay.setOrientation(iOrientation);
        return lay;
    }

    public Button createButton(String sText, int iWidth, int iHeight) {
        Button btn = new Button(mContext);
        btn.setText(sText);
        btn.setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
        return btn;
    }

    public TextView createLabel(String sText, int iWidth, int iHeight) {
        TextView label = new TextView(mContext);
        label.setText(sText);
        label.setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
        return label;
    }

    public void generateTopButtons(LinearLayout layTopControls) {
        // The arrow buttons are squares of 20 units scaled by density, for example 40 px at factor
        // 2.
        int iSmallButtonWidth = (int)(20 * logicalDensity);

        // The month-title button takes the remaining width: with 1080 px at factor 2 that is 1080
        // - 40 - 40 - 30 = 970 px.
        btnToday = createButton("", iTotalWidth-iSmallButtonWidth-iSmallButtonWidth-30, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnToday.setPadding(0,0,0,0);
        btnToday.setTextColor(Color.WHITE);
        btnToday.setTextSize(20);
        btnToday.setTypeface(null, Typeface.BOLD);
        // Resource 0 removes the button background, so only the white title text shows.
        btnToday.setBackgroundResource(0);

        Button btnPrev = createButton("", iSmallButtonWidth, iSmallButtonWidth);
        btnPrev.setBackgroundResource(R.drawable.left_arrow);
        Button btnNext = createButton("", iSmallButtonWidth, iSmallButtonWidth);
        btnNext.setBackgroundResource(R.drawable.right_arrow);

        btnPrev.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg0) {
                setPrevViewItem();
            }
        });
        btnToday.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg0) {
                setTodayViewItem();
            }
        });
        btnNext.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg0) {
                setNextViewItem();
            }
        });

        layTopControls.setGravity(Gravity.CENTER);
        layTopControls.setPadding(15,10,15,10);
        layTopControls.addView(btnPrev);
        layTopControls.addView(btnToday);
        layTopControls.addView(btnNext);
        layTopControls.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.calenderheaderbg));
    }

    /**
     * Builds the widget in dependency order. The buttons come first, because setting the start
     * date writes the month title into btnToday. The 42 cells come next, because updateCalendar
     * fills whatever is in days. layContent is assigned before updateCalendar invalidates it. If
     * the selected day lies inside the grid, its cell receives focus.
     */
    public View generateContentView() {
        LinearLayout layMain = createLayout(LinearLayout.VERTICAL);
        LinearLayout layTopControls = createLayout(LinearLayout.HORIZONTAL);
        LinearLayout layContentTop = createLayout(LinearLayout.HORIZONTAL);
        LinearLayout layContentBottom = createLayout(LinearLayout.HORIZONTAL);
        LinearLayout layBottomControls = createLayout(LinearLayout.HORIZONTAL);

        layContent = createLayout(LinearLayout.VERTICAL);

        generateTopButtons(layTopControls);
        generateCalendar(layContent);

        layMain.addView(layTopControls);
        layMain.addView(layContentTop);
        layMain.addView(layContent);
        layMain.addView(layContentBottom);
        layMain.addView(layBottomControls);

        calStartDate = getCalendarStartDate();

        DateWidgetDayCell daySelected = updateCalendar();

        if(daySelected != null) {
            daySelected.requestFocus();
        }

        return layMain;
    }

    /**
     * Each cell is added to days in left-to-right order and shares the single click handler. Its
     * height is its width divided by 1.5, so 154 gives 102.
     */
    public View generateCalendarRow() {
        LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
        for(int iDay = 0; iDay < 7; iDay++) {
            DateWidgetDayCell dayCell = new DateWidgetDayCell(mContext, iDayCellSize,
                    (int)(iDayCellSize / 1.5f), logicalDensity);
            dayCell.setItemClick(mOnDayCellClick);
            days.add(dayCell);
            layRow.addView(dayCell);
        }
        return layRow;
    }

    public View generateCalendarHeader() {
        LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
        for(int iDay = 0; iDay < 7; iDay++) {
            DateWidgetDayHeader day = new DateWidgetDayHeader(mContext, iDayCellSize, iDayHeaderHeight);
            // Asks dayStyle which weekday belongs to this column, given the first day of the week.
            int iWeekDay = dayStyle.getWeekDay(iDay, iFirstDayOfWeek);
            day.setData(iWeekDay);
            layRow.addView(day);
        }
        return layRow;
    }

    public void generateCalendar(LinearLayout layContent) {
        layContent.addView(generateCalendarHeader());

        // Clearing first keeps days at exactly the 42 cells just built, in row order.
        // updateCalendar relies on this to map index i to the start date plus i days.
        days.clear();
        for(int iRow = 0; iRow < 6; iRow++) {
            layContent.addView(generateCalendarRow());
        }
    }
    /**
     * Walks the cells in order while advancing a copy of the start date one day per cell, so cell
     * i shows the start date plus i days. Returns the cell matching the selected date, or null
     * when nothing is selected or the selected day lies outside the 42 shown.
     */
    public DateWidgetDayCell updateCalendar() {
        DateWidgetDayCell daySelected = null;
        DecimalFormat mInt = new DecimalFormat("#00.###");
        mInt.setDecimalSeparatorAlwaysShown(false);
        boolean bSelection = false;
        int iYear = 0;
        int iMonth = 0;
        int iDay = 0;
        int iDayOfWeek = 0;


        boolean bToday = false;
        boolean bHoliday = false;
        bSelection = (calSelected.getTimeInMillis() != 0);
        int iSelectedYear = calSelected.get(Calendar. YEAR);
        int iSelectedMonth = calSelected.get(Calendar. MONTH);
        int iSelectedDay = calSelected.get(Calendar. DAY_OF_MONTH);

        // Copying into the cursor keeps calStartDate itself on the first grid cell.
        calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
        for(int i = 0; i < days.size(); i++) {
            iYear = calCalendar.get(Calendar.YEAR);
            iMonth = calCalendar.get(Calendar.MONTH);
            iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
            iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
            DateWidgetDayCell dayCell = days.get(i);

            // Today?
            bToday = false;
            // The nested checks compare year, month and day, so the time of day is ignored.
            if(calToday.get(Calendar. YEAR) == iYear)
                if(calToday.get(Calendar. MONTH) == iMonth)
                    if(calToday.get(Calendar. DAY_OF_MONTH) == iDay) {
                        bToday = true;
                    }

            // Day style: weekends and New Year's Day
            bHoliday = false;
            if(iDayOfWeek == Calendar.SATURDAY || iDayOfWeek == Calendar.SUNDAY)
                bHoliday = true;
            if(iMonth == Calendar.JANUARY && iDay == 1)
                bHoliday = true;

            // Button
            dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday, iMonthViewCurrentMonth);

            // Selection
            boolean bSelect = false;
            if(bSelection) {
                // Compares calendar fields rather than milliseconds, so the selection matches
                // whatever its time of day.
                if(iSelectedDay == iDay && iSelectedMonth == iMonth && iSelectedYear == iYear) {
                    bSelect = true;
                }
            }
            dayCell.setSelected(bSelect);
            if(bSelect) daySelected = dayCell;
            // Go to next day
            calCalendar.add(Calendar.DATE, 1);
        }

        layContent.invalidate();
        return daySelected;
    }


    /**
     * Parses each "dd MMMM yyyy" string into a Calendar. If parsing fails, the stack trace is
     * printed and that entry keeps the current time instead of being dropped, so the output has
     * one entry per input.
     */
    private ArrayList<Calendar> getDateList(ArrayList<String> datesStrArray){
        ArrayList<Calendar> calendarsList = new ArrayList<Calendar>();
        for(int i=0; i<datesStrArray.size(); i++){
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(dateFull.parse(datesStrArray.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendarsList.add(calendar);
        }

        return calendarsList;
    }

    /**
     * Records the viewed month and year first, because the rewind below may move the start date
     * into the previous month or year.
     */
    public void UpdateStartDateForMonth() {
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
        iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

        // Set date to first day of the month
        calStartDate.set(Calendar.DATE, 1);
        // The title is taken here, while the date is still day 1 of the viewed month.
        UpdateCurrentMonthDisplay();

        // Move the start date back to the beginning of its week so that the
        // grid also shows the leading days of the previous month
        int iDay = 0;
        if(iFirstDayOfWeek == Calendar.MONDAY) {
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. A month starting on Wednesday (4)
            // gives 4 - 2 = 2 days back to Monday, and one starting on Sunday gives -1, which is
            // mapped to 6.
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK)-Calendar.MONDAY;
            if(iDay < 0) iDay = 6;
        }
        if(iFirstDayOfWeek == Calendar.SUNDAY) {
            // With Sunday first the difference is never negative; Wednesday gives 4 - 1 = 3 days
            // back.
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK)-Calendar.SUNDAY;
            if(iDay < 0) iDay = 6;
        }
        // Adding to DAY_OF_WEEK shifts the date by whole days and crosses month and year
        // boundaries as needed.
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
    }

    public void UpdateCurrentMonthDisplay() {
        String s = dateMonth.format(calStartDate.getTime());
        btnToday.setText(s);
    }

    /**
     * Steps the viewed month back, wrapping from January (0) to December (11) of the previous
     * year, then rebuilds the grid.
     */
    public void setPrevViewItem() {
        iMonthViewCurrentMonth--; // Previous month
        if(iMonthViewCurrentMonth == -1) { // If actual month is january
            iMonthViewCurrentMonth = 11; // then go to december
            iMonthViewCurrentYear--; // of the past year
        }
        // Day 1 is set before the month changes. Otherwise a grid start such as day 30 would
        // overflow a shorter target month like February and roll into the month after it.
        calStartDate.set(Calendar.DATE, 1);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        UpdateStartDateForMonth();
        updateCalendar();
    }

    /**
     * Jumps back to the current month without touching the selection.
     */
    public void setTodayViewItem() {
        calToday.setTimeInMillis(System.currentTimeMillis());
        calToday.setFirstDayOfWeek(iFirstDayOfWeek); // java.util.Calendar

        calStartDate.setTimeInMillis(calToday.getTimeInMillis());
        calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);

        UpdateStartDateForMonth();
        updateCalendar();
    }

    /**
     * Mirror of setPrevViewItem; it wraps from December (11) to January (0) of the next year.
     */
    public void setNextViewItem() {
        iMonthViewCurrentMonth++; // Next month
        if(iMonthViewCurrentMonth == 12) { // If actual month is december
            iMonthViewCurrentMonth = 0; // then go to january
            iMonthViewCurrentYear++; // of the next year
        }

        calStartDate.set(Calendar.DATE, 1);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        UpdateStartDateForMonth();
        updateCalendar();
    }

    /**
     * Shared by every day cell. deselectAll must run before the new date is stored, because
     * clearing the highlights also resets the selection Calendar to 0.
     */
    public DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {

        @Override
        public void OnClick(DateWidgetDayCell item) {

            // Update selection
            deselectAll();// To remove all selection
            calSelected.setTimeInMillis(item.getDate().getTimeInMillis());//To show only current date selection

            item.setSelected(true);
            selectedDate.getSelectedDate(calSelected.getTimeInMillis());// for getting date to parent
        }
    };

    /**
     * Callback through which the widget hands the chosen day, in epoch milliseconds, to its host.
     */
    public interface GetSelectedDate
    {
        public void getSelectedDate(long selectedDate);
    }

    /**
     * Formats the current moment with the "dd MMMM yyyy" pattern in the default locale.
     */
    public String getTodaysDate(){
        Calendar c = Calendar.getInstance();
        String formattedDate = dateFull.format(c.getTime());
        return formattedDate;
    }

    /**
     * Clears the selection marker and every highlighted cell, then redraws the grid. A caller that
     * wants a new selection sets it afterwards.
     */
    public void deselectAll() {
        calSelected.setTimeInMillis(0);
        for(int i = 0; i < days.size(); i++) {
            DateWidgetDayCell dayCell = days.get(i);
            if(dayCell.getSelected()) {
                dayCell.setSelected(false);
            }
        }
        layContent.invalidate();
    }

}
