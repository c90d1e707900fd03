/*
 * Commission row inflated from commisionitem: title, time and price come from XML attributes and
 * are applied once the children are found. setTime and setPrice overwrite the last two, and
 * setBottomHint hides the divider under the row.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.lx.sjt.lxshop.R;

/**
 * 佣金
 */

public class CommisionItem extends RelativeLayout {


    private String commissionTitle;
    private String commissionTime;
    private String commissionPrice;
    private TextView commission_title;
    private TextView commission_time;
    private TextView commission_price;
    private View commission_bottom_line;
    private Context context;

    public CommisionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.commisionitem,this,true);
        // Values are only stored here; the TextViews do not exist until onFinishInflate looks them
        // up.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Commission);
        commissionTitle = a.getString(R.styleable.Commission_commission_0_title);
        commissionTime = a.getString(R.styleable.Commission_commission_1_time);
        commissionPrice = a.getString(R.styleable.Commission_commission_2_price);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        commission_title = (TextView) findViewById(R.id.commission_title);
        commission_time = (TextView) findViewById(R.id.commission_time);
        commission_price = (TextView) findViewById(R.id.commission_price);
        commission_bottom_line = findViewById(R.id.commission_bottom_line);

        // An empty or missing attribute keeps whatever text the layout itself sets.
        if (!TextUtils.isEmpty(commissionTitle))
            commission_title.setText(commissionTitle);
        if (!TextUtils.isEmpty(commissionTime))
            commission_time.setText(commissionTime);
        if (!TextUtils.isEmpty(commissionPrice))
            commission_price.setText(commissionPrice);


    }

    /**
     * Needs onFinishInflate to have run, since the view field is null before then; the same holds
     * for the other setters.
     */
    public void setTime(String time){
        commission_time.setText(time);
    }

    public void setPrice(String price){
        commission_price.setText(price);
    }

    /**
     * GONE rather than INVISIBLE, so the line's space is removed too.
     */
    public void setBottomHint(){
        commission_bottom_line.setVisibility(GONE);
    }
}
