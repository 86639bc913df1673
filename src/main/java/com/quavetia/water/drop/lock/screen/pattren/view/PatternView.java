/*
 * Turns one finger drag over a 3x3 grid into an ordered list of distinct cells. onTouchEvent
 * resets on down and passes every historical and current point of each move to addCellAt, which
 * accepts a cell only when the point is near its centre and the cell is not yet drawn. On up, a
 * copy of the list goes to the listener. Touch handling and onDraw share the pattern list, the
 * drawn flags, inProgress and the last finger point. A listener must be set before any touch or
 * clearPattern, since both call it without checking for null.
 */
package com.quavetia.water.drop.lock.screen.pattren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid that the user draws a pattern on by touch. A cell joins the pattern when the finger
 * comes near its centre; lifting the finger hands the pattern to the listener. Cells and path are
 * drawn in white, in red while the display mode is Wrong.
 */
public class PatternView extends View {

    public static class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternCellAdded(List<Cell> pattern, MotionEvent event);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order they were reached; drawn holds the same membership by index row * 3 +
     * column, so the repeat check is one array read.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[] drawn = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;
    /**
     * True from the first accepted cell until up or reset. It makes onPatternStart fire once per
     * drag, and it drives the trailing line to the finger; an up with no accepted cell notifies
     * nobody.
     */
    private boolean inProgress;
    private float fingerX, fingerY;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width is 6 dp in pixels: at density 2 the stroke is 12 pixels wide.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Unlike reset, this also tells the listener, so a cancelled touch is reported the same way.
     */
    public void clearPattern() {
        reset();
        listener.onPatternCleared();
    }

    private void reset() {
        pattern.clear();
        Arrays.fill(drawn, false);
        inProgress = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                addCellAt(event.getX(), event.getY(), event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event batches the samples taken since the last one; without them a fast
                // swipe could jump over a cell between two reported points.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i), event);
                }
                addCellAt(event.getX(), event.getY(), event);
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    // A copy, so a later reset clearing the live list cannot change what the
                    // listener holds.
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        // Kept for onDraw, which draws a line from the last cell to this point while a drag is in
        // progress.
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y, MotionEvent event) {
        float width = getWidth() / 3f, height = getHeight() / 3f;
        // In a 300-pixel-wide view a cell is 100 wide, so x = 250 gives column 2. An x a little
        // left of the view, such as -50, truncates to column 0, but the distance test below
        // rejects it.
        int column = (int) (x / width), row = (int) (y / height);
        if (row < 0 || row > 2 || column < 0 || column > 2 || drawn[row * 3 + column]
                || Math.hypot(x - (column + 0.5f) * width, y - (row + 0.5f) * height) > Math.min(width, height) / 3) {
            return;
        }
        if (!inProgress) {
            inProgress = true;
            listener.onPatternStart();
        }
        drawn[row * 3 + column] = true;
        pattern.add(new Cell(row, column));
        // Both overloads get the live list after each added cell; the second also gets the event.
        listener.onPatternCellAdded(pattern);
        listener.onPatternCellAdded(pattern, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots have a radius of a tenth of the smaller cell side, and drawn cells are doubled: 10
        // and 20 pixels for 100x100 cells.
        float width = getWidth() / 3f, height = getHeight() / 3f, radius = Math.min(width, height) / 10;
        paint.setColor(displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE);
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle((i % 3 + 0.5f) * width, (i / 3 + 0.5f) * height, drawn[i] ? 2 * radius : radius, paint);
        }
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            float x = (cell.column + 0.5f) * width, y = (cell.row + 0.5f) * height;
            // Each cell is joined to the next; only the last cell, and only mid-drag, is joined to
            // the finger.
            if (i + 1 < pattern.size()) {
                canvas.drawLine(x, y, (pattern.get(i + 1).column + 0.5f) * width, (pattern.get(i + 1).row + 0.5f) * height, paint);
            } else if (inProgress) {
                canvas.drawLine(x, y, fingerX, fingerY, paint);
            }
        }
    }
}
