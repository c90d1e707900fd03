/*
 * Title bar built from a layout and XML attributes: a title, a back arrow and a right-hand item
 * shown as either text or an icon. The constructor reads the attributes into fields and recycles
 * the TypedArray. onFinishInflate, which runs afterwards, finds the children, applies those values
 * and routes their clicks to onClick. The back arrow finishes the hosting Activity, the text item
 * calls the TitleCall passed to setTitleCall, and the icon calls
 * UserProfileSampleHelper.startKeFu. setTitle and setClassify change the bar at run time.
 */
package shop.lx.sjt.lxshop.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;

public class MyTitleView extends RelativeLayout implements View.OnClickListener {
    private String titleName;
    private String titleClassify_t;
    private int titleClassify_i;
    private boolean titleClassify_b;
    private boolean titleBack_b;
    private TextView titleName_tv;
    private ImageView titleBack;
    private TextView titleClassify_tv;
    private ImageView titleClassify_iv;
    private Context context;
    private String Tag;
    private TitleCall titleCall;

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Tag = context.getClass().getName();
        LayoutInflater.from(context).inflate(R.layout.titleview, this, true);//在myTitleVIew里面加入自己layout文件作为子view

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTitle);
        titleName = typedArray.getString(R.styleable.MyTitle_mytitle_0_title);
        titleClassify_t = typedArray.getString(R.styleable.MyTitle_mytitle_1_text);
        // A value of 0 means no icon was given, which onFinishInflate tests for.
        titleClassify_i = typedArray.getResourceId(R.styleable.MyTitle_mytitle_2_icon,0);
        // Both flags default to true, so the right-hand item and the back arrow show unless the
        // XML sets them to false.
        titleClassify_b = typedArray.getBoolean(R.styleable.MyTitle_mytitle_3_showright,true);
        titleBack_b = typedArray.getBoolean(R.styleable.MyTitle_mytitle_4_showback,true);

        typedArray.recycle();//回收，不加回爆内存问题

    }

    public void setTitleCall(TitleCall call){
        titleCall = call;
    }

    //inflate结束后（解析完成xml里面的标签）
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleName_tv = (TextView) findViewById(R.id.titleName);
        titleClassify_tv = (TextView) findViewById(R.id.titleClassify_tv);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleClassify_iv = (ImageView) findViewById(R.id.titleClassify_iv);

        if (!TextUtils.isEmpty(titleName)){
            titleName_tv.setText(titleName);
        }

        //如果有设置分类
        if (!TextUtils.isEmpty(titleClassify_t)){
            //有设置文字titleClassify
            //就把文字显示出来，同时把对应的图片隐藏
            titleClassify_tv.setText(titleClassify_t);
            titleClassify_iv.setVisibility(GONE);
        }
        // If the XML sets both text and icon, the text branch hides the icon and this branch hides
        // the text, so neither shows. A false showright then hides both whatever was set.
        if (titleClassify_i != 0){
            //如果设置了图片
            titleClassify_iv.setImageResource(titleClassify_i);
            //同时隐藏文字
            titleClassify_tv.setVisibility(GONE);
        }
        //判断那个可以显示
        if (!titleClassify_b){//如果设置了，就要判断是否为true
            //默认为显示状态
            //如果设置了为false就那么隐藏起来
            titleClassify_iv.setVisibility(GONE);
            titleClassify_tv.setVisibility(GONE);
        }

        if (!titleBack_b){//与后退键一样
            titleBack.setVisibility(GONE);
        }

        // Listeners are attached here because the children are only found after inflation.
        titleBack.setOnClickListener(this);
        titleClassify_tv.setOnClickListener(this);
        titleClassify_iv.setOnClickListener(this);
    }

    /**
     * 设置title
     */
    public void setTitle(String title){
        // A null or empty title leaves the current text in place.
        if (title != null && title.length()!= 0){
            titleName_tv.setText(title);
        }
    }

    /**
     * 设置classify
     */
    public void setClassify(String titleClassify){
        if (titleClassify != null && titleClassify.length()!=0){
            titleClassify_tv.setText(titleClassify);
            // Making the text visible undoes a hide from the XML flags or from an earlier icon.
            titleClassify_tv.setVisibility(VISIBLE);
            titleClassify_iv.setVisibility(GONE);
        }
    }

    public void setClassify(int titleClassify){
        // 0 is ignored, so the current item is kept.
        if (titleClassify != 0){
            titleClassify_iv.setImageResource(titleClassify);
            titleClassify_iv.setVisibility(VISIBLE);
            titleClassify_tv.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The view's context must be an Activity for this cast.
            case R.id.title_back:{
                ((Activity)context).finish();
            }
            break;
            case R.id.titleClassify_tv:{
                // setTitleCall must have run before this item is tapped, otherwise titleCall is
                // null.
                titleCall.OnClassifyCheck();//类型点击接口回调
            }
            break;

            case R.id.titleClassify_iv:{
                UserProfileSampleHelper.startKeFu(context);
            }
            break;
        }
    }
}
