/*
 * A labelled input row whose label, initial value and picker mode are read from the TwoText
 * styleable attributes. In plain mode the value lives in an EditText. In picker mode that field is
 * hidden and a clickable TextView shows the value, and setText and getText route to whichever of
 * the two the mode uses. A tap on the picker view branches on the current label text: it either
 * opens a SelectPopup whose callback writes the choice back into that view, or starts the
 * Address_Manager screen.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.lx.sjt.lxshop.InterFace.AddressCall;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.Address_Manager;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.popupwindow.SelectPopup;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class TwoTextHorizontal extends LinearLayout implements View.OnClickListener {
    private TextView two_text_name, two_text_allow;
    private EditText two_text_content;
    private boolean isshow;
    private String name, content;
    /**
     * Choices for the gender picker, which is opened with a show count of 1 so the callback writes
     * only the first value.
     */
    private String[] sex = {"男", "女", "保密"};
    private Context context;
    private String[] strs;


    public TwoTextHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaching the inflated layout to this view makes its views children of this row, which
        // is what lets onFinishInflate find them by id.
        LayoutInflater.from(context).inflate(R.layout.two_text_horizontal, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoText);
        name = ta.getString(R.styleable.TwoText_twotext_0_label);
        content = ta.getString(R.styleable.TwoText_twotext_2_value);
        isshow = ta.getBoolean(R.styleable.TwoText_twotext_3_picker, false);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        two_text_name = (TextView) findViewById(R.id.two_text_name);
        two_text_content = (EditText) findViewById(R.id.two_text_content);
        two_text_allow = (TextView) findViewById(R.id.two_text_allow);
        if (!TextUtils.isEmpty(name)){
            two_text_name.setText(name);
        }
        if (isshow) {
            two_text_content.setVisibility(GONE);
            two_text_allow.setVisibility(VISIBLE);
        }
        // The initial value goes only to the view that the mode shows; an empty value leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(content) && isshow) {
            two_text_allow.setText(content);
        }
        if (!TextUtils.isEmpty(content) && !isshow) {
            two_text_content.setText(content);
        }
        two_text_allow.setOnClickListener(this);
    }

    //设置名称
    public void setName(String n) {
        two_text_name.setText(n);
    }

    //获取名称
    public String getName() {
        return two_text_name.getText().toString().trim();
    }

    //设置text
    public void setText(String c) {
        if (isshow) {
            two_text_allow.setText(c);
        } else {
            two_text_content.setText(c);
        }
    }

    //获取文字
    public String getText(){
        // Only the editable field is trimmed; picker text comes back exactly as displayed.
        String str = "";
        if (isshow){
            str = two_text_allow.getText().toString();
        }else {
            str = two_text_content.getText().toString().trim();
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.two_text_allow:
                // The label text decides which picker opens, so a label changed through setName
                // changes what a tap does; the city check is a prefix match, the other two are
                // exact.
                if (getName().startsWith("所在城市")) {
                    showDialog(two_text_allow, 3, strs, "address");
                } else if (getName().equals("性别")) {
                    showDialog(two_text_allow, 1, sex, "sex");
                } else if (getName().equals("地址管理")) {
                    // The shared flag is set to 0 before Address_Manager is started.
                    CostomFlag.Address_Manager_Flag = 0;
                    MyMethod.toActivity(context, Address_Manager.class);
                }

                break;
        }
    }


    /**
     * The flag f is handed to the popup and comes back in the callback to choose the format.
     * "address" joins three parts with single spaces, e.g. "A B C"; "sex" keeps only the first
     * part; any other flag leaves the text unchanged. A null list skips setList, and init runs
     * only after all the setters.
     */
    private void showDialog(final TextView textView, int c, String[] l, String f) {
        SelectPopup selectPopup = new SelectPopup(new AddressCall() {
            @Override
            public void Select(String str1, String str2, String str3, String flag) {
                switch (flag) {
                    case "address":
                        textView.setText(str1 + " " + str2 + " " + str3);
                        break;
                    case "sex":
                        textView.setText(str1);
                        break;
                }
            }
        });
        selectPopup.setShowCount(c);
        selectPopup.setFlag(f);
        if (l != null) {
            selectPopup.setList(l);
        }
        selectPopup.init(context);
    }
}
