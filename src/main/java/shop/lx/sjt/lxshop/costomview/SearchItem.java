/*
 * Provides a search bar with a back button, a customer-service icon and a search field, set up
 * from the SearchItem XML attributes. The constructor casts its context to Activity, so the view
 * must be inflated with an Activity. One click handler serves all three children: back finishes
 * that activity, the service icon calls UserProfileSampleHelper.startKeFu, and the field opens
 * SearchActivity.
 */
package shop.lx.sjt.lxshop.costomview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.SearchActivity;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class SearchItem extends RelativeLayout implements View.OnClickListener {

	private Activity activity;
	private ImageView back_iv;
	private ImageView service_iv;
	private EditText search_et;
	private int back;
	private int service;
	private boolean backshow;

	public SearchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast fails for any context that is not an Activity.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.searchitem, this, true);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SearchItem);
		// The back button is hidden unless the attribute is true.
		backshow = ta.getBoolean(R.styleable.SearchItem_searchitem_0_showback, false);
		// 0 for either icon keeps the layout's image.
		back = ta.getResourceId(R.styleable.SearchItem_searchitem_1_backicon, 0);
		service = ta.getResourceId(R.styleable.SearchItem_searchitem_2_serviceicon, 0);
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		back_iv = (ImageView) findViewById(R.id.search_back);
		service_iv = (ImageView) findViewById(R.id.search_kefu);
		search_et = (EditText) findViewById(R.id.search_et);
		if (!backshow) {
			back_iv.setVisibility(GONE);
		}
		if (back != 0) {
			back_iv.setImageResource(back);
		}
		if (service != 0) {
			service_iv.setImageResource(service);
		}
		back_iv.setOnClickListener(this);
		service_iv.setOnClickListener(this);
		// Tapping the field opens the search screen rather than searching here.
		search_et.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			activity.finish();
			break;
		case R.id.search_kefu:
			UserProfileSampleHelper.startKeFu(activity);
			break;
		case R.id.search_et:
			MyMethod.toActivity(activity, SearchActivity.class);
			break;
		default:
			break;
		}
	}
}
