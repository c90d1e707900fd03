/*
 * Keeps one string of an array on a single line and, once startRotate is called, advances every
 * 3000 ms with a 400 ms slide. The rotate runnable reschedules itself on the view's Handler, so it
 * runs until stopRotate removes it. The listener learns each change through ImageChange and each
 * tap through onClick, both given the current index.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import shop.lx.sjt.lxshop.InterFace.AutoTextViewCall;

/**
 * Vertical ticker: shows one line of setStrings at a time; every 3 seconds the next line slides
 * in from below. A click reports the index of the line shown.
 */
public class AutoVerticalScrollTextView extends TextView {
    private String[] strings = new String[0];
    private int index;
    private AutoTextViewCall call;
    private Handler handler = new Handler();
    private Runnable rotate = new Runnable() {
        @Override
        public void run() {
            if (strings.length > 0) {
                // Wraps past the end: with 3 strings the index runs 0, 1, 2, 0, 1 and so on.
                index = (index + 1) % strings.length;
                setText(strings[index]);
                // From-Y 1 and to-Y 0, relative to the view's own height, start the text one full
                // height below and slide it up into place.
                Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                in.setDuration(400);
                startAnimation(in);
                if (call != null) call.ImageChange(AutoVerticalScrollTextView.this, index);
            }
            // Rescheduled even with no strings, so the loop survives an empty array and picks up
            // strings set later.
            handler.postDelayed(this, 3000);
        }
    };

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call != null) call.onClick(v, index);
            }
        });
    }

    /**
     * Shows the first line at once; rotation starts with startRotate.
     */
    public void setStrings(String[] strings) {
        this.strings = strings;
        // Resetting the index makes taps and the next rotation count from string 0; an empty array
        // shows "" and rotation ticks skip it.
        index = 0;
        setText(strings.length > 0 ? strings[0] : "");
    }

    public void startRotate() {
        // Removing first keeps a second call from running two loops at once, which would double
        // the speed.
        handler.removeCallbacks(rotate);
        handler.postDelayed(rotate, 3000);
    }

    public void stopRotate() {
        handler.removeCallbacks(rotate);
    }

    public void setAutoTextViewCall(AutoTextViewCall call) {
        this.call = call;
    }
}
