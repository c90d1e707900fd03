/*
 * A popup holding a CircleView menu whose slot count comes from CostomFinal.names. Showing it
 * spins the circle once. A tap reports a position: 100 replays the spin, 1 opens MediaActivity2, 0
 * calls UserProfileSampleHelper.startKeFu, and any other value only closes the popup.
 */
package shop.lx.sjt.lxshop.popupwindow;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import shop.lx.sjt.lxshop.InterFace.CircleViewCall;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.MediaActivity2;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.config.CostomFinal;
import shop.lx.sjt.lxshop.costomview.CircleView;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class Home extends PopupWindow {
    private Context context;
    private CircleView circle;
    /**
     * Created only in showAtLocation, and the position-100 tap calls start() on it, so that branch
     * expects the popup to have been shown first.
     */
    private RotateAnimation animation;

    @SuppressWarnings("deprecation")
    public Home(final Context context, int w, int h) {

        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.home_popupwindow, null);
        setContentView(view);
        setFocusable(true);
        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        circle = (CircleView) view.findViewById(R.id.circle);
        // Both float arguments are fractions of DisplayUtil.CirCleSide, 4/10 and 1/10. For a
        // CirCleSide of 400 they are 160f and 40f.
        circle.setCount(CostomFinal.names.length,
                DisplayUtil.CirCleSide * 4f / 10f, DisplayUtil.CirCleSide / 10f);
        circle.setCircleViewCall(new CircleViewCall() {
            @Override
            public void onClick(int position) {
                Log.i("CircleView", "点击了第" + position + "个");
                // Position 100 is handled apart from the slot indices and does not close the
                // popup. Positions 1 and 0 launch their target first and then dismiss.
                if (position == 100) {
                    Log.i("CircleView", "animation");
                    animation.start();
                } else {
                    if (position == 1) {
                        MyMethod.toActivity(context, MediaActivity2.class);
                        dismiss();
                    } else if (position == 0) {
                        UserProfileSampleHelper.startKeFu(context);
                        dismiss();
                    } else {
                        Home.this.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The pivot is at (CirCleSide/2, CirCleSide/2), so a view CirCleSide px square turns about
        // its center, one full 360-degree turn over 500 ms.
        animation = new RotateAnimation(0, 360, DisplayUtil.CirCleSide / 2f, DisplayUtil.CirCleSide / 2f);
        animation.setDuration(500);
        circle.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                Log.i("CircleView", "start");
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Log.i("CircleView", "end");
                // Cancel and reset return the animation to its start state, so a later start()
                // from the position-100 tap runs the full turn again.
                arg0.cancel();
                arg0.reset();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                Log.i("CircleView", "repeat");
            }
        });
    }

}
