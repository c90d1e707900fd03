package shop.lx.sjt.lxshop.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * SMS code countdown: the button shows the seconds left and is disabled until the end.
 */
public class TimeCount extends CountDownTimer {
    private TextView button;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setEnabled(true);
    }
}
