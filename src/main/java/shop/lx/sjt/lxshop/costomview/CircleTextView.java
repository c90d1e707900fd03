/*
 * TextView that paints, behind its text, a translucent filled circle and a stroked arc along the
 * lower edge, with stroke width, stroke colour and fill colour taken from XML attributes. Both
 * paints are reset on every onDraw from those fields, and the text is drawn last so it sits on
 * top.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import shop.lx.sjt.lxshop.R;

public class CircleTextView extends TextView {

    private final Paint StrockPaint = new Paint();

    private final Paint mFillPaint = new Paint();

    private int DEFLOUT_STROCK_COLOR = getResources().getColor(R.color.border);

    private int DEFLOUT_STROCK_WIDTH = 0;

    private int DEFLOUT_FILL_COLOR = getResources().getColor(R.color.green);

    private float StrockWidth; // 边框线宽度

    private int  StrockColor;  // 边框线颜色

    private int  FillColor;    // 填充色



    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleTextView);
        // With the default width of 0 the arc is drawn as a hairline and the circle radius is half
        // the shorter side.
        StrockWidth = a.getDimensionPixelSize(R.styleable.CircleTextView_circletextview_0_stroke,DEFLOUT_STROCK_WIDTH);
        StrockColor = a.getColor(R.styleable.CircleTextView_circletextview_1_strokecolor,DEFLOUT_STROCK_COLOR);
        FillColor  = a.getColor(R.styleable.CircleTextView_circletextview_2_fillcolor,DEFLOUT_FILL_COLOR);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 初始化画笔
         */
        RectF rectF = new RectF();
        RectF circleRectF = new RectF();
        mFillPaint.setColor(FillColor);
        // Must follow setColor, which also replaces the alpha; 80 of 255 keeps the fill
        // translucent.
        mFillPaint.setAlpha(80);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true); //抗锯齿

        StrockPaint.setStyle(Paint.Style.STROKE);
        StrockPaint.setStrokeWidth(StrockWidth);
        StrockPaint.setColor(StrockColor);
        StrockPaint.setAntiAlias(true); //抗锯齿

        /**
         * 获取控件的最小值
         */

        int minSize;
        // minSize ignores padding, while min below is measured inside it.
        if (getWidth()< getHeight()){
            minSize = getWidth();
        }else {
            minSize = getHeight();
        }

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int min = Math.min(width, height);
        float left = getPaddingLeft() + (width - min) / 2f;
        float top  = getPaddingTop() + (height - min) / 2f;
        float right  = (width + min) / 2f;

        // Example: a 100x80 view with no padding and stroke 4 gives minSize 80, min 80, left 10,
        // top 0 and right 90, so the arc box is (14, 0, 86, 76).
        rectF.set(StrockWidth + left , top   , right - StrockWidth, minSize - StrockWidth );

        circleRectF.set(StrockWidth /2 + left, getWidth()*2/3 + top + StrockWidth /2, minSize - left + min - StrockWidth /2, getWidth()*2/3 + minSize + StrockWidth /2);


        /**
         * 绘制控件
         */
        canvas.drawArc(rectF,43,94,false,StrockPaint);

        // Centred on the full view; the example above gives radius 40 - 4 = 36 at (50, 40).
        canvas.drawCircle(getWidth()/2 , getHeight()/2 ,minSize/2 -  StrockWidth, mFillPaint);

        super.onDraw(canvas);


    }
}
