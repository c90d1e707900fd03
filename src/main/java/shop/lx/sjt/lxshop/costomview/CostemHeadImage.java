/*
 * Avatar view that stacks a circular image and a CircleTextView. XML gives an optional drawable
 * and name that are applied after inflation, and the setters replace them later; the String
 * variant loads a path relative to a fixed server base through Glide.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoFrameLayout;

import shop.lx.sjt.lxshop.R;

public class CostemHeadImage extends AutoFrameLayout {


    private int HeadImage;

    private String HeadName;

    private CircleImageView headimage;

    private CircleTextView headname;
    private Context context;


    public CostemHeadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.costemheadimage,this,true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CostemHeadImage);
        // 0 is the default when no drawable is set, and onFinishInflate then skips the image.
        HeadImage = a.getResourceId(R.styleable.CostemHeadImage_costemheadimage_0_image,0);
        HeadName = a.getString(R.styleable.CostemHeadImage_costemheadimage_1_name);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headimage = (CircleImageView) findViewById(R.id.headimage);
        headname = (CircleTextView) findViewById(R.id.headname);

        // An empty name leaves the layout's own text.
        if (!TextUtils.isEmpty(HeadName))
            headname.setText(HeadName);

        if (HeadImage!=0)
            headimage.setImageResource(HeadImage);

    }

    /**
     * 设置圆形ImageView
     * @param HeadImage
     */
    public void setHeadImage(int HeadImage){
                headimage.setImageResource(HeadImage);
    }

    public void setHeadImage(String url){
        // The argument is appended to the base address, so it must be a relative path;
        // DiskCacheStrategy.ALL keeps both the original and the resized images on disk.
        Glide.with(context).load("http://app.shop.example/"+url).diskCacheStrategy(DiskCacheStrategy.ALL).into(headimage);
    }

    /**
     * 设置圆形TextView
     * @param HeadName
     */
    public void setHeadName(String HeadName){
        headname.setText(HeadName);
    }
}
