/*
 * Draws the theme's list divider after every child view of a RecyclerView and reserves space for
 * it. For VERTICAL_LIST each item gets a bottom gap as tall as the divider and a horizontal line
 * across the padded width; for HORIZONTAL_LIST each gets a right gap and a vertical line across
 * the padded height.
 */
package com.solvatra.riyadussalihin.decoration;

import android.support.v4.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	public static final int HORIZONTAL_LIST = 0;
	public static final int VERTICAL_LIST = 1;

	private Drawable divider;

	private int orientation;

	/**
	 * Default divider will be used
	 */
	public DividerItemDecoration(Context context, int orientation) {
		// The divider is read from android.R.attr.listDivider in the context's theme; the
		// TypedArray is recycled once the drawable is taken.
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		setOrientation(orientation);
	}

	/**
	 *
	 * @param orientation Divider orientation. Should be {@link #HORIZONTAL_LIST}
	 *                    or {@link #VERTICAL_LIST}.
	 */
	public void setOrientation(int orientation) {
		// Any value other than the two constants is rejected, so the constructor throws on it as
		// well.
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}


	@Override
	public void onDraw(Canvas canvas, RecyclerView parent) {
		// A vertical list stacks items top to bottom, so its dividers are horizontal lines between
		// rows.
		if (orientation == VERTICAL_LIST) {
			drawHorizontal(canvas, parent);
		} else {
			drawVertical(canvas, parent);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		if (orientation == VERTICAL_LIST) {
			// With a divider 2 pixels tall, every item gets 2 pixels of space below it, which is
			// where drawHorizontal paints.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		// The line spans the parent's height inside its top and bottom padding.
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin +
					Math.round(ViewCompat.getTranslationX(child));
			// The vertical line is as wide as the offset that getItemOffsets reserves.
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Translation is added so the line follows items that move during animations; with
			// bottom 200, margin 8 and translationY 3.6, top is 212 and a 2-pixel divider ends at
			// 214.
			final int top = child.getBottom() + params.bottomMargin +
					Math.round(ViewCompat.getTranslationY(child));
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
