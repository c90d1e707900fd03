/*
 * A popup with one tappable text. The tap opens ZhiFuActivity with the order id under the key
 * "order_id", dismisses the popup and finishes the hosting activity.
 */
package shop.lx.sjt.lxshop.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ZhiFuActivity;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class ZhiFuPopup extends PopupWindow {
	private TextView zfb_tv;
	private Context context;

	public ZhiFuPopup(final Context context, int w, int h, final String order_id) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.zhifupopup, null);
		setContentView(view);
		setFocusable(true);
		setWidth(w);
		setHeight(h);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
		zfb_tv = (TextView) view.findViewById(R.id.zfb_tv);
		zfb_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ZhiFuActivity is started before the host is finished. The cast that follows
				// requires the constructor's context to be an Activity; any other Context makes
				// the tap throw ClassCastException.
				MyMethod.toActivity(context, ZhiFuActivity.class,
						new String[] { "order_id" }, new String[] { order_id });
				dismiss();
				((Activity) context).finish();
			}
		});
	}

	/**
	 * Both overrides only call the superclass and add no behavior.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

}
