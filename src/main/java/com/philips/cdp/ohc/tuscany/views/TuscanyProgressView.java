/*
 * Draws a horizontal rounded progress bar. A full-width track is drawn in the base resource color,
 * and once progress exceeds the threshold a blurred glow and a white line are drawn over it, with
 * a length set by progress divided by maxValue of the track. onSizeChanged records the size that
 * onDraw uses. setProgress stores the three values and invalidates to trigger a redraw.
 */
package com.philips.cdp.ohc.tuscany.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.philips.ohc.sonicpro.R;

import androidx.core.content.res.ResourcesCompat;

public class TuscanyProgressView extends Label {

	private int width;
	private int height;
	/**
	 * Created on the first onDraw and then reused; while it is null, the paints have no stroke
	 * width yet.
	 */
	private BlurMaskFilter blurMask;

	private Paint basePaint;
	private Paint progressPaint;

	private float progress = 0f;

	private float maxValue = 0;
	private float threshold = 100;

	public TuscanyProgressView(Context context) {
		super(context);
		initPaints();
	}

	public TuscanyProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public TuscanyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeCap(Paint.Cap.ROUND);

		basePaint.setColor(ResourcesCompat.getColor(getResources(), R.color.tuscany_progress_base_color, null));

		progressPaint = new Paint(basePaint);

		progressPaint.setColor(Color.WHITE);

		// Uses a software layer so the blur mask filter on the glow paint takes effect when
		// drawing.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		//fix the stroke width here
		float baseStrokeWidth = this.height * 0.3f;
		// Example: a height of 20 gives a stroke of 6, a blur radius of 9 and a mask radius of
		// 7.2.
		float blurRadius = 1.5f * baseStrokeWidth;
		
		//base progress line in 0-100%
		float endPointBase = this.width - baseStrokeWidth;

		//base paint has not been set with values
		if (blurMask == null) {
			// Runs only once, so the stroke widths follow the height seen at the first draw even
			// if the size changes later.
			basePaint.setStrokeWidth(baseStrokeWidth);
			progressPaint.setStrokeWidth(baseStrokeWidth);

			blurMask = new BlurMaskFilter(blurRadius * 0.8f,
					BlurMaskFilter.Blur.SOLID);
		}

		// draw base line
		canvas.drawLine(baseStrokeWidth/2,
				this.height / 2f, endPointBase, this.height / 2f, basePaint);

		//draw the progress line if progress is above threshold

		if (progress > threshold) {
			//glow part of the progress line
			float endPointProgress = (endPointBase * progress) / maxValue;

			// Both gradient stops use this color, so the glow is a uniform band of the base color
			// softened by the blur.
			int colorEnd = ResourcesCompat.getColor(getResources(), R.color.tuscany_progress_base_color, null);

			Shader shader = new LinearGradient(baseStrokeWidth/2,
					this.height, endPointProgress + 1, this.height / 2f,
					colorEnd, colorEnd, Shader.TileMode.CLAMP);

			drawGradientSegment(canvas, height, baseStrokeWidth, endPointProgress,
					shader);

			canvas.drawLine(baseStrokeWidth/2,
					this.height / 2f, endPointProgress, this.height / 2f,
					progressPaint);
		}

	}

	private void drawGradientSegment(Canvas canvas, float height,
			float baseStrokeWidth, float endPointProgress, Shader shader) {
		Paint p = new Paint();
		p.setShader(shader);
		p.setMaskFilter(blurMask);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeWidth(baseStrokeWidth);

		canvas.drawLine(baseStrokeWidth/2, height / 2,
				endPointProgress, height / 2, p);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		
	}

	/**
	 * The progress line is drawn only when progress is strictly greater than threshold. For
	 * example, a width of 200 and a height of 20 give a track end of 194, so progress 50 of
	 * maxValue 100 ends the line at 97.
	 */
	public void setProgress(float progress, float threshold, float maxValue) {
		this.progress = progress;
		this.maxValue = maxValue;
		this.threshold = threshold;
		invalidate();
	}

}
