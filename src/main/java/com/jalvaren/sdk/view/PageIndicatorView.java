package com.jalvaren.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalvaren.sdk.offerwall.OfferWallHelper;

/**
 * A row of dots, one per page, centred along the bottom of the banner; the current page's dot is
 * white, the others grey.
 */
final class PageIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int dotSize = OfferWallHelper.dpToPx(getContext(), 6);
	int count;
	int currentPage;

	PageIndicatorView(final Context context) {
		super(context);
	}

	final void setCount(final int count) {
		this.count = count;
		// A new count starts again at the first page.
		this.currentPage = 0;
		invalidate();
	}

	final void setCurrentPage(final int page) {
		this.currentPage = page;
		invalidate();
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Width as the parent allows; height is three dots, leaving a dot's margin above and
		// below.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), dotSize * 3);
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Dots are dotSize wide with a dotSize gap between them.
		float x = (getWidth() - (count * 2 - 1) * dotSize) / 2f + dotSize / 2f;
		// For width 200 and three dots of 10, the row is 50 wide, so the centres are 80, 100 and
		// 120; a count of 0 draws nothing.
		for (int i = 0; i < count; i++) {
			// A currentPage outside 0 to count-1 leaves every dot grey.
			paint.setColor(i == currentPage ? Color.WHITE : Color.argb(160, 128, 128, 128));
			canvas.drawCircle(x, getHeight() / 2f, dotSize / 2f, paint);
			x += dotSize * 2;
		}
	}
}
