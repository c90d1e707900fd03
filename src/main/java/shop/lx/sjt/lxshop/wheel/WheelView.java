/*
 * Custom picker View. setViewAdapter supplies the items, and setCurrentItem is the one place the
 * selection changes and listeners are told. onDraw paints five rows around currentItem, and
 * onTouchEvent turns vertical drags into single setCurrentItem steps. Both drawing and stepping
 * wrap around when cyclic is set.
 */
package shop.lx.sjt.lxshop.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: draws the current item in the middle with two neighbours above and
 * below. Dragging by one item height moves the current item by one.
 */
public class WheelView extends View {
    /**
     * Odd, so the current item sits in the middle row with VISIBLE/2 = 2 rows on each side; it
     * also sets the default height.
     */
    private static final int VISIBLE = 5;
    private ArrayWheelAdapter<?> adapter;
    /**
     * Starts at 0; setViewAdapter leaves it unchanged.
     */
    private int currentItem;
    private boolean cyclic;
    private List<OnWheelChangedListener> listeners = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    /**
     * Y of the last whole-item step, not of the last event, so a drag shorter than one row builds
     * up across moves.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // 36 dp per row, e.g. 108 px at density 3, which makes the default height 540 px.
        itemHeight = (int) (36 * density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. A real change is
     * reported to every listener.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // The double modulo keeps negatives in range: with count 5, -1 gives ((-1 % 5) + 5) %
            // 5 = 4, and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // A request for the same index fires no listener, e.g. a one-item cyclic wheel wrapping
        // back to 0.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Listeners run synchronously in registration order after the new value is stored, so
        // getCurrentItem already returns newValue.
        for (OnWheelChangedListener l : listeners) {
            l.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours an exact or smaller parent height and otherwise asks for five rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        for (int d = -VISIBLE / 2; d <= VISIBLE / 2; d++) {
            int i = currentItem + d;
            if (cyclic) {
                i = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            paint.setColor(d == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting the mean of ascent and descent centres the glyphs on the row's centre
            // line.
            float y = cy + d * itemHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows later items, dragging down earlier ones.
                while (lastY - event.getY() >= itemHeight) {
                    lastY -= itemHeight;
                    // Each step moves the anchor by one row, so a 100 px drag with 36 px rows
                    // gives two steps and leaves 28 px pending.
                    setCurrentItem(currentItem + 1);
                }
                while (event.getY() - lastY >= itemHeight) {
                    lastY += itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
