/*
 * Draws 27 index letters evenly down the view's height and turns touches into letter picks.
 * dispatchTouchEvent maps the touch Y to a slot, stores it in choose, and tells the listener and
 * the optional TextView. onDraw then paints that slot in the highlight color. Lifting or
 * cancelling the touch clears the pick and hides the TextView.
 */
package com.dorroro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：按住或滑过一个字母时通知监听器，并在 TextView 里显示这个字母。
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when nothing is pressed.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x0B, 0x80, 0xDF) : Color.DKGRAY);
            // Each letter gets its own slot of singleHeight, and its baseline is raised by the
            // descent so descenders stay inside the slot.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - paint.descent(), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The fraction of the height is truncated to a slot: with a height of 540 and 27 letters,
        // Y = 45 gives 2.25, which is slot 2, "C".
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Down, move and other actions select the slot only when it differs from the current one
        // and lies in range. The listener is therefore not called again while the finger stays on
        // one letter, and touches past either end are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null)
                mTextDialog.setVisibility(View.INVISIBLE);
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null)
                listener.onTouchingLetterChanged(LETTERS[c]);
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}
