/*
 * Login input row with a head icon, an EditText, an eye icon and an optional code TextView,
 * configured from XML attributes read in the constructor and applied in onFinishInflate. The eye
 * toggles the field between plain and masked text and swaps its own icon to match; the isshow
 * field holds the current mode. Getters expose the typed text and the code view, and setters
 * change the head icon and the hint.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.Timer;

import shop.lx.sjt.lxshop.R;

/**
 * 自定义输入控件
 */

public class LoginInputView extends AutoLinearLayout{

    private String hide_str;

    private ImageView input_iv_img;

    private ImageView input_iv_eye;

    private EditText input_et;

    private TextView login_input_tv_code;
    private int input_iv_head;
    private int input_iv_e;
    /**
     * True shows plain text and false masks it; default true. Each eye tap flips it.
     */
    private boolean isshow;
    /**
     * Shows the code view when true; default false.
     */
    private boolean tvshow;
    private boolean ivshow;
    private Timer timer;

    public LoginInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.login_inputview,this,true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.logininputview);
        hide_str = a.getString(R.styleable.logininputview_logininputview_2_hint);
        input_iv_head = a.getResourceId(R.styleable.logininputview_logininputview_0_headicon,0);
        input_iv_e = a.getResourceId(R.styleable.logininputview_logininputview_1_eyeicon,0);
        isshow = a.getBoolean(R.styleable.logininputview_logininputview_3_plain,true);
        tvshow = a.getBoolean(R.styleable.logininputview_logininputview_4_showcode,false);
        ivshow = a.getBoolean(R.styleable.logininputview_logininputview_5_showeye,true);
        a.recycle();

    }

    /**
     * Returns the code view found in onFinishInflate, or null before inflation has finished.
     */
    public TextView getCode(){
        if (login_input_tv_code!=null){
            return login_input_tv_code;
        }

        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        input_iv_img = (ImageView) findViewById(R.id.login_input_iv_head);
        input_iv_eye = (ImageView) findViewById(R.id.login_input_iv_eye);
        input_et = (EditText) findViewById(R.id.login_input_et);
        login_input_tv_code = (TextView) findViewById(R.id.login_input_tv_code);

        if (!TextUtils.isEmpty(hide_str))
            input_et.setHint(hide_str);
        if (input_iv_head!=0) {
            input_iv_img.setImageResource(input_iv_head);
        }
        if (input_iv_e!=0) {
            input_iv_eye.setImageResource(input_iv_e);
        }
        // HideReturnsTransformationMethod shows characters as typed and only hides line breaks,
        // while PasswordTransformationMethod masks them.
        if (isshow){
            input_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            input_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (tvshow){
            login_input_tv_code.setVisibility(VISIBLE);
            input_iv_eye.setClickable(false);
        }

        // Hiding the eye leaves its listener attached, but a GONE view receives no taps.
        if (!ivshow){
            input_iv_eye.setVisibility(GONE);
        }
        input_iv_eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to masked shows icon login_ico1_10 and switching to plain shows
                // login_ico2_10, so the icon set from the eyeicon attribute is only kept until the
                // first tap.
                if (isshow){
                    input_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    input_iv_eye.setImageResource(R.mipmap.login_ico1_10);
                    isshow = false;
                }else {
                    input_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    input_iv_eye.setImageResource(R.mipmap.login_ico2_10);
                    isshow = true;
                }
            }
        });
    }

    public void setInputHead(int drawRes){
        input_iv_img.setImageResource(drawRes);
    }

    public void setHintText(String text){
        input_et.setHint(text);
    }

    /**
     * Returns an empty string rather than null when nothing was typed; needs onFinishInflate to
     * have run first.
     */
    public String getETText(){
        return input_et.getText().toString();
    }
}
