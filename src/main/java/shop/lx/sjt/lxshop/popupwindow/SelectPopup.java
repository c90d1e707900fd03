/*
 * A wheel picker shown at the bottom of the screen. When the confirm view is tapped it sends up to
 * three strings plus a caller tag through AddressCall.Select. Callers set showCount, the list (for
 * mode 1) and the flag before init, which builds the wheels and shows the window. Mode 1 uses one
 * cyclic wheel over the given list, mode 2 pairs TextHelper.time with TextHelper.date, and mode 3
 * chains province, city and district wheels. Each wheel change updates first, second and third so
 * they track the visible selection.
 */
package shop.lx.sjt.lxshop.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import shop.lx.sjt.lxshop.InterFace.AddressCall;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.TextHelper;
import shop.lx.sjt.lxshop.wheel.ArrayWheelAdapter;
import shop.lx.sjt.lxshop.wheel.OnWheelChangedListener;
import shop.lx.sjt.lxshop.wheel.WheelView;

public class SelectPopup implements View.OnClickListener, OnWheelChangedListener {
	private Context context;

	private View view;
	private TextView dialog_quxiao, dialog_queding;
	private WheelView dialog_first;
	private WheelView dialog_second;
	private WheelView dialog_third;
	private AddressCall call;
	private String first;
	private String second;
	private String third;
	private String flag;
	/**
	 * Static, so the window from the latest init call is the one both buttons dismiss.
	 */
	private static PopupWindow popupWindow;
	private String[] strs;
	/**
	 * Read by init and onChanged. Values other than 1, 2 and 3 give the wheels no data.
	 */
	private int showCount;

	public void setShowCount(int num) {
		this.showCount = num;
	}

	public void setList(String[] list) {
		this.strs = list;
	}

	public void setFlag(String string) {
		this.flag = string;

	}

	public SelectPopup(AddressCall call) {
		super();
		this.call = call;
	}

	/**
	 * Must run after setShowCount and, in mode 1, after setList, because the mode and list are
	 * read here. An empty list in mode 1 throws at strs[0].
	 */
	public void init(final Context context) {
		View view = View.inflate(context, R.layout.selectdialog, null);
		this.context = context;
		dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		dialog_queding = (TextView) view.findViewById(R.id.dialog_queding);
		dialog_first = (WheelView) view.findViewById(R.id.dialog_first);
		dialog_second = (WheelView) view.findViewById(R.id.dialog_second);
		dialog_third = (WheelView) view.findViewById(R.id.dialog_third);
		dialog_first.addChangingListener(this);
		dialog_second.addChangingListener(this);
		dialog_third.addChangingListener(this);
		dialog_quxiao.setOnClickListener(this);
		dialog_queding.setOnClickListener(this);

		if (showCount == 1) {
			dialog_second.setVisibility(View.GONE);
			dialog_third.setVisibility(View.GONE);
			dialog_first.setViewAdapter(new ArrayWheelAdapter<String>(context,
					strs));
			dialog_first.setCyclic(true);
			dialog_first.setCurrentItem(0);
			first = strs[0];
		} else if (showCount == 2) {
			// Mode 2 hides the middle wheel, so second keeps whatever it held (null on a new
			// instance) and is passed on as it is.
			dialog_second.setVisibility(View.GONE);
			dialog_first.setViewAdapter(new ArrayWheelAdapter<String>(context,
					TextHelper.time));
			dialog_first.setCyclic(true);
			dialog_first.setCurrentItem(0);
			first = TextHelper.time[0];
			dialog_third.setViewAdapter(new ArrayWheelAdapter<String>(context,
					TextHelper.date));
			dialog_third.setCyclic(true);
			dialog_third.setCurrentItem(0);
			third = TextHelper.date[0];
		} else if (showCount == 3) {
			dialog_first.setViewAdapter(new ArrayWheelAdapter<String>(context,
					TextHelper.province));
			dialog_first.setCyclic(true);
			dialog_first.setCurrentItem(0);
			// Replaced at once: updatesecond resets first from the province wheel, and updatethird
			// sets third to the first district.
			third = TextHelper.province[0];
			updatesecond();
		}

		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);
		popupWindow.setWidth(DisplayUtil.screenWidthPx);
		// The window fills the screen width and a quarter of its height, and is offset by 3/4 of
		// the screen height. On a 640 px tall screen that is a 160 px window offset 480 px.
		popupWindow.setHeight(DisplayUtil.screenhightPx * 1 / 4);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.select_popup);
		popupWindow.showAsDropDown(view, 0, DisplayUtil.screenhightPx * 3 / 4);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_quxiao:
			popupWindow.dismiss();
			break;
		case R.id.dialog_queding:
			// Sends the current picks and the tag from setFlag, then closes the window.
			call.Select(first, second, third, flag);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * On a province change it reads the province wheel and loads that province's cities, using a
	 * single blank entry when the map has none. It then resets the city wheel to 0 and cascades to
	 * the district wheel.
	 */
	private void updatesecond() {
		int pCurrent = dialog_first.getCurrentItem();
		first = TextHelper.province[pCurrent];
		String[] cities = TextHelper.citys.get(first);
		if (cities == null) {
			cities = new String[] { "" };
		}
		dialog_second.setViewAdapter(new ArrayWheelAdapter<String>(context,
				cities));
		dialog_second.setCurrentItem(0);
		updatethird();
	}

	private void updatethird() {
		int cCurrent = dialog_second.getCurrentItem();
		String[] cities = TextHelper.citys.get(first);
		// Right after updatesecond the city wheel is at 0, so second becomes the first city; for
		// example, cities {"A","B"} gives "A".
		second = cities == null ? "" : cities[cCurrent];
		String[] areas = TextHelper.district.get(second);
		// A city with no entry in the map gives a one-item blank wheel, and third becomes that
		// empty string.
		if (areas == null) {
			areas = new String[] { "" };
		}
		dialog_third.setViewAdapter(new ArrayWheelAdapter<String>(context,
				areas));
		dialog_third.setCurrentItem(0);
		third = areas[0];

	}

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Mode 3 recomputes from the wheel positions rather than from newValue, because a province
		// change must refresh both lower wheels.
		if (wheel == dialog_first) {
			if (showCount == 3) {
				updatesecond();
			} else {
				if (showCount == 2) {
					first = TextHelper.time[newValue];

				} else {
					first = strs[newValue];
				}
			}
		} else if (wheel == dialog_second) {
			if (showCount == 3) {
				updatethird();
			}
		} else if (wheel == dialog_third) {
			if (showCount == 3) {
				String[] areas = TextHelper.district.get(second);
				// Fetches the districts for the current city again, so newValue indexes the same
				// array the third wheel shows.
				third = areas == null ? "" : areas[newValue];
			} else {
				third = TextHelper.date[newValue];
			}
		}
	}

}
