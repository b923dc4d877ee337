/*
 * Lets the user pick an export date range and forwards it, with an optional table name, to
 * SendMail. onCreate starts the range at midnight of the previous day and ends it at the current
 * moment. Tapping either row opens displayDatePickerDialog, which writes back startDateMilliSecs
 * or endDateMilliSecs only when the new value keeps the start no later than the end. The Next
 * button passes both millisecond values to SendMail as extras.
 */
package com.dralaria.diabetesapp.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.Calendar;
import java.util.Date;

public class SetDateRange extends MainActivity implements View.OnClickListener {

    private TextView tvSetRangeStartDate, tvSetRangeEndDate;
    private TableRow llSetDateSetStartDate, llSetDateSetEndDate;
    private Button btnSetDateNext;
    /**
     * Epoch milliseconds of the two range bounds; each text view is updated together with its
     * value.
     */
    private long startDateMilliSecs, endDateMilliSecs;
    private String tableName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daterange);
        tableName = getIntent().getStringExtra("tableName");
        tvSetRangeStartDate = (TextView) findViewById(R.id.tvSetRangeStartDate);
        tvSetRangeEndDate = (TextView) findViewById(R.id.tvSetRangeEndDate);

        llSetDateSetStartDate = (TableRow) findViewById(R.id.llSetDateSetStartDate);
        llSetDateSetEndDate = (TableRow) findViewById(R.id.llSetDateSetEndDate);
        btnSetDateNext = (Button) findViewById(R.id.btnSetDateNext);

        Date currentDate = new Date();
        endDateMilliSecs = currentDate.getTime();
        tvSetRangeEndDate.setText(Constants.DATE_DASH_FORMAT.format(currentDate));

        // Subtracts one day (86,400,000 ms), then cuts the time to 00:00:00 local time. Opened at
        // 15:20 on the 10th, the range starts at 00:00:00 on the 9th and ends at 15:20 on the
        // 10th.
        Date previousDate = new Date(endDateMilliSecs
                - (1000 * 60 * 60 * 24));
        previousDate.setMinutes(0);
        previousDate.setHours(0);
        previousDate.setSeconds(0);
        startDateMilliSecs = previousDate.getTime();
        tvSetRangeStartDate
                .setText(Constants.DATE_DASH_FORMAT.format(new Date(startDateMilliSecs)));

        llSetDateSetStartDate.setOnClickListener(this);
        llSetDateSetEndDate.setOnClickListener(this);
        btnSetDateNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llSetDateSetStartDate) {
            displayDatePickerDialog(startDateMilliSecs, true);
        } else if (v == llSetDateSetEndDate) {
            displayDatePickerDialog(endDateMilliSecs, false);
        } else if (v == btnSetDateNext) {
            Intent intent = new Intent(this, SendMail.class);
            // The table name is left out rather than put as null, so SendMail gets null from
            // getStringExtra and exports every table.
            if (tableName != null) {
                intent.putExtra("tableName", tableName);
            }
            intent.putExtra("startDate", startDateMilliSecs);
            intent.putExtra("endDate", endDateMilliSecs);
            startActivity(intent);
        }
    }

    /**
     * milliSecs seeds both the picker's first date and any retry: a rejected pick reopens the
     * dialog at this same value, so the user can choose again until the range is valid.
     * isToSetStartDate chooses which bound is checked and stored.
     */
    private void displayDatePickerDialog(final long milliSecs,
                                         final Boolean isToSetStartDate) {
        // Each dialog gets a fresh Calendar that its listener mutates, so each pick starts from
        // the time of day in milliSecs.
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(milliSecs);

        new DatePickerDialog(SetDateRange.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Only year, month and day change; the start keeps the time of day from
                        // milliSecs, a picked end takes in its whole day up to 23:59:59.
                        date.set(year, monthOfYear, dayOfMonth);
                        if (isToSetStartDate) {
                            // after() lets a start equal to the end through; only a start strictly
                            // later than the end is refused.
                            if (new Date(date.getTimeInMillis())
                                    .after(new Date(endDateMilliSecs))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SetDateRange.this);
                                builder.setMessage("Start date must be less than End Date");
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                displayDatePickerDialog(
                                                        milliSecs,
                                                        isToSetStartDate);
                                            }
                                        });
                                builder.create().show();
                            } else {
                                startDateMilliSecs = date.getTimeInMillis();
                                tvSetRangeStartDate.setText(Constants.DATE_DASH_FORMAT
                                        .format(date.getTime()));
                            }
                        } else {
                            // With the start at 00:00 on the 10th, picking the 9th gives 23:59:59
                            // on the 9th, which is before the start and is refused. Picking the
                            // 10th gives 23:59:59 on the 10th, which is kept.
                            date.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                            if (new Date(date.getTimeInMillis())
                                    .before(new Date(startDateMilliSecs))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SetDateRange.this);
                                builder.setMessage("End date must be greater than Start date");
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                displayDatePickerDialog(
                                                        milliSecs,
                                                        isToSetStartDate);
                                            }
                                        });
                                builder.create().show();
                            } else {
                                endDateMilliSecs = date.getTimeInMillis();
                                tvSetRangeEndDate.setText(Constants.DATE_DASH_FORMAT
                                        .format(date.getTime()));
                            }
                        }
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
