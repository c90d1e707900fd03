/*
 * Title bar with a back arrow, three tab-like texts and a spare item shown as text or an icon, all
 * set from XML attributes that the constructor reads and onFinishInflate applies. Tapping one of
 * the three texts reports its index, 0 to 2, to the MyTitleView2Call and then recolours the tabs
 * so that only the tapped one is black. The back arrow finishes the hosting Activity, and the
 * spare icon calls UserProfileSampleHelper.startKeFu.
 */
package shop.lx.sjt.lxshop.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.lx.sjt.lxshop.InterFace.MyTitleView2Call;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;

/**
 * 部分地方里面有三个textview
 */

public class MyTitleView2 extends LinearLayout implements View.OnClickListener {
    private TextView first_tv;
    private TextView second_tv;
    private TextView third_tv;
    private ImageView beiyong_iv;
    private ImageView title2_back;
    private TextView beiyong_tv;

    private String first;
    private String second;
    private String third;
    private String beiyong;
    private int beiyong_i;
    private String Tag;
    private Activity activity;
    private MyTitleView2Call myTitleView2Call;


    public MyTitleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means the view can only be created from an Activity context, which is later
        // used for finish and startKeFu.
        activity = (Activity) context;
        Tag = context.getClass().getName();
        Log.i("MyTitle2","tag=="+Tag);
        LayoutInflater.from(context).inflate(R.layout.my_title_view2,this,true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyTitle2);
        first = typedArray.getString(R.styleable.MyTitle2_mytitle2_0_first);
        second = typedArray.getString(R.styleable.MyTitle2_mytitle2_1_second);
        third = typedArray.getString(R.styleable.MyTitle2_mytitle2_2_third);
        beiyong = typedArray.getString(R.styleable.MyTitle2_mytitle2_3_text);
        // 0 means no icon was given.
        beiyong_i = typedArray.getResourceId(R.styleable.MyTitle2_mytitle2_4_icon,0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title2_back = (ImageView) findViewById(R.id.title2_back_iv);
        beiyong_iv = (ImageView) findViewById(R.id.beiyong_iv);
        first_tv = (TextView) findViewById(R.id.first_tv);
        second_tv = (TextView) findViewById(R.id.second_tv);
        third_tv = (TextView) findViewById(R.id.third_tv);
        beiyong_tv = (TextView) findViewById(R.id.beiyong_tv);

        if (!TextUtils.isEmpty(first)){
            first_tv.setText(first);
        }

        if (!TextUtils.isEmpty(second)){
            second_tv.setText(second);
        }

        if (!TextUtils.isEmpty(third)){
            third_tv.setText(third);
        }

        // When both the text and the icon are set, the icon branch runs next and wins: the icon is
        // shown and the text is hidden.
        if (!TextUtils.isEmpty(beiyong)){
            beiyong_tv.setVisibility(VISIBLE);
            beiyong_iv.setVisibility(GONE);
            beiyong_tv.setText(beiyong);
        }

        if (beiyong_i != 0){
            beiyong_iv.setVisibility(VISIBLE);
            beiyong_tv.setVisibility(GONE);
            beiyong_iv.setImageResource(beiyong_i);
        }

        // Listeners are attached only after the children are found.
        title2_back.setOnClickListener(this);
        first_tv.setOnClickListener(this);
        second_tv.setOnClickListener(this);
        third_tv.setOnClickListener(this);
        beiyong_tv.setOnClickListener(this);
        beiyong_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title2_back_iv:
                activity.finish();
                break;

            case R.id.first_tv:
                // setMyTitleView2Call must have run before a tab is tapped. The callback is called
                // before the tab is recoloured.
                myTitleView2Call.onItem(view,0);
                setColor(getResources().getColor(R.color.black),0);
                break;

            case R.id.second_tv:
                myTitleView2Call.onItem(view,1);
                setColor(getResources().getColor(R.color.black),1);
                break;

            case R.id.third_tv:
                myTitleView2Call.onItem(view,2);
                setColor(getResources().getColor(R.color.black),2);
                break;

            case R.id.beiyong_iv:
                UserProfileSampleHelper.startKeFu(activity);
                break;

        }
    }

    /**
     * All three texts are first reset to white, then only the one at this index gets the colour.
     * For example, setColor(black, 1) leaves the first and third white and the second black. An
     * index outside 0 to 2 leaves all three white.
     */
    public  void setColor(int color,int index){
        setWhiteColor();
        switch (index){
            case 0:
                first_tv.setTextColor(color);
                break;
            case 1:
                second_tv.setTextColor(color);
                break;
            case 2:
                third_tv.setTextColor(color);
                break;
        }
    }

    private void setWhiteColor(){
        first_tv.setTextColor(getResources().getColor(R.color.white));
        second_tv.setTextColor(getResources().getColor(R.color.white));
        third_tv.setTextColor(getResources().getColor(R.color.white));
    }

    public void setMyTitleView2Call(MyTitleView2Call myTitleView2Call) {
        this.myTitleView2Call = myTitleView2Call;
    }
}
