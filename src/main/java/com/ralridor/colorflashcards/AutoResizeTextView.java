/*
 * Shrinks the font during measuring until the text fits the view's width less its padding, one
 * pixel at a time and stopping at 8 px. wantedSize remembers the size last asked for, so each
 * measure starts from it again and the text can grow back when more width is offered. An
 * unspecified width sets no limit, so the size is then left as it is.
 */
package com.ralridor.colorflashcards;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it is given, until the text fits its width.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE_PX = 8;
	private float wantedSize;

	public AutoResizeTextView(Context context) {
		super(context);
		wantedSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		wantedSize = getTextSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			TextPaint paint = new TextPaint(getPaint());
			float size = wantedSize;
			paint.setTextSize(size);
			while (size > MIN_TEXT_SIZE_PX && paint.measureText(getText().toString()) > width) {
				paint.setTextSize(--size);
			}
			if (size != getTextSize()) {
				// Calling super's setTextSize skips the override above, so wantedSize keeps the
				// requested size and not the shrunk one.
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
