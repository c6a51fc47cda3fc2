/*
 * Pinch-zooms and drags an image through its image matrix. Each gesture edits a copy of the
 * current matrix and hands it to aplicar, which shifts it so the image is centred or leaves no
 * edge gap before installing it. encajar resets to a fit-to-view scale whenever the drawable or
 * the view size changes.
 */
package com.ralsano.tappasvalladolid.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom and drag. Scale 1 is the image fitted to the view; the image is kept
 * centred while smaller than the view and never leaves a gap at its edges otherwise.
 */
public class TouchImageView extends ImageView {

	private float escala = 1f;
	private float maxZoom = 3f;
	private ScaleGestureDetector zoom;
	private GestureDetector arrastre;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		zoom = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the running zoom to the range 1 to maxZoom and turns it into a relative
				// factor. At escala 2.5 with maxZoom 3 and a gesture factor of 1.5, the target
				// 3.75 is cut to 3, so factor is 1.2.
				float factor = Math.max(1f, Math.min(maxZoom, escala * detector.getScaleFactor())) / escala;
				escala *= factor;
				Matrix m = new Matrix(getImageMatrix());
				m.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				aplicar(m);
				return true;
			}
		});
		arrastre = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanciaX, float distanciaY) {
				Matrix m = new Matrix(getImageMatrix());
				m.postTranslate(-distanciaX, -distanciaY);
				aplicar(m);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		encajar();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		encajar();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		zoom.onTouchEvent(event);
		// Drag is ignored while a pinch is in progress, so two-finger moves do not also pan the
		// image.
		if(!zoom.isInProgress())
			arrastre.onTouchEvent(event);
		return true;
	}

	private void encajar() {
		Drawable d = getDrawable();
		if(d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0)
			return;
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		Matrix m = new Matrix();
		m.setScale(s, s);
		escala = 1f;
		aplicar(m);
	}

	private void aplicar(Matrix m) {
		Drawable d = getDrawable();
		if(d != null){
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			m.mapRect(r);
			m.postTranslate(correccion(r.left, r.right, getWidth()), correccion(r.top, r.bottom, getHeight()));
		}
		setImageMatrix(m);
	}

	private static float correccion(float inicio, float fin, float vista) {
		if(fin - inicio <= vista)
			return (vista - fin - inicio) / 2;
		if(inicio > 0)
			return -inicio;
		return fin < vista ? vista - fin : 0;
	}
}
