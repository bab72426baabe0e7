// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), not served here:
// a cancel/submit bar over NumberPickers for year, month and day kept within the range; submit
// hands the picked date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Builds a cancel/title/submit bar and year, month and day NumberPicker wheels from the options.
 * Whenever year or month changes, month and day are narrowed to the range. Submit rebuilds a date
 * from the three wheel values.
 */
public class TimePickerView {

    private final PickerOptions options;
    private final LinearLayout contentView;
    private NumberPicker year, month, day;
    private final Calendar start, end;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        start = options.startDate != null ? options.startDate : date(1900, 0, 1);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31);

        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(options.textContentCancel, options.textColorCancel, v -> dismiss()));
        TextView title = new TextView(context);
        title.setTextSize(options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(button(options.textContentConfirm, options.textColorConfirm, v -> {
            dismiss();
            // Unlike the library, which also offers hour, minute and second wheels, this stub
            // reads only the first three type entries. The date handed over is always at local
            // midnight, because date() clears the calendar before setting it.
            options.timeSelectListener.onTimeSelect(
                    date(year.getValue(), month.getValue() - 1, day.getValue()).getTime(), v);
        }));
        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(wheels, 0);
        month = wheel(wheels, 1);
        day = wheel(wheels, 2);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.addView(bar);
        contentView.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        contentView.addView(wheels);

        Calendar initial = options.date != null ? options.date : Calendar.getInstance();
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        year.setValue(initial.get(Calendar.YEAR));
        updateRanges();
        month.setValue(initial.get(Calendar.MONTH) + 1);
        updateRanges();
        day.setValue(initial.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        if (options.decorView != null) {
            options.decorView.addView(contentView);
            return;
        }
        dialog = new Dialog(options.context);
        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(options.context);
        int padding = (int) (16 * options.context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(options.textSizeSubmitCancel);
        button.setOnClickListener(listener);
        return button;
    }

    private NumberPicker wheel(LinearLayout wheels, int index) {
        NumberPicker picker = new NumberPicker(options.context);
        String label = options.labels[index];
        picker.setFormatter(value -> value + label);
        picker.setVisibility(options.type[index] ? View.VISIBLE : View.GONE);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> updateRanges());
        wheels.addView(picker);
        return picker;
    }

    /** Narrows month and day to the range and to the length of the picked month. */
    private void updateRanges() {
        int y = year.getValue();
        boolean firstYear = y == start.get(Calendar.YEAR), lastYear = y == end.get(Calendar.YEAR);
        setRange(month, firstYear ? start.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        int maxDay = date(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day, firstYear && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastYear && m == end.get(Calendar.MONTH) + 1 ? Math.min(maxDay, end.get(Calendar.DAY_OF_MONTH)) : maxDay);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        if (min > picker.getMaxValue()) picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(options.cyclic);
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }
}
