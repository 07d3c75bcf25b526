/*
 * onDraw hands over to the normal ImageView drawing when there is no bitmap or no room inside the
 * padding. Otherwise it paints a filled circle through a shader built from the bitmap, so the
 * view's scale type and image matrix are not used. The Paint and Matrix are reused on every draw,
 * and a new shader is made each time.
 */
package com.galrelix.yjn.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap cropped to fill a circle. Any other drawable is drawn as is.
 */
public class RoundImageView extends ImageView {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		// Content size inside the padding; the circle is fitted into this area.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		// For example, a 100x80 content area gives a radius of 40.
		float radius = Math.min(width, height) / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Scaled so the bitmap covers the circle's square, centred on it.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		// For example, with a 200x100 bitmap and radius 40, scale = max(80/200, 80/100) = 0.8,
		// giving 160x80, shifted by 80 and 40 so its centre meets the circle's centre.
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		// CLAMP only decides what lies past the bitmap edges; the scale above already makes the
		// bitmap cover the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
	}

}
