/*
 * Draws a sign-in progress dial: two thick rings, a thin orange ring, a white disc, an orange arc
 * covering x sevenths of a turn from the top, and the text "x/7" near the centre. setX takes any
 * count, while Restart first reduces it modulo 7. Both redraw through invalidate.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import shop.lx.sjt.lxshop.R;

public class SignInView extends View {

	/**
	 * Count shown on the dial; the arc sweep is x * 360 / 7 in integer steps, so x = 3 gives 154
	 * degrees.
	 */
	private int x;
	private boolean isRestart;

	public SignInView(Context context) {
		super(context);
	}

	public SignInView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public SignInView(Context context, AttributeSet attributeSet, int resId) {
		super(context, attributeSet, resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The smaller side sets the size. Circles, arc and text are all placed from the centred
		// offsets l and t.
		int width = getWidth() < getHeight() ? getWidth() : getHeight();

		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int contentSize = Math.min(contentWidth, contentHeight);

		float l = getPaddingLeft() + (contentWidth - contentSize) / 2f;
		float t = getPaddingTop() + (contentHeight - contentSize) / 2f;

		Paint p2 = new Paint();
		p2.setColor(getResources().getColor(R.color.radius_out));
		p2.setStyle(Paint.Style.STROKE);
		p2.setAntiAlias(true);
		// A 14 px stroke centred on radius width/2 - 8 reaches width/2 - 1, so the outer ring
		// stays inside the square. With width 200 the rings sit at radii 92 and 80, the thin ring
		// at 68 and the disc at 66.
		p2.setStrokeWidth(14);
		canvas.drawCircle(l + width / 2, t + width / 2,
				width / 2 - 8, p2);

		Paint p1 = new Paint();
		p1.setColor(getResources().getColor(R.color.radius_in));
		p1.setStyle(Paint.Style.STROKE);
		p1.setAntiAlias(true);
		p1.setStrokeWidth(14);
		canvas.drawCircle(l + width / 2, t + width / 2,
				width / 2 - 20, p1);

		Paint p3 = new Paint();
		p3.setColor(getResources().getColor(R.color.orange));
		p3.setStyle(Paint.Style.STROKE);
		p3.setAntiAlias(true);
		p3.setStrokeWidth(3);
		canvas.drawCircle(l + width / 2, t + width / 2,
				width / 2 - 32, p3);

		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.white));
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		canvas.drawCircle(l + width / 2, t + width / 2,
				width / 2 - 34, p);

		Paint p4 = new Paint();
		p4.setColor(getResources().getColor(R.color.orange));
		p4.setAntiAlias(true);
		p4.setStyle(Paint.Style.STROKE);
		p4.setStrokeWidth(14);

		RectF rectf = new RectF();
		// With width 200 the rect spans l + 20..l + 180, which gives radius 80 and lines the arc
		// up with the inner ring.
		rectf.set(l + 20, t + 20, l + width - 20, t + width - 20);
		// A start angle of -90 begins the arc at the top, and the positive sweep runs clockwise.
		canvas.drawArc(rectf, -90, x * 360 / 7, false, p4);
		Paint p5 = new Paint();
		p5.setColor(getResources().getColor(R.color.orange));
		p5.setAntiAlias(true);
		// The text size follows the disc, e.g. 65 for width 200.
		p5.setTextSize(width / 2 - 35);
		p5.setStyle(Paint.Style.FILL);
		// The text is shifted left by three quarters of the text size and down by a third of it.
		// With width 200 the baseline starts at l + 52, t + 121.
		canvas.drawText(x + "/7", width / 2 + l - (width / 2 - 35) * 3 / 4, width / 2 + t
				+ (width / 2 - 35) / 3, p5);
	}

	public void setX(int x) {
		this.x = x;
		isRestart = true;
		invalidate();
	}

	public void Restart(int x) {
		// Restart(9) shows 2/7, and Restart(7) shows 0/7.
		this.x = x % 7;
		isRestart = true;
		invalidate();
	}

}
