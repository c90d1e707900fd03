/*
 * Countdown display with six digit views plus a tenths digit, driven by a Handler that posts one
 * Runnable every 100 ms. setCount loads a value and restarts the chain; each tick steps the tenths
 * digit and, when it wraps, the value, then redraws the digits from MyMethod.getDateArray.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class Countdown extends LinearLayout {
    private int timestamp;
    /**
     * Tenths digit; setCount does not reset it, so a restart continues from the current digit.
     */
    private int haomiao = 9;
    private Context context;

    private TextView first;
    private TextView second;
    private TextView third;
    private TextView forth;
    private TextView fifth;
    private TextView sixth;
    private TextView seventh;
    /**
     * Static, so Close on any instance stops every Countdown's chain at its next tick.
     */
    public static boolean countdown;
    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Shows 9 down to 0, then resets to 9 and drops timestamp by one. So each unit
            // lasts ten ticks, 1000 ms.
            haomiao--;
            if (haomiao <0) {
                timestamp--;
                haomiao = 9;
            }
            // Entries 3, 4 and 5 each give two characters, spread across the six digit views.
            String[] str = MyMethod.getDateArray(timestamp);
            first.setText(str[3].substring(0,1));
            second.setText(str[3].substring(1,2));
            third.setText(str[4].substring(0,1));
            forth.setText(str[4].substring(1,2));
            fifth.setText(str[5].substring(0,1));
            sixth.setText(str[5].substring(1,2));
            seventh.setText(haomiao+"");

            // The chain ends when 00:00:00.0 is shown.
            if (countdown && (timestamp > 0 || haomiao > 0))
            handler.postDelayed(run,100);
        }
    };

    public Countdown(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.countdown,this);
        first = (TextView) findViewById(R.id.first);
        second = (TextView) findViewById(R.id.second);
        third = (TextView) findViewById(R.id.third);
        forth = (TextView) findViewById(R.id.forth);
        fifth = (TextView) findViewById(R.id.fifth);
        sixth = (TextView) findViewById(R.id.sixth);
        seventh = (TextView) findViewById(R.id.seventh);
    }

    /**
     * Each call replaces a pending tick, so only one tick chain runs.
     */
    public void setCount(int time){
        this.timestamp = time;
        seventh.setText(haomiao+"");
        countdown = true;
        handler.removeCallbacks(run);
        handler.postDelayed(run,100);
    }

    /**
     * Clears the shared flag only; a tick already posted still runs once and shows its digits
     * before the chain stops.
     */
    public void Close() {
        countdown = false;
    }

}
