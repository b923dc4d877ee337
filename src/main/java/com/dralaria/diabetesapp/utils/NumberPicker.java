/*
 * Shows a dialog with two integer columns, each stepped with plus and minus buttons or typed in,
 * and reports the chosen pair to a listener. Setup calls fill the two value lists with inclusive
 * ranges and set the header and button texts, and show() then builds the dialog from that state.
 * Each column keeps its current choice as a position in its list (indexFirst, indexSecond). The
 * buttons, the text watchers and the Set button all read and write these positions. show() reads
 * both lists, so the ranges must be set before it is called.
 */
package com.dralaria.diabetesapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.util.ArrayList;

/**
 * @class: customise NumberPicker class which have all methods for second number
 * in dialog is optional by default it is show
 */
public class NumberPicker {
    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * the Activity that this NumberPicker belongs to
     */
    private Activity activity;

    /**
     * Values offered by each column, in insertion order; each setFirstValue or setSecondValue call
     * appends, so calling one twice extends the range rather than replacing it.
     */
    private ArrayList<Integer> firstList;
    private ArrayList<Integer> secondList;
    private EditText edtFirst, edtSecond;
    /**
     * Current positions in firstList and secondList, not the values themselves; they persist on
     * this object, so a later show() starts where the last dialog left off.
     */
    private int indexFirst = 0, indexSecond = 0;
    private String firstHeader = "", secondHeader = "", btnSetText = "Set",
            btnCancelText = "Cancel";
    private NumbePickerListner numberPickerListener;
    private String tvMainHeaderValue;
    /**
     * Cleared only by setSecondValue with a one-value range, and show() then hides the second
     * column's layout; nothing sets it back to true.
     */
    private Boolean isToVisbleSecPicker = true;

    // ===========================================================
    // Constructors
    // ===========================================================
    public NumberPicker(final Activity activity)
    {
        this.activity = activity;
        firstList = new ArrayList<>();
        secondList = new ArrayList<>();
    }

    /**
     * Same as the first constructor, plus a main header text; show() makes the main header visible
     * whenever this text is non-null.
     */
    public NumberPicker(final Activity activity, String tvMainHeader)
    {
        this.activity = activity;
        firstList = new ArrayList<>();
        secondList = new ArrayList<>();
        tvMainHeaderValue = tvMainHeader;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public int getIndexFirst() {
        return indexFirst;
    }

    /**
     * Stored as given; show() reads the list at this position, so it must lie between 0 and the
     * list size minus one.
     */
    public void setIndexFirst(int indexFirst) {
        this.indexFirst = indexFirst;
    }

    public int getIndexSecond() {
        return indexSecond;
    }

    public void setIndexSecond(int indexSecond) {
        this.indexSecond = indexSecond;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void setNumberPickerListener(NumbePickerListner listener) {
        this.numberPickerListener = listener;
    }

    /**
     * Adds every integer from startValue to endValue inclusive, e.g. (1, 5) appends 1, 2, 3, 4, 5;
     * a startValue above endValue adds nothing.
     */
    public void setFirstValue(int startValue, int endValue) {
        for (int i = startValue; i <= endValue; i++) {
            firstList.add(i);
        }
    }

    public void setSecondValue(int startValue, int endValue) {
        // A one-value range such as (0, 0) still adds that value, so Set can report it, but the
        // column is hidden from the user.
        if (startValue == endValue) {
            isToVisbleSecPicker = false;
        }
        for (int i = startValue; i <= endValue; i++) {
            secondList.add(i);
        }
    }

    public void setFirstHeaderText(String header) {
        firstHeader = header;
    }

    public void setSecondHeaderText(String header) {
        secondHeader = header;
    }

    public void setSetButtonText(String text) {
        btnSetText = text;
    }

    public void setCancelButtonText(String text) {
        btnCancelText = text;
    }

    public void show() {

        final Dialog dg = new Dialog(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.numberpickerdialog);
        LinearLayout llSecond = (LinearLayout) dg.findViewById(R.id.llsecond);
        TextView txtMainHeader = (TextView) dg.findViewById(R.id.tvMainHeader);
        TextView txtFirstHead = (TextView) dg.findViewById(R.id.txtNPickFirst);
        TextView txtSecondHead = (TextView) dg
                .findViewById(R.id.txtNPickSecond);

        if (!isToVisbleSecPicker) {
            llSecond.setVisibility(View.GONE);
        }

        edtFirst = (EditText) dg.findViewById(R.id.edtNPickFirst);
        edtSecond = (EditText) dg.findViewById(R.id.edtNPickSecond);
        Button btnFirstPlush = (Button) dg.findViewById(R.id.btnNPickFirstPlush);
        Button btnFirstMinus = (Button) dg
                .findViewById(R.id.btnNPickFirstMinus);
        Button btnSecondPlush = (Button) dg
                .findViewById(R.id.btnNPickSecondPlush);
        Button btnSecondMinus = (Button) dg
                .findViewById(R.id.btnNPickSecondMinus);
        Button btnSet = (Button) dg.findViewById(R.id.btnNPickSet);
        Button btnCancel = (Button) dg.findViewById(R.id.btnNPickCancel);

        txtFirstHead.setText(firstHeader);
        txtSecondHead.setText(secondHeader);
        txtMainHeader.setText(tvMainHeaderValue);

        // With no column headers, the main header is shown in their place; otherwise it is shown
        // only when a main header text was given, and else keeps the visibility the layout gives
        // it.
        if (firstHeader.equals("") && secondHeader.equals("")) {
            txtMainHeader.setVisibility(View.VISIBLE);
            txtFirstHead.setVisibility(View.GONE);
            txtSecondHead.setVisibility(View.GONE);
        }

        if(tvMainHeaderValue != null)
        {
            txtMainHeader.setVisibility(View.VISIBLE);
        }

        btnSet.setText(btnSetText);
        btnCancel.setText(btnCancelText);

        // Shows the values at the starting positions; the size checks skip an empty list here.
        if (firstList.size() > 0) {
            edtFirst.setText(String.valueOf(firstList.get(indexFirst)));
        }
        if (secondList.size() > 0) {
            edtSecond.setText(String.valueOf(secondList.get(indexSecond)));
        }

        // Steps back one position and wraps from the first to the last: for a list 50..60,
        // pressing minus at index 0 moves to index 10 and shows 60.
        btnFirstMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexFirst--;
                if (indexFirst == -1)
                    indexFirst = firstList.size() - 1;
                edtFirst.setText(String.valueOf(firstList.get(indexFirst)));
            }
        });

        // Steps forward, wrapping from the last position back to 0; the setText call also fires
        // the text watcher below, which maps the shown value back to the same position.
        btnFirstPlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexFirst++;
                if (indexFirst >= firstList.size())
                    indexFirst = 0;
                edtFirst.setText(String.valueOf(firstList.get(indexFirst)));
            }
        });

        // Same wrap-around stepping for the second column, within secondList.
        btnSecondMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexSecond--;
                if (indexSecond == -1)
                    indexSecond = secondList.size() - 1;
                edtSecond.setText(String.valueOf(secondList.get(indexSecond)));
            }
        });

        btnSecondPlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexSecond++;
                if (indexSecond >= secondList.size())
                    indexSecond = 0;
                edtSecond.setText(String.valueOf(secondList.get(indexSecond)));
            }
        });

        // Sends the values at the current positions, not the positions themselves, so
        // setNumberPickerListener must have been called before Set is pressed; the dialog closes
        // after the callback returns.
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads through the indexes, which always point into the lists.
                numberPickerListener.getSelectedNumber(firstList.get(indexFirst),
                        secondList.get(indexSecond));
                dg.dismiss();
            }
        });

        // Closes the dialog without calling the listener; the positions keep the last choice for
        // any later show().
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }

        });

        // The upper bound is the last list value, read after the lists are filled; the lower bound
        // is 0 whatever the range starts at.
        edtFirst.setFilters(new InputFilter[] { new InputFilterMinMax(0,
                firstList.get(firstList.size() - 1)) });

        edtSecond.setFilters(new InputFilter[] { new InputFilterMinMax(0,
                secondList.get(secondList.size() - 1)) });

        edtFirst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field is read as 0, so clearing it moves the position to the value 0 if
                // it is listed, else to position 0.
                if (s.toString().equals("")) {
                    s = "0";
                }
                // The typed number is stored as its position in the list, so a range from 50 picks
                // 70 at position 20. A number not in the list, such as a partly typed one, falls
                // back to the first position.
                indexFirst = Math.max(firstList.indexOf(Integer.parseInt(s.toString())), 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSecond.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("")) {
                    s = "0";
                }
                // Same mapping for the second column; with a one-value range the position always
                // ends up at 0.
                indexSecond = Math.max(secondList.indexOf(Integer.parseInt(s.toString())), 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dg.show();
        // Keeps the soft keyboard hidden when the dialog's window takes focus.
        dg.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }



    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public interface NumbePickerListner {
        /**
         * Called from the Set button with the two selected values.
         */
        void getSelectedNumber(int first, int second);
    }

}
