/*
 * Stand-in for DatePickerFragmentDialog of the material-datepicker library
 * (com.shagi.materialdatepicker.date), which no registry serves. A support DialogFragment around
 * the platform's DatePickerDialog: it opens on the given date and, when the user presses OK,
 * reports the picked date to its OnDateSetListener (month counted from 0, as in Calendar).
 */
package com.shagi.materialdatepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

public class DatePickerFragmentDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAY = "day";

    private OnDateSetListener listener;

    public static DatePickerFragmentDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
                                                       int dayOfMonth) {
        DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, monthOfYear);
        args.putInt(ARG_DAY, dayOfMonth);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A date the user had turned to before the screen was rebuilt is put back by DialogFragment.
        Bundle args = getArguments();
        int year = args.getInt(ARG_YEAR);
        int month = args.getInt(ARG_MONTH);
        int day = args.getInt(ARG_DAY);
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                // After the screen is rebuilt the listener, an object of the caller, is gone.
                if (listener != null) {
                    listener.onDateSet(DatePickerFragmentDialog.this, pickedYear, pickedMonth, pickedDay);
                }
            }
        }, year, month, day);
    }
}
