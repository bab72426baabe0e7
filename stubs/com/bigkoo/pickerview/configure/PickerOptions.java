// Stand-in for Android-PickerView's options holder (com.bigkoo.pickerview.configure), not served
// here: what TimePickerBuilder collects and TimePickerView reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Plain public fields that TimePickerBuilder fills and TimePickerView reads; any field left unset
 * keeps these defaults.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public boolean cyclic;
    public String textContentConfirm = "OK";
    public String textContentCancel = "Cancel";
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textColorConfirm = Color.BLACK;
    public int textColorCancel = Color.BLACK;
    public int dividerColor = Color.LTGRAY;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public ViewGroup decorView;
}
