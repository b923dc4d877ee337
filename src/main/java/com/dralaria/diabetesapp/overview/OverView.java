/*
 * Shows a one-day health summary beneath a calendar. For the selected day it averages the weight,
 * glucose and blood pressure readings, counts medication and water rows, and shows the latest
 * activity duration. onCreate binds the text views, sets the day to today's midnight and fills the
 * views, then embeds a MyDateWidgetView. That widget's listener replaces the selected day and
 * refills every value. setAllValues turns the day into the from/to bounds that all the query
 * methods share.
 */
package com.dralaria.diabetesapp.overview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.activity.SetDateRange;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class OverView extends MainActivity implements View.OnClickListener
{

    private DatabaseHandler db;
    private TextView tvOverViewWeight, tvOverViewGlucose, tvOverViewBp, tvOverViewMedication, tvOverViewWater,
            tvOverViewActivity;
    private ImageView ivWeight;
    private Button btnOverviewMail;
    private Date selectedCalDate;
    /**
     * Exclusive bounds of the summarised day in epoch milliseconds; every query keeps only rows
     * with from < date < to.
     */
    private long from, to;
    private LinearLayout llOverViewCalendar;
    private MyDateWidgetView myCalenderView;
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overview);

        db = new DatabaseHandler(this);

        sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);

        tvOverViewActivity = (TextView) findViewById(R.id.tvOverViewActivity);
        tvOverViewBp = (TextView) findViewById(R.id.tvOverViewBp);
        tvOverViewWeight = (TextView) findViewById(R.id.tvOverViewWeight);
        tvOverViewWater = (TextView) findViewById(R.id.tvOverViewWater);
        tvOverViewGlucose = (TextView) findViewById(R.id.tvOverViewGlucose);
        tvOverViewMedication = (TextView) findViewById(R.id.tvOverViewMedication);
        llOverViewCalendar = (LinearLayout) findViewById(R.id.llOverViewCalendar);
        btnOverviewMail = (Button) findViewById(R.id.btnOverviewMail);
        ivWeight = (ImageView) findViewById(R.id.ivOverviewWeightImage);

        // measureType 1 shows the pounds icon, and any other value shows the other weight icon.
        int weightType = sPref.getInt("measureType", 1);
        if (weightType == 1) {
            ivWeight.setImageResource(R.drawable.overview_lbs);
        } else {
            ivWeight.setImageResource(R.drawable.overview_weight_icon);
        }
        // Today with the time set to midnight. setAllValues needs the views above to be bound
        // first, because it writes into them.
        selectedCalDate = new Date();
        selectedCalDate.setHours(0);
        selectedCalDate.setMinutes(0);
        selectedCalDate.setSeconds(0);
        setAllValues();
        final DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // densityDpi picks the widget's scale factor, and the display width sets its cell size.
        myCalenderView = new MyDateWidgetView(OverView.this, metrics.densityDpi, display.getWidth());
        // The listener is set before the widget is built, because tapping a day calls it
        // unconditionally.
        myCalenderView.setDateListener(selectedDate);
        llOverViewCalendar.addView(myCalenderView.generateContentView());
        btnOverviewMail.setOnClickListener(this);
    }

    /**
     * Receives the tapped day's time and refreshes every summary value for it.
     */
    MyDateWidgetView.GetSelectedDate selectedDate = new MyDateWidgetView.GetSelectedDate()
    {

        @Override
        public void getSelectedDate(long date)
        {
            selectedCalDate = new Date(date);
            setAllValues();
        }
    };

    private void setAllValues()
    {
        // Going back one day and then setting the hour to 24 lands on the selected day's 00:00,
        // the midnight that starts it.
        from = getNextOrPrevDate(-1);
        // to is the following midnight.
        to = getNextOrPrevDate(0);

        tvOverViewWeight.setText(getWeight());
        tvOverViewGlucose.setText(getGlucose());
        tvOverViewBp.setText(getBpValue());
        tvOverViewMedication.setText(getNoOfTimesMedicationTaken());
        tvOverViewWater.setText(getWaterDrinked());
        tvOverViewActivity.setText(getLastExeciseDuration());
    }

    /*
     * get value 1 for get next day and -1 for get prev day
     */
    private long getNextOrPrevDate(int dayToIncrease)
    {
        // Shifts the selected date by the given number of days, then sets the hour to 24, which
        // the lenient Date rolls over to midnight at the end of that day. For a selected day D, -1
        // gives D's 00:00 and 0 gives 00:00 of the day after D.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(selectedCalDate);
        cal.add(Calendar.DAY_OF_YEAR, dayToIncrease);
        Date nextDate = new Date(cal.getTimeInMillis());
        nextDate.setHours(24);
        nextDate.setMinutes(0);
        nextDate.setSeconds(0);
        return nextDate.getTime();
    }

    /* for get weight from database */
    private String getWeight()
    {
        String measureText = "";
        // Unit code 1 means pounds and 2 means kilograms, both for this preference and for each
        // row's weight_measure.
        int weightType = sPref.getInt("measureType", 1);
        if (weightType == 1) {
            measureText = " lbs";
        } else {
            measureText = " kg";
        }
        ArrayList<HashMap<String, String>> getData = db.executeQuery("select * from Weight where date>" + from + " and date<"
                + to);
        float totalWeight = 0;
        for (int i = 0; i < getData.size(); i++) {
            HashMap<String, String> map = getData.get(i);
            int findWeighType = Integer.parseInt(map.get("weight_measure"));
            float weightData = Float.parseFloat(map.get("weight"));
            // Rows in another unit are converted to the preferred one before summing, so 220.46
            // lbs becomes 100 kg. Every mismatched pair other than stored 1 with preference 2 is
            // multiplied instead.
            if (findWeighType != weightType) {
                if (findWeighType == 1 && weightType == 2) {
                    weightData = (float) (weightData / 2.2046226218487757);
                    totalWeight = totalWeight + weightData;
                } else {
                    weightData = (float) (weightData * 2.2046226218487757);
                    totalWeight = totalWeight + weightData;
                }
            } else {
                totalWeight = totalWeight + weightData;
            }
        }
        // Returns the mean of the day's readings to one decimal. With no rows it shows 0.0 plus
        // the unit, for example "0.0 lbs".
        return getData.size() > 0 ? String.format("%.1f", totalWeight / getData.size()) + measureText : 0.0 + measureText;
    }

    /* for get Glucose from database */
    private String getGlucose()
    {
        String measureText = " mg/dL";
        // Code 1 means mg/dL; any other value means mmol/L.
        int measureType = sPref.getInt("GlucoseMeasureType", 1);

        if (measureType != 1) {
            measureText = " mmol/L";
        }
        ArrayList<HashMap<String, String>> getData = db.executeQuery("select * from Glucose where date>" + from + " and date<"
                + to);
        float glucose = 0;
        for (int i = 0; i < getData.size(); i++) {
            HashMap<String, String> map = getData.get(i);
            int findMeasureType = Integer.parseInt(map.get("glucose_measure"));
            float glucoseData = Float.parseFloat(map.get("glucose"));
            // Mismatched readings are converted by a factor of 18, so 180 mg/dL becomes 10.0
            // mmol/L and 5 mmol/L becomes 90 mg/dL. Division runs only for a stored 1 with
            // preference 2.
            if (findMeasureType != measureType) {
                if (findMeasureType == 1 && measureType == 2) {
                    glucoseData = glucoseData / 18;
                    glucose = glucose + glucoseData;
                } else {
                    glucoseData = glucoseData * 18;
                    glucose = glucose + glucoseData;
                }
            } else {
                glucose = glucose + glucoseData;
            }
        }
        return getData.size() > 0 ? String.format("%.1f", glucose / getData.size()) + measureText : 0.0 + measureText;

    }

    /* for get BP from database */
    private String getBpValue()
    {
        String measureText = " mmHg";
        ArrayList<HashMap<String, String>> getData = db.executeQuery("select * from Bp where date>" + from + " and date<" + to);
        float bpVal1 = 0, bpVal2 = 0;
        for (int i = 0; i < getData.size(); i++) {
            HashMap<String, String> map = getData.get(i);
            // Both columns are parsed as integers and averaged separately; readings of 120/80 and
            // 130/90 give "125.0/85.0 mmHg". With no rows the text is "0/0 mmHg".
            float bp1 = Integer.parseInt(map.get("Val1"));
            float bp2 = Integer.parseInt(map.get("Val2"));
            bpVal1 = bpVal1 + bp1;
            bpVal2 = bpVal2 + bp2;
        }
        return getData.size() > 0 ? String.format("%.1f", bpVal1 / getData.size()) + "/" + String.format("%.1f", bpVal2 /
                getData.size()) + measureText : 0 + "/" + 0 + measureText;
    }

    /* for get medication status from database */
    private String getNoOfTimesMedicationTaken()
    {
        ArrayList<HashMap<String, String>> getData = db.executeQuery("select * from Medication where date>" + from
                + " and date<" + to);
        // Counts matching rows: one row reads "1 time", while zero or several read "N times", for
        // example "0 times".
        return getData.size() == 1 ? "1 time" : getData.size() + " times";
    }

    /* for get water drink from database */
    private String getWaterDrinked()
    {
        ArrayList<HashMap<String, String>> getData = db.executeQuery("select * FROM Water where date >" + from + " and date <"
                + to);
        // Each row counts as one glass of the configured size, 207 ml unless set otherwise, so
        // three rows give 621 ml.
        int measureOfGlass = sPref.getInt("dailyWaterPerGlass", 207);
        return (getData.size() * measureOfGlass) + " ml";
    }

    /* for get Activity Exercise duration from database */
    private String getLastExeciseDuration()
    {
        String exerciseDuration = "";
        ArrayList<HashMap<String, String>> getData = db.executeQuery("select * from Activities where date>" + from + " and date<"
                + to);
        // Uses the last row in whatever order the query returns, since the SQL has no ORDER BY.
        // With no rows the fixed "00 Hr 00 mins" is shown.
        if (getData.size() >= 1) {
            HashMap<String, String> map = getData.get(getData.size() - 1);
            exerciseDuration = map.get("hrs") + " Hr " + map.get("mins") + " mins";
        } else {
            exerciseDuration = "00 Hr 00 mins";
        }
        return exerciseDuration;
    }

    @Override
    public void onClick(View v)
    {
        if (v == btnOverviewMail) {
            // Opens SetDateRange with the isToSendAllCsv extra set to true; clicks from any other
            // view are ignored.
            startActivity(new Intent(this, SetDateRange.class).putExtra("isToSendAllCsv", true));
        }

    }
}
