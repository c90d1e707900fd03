/*
 * Shows a confirm popup with a title, a message and OK/Cancel buttons, centered over the given
 * view. OK runs the caller's callback and then closes the popup; Cancel only closes it.
 */
package shop.lx.sjt.lxshop.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import shop.lx.sjt.lxshop.InterFace.DiaLogPopupCall;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;

public class DialogPopup {
	/**
	 * Holds the most recent popup; both button listeners read this field when clicked and dismiss
	 * the window stored here.
	 */
	private static PopupWindow hintpopup;

	public static void ShowDialog(Context context, View v, String title,
								  String content, final DiaLogPopupCall diaLogPopupCall) {

		View view = View.inflate(context, R.layout.hintpopup, null);

		TextView hint_title = (TextView) view.findViewById(R.id.hint_title);
		TextView hint_content = (TextView) view.findViewById(R.id.hint_content);
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancel = (Button) view.findViewById(R.id.cancel);

		hint_title.setText(title);
		hint_content.setText(content);

		hintpopup = new PopupWindow(context);
		hintpopup.setContentView(view);
		// Sizes scale from a 1080x1920 reference: on a 720-wide screen the width is 720*700/1080 =
		// 466 px after integer division, and the height follows the same rule with 350/1920.
		hintpopup.setWidth(DisplayUtil.screenWidthPx * 700 / 1080);
		hintpopup.setHeight(DisplayUtil.screenhightPx * 350 / 1920);
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		hintpopup.setBackgroundDrawable(dw);
		hintpopup.setFocusable(true);
		hintpopup.showAtLocation(v, Gravity.CENTER, 0, 0);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				diaLogPopupCall.ok();
				hintpopup.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hintpopup.dismiss();
			}
		});

	}

}
