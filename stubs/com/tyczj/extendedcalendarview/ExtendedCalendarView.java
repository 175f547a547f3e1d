// Stand-in for com.tyczj.extendedcalendarview, which no registry here serves: written from this
// app's callers, not from the library's code.
package com.tyczj.extendedcalendarview;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One month as a grid of days, with buttons for the previous and next month. Each day shows the
 * entries of CalendarEntries filed under its Julian day, in their colours.
 */
public class ExtendedCalendarView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final GridView grid;
    private final MonthAdapter adapter = new MonthAdapter();
    private final SparseArray<List<Pair<Integer, String>>> entries = new SparseArray<>();
    private OnDayClickListener onDayClickListener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);

        grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Day day = (Day) adapter.getItem(position);
            if (day != null && onDayClickListener != null) {
                onDayClickListener.onDayClicked(parent, view, position, id, day);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshCalendar();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    /**
     * Reads the shown month's entries again.
     */
    public void refreshCalendar() {
        title.setText(String.format(Locale.getDefault(), "%tB %<tY", month));
        entries.clear();
        int first = julianDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        int last = first + month.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        CalendarEntries store = new CalendarEntries(getContext());
        // Entries come from the SQLite table that CalendarEntries opens directly; the library
        // itself reads each day's events through its CalendarProvider content provider.
        try (Cursor cursor = store.getReadableDatabase().rawQuery(
                "SELECT julian_day, color, title FROM entry WHERE julian_day BETWEEN ? AND ?",
                new String[]{String.valueOf(first), String.valueOf(last)})) {
            while (cursor.moveToNext()) {
                List<Pair<Integer, String>> day = entries.get(cursor.getInt(0), new ArrayList<>());
                day.add(new Pair<>(cursor.getInt(1), cursor.getString(2)));
                entries.put(cursor.getInt(0), day);
            }
        } finally {
            store.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void moveMonth(int months) {
        month.add(Calendar.MONTH, months);
        refreshCalendar();
    }

    /**
     * Julian day number of a date, month 0-based.
     */
    private static int julianDay(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return (int) (utc.getTimeInMillis() / 86400000L) + 2440588;
    }

    /**
     * Seven weekday names, then blank cells up to the first day of the month, then its days.
     */
    private class MonthAdapter extends BaseAdapter {

        private int blanks() {
            return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        }

        @Override
        public int getCount() {
            return 7 + blanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            int day = position - 7 - blanks() + 1;
            return day < 1 ? null : new Day(day, month.get(Calendar.MONTH), month.get(Calendar.YEAR));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(VERTICAL);
            TextView label = new TextView(parent.getContext());
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
            Day day = (Day) getItem(position);
            if (position < 7) {
                String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
                label.setText(names[(month.getFirstDayOfWeek() - 1 + position) % 7 + 1]);
            } else if (day != null) {
                label.setText(String.valueOf(day.day));
                for (Pair<Integer, String> entry : entries.get(julianDay(day.year, day.month, day.day), new ArrayList<>())) {
                    TextView mark = new TextView(parent.getContext());
                    mark.setBackgroundColor(entry.first);
                    mark.setText(entry.second);
                    mark.setTextSize(10);
                    mark.setSingleLine();
                    cell.addView(mark);
                }
            }
            return cell;
        }
    }
}
