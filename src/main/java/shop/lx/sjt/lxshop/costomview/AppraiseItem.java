/*
 * Comment row for a review: XML attributes give a default name, text and star count, and
 * setCommentList later fills every field from a CommentList and refreshes the horizontal image
 * strip. The full flag read at inflate time decides which layout variant shows: when false, the
 * reviewer avatar, nickname, dates, goods name and divider are hidden, and only the short name,
 * text, stars and images stay. The image list belongs to this view and is reused across binds.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.ImageRVAdapter2;
import shop.lx.sjt.lxshop.utils.MyMethod;

/**
 * 评论
 */

public class AppraiseItem extends RelativeLayout {

    private Context context;
    private RatingBar appraise_rb;
    private TextView appraise_name_by;
    private TextView appraise_content;
    private TextView appraise_name_tv;
    private TextView appraise_date_tv;
    private TextView appraise_goods_name;
    private TextView appraise_buy_date;
    private ImageView appraise_head_iv;
    private RecyclerView appraise_rv_img;
    private String name;
    private String content;
    private int grade;
    private View appraise_line;
    /**
     * Read from the full attribute, default false; only consulted once, in onFinishInflate.
     */
    private boolean isshow;
    private List<String> list_iv;
    private ImageRVAdapter2 imageRVAdapter;
    private CommentList commentList;


    public AppraiseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        list_iv = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.appraise_item,this,true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppraiseItem);
        name = a.getString(R.styleable.AppraiseItem_appraiseitem_0_name);
        content = a.getString(R.styleable.AppraiseItem_appraiseitem_2_content);
        // Default 3 when the attribute is absent; it becomes the number of stars the RatingBar
        // shows, not the rating itself.
        grade = a.getInt(R.styleable.AppraiseItem_appraiseitem_1_stars,3);
        isshow = a.getBoolean(R.styleable.AppraiseItem_appraiseitem_3_full,false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        appraise_line = findViewById(R.id.appraise_line);
        appraise_rb = (RatingBar) findViewById(R.id.appraise_rb);
        appraise_name_by = (TextView) findViewById(R.id.appraise_name_by);
        appraise_content = (TextView) findViewById(R.id.appraise_content);
        appraise_name_tv = (TextView) findViewById(R.id.appraise_name_tv);
        appraise_date_tv = (TextView) findViewById(R.id.appraise_date_tv);
        appraise_goods_name = (TextView) findViewById(R.id.appraise_goods_name);
        appraise_buy_date = (TextView) findViewById(R.id.appraise_buy_date);
        appraise_head_iv = (ImageView) findViewById(R.id.appraise_head_iv);
        appraise_rv_img = (RecyclerView) findViewById(R.id.appraise_rv_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        appraise_rv_img.setLayoutManager(layoutManager);
        // Starts with no data; setCommentList passes list_iv in later through UpData.
        imageRVAdapter = new ImageRVAdapter2(context,null);
        appraise_rv_img.setAdapter(imageRVAdapter);

        if (!isshow) {
            appraise_line.setVisibility(GONE);
            appraise_name_tv.setVisibility(GONE);
            appraise_date_tv.setVisibility(GONE);
            appraise_head_iv.setVisibility(GONE);
            appraise_goods_name.setVisibility(GONE);
            appraise_buy_date.setVisibility(GONE);
            appraise_name_by.setVisibility(VISIBLE);
        }

        // Attribute text is only applied when non-empty, so otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(name))
            appraise_name_by.setText(name);
        if (!TextUtils.isEmpty(content))
            appraise_content.setText(content);

        appraise_rb.setNumStars(grade);
    }

    public void setCommentList(CommentList commentList) {
        appraise_name_tv.setText(commentList.getNickname());
        appraise_content.setText(commentList.getContent());
        // Maps the star string to a progress value with integer math, e.g. "4" gives 4*100/5 = 80
        // and "3" gives 60; a non-numeric string makes parseInt throw NumberFormatException.
        appraise_rb.setProgress(Integer.parseInt(commentList.getStar())*100/5);
        Glide.with(context).load(commentList.getUser_img()).into(appraise_head_iv);
        appraise_goods_name.setText(commentList.getName());
        // The pattern puts hyphens between hours and minutes as well as between the date parts.
        appraise_date_tv.setText(MyMethod.getDateTimeByMillisecond(commentList.getComment_time(),"yyyy-MM-dd HH-mm"));
        String imgs = commentList.getImage();
        // Cleared first so images from a previously bound comment are neither kept in this list
        // nor shown.
        list_iv.clear();
        imageRVAdapter.UpData(list_iv);
        // A null image string leaves the strip empty from the update above.
        if (imgs!=null) {
            String[] imgarray = imgs.split(",");
            // split never returns null, but a string of only commas, such as ",", yields length 0
            // because trailing empty entries are dropped; returning here keeps the already emptied
            // strip. An empty string instead yields one empty entry.
            if (imgarray == null || imgarray.length==0) return;
            for (int i = 0; i < imgarray.length; i++) {
                list_iv.add(imgarray[i]);
            }
            imageRVAdapter.UpData(list_iv);
        }

    }
}
