/*
 * Abstract base for the log-list screens: it inflates the shared layout and writes default
 * settings to the "allSettingPref" preferences on first run. It wires the add row and the graph
 * and mail buttons to this listener, leaving onClick to subclasses. addMonthView inserts a month
 * header into the list whenever an incoming record's year or month differs from the previous
 * record's.
 */
package com.dralaria.diabetesapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.HashMap;

public abstract class SuperDiabetesApp extends MainActivity implements
        View.OnClickListener {

    protected LayoutInflater lInflater;
    protected LinearLayout llActivityAdd, llActivityActivityList;
    protected Context context;
    protected Integer currentYear, currentMonth;
    protected TextView tvHeader;
    protected Button btnActicityGraph, btnActivitySendMail;

    protected SharedPreferences sPref;
    protected SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);
        sPref = getSharedPreferences("allSettingPref",
                Context.MODE_PRIVATE);
        editor = sPref.edit();
        // The "isSet" flag makes these defaults get written only once, and commit() writes them
        // synchronously before onCreate goes on.
        if (!sPref.getBoolean("isSet", false)) {
            editor.putInt("measureType", 1);
            editor.putBoolean("isSet", true);
            editor.putFloat("height", -1f);
            editor.putInt("heightMeasure", 1);
            editor.commit();
        }

        context = this;
        lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llActivityActivityList = (LinearLayout) findViewById(R.id.llActivityActivityList);
        llActivityAdd = (LinearLayout) findViewById(R.id.llActivityAdd);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        btnActicityGraph = (Button) findViewById(R.id.btnActicityGraph);
        btnActivitySendMail = (Button) findViewById(R.id.btnActivitySendMail);

        btnActicityGraph.setOnClickListener(this);
        btnActivitySendMail.setOnClickListener(this);

        llActivityAdd.setOnClickListener(this);
    }

    /*
     * Set Month name and year in the listView on Activity screen
     */
    public void addMonthView(HashMap<String, String> singleRecord) {

        // Expects "year" and "month" keys holding integer strings; Integer.parseInt throws
        // NumberFormatException on a missing or non-numeric value.
        int year = Integer.parseInt(singleRecord.get("year"));
        int month = Integer.parseInt(singleRecord.get("month"));

        // A header is added only when the month changes from the last record, so records must
        // arrive grouped by month: months 3, 3, 4 give two headers, while 3, 4, 3 give three.
        if ((currentYear == null && currentMonth == null)
                || (!(year == currentYear) || !(month == currentMonth))) {
            currentYear = year;
            currentMonth = month;

            View view = lInflater.inflate(R.layout.monthinflater, null);
            TextView tvMonthName = (TextView) view
                    .findViewById(R.id.tvMonthInflaterMonth);
            // Month 3 of 2020 shows as "April 2020".
            tvMonthName.setText(Utils.getMonthName(month) + " " + year);
            llActivityActivityList.addView(view);
        }
    }

}
