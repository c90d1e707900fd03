/*
 * Compound address row inflated from address_item: the constructor reads whether the arrow shows
 * (default true) before any child exists, and onFinishInflate applies it once the views are found.
 * Callers then set the text through setItem_address.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoRelativeLayout;

import shop.lx.sjt.lxshop.R;

public class AddressDefault extends AutoRelativeLayout {

    private TextView item_address;
    private TextView item_free;
    private View bottom_view;
    private boolean allow;
    private ImageView item_allow;


    public AddressDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.address_item,this,true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Address);
        // Read here because the child views are only looked up later in onFinishInflate; false
        // hides both the arrow icon and the bottom divider there.
        allow = a.getBoolean(R.styleable.Address_address_0_showarrow,true);
        a.recycle();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        item_address = (TextView) findViewById(R.id.item_address);
        item_free = (TextView) findViewById(R.id.item_free);
        bottom_view = findViewById(R.id.bottom_view);
        item_allow = (ImageView) findViewById(R.id.item_allow);

        if (!allow) {
            item_allow.setVisibility(GONE);
            bottom_view.setVisibility(GONE);
        }
    }

    public void setItem_address(String str){
        item_address.setText(str);
        // Setting an address hides the divider whatever the arrow attribute says.
        bottom_view.setVisibility(GONE);

    }
}
