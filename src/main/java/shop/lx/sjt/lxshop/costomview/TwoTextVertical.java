/*
 * A label paired with a count, both read from TwoText attributes and changeable through the
 * setters; the count is kept only as the text of its TextView and parsed back on demand.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.lx.sjt.lxshop.R;

public class TwoTextVertical extends RelativeLayout {
    private TextView two_text_name,two_text_num;
    private String name;
    private int number;

    public TwoTextVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.two_text_vertical,this,true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoText);
        name=ta.getString(R.styleable.TwoText_twotext_0_label);
        // A missing number attribute defaults to 0.
        number=ta.getInt(R.styleable.TwoText_twotext_1_number,0);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        two_text_name = (TextView) findViewById(R.id.two_text_name);
        two_text_num = (TextView) findViewById(R.id.two_text_num);
        if (!TextUtils.isEmpty(name)){
            two_text_name.setText(name);
        }
        // Always set, so a view without the attribute shows "0".
        two_text_num.setText(number+"");
    }

    //设置名字
    public void setName(String n){
        two_text_name.setText(n);
    }
    //设置数量
    public void setNumber(int n){
        two_text_num.setText(n+"");
    }
    //获取数量
    public int getNumber(){
        // parseInt throws NumberFormatException on non-integer text; the writers here only ever
        // put an int's decimal form in this view.
        return Integer.parseInt(two_text_num.getText().toString());
    }
}
