/*
 * Chained time-then-date picker that edits the text of a shared Button, which must hold a value in
 * "dd/MM/yyyy HH:mm" form. A caller sets the static button and fragmentManager, then shows a
 * TimePickerFragment. Its onTimeSet writes the hour and minute into the button text and opens a
 * DatePickerFragment, whose onDateSet writes the day, month and year. Each picker opens at the
 * button's current value, or at the current time when there is no button or its text doesn't
 * parse.
 */
package net.norterel.ssreservademesa;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class DateTimeDialog {

    /**
     * Shared by every fragment below. Both must be non-null, or the set callbacks change nothing
     * and open no further picker.
     */
    public static Button button;
    public static FragmentManager fragmentManager;
    
    static {
        button = null;
        fragmentManager = null;
    }

    @SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{

    	/**
    	 * Makes onTimeSet act once per fragment instance, so a repeated callback can't open a
    	 * second date picker.
    	 */
    	private boolean executou = false;
    	
        @SuppressLint("ValidFragment")
		@Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar c = Calendar.getInstance();

            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // On a parse failure the current hour and minute are kept.
            if (button != null) {
            	SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            	try {
					Date d = sd.parse(button.getText().toString());
					hour = d.getHours();
					minute = d.getMinutes();
				} catch (ParseException e) {
					e.printStackTrace();
				}
            }

            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        
        }
        
        @Override
        @SuppressLint("ValidFragment")
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	
        	// Only the hour and minute of the parsed text change: choosing 14 and 5 turns "...
        	// 09:30" into "... 14:05". If the text doesn't parse, it stays as it was, but the date
        	// picker still opens.
        	if (button != null && fragmentManager != null && !executou) {
        	
                executou = true;
            	
            	SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            	
            	try {
					final Date d = sd.parse(button.getText().toString());

					d.setMinutes(minute);
					d.setHours(hourOfDay);
                    
                    button.setText(sd.format(d));
                    
				} catch (ParseException e) {
					e.printStackTrace();
				}

            	// after the time is chosen, the date picker follows
            	DatePickerFragment dateF = new DatePickerFragment();
           		dateF.show(fragmentManager, "timePicker");
				
            }
            
        }

    }

    @SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    	private boolean executou = false;
    	
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

        	final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            if (button != null) {

	            SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	            
	            try {

	            	Date d = sd.parse(button.getText().toString());
	            	// Date.getYear counts from 1900, and getMonth counts from 0 just like
	            	// DatePickerDialog does, so only the year needs adjusting.
	            	year = d.getYear() + 1900;						
					month = d.getMonth();
					day = d.getDate();
					
				} catch (ParseException e) {
					e.printStackTrace();
				}

            }

            return new DatePickerDialog(getActivity(), this, year, month, day);
            
        }
        
        @Override
		@SuppressLint("ValidFragment")
        public void onDateSet(DatePicker view, int year, int month, int day) {

        	// Same once-per-instance guard as in TimePickerFragment. The time written by the time
        	// picker survives, because only the date parts are changed.
        	if (button != null && fragmentManager != null && !executou) {

	        	executou = true;
	        	            
	            SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	            
	            final Date d;
				try {
	
	                d = sd.parse(button.getText().toString());
	                			
	                // Reverses the 1900 offset. The month passes through unchanged because both
	                // sides count from 0. The day goes to 1 first, so that a 31st (or 29/02) can't
	                // roll the chosen year or month into the next month.
	                d.setDate(1);
	                d.setYear(year - 1900);
	                d.setMonth(month);
	                d.setDate(day);
	                
	                button.setText(sd.format(d));
	
	            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	
	        }
        	
        }
        
	}

}
