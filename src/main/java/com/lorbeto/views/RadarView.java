/*
 * Custom view that draws a radar: a filled disc with rings and crosshairs, optionally overlaid by
 * a rotating sweep gradient or a line of text. Public mode methods set the four boolean flags and
 * invalidate, and onDraw paints whatever the flags select. While scanning, onDraw invalidates
 * itself every frame, so the sweep advances 7 degrees per frame. Scanning also owns a looping
 * MediaPlayer. pauseScan and stop release it when it is playing, and detaching always does.
 */
package com.lorbeto.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.intent.SoundPlayer;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.importdata.SoundResources;

public class RadarView extends View {

	int startAngle;
	int sweetAngle;
	int currentAngle = 0;
	boolean flag = true;
	boolean start_scaning = false;
	boolean start_background = false;
	boolean start_draw_text = false;
	boolean pause_draw_scaning = false;
	private String text;

	RadialGradient mRadialGradient;

	private long duration = 500;
	private Matrix matrix;
	Shader mShader;
	int defaltColor = 0xff850707;

	MediaPlayer mp = null;
	AudioManager mAudioManager = null;

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffA60707);
		paint.setStyle(Style.FILL);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		mSertorPaint.setStyle(Style.FILL);
		mSertorPaint.setAlpha(255);
		mSertorPaint.setAntiAlias(true);

		textPaint.setColor(0x33ffffff);
		textPaint.setTextSize(16);

		matrix = new Matrix();
	}

	private void drawBackColor(Canvas canvas, float radius) {
		float width = getWidth();
		float height = getHeight();
		float cx = width / 2;
		float cy = height / 2;
		drawBackColor(canvas, cx, cy, radius, defaltColor);
	}

	/**
	 * sumRadius reaches four rings out, so for a 400-px-wide view (radius 50) the disc has radius
	 * 200, half the width; i runs 0 to 4, giving rings at 0, 50, 100, 150 and 200, and the
	 * crosshairs span the disc's diameter.
	 */
	private void drawBackColor(Canvas canvas, float cx, float cy, float radius, int color) {
		float sumRadius = 4 * radius;
		paint.setStyle(Style.FILL);
		paint.setColor(color);
		canvas.drawCircle(cx, cy, sumRadius, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(0x33ffffff);
		for (int i = 0; i < 5; i++) {
			canvas.drawCircle(cx, cy, i * radius, paint);
		}
		paint.setStyle(Style.STROKE);
		paint.setColor(0x33ffffff);
		canvas.drawLine(cx - sumRadius, cy, cx + sumRadius, cy, paint);
		canvas.drawLine(cx, cy - sumRadius, cx, cy + sumRadius, paint);
	}

	private void drawText(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float cx = w / 2;
		float cy = h / 2;
		// w / 8 and w / 2 are integer divisions before widening to float, so a 403-px width gives
		// radius 50 and center x 201.
		drawBackColor(canvas, cx, cy, w / 8, defaltColor);
		canvas.drawText(text, 0, cy, textPaint);
	}

	public void drawBack(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float cx = w / 2;
		float cy = h / 2;
		drawBackColor(canvas, cx, cy, w / 8, defaltColor);
	}

	public void drawSertor(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float cx = w / 2;
		float cy = h / 2;
		drawBackColor(canvas, cx, cy, w / 8, defaltColor);

		// The sweep gradient is built once, around the center seen on the first scanning frame,
		// and then cached. Each call rotates it to currentAngle through its local matrix and then
		// advances the angle for the next frame.
		matrix.setRotate(currentAngle, cx, cy);
		if (mShader == null) {
			mShader = new SweepGradient(cx, cy, new int[] { Color.TRANSPARENT, 0x80FFFFFF }, null);
			mSertorPaint.setShader(mShader);
		}

		mShader.setLocalMatrix(matrix);
		currentAngle += 7;
		// Wraps to 0 instead of subtracting 360, so 357 + 7 = 364 becomes 0, not 4.
		if (currentAngle >= 360) {
			currentAngle = 0;
		}
		// Radius w / 2 covers the whole 4 × (w / 8) disc drawn above.
		canvas.drawCircle(cx, cy, w / 2, mSertorPaint);
	}

	private Paint paint = new Paint();
	private Paint mSertorPaint = new Paint();
	private Paint textPaint = new Paint();

	Handler handler = new Handler();
	int count = 0;
	int backgroundCircle = 10;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each flag is checked on its own and later blocks paint over earlier ones; every mode
		// method leaves at most one flag set.
		if (start_background) {
			drawBackColor(canvas, getWidth() / 8);
		}

		if (start_scaning) {
			drawSertor(canvas);
		}

		if (start_draw_text) {
			drawText(canvas);
		}

		if (pause_draw_scaning) {
			drawBack(canvas);
		}

		// Invalidating from onDraw queues the next frame, so the sweep keeps turning until a mode
		// method clears start_scaning.
		if (start_scaning) {
			invalidate();
		}
	}

	/**
	 * Unlike stop, pausing keeps the plain radar disc on screen through pause_draw_scaning.
	 */
	public void pauseScan() {
		start_scaning = false;
		start_background = false;
		start_draw_text = false;
		pause_draw_scaning = true;
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		invalidate();
		Logger.log("TEST_RADAR", "stop ?");
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void startDrawScaning() {
		startDrawScaning(defaltColor);
	}

	/**
	 * poiColor becomes the disc color for all later modes, because every drawing path reads
	 * defaltColor.
	 */
	public void startDrawScaning(int poiColor) {
		defaltColor = poiColor;
		paint.setColor(defaltColor);
		start_scaning = true;
		start_background = false;
		start_draw_text = false;
		pause_draw_scaning = false;

		// Sound plays only when the stream volume is above zero and the preference allows it. It
		// loops at volume 0.1 until pauseScan, stop or detach.
		if (mp != null) {
			// Releasing an earlier player first keeps repeated starts from leaving an old loop
			// running.
			mp.release();
			mp = null;
		}
		if (SoundPlayer.getInstance().getStreamVolume(getContext()) > 0 && (AppPreferences.isNeedSound(getContext()))) {
			mp = MediaPlayer.create(getContext(), SoundResources.RADAR_SOUND);
			mp.setVolume(0.1f, 0.1f);
			mp.setLooping(true);
			mp.start();
		}
		invalidate();
	}

	public void startDrawbackground() {
		start_background = true;
		start_scaning = false;
		start_draw_text = false;
		pause_draw_scaning = false;
		invalidate();
	}

	public void stop() {
		start_scaning = false;
		start_background = false;
		start_draw_text = false;
		pause_draw_scaning = false;
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		invalidate();
		Logger.log("TEST_RADAR", "stop ?");
	}

	/**
	 * Only clears the flag, with no invalidate and no sound handling: the already queued frame
	 * draws no sweep and stops the loop, while any sound keeps playing.
	 */
	public void stopDrawScaning() {
		start_scaning = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Released whether or not it is playing, unlike in pauseScan and stop.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDetachedFromWindow();
	}

	public void stopDrawbackground() {
		start_background = false;
	}

	public void switchToDrawText(String text) {
		start_scaning = false;
		start_background = false;
		start_draw_text = true;
		pause_draw_scaning = false;
		this.text = text;
		invalidate();
	}

}
