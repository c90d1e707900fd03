/*
 * Centre-cropped ImageView that, after setPosition, paints text such as "2/3" over the picture in
 * white with a black shadow.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Banner image that draws its page number, e.g. "2/3", in the bottom right corner.
 */
public class MyImageView extends ImageView {
    private String position;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        paint.setColor(Color.WHITE);
        // 14 dp is converted to pixels, so the label keeps the same physical size across screens.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /**
     * index is 1-based: the second of three images is (2, 3).
     */
    public void setPosition(int index, int total) {
        position = index + "/" + total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until setPosition has been called.
        if (position != null) {
            // The right-aligned text ends one text size in from the right edge, with its baseline
            // one text size above the bottom: at 42 px on a 1080x600 view the text ends at x 1038,
            // baseline y 558.
            canvas.drawText(position, getWidth() - paint.getTextSize(), getHeight() - paint.getTextSize(), paint);
        }
    }
}
