/*
 * Draws a seven-point price chart on a grid, reveals the polyline with an animation and shows a
 * tooltip for a tapped point. The prices, the max/min range, the plot size and the left/top margin
 * come from setters, and onDraw parses every price string, so they must be set before drawing.
 * start runs a background task that steps the time counter from 0 to 30 and posts redraw messages
 * to the handler, and onDraw turns time into finished segments plus one partial segment. Touches
 * pick a point index and start a short task that redraws with the tooltip; the static x and
 * isClick are shared by every instance.
 */
package shop.lx.sjt.lxshop.costomview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import shop.lx.sjt.lxshop.R;

public class ViewZheXian extends View {
    /**
     * Prices are kept as strings and parsed again on every draw; maxPrice and minPrice give the
     * value range that is mapped onto the plot height.
     */
    private String maxPrice = "5000",
            minPrice = "100", price1,
            price2, price3, price4,
            price5, price6, price7;
    /**
     * wide and high are the plot size in pixels, left and top the offset of the plot from the
     * view's corner, and time is the animation step from 0 to 30.
     */
    private int wide = 0, high = 0, left = 0, top = 0,
            time = 0, yue;
    private AsyncTask animTask;//动画task
    /**
     * Static, so one selection is shared by all instances; it indexes the seven points, 0 to 6,
     * and stays 0 until a touch hits a point.
     */
    public static int x = 0; //点击的点序号
    private AsyncTask pointTask;//闪烁task
    public static boolean isClick = false;// 是否点击


    public ViewZheXian(Context context) {
        super(context);
    }

    public ViewZheXian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewZheXian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置折线价格
    public void setSevenPrice(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        Log.e("task", "price1=" + p1);
        this.price1 = p1;
        this.price2 = p2;
        this.price3 = p3;
        this.price4 = p4;
        this.price5 = p5;
        this.price6 = p6;
        this.price7 = p7;
    }

    //设置最大最小价格
    public void setMaxMinPrice(String p1, String p2) {
        Log.e("task", "maxPrice=" + p1);
        this.maxPrice = p1;
        this.minPrice = p2;
    }

    //设置宽度和高度
    public void setWideHigh(int w, int h) {
        Log.e("task", "wide=" + w + "\nhigh=" + h);
        this.wide = w;
        this.high = h;
    }

    //设置减去的偏移量
    public void setLeftTop(float l, float t) {
        // The casts truncate, e.g. 12.7 becomes 12.
        this.left = (int) l;
        this.top = (int) t;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas y grows downward, so each point is high minus its scaled height, and top is added
        // where it is drawn. With high 500, range 100 to 5000 and price 2550, getRoundY gives 250,
        // so pointY is 250.
        float[] pointY = new float[7];
        pointY[0] = (float) (high - getRoundY(price1));
        pointY[1] = (float) (high - getRoundY(price2));
        pointY[2] = (float) (high - getRoundY(price3));
        pointY[3] = (float) (high - getRoundY(price4));
        pointY[4] = (float) (high - getRoundY(price5));
        pointY[5] = (float) (high - getRoundY(price6));
        pointY[6] = (float) (high - getRoundY(price7));

        String[] prices = new String[]{price1, price2, price3, price4, price5, price6, price7};

        //提示框背景的画笔
        Paint paint_circle = new Paint();
        paint_circle.setColor(Color.GREEN);

        //背景区
        Paint paint_text = new Paint();
        paint_text.setColor(getResources().getColor(R.color.white_e));
        // The background covers the plot plus the margin on both sides, e.g. left 60 and wide 600
        // give a width of 720.
        canvas.drawRect(0, 0, left * 2 + wide, top * 2 + high, paint_text);

        //画线的画笔
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        //画字的画笔
        Paint paint_y = new Paint();
        paint_y.setColor(Color.BLACK);
        paint_y.setTextSize(20);

        /**
         * 画点
         */
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);
        p.setColor(Color.GREEN);//原点颜色
        p.setStrokeWidth(3);//原点宽度

        float floatMaxPrice = Float.parseFloat(maxPrice);
        float floatMinPrice = Float.parseFloat(minPrice);

        // Six horizontal lines sit at fifths of high. Each label is max minus i fifths of the
        // range, truncated to int, so 5000 and 100 give 5000, 4020, 3040, 2060, 1080 and 100,
        // drawn 50 px left of the plot.
        for (int i = 0; i < 6; i++) {//画横线
            canvas.drawLine(left, top + (high * i / 5), left + wide, top + (high * i / 5), paint);
            canvas.drawText((int) (floatMaxPrice - (floatMaxPrice - floatMinPrice) * i / 5) + "", left - 50, top + (high * i / 5 + 10), paint_y);
        }
        // Seven vertical lines sit at sixths of wide. The labels are i*5+1, because 30/6 is
        // integer 5, giving 1, 6, 11, 16, 21, 26 and 31 below the plot.
        for (int i = 0; i < 7; i++) {//画竖线
            canvas.drawLine(left + (wide * i / 6), top, left + (wide * i / 6), top + high, paint);
            canvas.drawText(i * (30 / 6) + 1 + "", left + (wide * i / 6) - 10, top + high + 20, paint_y);
        }

        Paint paint1 = new Paint();
        paint1.setStrokeWidth(2);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.RED);
        // No line or point is drawn until setWideHigh has given a positive width.
        if (wide > 0) {
            // Each segment spans five time steps, and time 0 draws no line. a is the height change
            // per step and b the interpolated end height: with s_y 250 and e_y 100, a is 30 and
            // time 2 gives b 190. With wide 600, wide/30 is 20 px per step, so time 5 reaches
            // left+100, the second point.
            if (time <= 5 && time > 0) {//折线第一段
                double s_y = getRoundY(price1);
                double e_y = getRoundY(price2);
                double a = (s_y - e_y) / 5;
                double b = s_y - time * a;
                Log.e("task", "第一段b=" + b);
                canvas.drawLine(left, top + (high - (float) s_y), left + (wide / (30)) * time, top + (high - (float) b), paint1);
            } else if (time <= 10 && time > 5) {//折线第二段
                canvas.drawCircle(left + (wide * 0 / 6), top + pointY[0], 3, p);
                canvas.drawCircle(left + (wide * 1 / 6), top + pointY[1], 3, p);
                double s_y = getRoundY(price2);
                double e_y = getRoundY(price3);
                double a = (s_y - e_y) / 5;
                double b = s_y - (time - 5) * a;
                Log.e("task", "第二段b=" + b);
                Log.e("task", "第二段wide=" + wide);
                canvas.drawLine(left, (float) (top + high) - (float) getRoundY(price1), left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), paint1);//第一段
                // The partial end x is the segment start plus a fifth of a column per step: with
                // wide 600 and time 7, it is left + 100 + 100*2/5 = left+140.
                canvas.drawLine(left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), left + (wide / 6) + (wide / 6) * (time - 5) / 5, (float) (top + high) - (float) b, paint1);//第二段
            } else if (time < 15 && time > 10) {//折线第三段
                canvas.drawCircle(left + (wide * 0 / 6), top + pointY[0], 3, p);
                canvas.drawCircle(left + (wide * 1 / 6), top + pointY[1], 3, p);
                canvas.drawCircle(left + (wide * 2 / 6), top + pointY[2], 3, p);
                double s_y = getRoundY(price3);
                double e_y = getRoundY(price4);
                double a = (s_y - e_y) / 5;
                double b = s_y - (time - 10) * a;
                Log.e("task", "第三段b=" + b);
                canvas.drawLine(left, (float) (top + high) - (float) getRoundY(price1), left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), paint1);
                canvas.drawLine(left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), paint1);
                canvas.drawLine(left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), left + (wide / 3) + (wide / 6) * (time - 10) / 5, (float) (top + high) - (float) b, paint1);
            } else if (time <= 20 && time > 15) {//折线第四段
                canvas.drawCircle(left + (wide * 0 / 6), top + pointY[0], 3, p);
                canvas.drawCircle(left + (wide * 1 / 6), top + pointY[1], 3, p);
                canvas.drawCircle(left + (wide * 2 / 6), top + pointY[2], 3, p);
                canvas.drawCircle(left + (wide * 3 / 6), top + pointY[3], 3, p);
                double s_y = getRoundY(price4);
                double e_y = getRoundY(price5);
                double a = (s_y - e_y) / 5;
                double b = s_y - (time - 15) * a;
                canvas.drawLine(left, (float) (top + high) - (float) getRoundY(price1), left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), paint1);
                canvas.drawLine(left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), paint1);
                canvas.drawLine(left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), left + (wide / 2), (float) (top + high) - (float) getRoundY(price4), paint1);
                canvas.drawLine(left + (wide / 2), (float) (top + high) - (float) getRoundY(price4), left + (wide / 2) + (wide / 6) * (time - 15) / 5, (float) (top + high) - (float) b, paint1);
            } else if (time <= 25 && time > 20) {//折线第五段
                canvas.drawCircle(left + (wide * 0 / 6), top + pointY[0], 3, p);
                canvas.drawCircle(left + (wide * 1 / 6), top + pointY[1], 3, p);
                canvas.drawCircle(left + (wide * 2 / 6), top + pointY[2], 3, p);
                canvas.drawCircle(left + (wide * 3 / 6), top + pointY[3], 3, p);
                canvas.drawCircle(left + (wide * 4 / 6), top + pointY[4], 3, p);
                double s_y = getRoundY(price5);
                double e_y = getRoundY(price6);
                double a = (s_y - e_y) / 5;
                double b = s_y - (time - 20) * a;
                canvas.drawLine(left, (float) (top + high) - (float) getRoundY(price1), left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), paint1);
                canvas.drawLine(left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), paint1);
                canvas.drawLine(left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), left + (wide / 2), (float) (top + high) - (float) getRoundY(price4), paint1);
                canvas.drawLine(left + (wide / 2), (float) (top + high) - (float) getRoundY(price4), left + (wide * 4 / 6), (float) (top + high) - (float) getRoundY(price5), paint1);
                canvas.drawLine(left + (wide * 4 / 6), (float) (top + high) - (float) getRoundY(price5), left + (wide * 4 / 6) + (wide / 6) * (time - 20) / 5, (float) (top + high) - (float) b, paint1);
            } else if (time > 25) {//折线第六段
                canvas.drawCircle(left + (wide * 0 / 6), top + pointY[0], 3, p);
                canvas.drawCircle(left + (wide * 1 / 6), top + pointY[1], 3, p);
                canvas.drawCircle(left + (wide * 2 / 6), top + pointY[2], 3, p);
                canvas.drawCircle(left + (wide * 3 / 6), top + pointY[3], 3, p);
                canvas.drawCircle(left + (wide * 4 / 6), top + pointY[4], 3, p);
                canvas.drawCircle(left + (wide * 5 / 6), top + pointY[5], 3, p);
                double s_y = getRoundY(price6);
                double e_y = getRoundY(price7);
                double a = (s_y - e_y) / 5;
                double b = s_y - (time - 25) * a;
                Log.e("task", "第六段b=" + b);
                Log.e("task", "第六段wide=" + wide);
                canvas.drawLine(left, (float) (top + high) - (float) getRoundY(price1), left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), paint1);
                canvas.drawLine(left + (wide / 6), (float) (top + high) - (float) getRoundY(price2), left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), paint1);
                canvas.drawLine(left + (wide / 3), (float) (top + high) - (float) getRoundY(price3), left + (wide / 2), (float) (top + high) - (float) getRoundY(price4), paint1);
                canvas.drawLine(left + (wide / 2), (float) (top + high) - (float) getRoundY(price4), left + (wide * 4 / 6), (float) (top + high) - (float) getRoundY(price5), paint1);
                canvas.drawLine(left + (wide * 4 / 6), (float) (top + high) - (float) getRoundY(price5), left + (wide * 5 / 6), (float) (top + high) - (float) getRoundY(price6), paint1);
                canvas.drawLine(left + (wide * 5 / 6), (float) (top + high) - (float) getRoundY(price6), left + (wide * 5 / 6) + (wide / 6) * (time - 25) / 5, (float) (top + high) - (float) b, paint1);
                // The seventh point appears only once the last segment is complete.
                if (time == 30) {//最后一个点
                    canvas.drawCircle(left + (wide * 6 / 6), top + pointY[6], 3, p);
                }
            }
        }

        Log.e("task", "isClick=" + isClick);
        // isClick is set by pointstart and cleared only by pointstop, so the tooltip persists
        // across redraws after the blink task ends.
        if (isClick) {//点击了某个点
            Log.e("task", "x=" + x);
            for (int i = 1; i < 7; i++) {
                canvas.drawCircle(left + (wide * i) / 6, top + pointY[i], 3, p);
            }
            // The selected point is drawn at radius 6, against 3 for the others.
            canvas.drawCircle(left + (wide * x) / 6, top + pointY[x], 6, p);//画点
            // The green box spans 60 px left to 80 px right of the point and 40 to 15 px above it,
            // and the price text sits inside it.
            RectF oval3 = new RectF(left + (wide * x) / 6 - 60, top + pointY[x] - 40, left + (wide * x) / 6 + 80, top + pointY[x] - 15);
            canvas.drawRoundRect(oval3, 5, 5, paint_circle);
            canvas.drawText("佣金:" + prices[x], left + (wide * x) / 6 - 50, top + pointY[x] - 20, paint_y);
        }
    }

    /**
     * Maps a price linearly onto 0..high as (price − min) / (max − min) * high, e.g. 2550 with 100
     * and 5000 and high 500 gives 250. Prices outside the range map outside the plot, and max
     * equal to min divides by zero, giving Infinity or NaN rather than an exception.
     */
    private double getRoundY(String str) {
        double d_max = Double.parseDouble(maxPrice);
        double d_min = Double.parseDouble(minPrice);
        double x = Double.parseDouble(str);
        x = x - d_min;
        d_max = d_max - d_min;
        return (x / d_max) * high;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventx = event.getX();
        float eventy = event.getY();
        Log.e("task", "eventX=" + eventx);
        Log.e("task", "x=" + (wide - left));
        String[] prices = {price1, price2, price3, price4, price5, price6, price7};
        for (int i = 0; i < 7; i++) {
            // The offset from each point's drawn position, which uses the same x and pointY
            // formulas as onDraw.
            float x = eventx - (wide * i) / 6 - left;//判断x坐标
            float y = eventy - (float) (high - getRoundY(prices[i])) - top;//判断y坐标
            // A hit is any point within 20 px on both axes; when several match, the last index
            // wins, and no match keeps the previous x.
            if (x < 20 && x > -20 && y < 20 && y > -20) {
                ViewZheXian.x = i;
            }
        }
        Log.e("task", "x=======" + x);
        // The blink task starts on every touch, hit or not.
        pointstart(yue);
        Log.e("task", "点击坐标=" + eventx + "\t" + eventy);
        // Returning false means this view does not consume the gesture, so it gets no further
        // events from it after the down event.
        return false;
    }


    /**
     * 开始折线动画
     */
    public void start(int yue) {
        this.yue = yue;
        // Each call creates and runs a new task; the previous one is not cancelled here.
        animTask = new ViewZheXian.task(handler);
        animTask.execute();
    }

    /**
     * 以下为点闪烁
     */
    public void pointstart(int yue) {
        this.yue = yue;
        // isClick is set before the task runs, so its first redraw already shows the tooltip.
        isClick = true;
        pointTask = new ViewZheXian.task1(handler);
        pointTask.execute();
    }
    //停止点闪烁
    public void pointstop() {
        if (pointTask != null) {
            pointTask.cancel(true);
            pointTask = null;
        }
        isClick = false;
        invalidate();
    }
    //动画停止
    public void stop() {
        if (animTask != null) {
            animTask.cancel(true);
            animTask = null;
        }
        // Resetting time to 0 makes the next draw show only the grid.
        time = 0;
        invalidate();
    }


    /**
     * Posts one redraw, waits 500 ms, then sends message 3, which only drops pointTask; isClick is
     * left as it was.
     */
    public class task1 extends AsyncTask {
        private Handler handler;

        public task1(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                handler.sendEmptyMessage(1);
                // An interrupt from cancel(true) ends the wait early, and message 3 is still sent.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);
            return null;
        }
    }

    /**
     * Created while the view is constructed, so messages run on that thread's looper, where
     * invalidate may be called. 1 redraws, 2 drops the finished animation task, 3 drops the blink
     * task.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
                case 2:
                    if (animTask != null) {
                        animTask.cancel(true);
                        animTask = null;
                    }
                    break;
                case 3:
                    if (pointTask != null) {
                        pointTask.cancel(true);
                        pointTask = null;
                    }
                    break;
            }
        }
    };

    public class task extends AsyncTask {
        private Handler handler;

        public task(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Log.e("task", "开始task");
            // 31 ticks, from 0 to 30, 50 ms apart, which is about 1.5 s.
            for (int i = 0; i < 31; i++) {
                try {
                    // time is written before the redraw message, so each redraw sees the new step.
                    time = i;
                    handler.sendEmptyMessage(1);
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                    // stop() cancels by interrupting, which ends the ticks here.
                    return null;
                }
            }
            // After a full run, time stays 30, so the finished chart remains until stop resets it.
            handler.sendEmptyMessage(2);
            return null;
        }

    }
}
