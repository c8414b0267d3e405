package com.example.onlinestudy.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * EditText that holds at most as many lines as setMaxLines (or android:maxLines) allows. A plain
 * EditText only stops growing at maxLines; this one also refuses line breaks past the limit, so
 * the text itself never has more lines. Other input filters (android:maxLength) stay in force.
 */
public class LimitedEditText extends AppCompatEditText {

    /**
     * Set from the super constructor when the layout gives android:maxLines, so it has no
     * initialiser (that would run afterwards and reset it). 0 or less means no limit.
     */
    private int lineLimit;

    public LimitedEditText(Context context) {
        super(context);
        init();
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] filters = getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new LineLimitFilter();
        setFilters(all);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        lineLimit = maxLines;
    }

    private static int countBreaks(CharSequence text, int start, int end) {
        int count = 0;
        for (int i = start; i < end; i++) {
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the line breaks of new input only while the text stays within lineLimit lines; the
     * surplus breaks are dropped and the rest of the input is kept.
     */
    private class LineLimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (lineLimit <= 0 || lineLimit == Integer.MAX_VALUE) {
                return null;
            }
            int kept = countBreaks(dest, 0, dstart) + countBreaks(dest, dend, dest.length());
            int allowed = lineLimit - 1 - kept;
            int added = countBreaks(source, start, end);
            if (added <= allowed) {
                return null;
            }
            StringBuilder builder = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c == '\n') {
                    if (allowed <= 0) {
                        continue;
                    }
                    allowed--;
                }
                builder.append(c);
            }
            return builder;
        }
    }
}
