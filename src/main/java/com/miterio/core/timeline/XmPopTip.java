/*
 * Draws a speech-bubble tip: a filled rounded rectangle with a downward triangle pointer and
 * centred white text. Text must be set before setPosition, which builds and caches the rectangle,
 * the triangle path and the text baseline around an anchor point. onDraw only paints those cached
 * shapes, so it needs setPosition to have run once with non-empty text.
 */
package com.miterio.core.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

public class XmPopTip implements XmShape {
	private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBgPaint;	// 背景颜色的画笔

	private int mBackColor; // 背景颜色
	private String time;
	private Context mContext;
	private float mDefaultWid;
	private float mDefaultHei;

	private String mText; // 显示的文字
	private RectF mRect; // 提示框的范围
	private Path mTrianglePath; // 三角形的路径

	private int mTextXCenter; // 文本起点X
	private int mTextYBaseLine; // 文本起点Y

	public XmPopTip(Context context, int backColor) {
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
		mContext = context;
		float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, mContext.getResources().getDisplayMetrics());
		mTextPaint.setTextSize(fontSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mBackColor = backColor;
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(mBackColor);
		mBgPaint.setStyle(Paint.Style.FILL);
	}

	public void setColor(int color) {
		mBackColor = color;
		mBgPaint.setColor(mBackColor);
	}

	/**
	 * Empty or null text returns early and leaves any earlier geometry in place.
	 */
	public void setPosition(int x, int y, float scaleX, float scaleY, int width, int height) {
		if (TextUtils.isEmpty(mText)) {
			return;
		}

		// 文字宽度
		int contentWid = (int)mTextPaint.measureText(mText);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// Full glyph height from top to bottom, used to centre the text vertically.
		int textHei = (int) (fontMetrics.bottom - fontMetrics.top);

		// 提示框
		if (contentWid > width - 10) {
			// +10是因为左右各留5px的空白
			contentWid += 10;
		} else {
			// 文字的宽度比要求的还要小
			contentWid = width;
		}

		// 三角形的基准点
		int baseY = (int)(height / 4f);
		// scaleX places the anchor across the box: with scaleX 0.5 and a 200-wide box, it spans
		// x-100 to x+100.
		int triangleX = (int)(contentWid * scaleX);
		int rectX = x - triangleX;
		// The box top sits above y by the share of height that scaleY leaves out.
		int rectY = y - (height - (int)(height * scaleY));

		// The box bottom stops short of y+height*scaleY by 0.866 times a quarter of height,
		// leaving room for the pointer.
		int triangle_rectY = (y + (int)(height * scaleY)) - (int)(0.866f * baseY);

		mRect = new RectF(rectX, rectY, x + (contentWid - triangleX), triangle_rectY);
		int rectHeight = triangle_rectY - rectY;

		int triangleRectWid = contentWid;

		// 绘制提示框
		mTrianglePath = new Path();
		// The pointer base is 1.2 times a quarter of height wide and is centred on the box; its
		// tip is at rectY+height.
		mTrianglePath.moveTo((int) ((triangleRectWid - baseY * 1.2) / 2.0d) + rectX, triangle_rectY);
		mTrianglePath.lineTo(rectX + contentWid / 2.0f, rectY + height); // 2.0f是调整三角形的位置
		mTrianglePath.lineTo((int) ((triangleRectWid + baseY * 1.2d) / 2.0d) + rectX, triangle_rectY);
		mTrianglePath.close();

		// 文字在矩形中间
		int centerY = (int)(rectHeight / 2.0f);
		int halfTextHei = (int)(textHei / 2.0f);
		mTextXCenter = rectX + (int)(contentWid / 2.0f); // 起始点为中间位置
		// The baseline puts the text's vertical middle at the box's middle, shifted by half the
		// text height and the font's bottom metric.
		mTextYBaseLine = triangle_rectY - centerY + halfTextHei - (int) fontMetrics.bottom;
	}

	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawRoundRect(mRect, 8, 8, mBgPaint);
		canvas.drawPath(mTrianglePath, mBgPaint);

		canvas.drawText(mText, mTextXCenter, mTextYBaseLine, mTextPaint);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
