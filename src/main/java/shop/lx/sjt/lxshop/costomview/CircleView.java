/*
 * Draws a ring menu: a logo bitmap in the middle and count icons spaced evenly on a circle around
 * it, then maps taps back to those positions. Either setList (count from the list size, radii from
 * DisplayUtil.CirCleSide) or setCount sets the geometry and redraws. Each draw rebuilds the list
 * of icon rectangles and the centre rectangle, which onTouchEvent then hit-tests, so taps match
 * the last drawn frame. The callback must be set before the first tap.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.CircleViewCall;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.config.CostomFinal;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;

public class CircleView extends View {

    private double radius_max;//外圈半径

    private double radius_min;//图标半径

    private double count;
    private RectF rectF;

    private List<RectF> list;

    /**
     * Width of the square the drawing fits in, (radius_max + radius_min) * 2, so icons on the ring
     * touch its edges.
     */
    private double side_length;

    private CircleViewCall circleViewCall;
    private List<?> list_o;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init(){
        list = new ArrayList<>();
    }

    public void setCircleViewCall(CircleViewCall circleViewCall) {
        this.circleViewCall = circleViewCall;
    }

    /**
     * 设置图标的数量和半径等
     * @param count 图标数量
     * @param radius_max 外圈半径
     * @param radius_min 图标半径
     */
    public void setCount(double count,double radius_max,double radius_min) {
        this.count = count;
        this.radius_max = radius_max;
        this.radius_min = radius_min;
        this.side_length = (radius_max+radius_min)*2;
        invalidate();
    }

    public void setList(List<?> data){
        if (data == null){
            return;
        }
        list_o = data;
        this.count = list_o.size();
        // With CirCleSide 500: radius_max 200, radius_min 50 and side_length 500, so the whole
        // drawing spans CirCleSide.
        this.radius_max = DisplayUtil.CirCleSide * 4/10f;
        this.radius_min = DisplayUtil.CirCleSide / 10f;
        this.side_length = (radius_max+radius_min)*2;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        list.clear();
        String side_len = String.valueOf(side_length);
        String max_r = String.valueOf(radius_max);
        Paint paint = new Paint();
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setTextSize(30);
        paint.setAntiAlias(true);//抗锯齿
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.logo260);
        Rect rect = new Rect(0,0,image.getWidth(),image.getHeight());
        // A square with side radius_max centred at side_length/2; with the numbers above it is
        // (150, 150, 350, 350). The values pass through String to become floats.
        rectF = new RectF(Float.parseFloat(side_len)/2 - Float.parseFloat(max_r)/2, Float.parseFloat(side_len)/2 - Float.parseFloat(max_r)/2
                , Float.parseFloat(side_len)/2+Float.parseFloat(max_r)/2,Float.parseFloat(side_len)/2+Float.parseFloat(max_r)/2);
        canvas.drawBitmap(image,rect,rectF, paint);
        for (int i = 0; i < count; i++) {

            /**
             * 按角度计算每个图标在外圈上的位置
             */
            double value = degreeToRad(i * 360 / count);
            // Using sin for x and minus cos for y puts icon 0 at the top and moves clockwise on
            // screen.
            double value_heng = Math.sin(value) * radius_max;
            double value_shu = Math.cos(value) * radius_max;

            // Example with count 4 and i = 1: the angle is 90, the offsets are 200 and about 0, so
            // the icon box is (400, 200, 500, 300).
            String left = String.valueOf(side_length/2 + value_heng - radius_min);
            String top = String.valueOf(side_length/2 - value_shu - radius_min);
            String right = String.valueOf(side_length/2 + radius_min + value_heng);
            String bottom = String.valueOf(side_length/2 + radius_min - value_shu);
            RectF rect1 = new RectF(Float.parseFloat(left),Float.parseFloat(top), Float.parseFloat(right),Float.parseFloat(bottom));
            list.add(rect1);
            // Icon images come from CostomFinal.icons by position, so that array needs at least
            // count entries.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), CostomFinal.icons[i]);
            canvas.drawBitmap(bitmap,new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),rect1, paint);
        }
    }


    private double degreeToRad(double value) {
        return  Math.PI * value / 180;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < list.size(); i++) {
            RectF rect1 = list.get(i);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Every rectangle holding the point fires, so overlapping icons each report their
                // own index.
                if (rect1.contains(x, y)) {
                    circleViewCall.onClick(i);
                }
            }

        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (rectF.contains(x, y)) {
                // The centre logo reports 100 rather than an icon index.
                circleViewCall.onClick(100);
            }
        }

        // Consuming every event, including ACTION_DOWN, is what lets ACTION_UP reach this view.
        return true;
    }
}
