/*
 * Draws a 3x3 grid of dots and turns a touch gesture into an ordered list of cells. onTouchEvent
 * feeds every touch point, historical ones included, to detectCell. detectCell adds each newly hit
 * cell through addCell, along with the cell jumped over in a straight move. The listener hears the
 * start, each added cell, the finished pattern on finger up, and clears, always as copies of the
 * list. onDraw reads the same list, the display mode and the last finger position, which is why
 * each state change ends in invalidate.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的3x3九宫格：绘制各点与连线，按手指划过的顺序记录点，抬起时交给监听者。
 */
public class LockPatternView extends View {
    private static final int COLOR_CELL = Color.parseColor("#8899AA");
    private static final int COLOR_PATH = Color.parseColor("#3399FF");
    private static final int COLOR_WRONG = Color.parseColor("#FF4040");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds cells in the order they were entered; detectCell keeps each cell in the list at most
     * once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedbackEnabled;
    /**
     * True from finger down to finger up; while it is set, onDraw draws a line from the last cell
     * to the finger.
     */
    private boolean inProgress;
    private float fingerX;
    private float fingerY;

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * A cell of the grid; row and column run from 0 to 2.
     */
    public static class Cell {
        /**
         * One instance is built per position, so cells compare by identity and work with
         * List.contains and equals without an equals override.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /**
     * Returns one third of the padded width. For a 900 px wide view with no padding this is 300,
     * so centerX(1) is 0 + 300 * 1.5 = 450.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The cell whose dot the point touches, or null. */
    private Cell hitCell(float x, float y) {
        // The touch radius is 0.35 of a cell's smaller side, which is 105 px for 300 px cells.
        // Since 2 * 0.35 is under 1, the touch areas of neighbouring dots never overlap and the
        // first match is the only one.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    /** Adds the cell under the point, first the one the line jumped over on its way there. */
    private void detectCell(float x, float y) {
        Cell cell = hitCell(x, y);
        // Points between dots, and dots already used, add nothing.
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowSum = last.getRow() + cell.getRow();
            int columnSum = last.getColumn() + cell.getColumn();
            // Both sums are even only when the two cells are two apart in one row, column or
            // diagonal with a cell midway. For example, (0,0) to (2,2) gives sums 2 and 2 and adds
            // (1,1) first. (0,0) to (1,2) gives an odd row sum and adds nothing. A middle cell
            // that is already used is not added again.
            if (rowSum % 2 == 0 && columnSum % 2 == 0 && !pattern.contains(Cell.of(rowSum / 2, columnSum / 2))) {
                addCell(Cell.of(rowSum / 2, columnSum / 2));
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the previous pattern together with its Wrong mode.
                resetPattern();
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                detectCell(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Fast moves batch several positions into one event; checking each of them keeps a
                // quick swipe from skipping a cell it passed over.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectCell(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A tap that hit no dot ends without calling onPatternDetected.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            // Other actions, such as extra pointers, are not consumed and leave the drawing
            // untouched.
            default:
                return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.15f;
        int pathColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_PATH;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(pathColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), paint);
        }
        // While the finger is down, a line follows it from the last chosen cell.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), fingerX, fingerY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(Cell.of(row, column));
                paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected ? pathColor : COLOR_CELL);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        // Puts the paint back to FILL, its default style, after the dot loop changed it.
        paint.setStyle(Paint.Style.FILL);
    }
}
