/*
 * Shows the same two-column dialog layout as the integer picker, but the second column offers
 * fractions: each integer i in its range becomes the float parsed from "0." followed by i. The two
 * position fields are shared by the plus and minus buttons, the text watchers and the Set button.
 * Set sends the integer and the fraction to the listener and closes the dialog. Ranges must be set
 * before show(), which reads both lists. The second column is never hidden here, and typed text
 * that does not parse falls back to position 0.
 */
package com.dralaria.diabetesapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.util.ArrayList;

/**
 * @class  NumberPickerFloat Class
 * Using for Float type second nuber value 
 */
public class NumberPickerFloat {
    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * the Activity that this NumberPicker belongs to
     */
    private Activity activity;

    private ArrayList<Integer> firstList;
    /**
     * Fractions built by setSecondValue, e.g. the range (0, 9) gives 0.0, 0.1 up to 0.9.
     */
    private ArrayList<Float> secondList;
    private EditText edtFirst, edtSecond;
    /**
     * Current positions in the two lists; they persist across show() calls on this object.
     */
    private int indexFirst = 0, indexSecond = 0;
    private String firstHeader = "", secondHeader = "", btnSetText = "Set",
            btnCancelText = "Cancel";
    private NumbePickerListner numberPickerListener;
    private String tvMainHeaderValue;

    // ===========================================================
    // Constructors
    // ===========================================================
    public NumberPickerFloat(final Activity activity,String tvMainHeader)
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
     * Stored as given; must lie inside firstList when show() or Set reads it.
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
     * Adds each integer from startValue to endValue inclusive; an empty range adds nothing.
     */
    public void setFirstValue(int startValue, int endValue) {
        for (int i = startValue; i <= endValue; i++) {
            firstList.add(i);
        }
    }

    public void setSecondValue(int startValue, int endValue) {
        for (int i = startValue; i <= endValue; i++) {
            // The value is built as text, so i = 5 gives "0.5", which parses to 0.5; the digits of
            // i become the decimals.
            secondList.add(Float.parseFloat("0."+i));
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
        // Must precede setContentView, as Android rejects feature requests once content has been
        // set.
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.numberpickerdialog);
        TextView txtMainHeader = (TextView) dg.findViewById(R.id.tvMainHeader);
        TextView txtFirstHead = (TextView) dg.findViewById(R.id.txtNPickFirst);
        TextView txtSecondHead = (TextView) dg
                .findViewById(R.id.txtNPickSecond);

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
        // The main header replaces the column headers only when both are empty; there is no
        // separate check on the main header text.
        if(firstHeader.equals("") && secondHeader.equals("")){
            txtMainHeader.setVisibility(View.VISIBLE);
            txtFirstHead.setVisibility(View.GONE);
            txtSecondHead.setVisibility(View.GONE);
        }
        btnSet.setText(btnSetText);
        btnCancel.setText(btnCancelText);

        // Shows the values at the starting positions; empty lists are skipped here.
        if (firstList.size() > 0) {
            edtFirst.setText(String.valueOf(firstList.get(indexFirst)));
        }
        if (secondList.size() > 0) {
            edtSecond.setText(String.valueOf(secondList.get(indexSecond)));
        }

        // Wraps from position 0 to the last position; for a list 1..12, minus at index 0 moves to
        // index 11 and shows 12.
        btnFirstMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexFirst--;
                if (indexFirst == -1)
                    indexFirst = firstList.size() - 1;
                edtFirst.setText(String.valueOf(firstList.get(indexFirst)));
            }
        });

        btnFirstPlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexFirst++;
                if (indexFirst >= firstList.size())
                    indexFirst = 0;
                edtFirst.setText(String.valueOf(firstList.get(indexFirst)));
            }
        });

        btnSecondMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexSecond--;
                if (indexSecond == -1)
                    indexSecond = secondList.size() - 1;
                edtSecond.setText(String.valueOf(secondList.get(indexSecond)));
            }
        });

        // String.valueOf on a Float gives text such as "0.3", which the second text watcher parses
        // back to the same position.
        btnSecondPlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexSecond++;
                if (indexSecond >= secondList.size())
                    indexSecond = 0;
                edtSecond.setText(String.valueOf(secondList.get(indexSecond)));
            }
        });

        // Reports the integer and the fraction at the current positions; the listener must be set
        // before Set is pressed, and the dialog closes after the callback.
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberPickerListener.getSelectedNumber(firstList.get(indexFirst),
                        secondList.get(indexSecond));
                dg.dismiss();
            }
        });

        // Closes without reporting; the positions keep the last choice.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }

        });

        // Bounded by 0 and the last value of firstList, so the lists must be filled first.
        edtFirst.setFilters(new InputFilter[] { new InputFilterMinMax(0,
                firstList.get(firstList.size() - 1)) });

        // Bounded by 0 and the last fraction in secondList, with 3 passed unchanged as the third
        // argument.
        edtSecond.setFilters(new InputFilter[] { new InputFilterMinMaxFloat(0f,
                secondList.get(secondList.size() - 1),3) });

        edtFirst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Parse failures, such as an empty field or a lone minus sign, are caught and
                // reset the position to 0, so typing cannot throw here.
                try{
                    // The typed number is stored as its position in the list; a number not in the
                    // list falls back to position 0.
                    indexFirst = Math.max(firstList.indexOf(Integer.parseInt(s.toString())), 0);
                }
                catch (Exception ex)
                {
                    indexFirst = 0;
                }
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
                try{
                    // Same rule for the fraction column: "0.3" sets indexSecond to the position
                    // of 0.3, whatever the range starts at.
                    indexSecond = Math.max(secondList.indexOf(Float.parseFloat(s.toString())), 0);
                }
                catch (Exception ex)
                {
                    indexSecond = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Unlike the integer picker, the soft input mode is left at the window's default.
        dg.show();
    }



    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public interface NumbePickerListner {
        /**
         * Receives the first column's integer and the selected fraction as a boxed Float.
         */
        void getSelectedNumber(int first, Float second);
    }

}
