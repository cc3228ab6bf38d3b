/*
 * A badge that shows a message count. setNumber turns the count into text, with anything over 99
 * shown as "99+" and zero or less shown as nothing. onMeasure sizes the badge from that text,
 * giving 0x0 when there is none. onDraw paints a filled circle for a single character or a pill
 * shape for longer text, then centres the text in the text colour.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class PointView extends View {
	private String number = null;
	private int background = 0xffe5014e;
	private int textColor = 0xffffffff;

	private Paint paint;
	private RectF roundRect;

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PointView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PointView(Context context) {
		this(context, null);
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The default text size is 9dp converted to pixels, so badge size follows screen density.
		paint.setTextSize(dp2Pix(9));
	}

	private int dp2Pix(float dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels, adding 0.5 before truncation so the result rounds: 9dp at density
		// 2.0 gives 18.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (TextUtils.isEmpty(number)) {
			setMeasuredDimension(0, 0);
		} else {

			// The side length is always based on the wider of "99+" and the text size, times 1.1,
			// so every non-empty badge has the same height. For example, if "99+" measures 20px
			// with text size 12, the size is 22.
			int size = (int) (Math.max(paint.measureText("99+"), paint.getTextSize()) * 1.1f);
			if (number.length() > 1) {
				// Two or more characters make the badge 1.6 times wider than it is tall: 22
				// becomes 35x22.
				setMeasuredDimension((int) (size * 1.6f), size);
			} else {
				setMeasuredDimension(size, size);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The pill drawn in onDraw fills this full-size rectangle, rebuilt whenever the view size
		// changes.
		roundRect = new RectF(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!TextUtils.isEmpty(number)) {
			int w = getWidth();
			int h = getHeight();
			paint.setStyle(Paint.Style.FILL);

			int size = Math.min(w, h);
			paint.setColor(background);

			if (number.length() < 2)// 当数字是小于两位数时
			{
				canvas.drawCircle(w / 2, h / 2, size / 2, paint);
			} else// 当数字是大于等于两位数时
			{
				// A corner radius of half the height gives the pill fully rounded ends.
				canvas.drawRoundRect(roundRect, h / 2, h / 2, paint);
			}

			// 画文字
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0);
			Paint.FontMetrics fontMetric = paint.getFontMetrics();
			float baseY = h / 2f;

			// 填充文字
			paint.setColor(textColor);
			paint.setStrokeWidth(0);
			float width = paint.measureText(number);
			// Centres the text horizontally using its measured width, and vertically by shifting
			// the baseline half the sum of the font's top and bottom from the middle.
			canvas.drawText(number, w / 2f - width / 2f, baseY - (fontMetric.top + fontMetric.bottom) / 2f, paint);
		}
	}

	/**
	 * 设置消息数量
	 * 
	 * @param number
	 */
	public void setNumber(int number) {
		// Values above 99 become "99+", and zero or negative values become an empty string, which
		// hides the badge.
		if (number > 99) {
			this.number = "99+";
		} else {
			this.number = number <= 0 ? "" : String.valueOf(number);
		}
		invalidate();
		// requestLayout is needed because the measured size depends on whether the text is empty
		// or has more than one character.
		requestLayout();
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	/**
	 * 设置文字大小
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		this.paint.setTextSize(textSize);
		// Changing the text size changes the badge size measured in onMeasure, so layout is
		// requested.
		requestLayout();
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param background
	 */
	public void setbackgroundColor(int background) {
		this.background = background;
		invalidate();
	}

}
