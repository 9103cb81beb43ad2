/*
 * Lays out NumberView children as a grid of square cells, filled row by row. The column count
 * comes from XML attributes and is doubled in landscape. onMeasure derives the cell size from the
 * available width and the height from the number of rows of non-GONE children; onLayout then
 * places those children using that cell size. Two animations act on children by index: animateIn
 * plays a staggered animation on chosen children, and animateToPositions slides chosen children
 * onto the positions of the first ones. Both report per-view completion to an EstrazioneCallback.
 */
package it.torbevik.lotto5minuti.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import it.torbevik.lotto5minuti.R;

import java.util.Random;

public class EstrazioneLayout extends RelativeLayout {

	/**
	 * Divisor in indexToCell, getRowsCount and onMeasure, so it must stay above zero or those
	 * integer divisions throw.
	 */
	private int columns;
	private int horizontalSpacing;
	/**
	 * Set by onMeasure; layoutChildren uses whatever the last measure pass stored.
	 */
	private float cellHeight;
	private float cellWidth;
	private int verticalSpacing;

	public EstrazioneLayout(Context context) {
		this(context, null);
	}

	public EstrazioneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.EstrazioneLayout);
		// Defaults are 5 columns and 3 pixels of spacing both ways.
		columns = array.getInteger(R.styleable.EstrazioneLayout_columns, 5);
		horizontalSpacing = array.getDimensionPixelSize(R.styleable.EstrazioneLayout_spacing, 3);
		verticalSpacing = array.getDimensionPixelSize(R.styleable.EstrazioneLayout_rowSpacing, 3);

		final int orientation = getResources().getConfiguration().orientation;
		// The orientation is read only once, here; in landscape, 5 columns become 10 and the rows
		// halve.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columns = 2 * columns;
		}

		array.recycle();
	}

	/**
	 * Example: padding 0, cellWidth 60, spacing 3 and cell {1, 2} give left 126, top 63, right
	 * 186, bottom 123. Float positions are truncated by the int casts.
	 */
	private Rect computeCellRect(float left, float top, float right,
			float bottom, int[] cell) {
		final int row = cell[0];
		final int col = cell[1];
		final Rect rect = new Rect();
		final float cellLeft = getPaddingLeft() + col * cellWidth + col * horizontalSpacing;
		final float cellTop = getPaddingTop() + row * cellWidth + row * verticalSpacing;
		rect.left = (int) cellLeft;
		rect.right = (int) (cellLeft + cellWidth);
		rect.top = (int) cellTop;
		rect.bottom = (int) (cellTop + cellHeight);

		return rect;
	}

	/**
	 * The start offset delays this animation only, and fillAfter keeps the child drawn in the
	 * animation's final state.
	 */
	private Animation createDisappearAnimation(View child, long offset) {
		final Animation result;
		result = AnimationUtils.loadAnimation(getContext(), R.anim.scompari);
		result.setStartOffset(offset);
		result.setFillAfter(true);
		return result;
	}

	private void layoutChildren(int left, int top, int right, int bottom) {
		int count = getChildCount();
		int bottomPreviousView = 0;
		int rightPreviousView = 0;
		// le celle vanno solo ai figli visibili, come in getRowsCount
		int visibili = 0;
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			Rect childRect = computeCellRect(left, top, right, bottom,
					indexToCell(visibili++));

			child.layout(childRect.left, childRect.top, childRect.right,
					childRect.bottom);

			bottomPreviousView = childRect.bottom > bottomPreviousView ? childRect.bottom
					: bottomPreviousView;
			rightPreviousView = childRect.right > rightPreviousView ? childRect.right
					: rightPreviousView;
		}
	}

	/**
	 * Row-major: with 5 columns, index 7 gives row 1, column 2.
	 */
	private int[] indexToCell(int index) {
		int rows = index / columns;
		int cols = index % columns;
		return new int[] { rows, cols };
	}

	/**
	 * Ceiling of visible children divided by columns: 12 visible in 5 columns gives 3 rows, 10
	 * gives 2, and 0 gives 0.
	 */
	private int getRowsCount() {
		int escluse = 0;

		final int viewsCount = getChildCount();
		for (int i = 0; i < viewsCount; i++) {
			if (getChildAt(i).getVisibility() == View.GONE) {
				escluse++;
			}
		}

		return (viewsCount - escluse) % columns == 0 ? (viewsCount - escluse)
				/ columns : ((viewsCount - escluse) / columns) + 1;
	}

	/**
	 * RelativeLayout.onMeasure still measures children with these params, but their final bounds
	 * come only from layoutChildren.
	 */
	protected RelativeLayout.LayoutParams createLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Entries are raw child indexes, including GONE children, and each must be in range. Every
	 * animation starts together, so each view's own delay is delta, not the cumulative attesa: for
	 * indexes 0, 1, 2 and 3 the deltas are 0, 10, 30 and 50 ms, since (i² − (i−1)²)·10 =
	 * (2i−1)·10.
	 */
	public void animateIn(int[] numeriEstraibili, EstrazioneCallback callback) {
		int precedente = 0;
		for (int index = 0; index < numeriEstraibili.length; index++) {
			final int attesa = index * index * 10;
			final int delta = attesa - precedente;

			final View view = getChildAt(numeriEstraibili[index]);
			final Animation animation = createDisappearAnimation(view, delta);
			animation.setAnimationListener(new AppearListener(this, callback));

			view.startAnimation(animation);

			precedente = attesa;
		}
	}

	/**
	 * Only this one-argument overload filters; anything that is not a NumberView is silently
	 * dropped.
	 */
	@Override
	public void addView(View child) {
		if (child instanceof NumberView) {
			child.setLayoutParams(createLayoutParams());
			super.addView(child);
		}
	}

	/**
	 * Child indexes[i] slides to where child i stands, so the listed children move onto the first
	 * slots. All targets are recorded before any animation starts. The animations do not change
	 * the children's layout bounds; fillAfter only keeps them drawn at the target.
	 */
	public void animateToPositions(int[] indexes, EstrazioneCallback callback) {
		CellPosition[] cells = new CellPosition[indexes.length];
		for (int index = 0; index < indexes.length; index++) {
			final View view = getChildAt(index);

			final CellPosition cell = new CellPosition(this);
			cell.x = view.getX();
			cell.y = view.getY();

			cells[index] = cell;
		}

		for (int index = 0; index < indexes.length; index++) {
			final NumberView nv = (NumberView) getChildAt(indexes[index]);
			// nextInt(700) yields 0 to 699, so each move lasts 300 to 999 ms.
			final long duration = new Random().nextInt(700) + 300;
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					(cells[index].x - nv.getX()), TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.ABSOLUTE, (cells[index].y - nv.getY()));
			animation.setDuration(duration);
			animation.setFillAfter(true);
			animation.setAnimationListener(new ScatterListener(this, nv,
					callback));

			nv.startAnimation(animation);
		}

	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createLayoutParams();
	}

	public int getColumns() {
		return columns;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		layoutChildren(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measure pass sizes the children; the measured size set by this class then
		// replaces its result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int rows = getRowsCount();

		// Integer arithmetic: width 320, paddings 10 and 10, 5 columns, spacing 3 give
		// (320−20−12)/5 = 57.
		cellWidth = (widthSize - getPaddingLeft() - getPaddingRight() - ((columns - 1) * horizontalSpacing))
				/ columns;
		cellHeight = cellWidth;

		float height = rows * cellHeight + getPaddingBottom() + getPaddingTop();
		// Continuing the example with top and bottom padding 10 and 18 visible children: 4 rows,
		// so 4·57 + 20 + 3·3 = 257.
		int heightSize = (int) (height + (Math.max(rows - 1, 0) * verticalSpacing));
		setMeasuredDimension(widthSize, heightSize);

	}

	/**
	 * Does not request a new layout, so the change shows only at the next measure and layout pass.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}
}
