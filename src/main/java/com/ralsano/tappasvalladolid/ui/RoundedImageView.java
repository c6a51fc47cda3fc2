/*
 * Clips an ImageView's drawing to a rounded rectangle whose path is rebuilt on each size change
 * and applied before the normal draw.
 */
package com.ralsano.tappasvalladolid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {

	private final Path borde = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Radius is 10 density-independent pixels: on a screen with density 2 the corners get a
		// 20-pixel radius.
		float radio = 10 * getResources().getDisplayMetrics().density;
		borde.reset();
		borde.addRoundRect(new RectF(0, 0, w, h), radio, radio, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.clipPath(borde);
		super.onDraw(canvas);
	}
}
