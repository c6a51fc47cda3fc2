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

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radio = 10 * getResources().getDisplayMetrics().density;
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radio, radio, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
