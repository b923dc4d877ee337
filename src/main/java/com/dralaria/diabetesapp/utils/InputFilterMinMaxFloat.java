/*
 * Accepts an edit only when the current text followed by the typed text parses as a float that
 * lies between min and max and whose Float.toString form has exactly len characters. Returning
 * null keeps the edit and returning "" drops it. For example, with len 4, "12" followed by "."
 * gives 12.0, whose form "12.0" has 4 characters.
 */
package com.dralaria.diabetesapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMaxFloat implements InputFilter {

    private Float min, max;
    private int len;

    public InputFilterMinMaxFloat(Float min, Float max, int len) {
        this.min = min;
        this.max = max;
        this.len=len;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            Float input = Float.parseFloat(dest.toString() + source.toString());
            if (input.toString().length()==len && isInRange(min, max, input))
                return null;
        } catch (NumberFormatException e) { }
        return "";
    }

    /**
     * The bounds can be given in either order and both are inclusive; for example, a=10, b=1, c=5
     * is in range.
     */
    private boolean isInRange(Float a, float b, Float c) {
    	boolean inRange=true;
    	
    	if(b>a)
    	{
    		if(!(c>=a && c<=b))
    			inRange=false;
    	}
    	else
    	{
    		if(!(c>=b && c<=a))
    			inRange=false;
    	}
        
        return inRange;
    }
    
}
