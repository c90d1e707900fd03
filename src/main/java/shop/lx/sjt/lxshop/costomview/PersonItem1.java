/*
 * Shows a profile row with an icon, a title and a number, inflated from R.layout.personitem1. The
 * constructor reads the title, number, icon resource and a show-number flag from the PersonItem
 * XML attributes. onFinishInflate, which runs after inflation from XML, finds the child views and
 * applies each value that was given. setNum and setHide touch the number view, so they work only
 * after onFinishInflate.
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

public class PersonItem1 extends AutoRelativeLayout {

    private ImageView personitem1_iv;
    
    private TextView personitem1_tv;
    
    private TextView personitem1_num;

    private String personTitle;

    private String personNum;

    private int personImage;

    private boolean personNum_b;

    private Context context;

    public PersonItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personitem1, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PersonItem);
        personTitle = ta.getString(R.styleable.PersonItem_personitem_1_title);
        personNum = ta.getString(R.styleable.PersonItem_personitem_2_number);
        // 0 means no icon was given; the check in onFinishInflate then keeps the layout's own
        // image.
        personImage = ta.getResourceId(R.styleable.PersonItem_personitem_0_icon, 0);
        // The number is shown unless the attribute is set to false.
        personNum_b = ta.getBoolean(R.styleable.PersonItem_personitem_3_shownumber,true);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        personitem1_tv = (TextView) findViewById(R.id.personitem1_tv);
        personitem1_num = (TextView) findViewById(R.id.personitem1_num);
        personitem1_iv = (ImageView) findViewById(R.id.personitem1_iv);
        // A missing title or number leaves the layout's own text.
        if (!TextUtils.isEmpty(personTitle)) {
        	personitem1_tv.setText(personTitle);
		}
        // GONE removes the number from the layout; a later setNum changes its text but does not
        // show it again.
        if (!personNum_b) {
        	personitem1_num.setVisibility(GONE);
		}
        if (!TextUtils.isEmpty(personNum)) {
        	personitem1_num.setText(personNum);
		}
        if (personImage != 0) {
        	personitem1_iv.setImageResource(personImage);
		}
    }
    
    public void setNum(String num){
    	personitem1_num.setText(num);
    }
    public void setHide(){
    	personitem1_num.setVisibility(GONE);
    }
}
