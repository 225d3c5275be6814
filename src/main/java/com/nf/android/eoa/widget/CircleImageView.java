/*
 * Draws a bitmap clipped to a circle or a rounded rectangle, chosen by the shape attribute read in
 * the constructor. The image and an optional background bitmap come from XML attributes or from
 * the setImage and setBackground overrides, which store a bitmap and request a redraw. onMeasure
 * sizes the view from the image and background plus padding, and keeps that size in fields that
 * onDraw and createCircleBitmap read later. For a circle, onDraw scales the image to the shorter
 * side and masks it into an offscreen bitmap, then draws a border ring or the background bitmap on
 * top.
 */
package com.nf.android.eoa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.nf.android.eoa.R;

public class CircleImageView extends ImageView {
	
	/**
	 * 头像背景的图片
	 */
	private Bitmap backgroundBitmap;
	/**
	 * 背景的颜色，底部bitmap没设置时用于绘制圆形边框
	 */
	private int backgroundColor;
	/**
	 * 原始头像图片
	 */
	private Bitmap image;
	/**
	 * 圆角的度数
	 */
	private int cornerRadius;
	/**
	 * 形状，目前只支持矩形和圆形
	 */
	private int shapeType;
	/**
	 * view的宽高
	 */
	private int width, height;
	/**
	 * Size passed to setMeasuredDimension; under AT_MOST it grows to fit a larger background
	 * bitmap while width and height stay sized to the image.
	 */
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Static, so any constructor on a screen with density above 2 raises it to 6 for every
	 * instance; it insets the circular image from the output edges.
	 */
	private static int borderWidth = 4;
	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CircleImageView(Context context) {
		this(context, null);
	}
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only attributes that have a value, from XML or a style, are visited by the loop below,
		// so the rest keep their defaults of null or 0.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		int n = array.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = array.getIndex(i);
			// 属性下标与 R.styleable.CircleImageView 中的顺序一致
			switch (attr) {
			case 0:
				// 背景图片
				backgroundBitmap = BitmapFactory.decodeResource(getResources(), array.getResourceId(attr, 0));
				break;
			case 1:
				// 圆角
				cornerRadius = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
				break;
			case 2:
				// 原始图片
				image = BitmapFactory.decodeResource(getResources(), array.getResourceId(attr, 0));
				break;
			case 3:
				// 形状
				shapeType = array.getInt(attr, 0);
				break;
			default:
				break;
			}
		}
		array.recycle();
		backgroundColor = getResources().getColor(R.color.add_customer_edit_text_color);
		// Shape 1 is the rounded rectangle; without a radius it falls back to 10dp, e.g. 20px at
		// density 2.
		if (shapeType == 1 && cornerRadius == 0) {
			cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		}
		if (getResources().getDisplayMetrics().density > 2) {
			borderWidth = 6;
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height only change under EXACTLY, or with an image. Otherwise
		// the previous values stay, which start at 0.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			measuredWidth = size;
			width = measuredWidth;
		} else if (image != null) {
			// Example: AT_MOST 300, no padding, an image 100 wide and a background 150 wide give
			// width 100 but measuredWidth 150.
			int value = getPaddingLeft() + getPaddingRight() + image.getWidth();
			measuredWidth = mode == MeasureSpec.AT_MOST ? Math.min(value, size) : value;
			width = measuredWidth;
			if (backgroundBitmap != null) {
				value = getPaddingLeft() + getPaddingRight() + backgroundBitmap.getWidth();
				if (mode == MeasureSpec.AT_MOST) {
					measuredWidth = Math.max(measuredWidth, value);
				}
			}
		}

		mode = MeasureSpec.getMode(heightMeasureSpec);
		size = MeasureSpec.getSize(heightMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			measuredHeight = size;
			height = measuredHeight;
		} else if (image != null) {
			int value = getPaddingTop() + getPaddingBottom() + image.getHeight();
			measuredHeight = mode == MeasureSpec.AT_MOST ? Math.min(value, size) : value;
			height = measuredHeight;
			if (backgroundBitmap != null) {
				value = getPaddingTop() + getPaddingBottom() + backgroundBitmap.getHeight();
				if (mode == MeasureSpec.AT_MOST) {
					measuredHeight = Math.max(measuredHeight, value);
				}
			}
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(image == null) return;
		switch (shapeType) {
		case 0:
			// 圆形
			int temp = Math.min(width, height);
			// Skips drawing until an exact or image-based measure has set both sides, since
			// createScaledBitmap rejects zero sizes.
			if (temp <= 0) return;
			// The scaled square copy replaces image, so later measures and draws work from this
			// size.
			image = Bitmap.createScaledBitmap(image, temp, temp, false);
			canvas.drawBitmap(createCircleBitmap(image), 0, 0, null);
			break;
		case 1:
			// 圆角矩形
			canvas.drawBitmap(createRoundRectBitmap(image), 0, 0, null);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void setBackgroundResource(int resid) {
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), resid);
		postInvalidate();
	}
	@SuppressLint("Override")
	@Override
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}
	@Override
	public void setBackgroundDrawable(Drawable d) {
		// Accepts only a BitmapDrawable; any other type, or null, fails here.
		backgroundBitmap = ((BitmapDrawable) d).getBitmap();
		postInvalidate();
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		image = bitmap;
		postInvalidate();
	}

	@Override
	public void setImageResource(int resId) {
		setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}
	@Override
	public void setImageDrawable(Drawable drawable) {
		setImageBitmap(drawableToBitmap(drawable));
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
		// Non-bitmap drawables are rendered at their intrinsic size, falling back to the current
		// view size with a minimum of 1; a ColorDrawable in an unmeasured view gives a 1x1 bitmap.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(width, 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(height, 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// Only stores the border colour used when no background bitmap is set; the view's own
		// background is left as it is and no redraw is requested.
		backgroundColor = color;
	}
	/**
	 * 将图片裁切成圆形
	 */
	private Bitmap createCircleBitmap(Bitmap source) {
		float radius, left, top, right, bottom;
		// 输出图片的边长，取宽高中较小者
		int side;
		// The source is already scaled to a square of the shorter side. For a 200x120 view: radius
		// 60, src (0,0,120,120), side 120.
		if (measuredWidth <= measuredHeight) {
			radius = measuredWidth / 2;
			left = 0;
			top = 0;
			right = measuredWidth;
			bottom = measuredWidth;
			side = measuredWidth;
		} else {
			radius = measuredHeight / 2;
			left = 0;
			top = 0;
			right = measuredHeight;
			bottom = measuredHeight;
			side = measuredHeight;
		}
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		
		// dst covers the whole side x side output; backgroundDst insets it by borderWidth, e.g.
		// (4,4,116,116) for side 120.
		Rect dst = new Rect(0, 0, (int) bottom, (int) bottom);
		Rect backgroundDst = new Rect(dst);

		backgroundDst.set(dst.left + borderWidth, dst.top + borderWidth , dst.right - borderWidth, dst.bottom - borderWidth);

		final Paint paintRound = new Paint();
		paintRound.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The filled rounded rect, with a radius of half the side, acts as a circular alpha mask;
		// SRC_IN then keeps source pixels only inside it.
		canvas.drawRoundRect(new RectF(backgroundDst), radius, radius, paintRound);
		paintRound.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, src, backgroundDst, paintRound);// round_rect
		// reset drops the SRC_IN mode so the border or background draws normally over the clipped
		// image.
		paintRound.reset();
		paintRound.setStyle(Paint.Style.STROKE);
		paintRound.setAntiAlias(true);
		paintRound.setFilterBitmap(true);
		paintRound.setDither(true);
		
		if (backgroundBitmap == null) {
			paintRound.setColor(backgroundColor);
			float strokeWidth = 2.0f;
			paintRound.setStrokeWidth(strokeWidth);
			float circlePadding = strokeWidth / 2;
			// Inset by half the 2px stroke so the ring stays inside the bitmap: for side 120 the
			// radius is 59.
			canvas.drawCircle(side / 2, side / 2, side / 2 - circlePadding, paintRound);
		} else {
			// The background bitmap is drawn last, over the full output including the image.
			canvas.drawBitmap(backgroundBitmap, src, dst, paintRound);// default_image
		}
		return output;
	}
	
	/**
	 * 将图片裁切成圆角
	 */
	private Bitmap createRoundRectBitmap(Bitmap source) {
		if (source == null) return null;
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
		Rect dst = src;
		final RectF rectf = new RectF(src);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Only the opaque alpha matters: SRC_IN keeps source pixels wherever this rounded rect was
		// painted and leaves the corners transparent.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, src, dst, paint);
		return output;
	}
	
	public void setRadius(int radius){
		// Converts dp to pixels, e.g. 8 at density 3 gives 24; the view is not invalidated, so the
		// new radius shows on the next draw.
		cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
	}
}
