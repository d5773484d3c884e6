// Stand-in for the gusturelock pattern widget: a 3x3 grid of cells that the user joins with one
// stroke. It draws the cells and the path, reports the stroke to an OnPatternListener, and turns a
// pattern into a string of cell indexes ("0".."8", row by row) and back.
package com.gusturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

	// 一个格子；同一位置总是同一个实例，所以 List.equals 按位置比较
	public static class Cell {

		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					sCells[i][j] = new Cell(i, j);
		}

		private final int mRow;
		private final int mColumn;

		private Cell(int row, int column) {
			mRow = row;
			mColumn = column;
		}

		public int getRow() {
			return mRow;
		}

		public int getColumn() {
			return mColumn;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + mRow + ",clmn=" + mColumn + ")";
		}
	}

	// Correct 为正常显示，Wrong 以红色显示错误的图案
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {

		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_CELL = Color.parseColor("#cccccc");
	private static final int COLOR_CORRECT = Color.parseColor("#3f9ae8");
	private static final int COLOR_WRONG = Color.parseColor("#e84a3f");

	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private final boolean[][] mDrawn = new boolean[3][3];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private OnPatternListener mListener;
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mInProgress;
	private float mTouchX;
	private float mTouchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		mDisplayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
		invalidate();
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	public static String patternToString(List<Cell> pattern) {
		if (pattern == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern)
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		return sb.toString();
	}

	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		if (string == null)
			return result;
		for (int i = 0; i < string.length(); i++) {
			int index = string.charAt(i) - '0';
			if (index >= 0 && index < 9)
				result.add(Cell.of(index / 3, index % 3));
		}
		return result;
	}

	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				mDrawn[i][j] = false;
		mDisplayMode = DisplayMode.Correct;
		mInProgress = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// 正方形
		int size = Math.min(width, height);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
			size = width;
		else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			size = height;
		setMeasuredDimension(size, size);
	}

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

	private float radius() {
		return Math.min(cellWidth(), cellHeight()) * 0.3f;
	}

	// 手指所在的格子，不在任何格子的圆内时返回 null
	private Cell hitCell(float x, float y) {
		float r = radius();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerX(j);
				float dy = y - centerY(i);
				if (dx * dx + dy * dy <= r * r)
					return Cell.of(i, j);
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (mDrawn[cell.getRow()][cell.getColumn()])
			return;
		// 跨过中间的格子时，中间的格子也连上
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dr = cell.getRow() - last.getRow();
			int dc = cell.getColumn() - last.getColumn();
			if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
				Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
				if (!mDrawn[middle.getRow()][middle.getColumn()])
					appendCell(middle);
			}
		}
		appendCell(cell);
	}

	private void appendCell(Cell cell) {
		mDrawn[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mListener != null)
			mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled())
			return false;
		mTouchX = event.getX();
		mTouchY = event.getY();
		Cell hit = hitCell(mTouchX, mTouchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean hadCells = !mPattern.isEmpty();
			resetPattern();
			if (hadCells && mListener != null)
				mListener.onPatternCleared();
			mInProgress = true;
			if (mListener != null)
				mListener.onPatternStart();
			if (hit != null)
				addCell(hit);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mInProgress && hit != null)
				addCell(hit);
			break;
		case MotionEvent.ACTION_UP:
			if (mInProgress) {
				mInProgress = false;
				if (!mPattern.isEmpty() && mListener != null)
					mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			resetPattern();
			if (mListener != null)
				mListener.onPatternCleared();
			break;
		default:
			return true;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		int color = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		// 连线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3 * mDensity);
		mPaint.setColor(color);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()),
					centerY(b.getRow()), mPaint);
		}
		if (mInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mTouchX, mTouchY, mPaint);
		}

		// 格子
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				boolean drawn = mDrawn[i][j];
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(2 * mDensity);
				mPaint.setColor(drawn ? color : COLOR_CELL);
				canvas.drawCircle(centerX(j), centerY(i), r, mPaint);
				if (drawn) {
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(j), centerY(i), r * 0.35f, mPaint);
				}
			}
		}
	}
}
