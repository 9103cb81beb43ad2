/*
 * Draws a number on a circle with a radial gradient; the colours follow stato: 1 normal, 2
 * selected, 3 oro. A stato or number with no matching branch leaves that part undrawn or plain:
 * the Context-only constructor leaves number and stato at 0, giving a plain black circle with no
 * text. Clicks go to a privately stored listener, called from the dispatch methods on a key or
 * touch release. onTouchEvent consumes every event and can play a press animation. The measured
 * size is always square.
 */
package it.torbevik.lotto5minuti.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import it.torbevik.lotto5minuti.R;

public class NumberView extends View {

	private Paint circlePaint;
	private Rect textBounds;
	private Paint textPaint;

	private OnClickListener clickListener;
	private boolean selected;
	private int number;
	/**
	 * select and deselect keep this in step with selected, but setStato changes only stato.
	 */
	private int stato;
	private boolean animateOnTouch;

	public NumberView(Context context) {
		super(context);
		initPaints();
	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.NumberView);
		try {
			// Defaults are number 99, stato 1 and no touch animation; finally recycles the array
			// even if a read throws.
			this.number = array.getInteger(R.styleable.NumberView_number, 99);
			this.stato = array.getInteger(R.styleable.NumberView_stato, 1);
			this.animateOnTouch = array.getBoolean(R.styleable.NumberView_animateOnTouch, false);
		} finally {
			array.recycle();
		}
		initPaints();
	}

	private void initPaints() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextScaleX(1.0f);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(getResources().getColor(android.R.color.white));

		textBounds = new Rect();
		selected = false;

		// The font asset is skipped in the layout editor and loaded again for each view instance.
		if (!isInEditMode()) {
			Typeface typeface = Typeface.createFromAsset(getContext()
					.getAssets(), "fonts/EightYearsLater.ttf");
			textPaint.setTypeface(typeface);
		}
	}

	public void select() {
		this.selected = true;
		this.stato = 2;
		invalidate();
	}

	public void deselect() {
		this.selected = false;
		this.stato = 1;
		invalidate();
	}

	public void toggle() {
		if (selected) {
			deselect();
		} else {
			select();
		}
	}

	/**
	 * Enter or D-pad center on release counts as a click; normal dispatch continues afterwards.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event
						.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
			if (clickListener != null) {
				clickListener.onClick(this);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any ACTION_UP counts as a click, wherever the finger is lifted.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (clickListener != null) {
				clickListener.onClick(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Reports this class's own flag rather than View's selected state.
	 */
	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The half sizes are integer divisions: width 57 with no padding gives radius 28 and
		// center 28.
		float radius = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / 2,
				(getHeight() - getPaddingTop() - getPaddingBottom()) / 2);

		final float centerX = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		final float centerY = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		if (circlePaint == null) {
			circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			circlePaint.setColor(Color.BLACK);
			circlePaint.setStrokeWidth(1f);
			circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		// The gradient origin sits up and left of the center by 30% of the radius: radius 28 gives
		// an offset of 8.4, so the origin is at 19.6.
		final float inizioCerchioX = centerX - (radius / 100f * 30f);
		final float inizioCerchioY = centerY - (radius / 100f * 30f);

		// This fallback comes after the gradient origin is computed, so a view with no size still
		// uses an offset of 0 there.
		if (radius <= 0f)
			radius = 100f;

		if (stato == 1) {
			circlePaint.setShader(new RadialGradient(inizioCerchioX, inizioCerchioY,
					radius, getResources().getColor(R.color.normal_start),
					getResources().getColor(R.color.normal),
					Shader.TileMode.MIRROR));
		} else if (stato == 2) {
			circlePaint.setShader(new RadialGradient(inizioCerchioX, inizioCerchioY,
					radius, getResources().getColor(R.color.selected_start),
					getResources().getColor(R.color.selected),
					Shader.TileMode.MIRROR));
		} else if (stato == 3) {
			circlePaint.setShader(new RadialGradient(inizioCerchioX, inizioCerchioY,
					radius, getResources().getColor(R.color.oro_start),
					getResources().getColor(R.color.oro),
					Shader.TileMode.MIRROR));
		}
		canvas.drawCircle(centerX, centerY, radius, circlePaint);

		// Text size is 1.4 times the radius: radius 28 gives 39.2.
		textPaint.setTextSize(radius * 7 / 5f);

		String text = "" + number;
		// A number of zero or below draws no text.
		if (number > 0) {
			// The bounds measure the drawn glyphs, so half their width and height center the text
			// on the circle.
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			float textWidth = textBounds.width();
			float textHeight = textBounds.height();
			final float inizioTestoX = centerX - textWidth / 2f;
			final float inizioTestoY = centerY + textHeight / 2f;

			if (stato == 1) {
				textPaint.setColor(getResources().getColor(R.color.normal_text));
			} else if (stato == 2) {
				textPaint.setColor(getResources()
						.getColor(R.color.selected_text));
			} else if (stato == 3) {
				textPaint.setColor(getResources()
						.getColor(R.color.oro_text));
			}
			canvas.drawText(text, inizioTestoX, inizioTestoY, textPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();

		// An 80 by 60 measure becomes 60 by 60.
		int dimen = Math.min(width, height);
		setMeasuredDimension(dimen, dimen);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for ACTION_DOWN is what makes the later ACTION_UP reach this view, and
		// that release triggers the click in dispatchTouchEvent.
		if (animateOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
			startAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.click_number));
		}
		return true;
	}

	public void setAnimateOnTouch(boolean animateOnTouch) {
		this.animateOnTouch = animateOnTouch;
		invalidate();
	}

	public void setNumber(int number) {
		this.number = number;
		invalidate();
	}

	/**
	 * The listener is kept away from View, so View.performClick never calls it; clicks come only
	 * through the two dispatch methods.
	 */
	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * The selected flag is untouched: after setStato(3) on an unselected view, toggle selects it
	 * and stato becomes 2.
	 */
	public void setStato(int stato) {
		this.stato = stato;
		invalidate();
	}
}
