/*
 * A TextView that draws a separate straight line along each of its four edges on top of its normal
 * text. Each side has its own width, colour and padding-sensitivity flag, taken from XML
 * attributes in init or from the setters. onDraw first lets TextView draw the text, then draws
 * each side whose width is not skipped, inset by that side's padding when the flag is on.
 * onMeasure grows the view by the stroke widths only when the width spec is UNSPECIFIED.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privinia.R;

public class CustomStrokeTextView extends TextView {

	private Paint mPaint;
	/**
	 * Default line width in pixels for any side whose width attribute is not set.
	 */
	private static final int DEFAULT_STROKE_WIDTH = 3;
	/**
	 * ARGB colour with full alpha, used for any side whose colour attribute is not set.
	 */
	private static final int DEFAULT_STROKE_COLOR = 0xffededed;

	private int topStrokeWidth = DEFAULT_STROKE_WIDTH;
	private int bottomStrokeWidth = DEFAULT_STROKE_WIDTH;
	private int leftStrokeWidth = DEFAULT_STROKE_WIDTH;
	private int rightStrokeWidth = DEFAULT_STROKE_WIDTH;

	private int topStrokeColor = DEFAULT_STROKE_COLOR;
	private int bottomStrokeColor = DEFAULT_STROKE_COLOR;
	private int leftStrokeColor = DEFAULT_STROKE_COLOR;
	private int rightStrokeColor = DEFAULT_STROKE_COLOR;

	/**
	 * Holds per-side insets rather than a drawing rectangle: each field is a distance in from that
	 * edge. A field is written only when its side's padding flag is true during a draw, and
	 * otherwise stays 0.
	 */
	private Rect offsetRect;

	/**
	 * When true, that side's line is moved inward by the view's padding on that side instead of
	 * sitting on the view edge.
	 */
	private boolean topPaddingSensitive;
	private boolean bottomPaddingSensitive;
	private boolean leftPaddingSensitive;
	private boolean rightPaddingSensitive;

	public CustomStrokeTextView(Context context) {
		super(context);
		init(null);
	}

	public CustomStrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CustomStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getMeasuredHeight();
		int width = getMeasuredWidth();

		// Only the width spec's mode is checked, but both dimensions grow: with default widths, a
		// 100x40 measure becomes 106x46.
		int hMode = MeasureSpec.getMode(widthMeasureSpec);
		switch (hMode) {
		case MeasureSpec.AT_MOST:
			break;

		case MeasureSpec.EXACTLY:
			break;

		case MeasureSpec.UNSPECIFIED:
			height += topStrokeWidth + bottomStrokeWidth;
			width += leftStrokeWidth + rightStrokeWidth;
			setMeasuredDimension(width, height);
			break;
		}
	}

	private void init(AttributeSet attrs) {
		mPaint = new Paint();
		offsetRect = new Rect();
		mPaint.setStyle(Paint.Style.STROKE);

		// Without attributes (code-only construction), every side keeps the defaults.
		if (attrs != null) {
			Resources r = getContext().getResources();
			TypedArray typeArray = r.obtainAttributes(attrs, R.styleable.CustomStrokeTextView);
			// Iterates only the attributes actually present, so any attribute left unset keeps its
			// default value.
			for (int i = 0, count = typeArray.getIndexCount(); i < count; ++i) {
				int index = typeArray.getIndex(i);
				switch (index) {
				case R.styleable.CustomStrokeTextView_topStrokeWidth:
					// The XML dimension is converted to whole pixels, so dp values scale with
					// screen density.
					topStrokeWidth = typeArray.getDimensionPixelSize(index, DEFAULT_STROKE_WIDTH);
					break;

				case R.styleable.CustomStrokeTextView_bottomStrokeWidth:
					bottomStrokeWidth = typeArray.getDimensionPixelSize(index, DEFAULT_STROKE_WIDTH);
					break;

				case R.styleable.CustomStrokeTextView_leftStrokeWidth:
					leftStrokeWidth = typeArray.getDimensionPixelSize(index, DEFAULT_STROKE_WIDTH);
					break;

				case R.styleable.CustomStrokeTextView_rightStrokeWidth:
					rightStrokeWidth = typeArray.getDimensionPixelSize(index, DEFAULT_STROKE_WIDTH);
					break;

				case R.styleable.CustomStrokeTextView_topStrokeColor:
					topStrokeColor = typeArray.getColor(index, DEFAULT_STROKE_COLOR);
					break;

				case R.styleable.CustomStrokeTextView_bottomStrokeColor:
					bottomStrokeColor = typeArray.getColor(index, DEFAULT_STROKE_COLOR);
					break;

				case R.styleable.CustomStrokeTextView_leftStrokeColor:
					leftStrokeColor = typeArray.getColor(index, DEFAULT_STROKE_COLOR);
					break;

				case R.styleable.CustomStrokeTextView_rightStrokeColor:
					rightStrokeColor = typeArray.getColor(index, DEFAULT_STROKE_COLOR);
					break;

				case R.styleable.CustomStrokeTextView_topPaddingSensitive:
					topPaddingSensitive = typeArray.getBoolean(index, false);
					break;

				case R.styleable.CustomStrokeTextView_bottomPaddingSensitive:
					bottomPaddingSensitive = typeArray.getBoolean(index, false);
					break;

				case R.styleable.CustomStrokeTextView_leftPaddingSensitive:
					leftPaddingSensitive = typeArray.getBoolean(index, false);
					break;

				case R.styleable.CustomStrokeTextView_rightPaddingSensitive:
					rightPaddingSensitive = typeArray.getBoolean(index, false);
					break;

				}
			}
			// The TypedArray is recycled once all attributes have been read; it must not be used
			// after this.
			typeArray.recycle();
		}
	}

	/**
	 * 设置是否需要响应自带的左侧padding值
	 * 
	 * @param leftPaddingSensitive
	 */
	public void setLeftPaddingSensitive(boolean leftPaddingSensitive) {
		this.leftPaddingSensitive = leftPaddingSensitive;
		// postInvalidate only schedules a redraw, so the padding offset is read again in the next
		// onDraw.
		postInvalidate();
	}

	/**
	 * 设置是否需要响应自带的上侧padding值
	 * 
	 * @param topPaddingSensitive
	 */
	public void setTopPaddingSensitive(boolean topPaddingSensitive) {
		this.topPaddingSensitive = topPaddingSensitive;
		postInvalidate();
	}

	/**
	 * 设置是否需要响应自带的下侧padding值
	 * 
	 * @param bottomPaddingSensitive
	 */
	public void setBottomPaddingSensitive(boolean bottomPaddingSensitive) {
		this.bottomPaddingSensitive = bottomPaddingSensitive;
		postInvalidate();
	}

	/**
	 * 设置是否需要响应自带的右侧padding值
	 * 
	 * @param rightPaddingSensitive
	 */
	public void setRightPaddingSensitive(boolean rightPaddingSensitive) {
		this.rightPaddingSensitive = rightPaddingSensitive;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (topPaddingSensitive) {
			offsetRect.top = getPaddingTop();
		}
		if (bottomPaddingSensitive) {
			offsetRect.bottom = getPaddingBottom();
		}
		if (leftPaddingSensitive) {
			offsetRect.left = getPaddingLeft();
		}
		if (rightPaddingSensitive) {
			offsetRect.right = getPaddingRight();
		}

		// A width of 0 or Integer.MIN_VALUE skips this side; any other value draws a line.
		switch (topStrokeWidth) {
		case Integer.MIN_VALUE:
		case 0:
			break;

		default:
			mPaint.setStrokeWidth(topStrokeWidth);
			mPaint.setColor(topStrokeColor);
			// The stroke is centred on the line, so at y = 0 with no top offset roughly half its
			// width falls outside the view and is clipped.
			canvas.drawLine(0 + offsetRect.left, 0 + offsetRect.top, getWidth() - offsetRect.right, 0 + offsetRect.top, mPaint);
			break;
		}

		switch (bottomStrokeWidth) {
		case Integer.MIN_VALUE:
		case 0:
			break;

		default:
			mPaint.setStrokeWidth(bottomStrokeWidth);
			mPaint.setColor(bottomStrokeColor);
			// The bottom line sits at height minus the bottom offset and spans the same horizontal
			// range as the top line.
			canvas.drawLine(0 + offsetRect.left, getHeight() - offsetRect.bottom, getWidth() - offsetRect.right, getHeight() - offsetRect.bottom, mPaint);
			break;
		}

		switch (leftStrokeWidth) {
		case Integer.MIN_VALUE:
		case 0:
			break;

		default:
			mPaint.setStrokeWidth(leftStrokeWidth);
			mPaint.setColor(leftStrokeColor);
			// The left line runs vertically at x = left offset, between the top and bottom
			// offsets.
			canvas.drawLine(0 + offsetRect.left, 0 + offsetRect.top, 0 + offsetRect.left, getHeight() - offsetRect.bottom, mPaint);
			break;
		}

		switch (rightStrokeWidth) {
		case Integer.MIN_VALUE:
		case 0:
			break;

		default:
			mPaint.setStrokeWidth(rightStrokeWidth);
			mPaint.setColor(rightStrokeColor);
			// The right line runs vertically at width minus the right offset.
			canvas.drawLine(getWidth() - offsetRect.right, 0 + offsetRect.top, getWidth() - offsetRect.right, getHeight() - offsetRect.bottom, mPaint);
			break;
		}
	}

	/**
	 * 获取上边框的宽度
	 * 
	 * @return
	 */
	public int getTopStrokeWidth() {
		return topStrokeWidth;
	}

	/**
	 * 设置上边框的宽度
	 * 
	 * @param topStrokeWidth
	 */
	public void setTopStrokeWidth(int topStrokeWidth) {
		// Width setters only redraw; the extra size that onMeasure adds in UNSPECIFIED mode is not
		// recalculated until another layout pass.
		this.topStrokeWidth = topStrokeWidth;
		postInvalidate();
	}

	/**
	 * 获取底边框的宽度
	 * 
	 * @return
	 */
	public int getBottomStrokeWidth() {
		return bottomStrokeWidth;
	}

	/**
	 * 设置底边框的宽度
	 * 
	 * @param bottomStrokeWidth
	 */
	public void setBottomStrokeWidth(int bottomStrokeWidth) {
		this.bottomStrokeWidth = bottomStrokeWidth;
		postInvalidate();
	}

	/**
	 * 获取左边框的宽度
	 * 
	 * @return
	 */
	public int getLeftStrokeWidth() {
		return leftStrokeWidth;
	}

	/**
	 * 设置左边框的宽度
	 * 
	 * @param leftStrokeWidth
	 */
	public void setLeftStrokeWidth(int leftStrokeWidth) {
		this.leftStrokeWidth = leftStrokeWidth;
		postInvalidate();
	}

	/**
	 * 获取右边框的宽度
	 * 
	 * @return
	 */
	public int getRightStrokeWidth() {
		return rightStrokeWidth;
	}

	/**
	 * 设置右边框的宽度
	 * 
	 * @param rightStrokeWidth
	 */
	public void setRightStrokeWidth(int rightStrokeWidth) {
		this.rightStrokeWidth = rightStrokeWidth;
		postInvalidate();
	}

}
