/*
 * Shows a profile row with an icon, a title and a number from R.layout.personitem2, filled from
 * the same PersonItem attributes as PersonItem1 but with no show-number flag. The constructor
 * reads the values and onFinishInflate applies the ones that were given, so setNum works only
 * after inflation.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoRelativeLayout;

import shop.lx.sjt.lxshop.R;

public class PersonItem2 extends AutoRelativeLayout {

	private Context context;
	private ImageView personitem2_iv;
	private TextView personitem2_tv;
	private TextView personitem2_num;
	private String personTitle, personNum;
	private int personImage;

	public PersonItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personitem2, this, true);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PersonItem);
		personTitle = ta.getString(R.styleable.PersonItem_personitem_1_title);
		personNum = ta.getString(R.styleable.PersonItem_personitem_2_number);
		// 0 when no icon is given, which keeps the layout's image.
		personImage = ta.getResourceId(R.styleable.PersonItem_personitem_0_icon, 0);
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		personitem2_tv = (TextView) findViewById(R.id.personitem2_tv);
		personitem2_num = (TextView) findViewById(R.id.personitem2_num);
		personitem2_iv = (ImageView) findViewById(R.id.personitem2_iv);
		// Empty or missing values are skipped, so the layout's defaults stay.
		if (!TextUtils.isEmpty(personTitle)) {
			personitem2_tv.setText(personTitle);
		}
		if (!TextUtils.isEmpty(personNum)) {
			personitem2_num.setText(personNum);
		}
		if (personImage != 0) {
			personitem2_iv.setImageResource(personImage);
		}

	}

	/**
	 * personitem2_num is found in onFinishInflate and is null before it.
	 */
	public void setNum(String str) {
		personitem2_num.setText(str);
	}

}
