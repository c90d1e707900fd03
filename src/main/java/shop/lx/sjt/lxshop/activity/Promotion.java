/*
 * Shows the user's promotion code and a QR image fetched from the server, and lets the user share
 * one fixed promotional web page to QQ, QZone, WeChat friends or timeline, and Weibo. onCreate
 * creates the WeChat and QQ SDK handles, then Init binds the views, creates the Weibo API, fills
 * in the code text and requests the QR image. onStart builds the share popup, and the promotion
 * button opens it at the bottom of the screen. Every icon in the popup goes through onClick to one
 * share path. QQ and QZone results come back through onActivityResult to a single shared listener.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFinal;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.ShareUtil;
import shop.lx.sjt.lxshop.utils.Util;

public class Promotion extends MyBaseActivity implements View.OnClickListener {

    private Context context;
    private ImageButton promotion_tuiguang;
    private TextView        promotion_invitation;//推广码
    private ImageView       erCode;//二维码

    private RelativeLayout parent;
    private PopupWindow popupWindow;
    private ImageView qq_image;
    private ImageView weixin_image;
    private ImageView weibo_image;
    private ImageView qq_image2;
    private ImageView weixin_image2;
    private ImageView weibo_image2;
    private TextView promotion_jianjie;
    private ShareUtil shareUtil;
    //QQ
    private Tencent mTencent;
    //微信分享
    private IWXAPI api;

    //微博
    /**
     * 微博分享接口实例
     */
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * 微博消息体类
     */
    WeiboMessage weiboMessage;
    /**
     * 判断是否安装微博
     */
    boolean isInstalledWeibo;
    /**
     * 支持微博应用程序的API
     */
    int supportApiLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat handle is created and registered here in onCreate, so it exists before any
        // share icon can be tapped.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        setContentView(R.layout.activity_promotion);
        context=this;

        api.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Init must run after setContentView, because it looks up views in that layout, and after
        // context is set, because the popup and ShareUtil are built from it.
        Init();
    }

    private void Init() {
        // Only the popup object is created here; onStart, which runs after onCreate, fills in its
        // content, size and click wiring.
        popupWindow=new PopupWindow(context);
        parent = (RelativeLayout) findViewById(R.id.parent);
        promotion_jianjie = (TextView) findViewById(R.id.promotion_jianjie);
        promotion_invitation = (TextView) findViewById(R.id.promotion_invitation);
        promotion_tuiguang = (ImageButton) findViewById(R.id.promotion_tuiguang);
        erCode = (ImageView) findViewById(R.id.erCode);

        //创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        //判断是否安装微博
        isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        //获取微博支持应用程序的API
        supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
        promotion_invitation.setText(Constant.INVITE);
        promotion_jianjie.setOnClickListener(this);
        promotion_tuiguang.setOnClickListener(this);
        shareUtil = new ShareUtil(context);
        // getErCode starts an asynchronous request, so the QR image only appears later, in its
        // callback.
        getErCode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new popup layout is inflated on every onStart, so coming back to this screen rebuilds
        // the popup content and rebinds the six icon fields to the new views.
        View view=View.inflate(context, R.layout.fenxiang,null);
        popupWindow.setContentView(view);
        // Focusable lets the popup take key input. Its width is the full screen width and its
        // height is 660/1920 of the screen height, multiplied before dividing in int math: for
        // example, a 1280 px tall screen gives 1280*660/1920 = 440 px.
        popupWindow.setFocusable(true);
        // 决定PopupWindow的显示宽度
        popupWindow.setWidth(DisplayUtil.screenWidthPx);
        // 决定PopupWindow的显示高度
        popupWindow.setHeight(DisplayUtil.screenhightPx * 660/1920);
        // 为PopupWindow提供一个背景图片, 当提供背景图之后, PopupWindow就可以相应Back键
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        // The icons are looked up in the popup's inflated view, not in the activity layout,
        // because they live in the share layout.
        qq_image = (ImageView) view.findViewById(R.id.qq_image);
        weixin_image = (ImageView) view.findViewById(R.id.weixin_image);
        weibo_image = (ImageView) view.findViewById(R.id.weibo_image);
        qq_image2 = (ImageView) view.findViewById(R.id.qq_image2);
        weixin_image2 = (ImageView) view.findViewById(R.id.weixin_image2);
        weibo_image2 = (ImageView) view.findViewById(R.id.weibo_image2);

        // The first row shares to QQ, WeChat friends and Weibo. The second row shares to QZone and
        // the WeChat timeline, or opens WeiBoActivity.
        qq_image.setOnClickListener(this);
        weixin_image.setOnClickListener(this);
        weibo_image.setOnClickListener(this);

        qq_image2.setOnClickListener(this);
        weixin_image2.setOnClickListener(this);
        weibo_image2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, because the promotion button and all six popup icons share
        // this one listener.
        switch (view.getId()){
        case R.id.promotion_tuiguang:
            // The popup is anchored to the bottom of the root layout with no offset.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM,0,0);;
            break;
        case R.id.qq_image:
            qqShare();
            break;
        case R.id.weixin_image:
            // A friends share and a timeline share differ only in the scene passed to weixinShare.
            weixinShare(SendMessageToWX.Req.WXSceneSession);
            break;
        case R.id.weibo_image:
            // isInstalledWeibo was read once in Init, so it reflects Weibo's install state at the
            // time this screen was created. The message wraps the web page card and uses the
            // current time in milliseconds as its transaction id.
            if(isInstalledWeibo){
                //初始化微博的分享消息
                weiboMessage = new WeiboMessage();
                weiboMessage.mediaObject = getWebpageObj();
                SendMessageToWeiboRequest request=new SendMessageToWeiboRequest();
                request.transaction= String.valueOf(System.currentTimeMillis());
                request.message=weiboMessage;
                mWeiboShareAPI.sendRequest(this, request);
                break;
            }else{
                // Without Weibo, a dialog is shown and no request is sent.
                MyMethod.showDialog(context,"没有安装微博");
            }
            break;
        case R.id.qq_image2:
            qZoneShare();
            break;
        case R.id.weixin_image2:
            weixinShare(SendMessageToWX.Req.WXSceneTimeline);
            break;
        case R.id.weibo_image2:
            // This icon opens WeiBoActivity instead of sending a Weibo request from here.
            MyMethod.toActivity(context, WeiBoActivity.class);
             break;
    }
    }

    /**
     * Posts the current user id. The reply is read as JSON with msg and data.codeurl, and the QR
     * image from it is loaded into erCode.
     */
    private void getErCode() {

        Map<String,String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/getTuiCode",map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String failstring) {


            }

            // The QR image is loaded only when msg is exactly "success" and the screen is still
            // there (Glide refuses a destroyed activity). codeurl is a path that
            // gets appended to the site root. A missing key throws JSONException, which is only
            // printed, so the QR view then stays as the layout left it.
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String msg = object.getString("msg");
                    if(msg.equals("success") && !isDestroyed()){
                        JSONObject data = object.getJSONObject("data");
                        String qrUrl = data.getString("codeurl");

                        Glide.with(context).load("http://app.shop.example/"+qrUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(erCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    //创建一个分享消息对象
    private WebpageObject getWebpageObj() {
        // Builds the Weibo web page card. identify gets a new GUID on every call, so each share
        // carries its own id.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "绿稀--收罗天下绿色稀有食品";
        mediaObject.description = "分享赚钱注册成功即送5000绿豆";

        // The logo is decoded from resources again on every call and handed to setThumbImage.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_gx);
        mediaObject.setThumbImage(bitmap);
        // The card links to the same QQ_SHARE_URL that the QQ, QZone and WeChat shares use.
        mediaObject.actionUrl = CostomFinal.QQ_SHARE_URL;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
    //QQ分享监听
    IUiListener qqShareListener = new IUiListener() {

        // One listener serves qqShare, qZoneShare and the hand-off in onActivityResult; each
        // outcome is only logged.
        @Override
        public void onCancel() {
            Log.i("FenXiang", "取消");
        }

        @Override
        public void onComplete(Object response) {
            Log.i("FenXiang", "分享成功");
        }

        @Override
        public void onError(UiError e) {
            Log.i("FenXiang", "onError");

        }
    };

    private void qqShare() {
        // The QQ share sends a link card made of a target url, a title, a remote image url, a
        // summary and an app name.
        final Bundle params = new Bundle();
        params.putString("targetUrl",CostomFinal.QQ_SHARE_URL);//这条分享消息跳转的链接
        params.putString("title", "绿稀--收罗天下绿色稀有食品");//分享的标题
        params.putString("imageUrl", "http://www.shop.example/img/200.png");//分享的图片URL
        params.putString("summary", "分享赚钱--注册即送5000绿豆");//分享的消息摘要
        params.putString("appName", "绿稀");//手Q客户端顶部，替换“返回”按钮文字，如果为空，用返回代替
        // The cast holds because context was set to this activity in onCreate.
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }
    //QQZone分享
    private void qZoneShare () {
        final Bundle params = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://www.shop.example/img/200.png");
        Log.i("qZoneShare","file===="+CostomFinal.QQ_SHARE_URL);
        // req_type and cflag are both set to 1. The cover images go in as a list under imageUrl,
        // unlike the single string in qqShare.
        params.putInt("req_type", 1);//QZone类型
        params.putInt("cflag", 1);
        params.putString("title", "绿稀--收罗天下绿色稀有食品");//标题
        params.putString("summary", "分享赚钱");//摘要
        params.putString("targetUrl", CostomFinal.QQ_SHARE_URL);//点击分享消息后的跳转链接
        params.putStringArrayList("imageUrl", imageUrls);//分享消息的封面
        mTencent.shareToQzone((Activity) context, params, qqShareListener);
    }
    //微信分享
    private void weixinShare(int scene) {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // WeChat gets the same landing url as the QQ shares.
        webpage.webpageUrl = CostomFinal.QQ_SHARE_URL;//点击消息的跳转URL
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "绿稀--收罗天下绿色稀有食品";//标题
        msg.description = "分享赚钱--注册即送5000绿豆";//摘要
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.weitu);//封面
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        /**
         * 构造一个Req实例
         * SendMessageToWX.Req.WXSceneSession：表示发送微信好友
         * SendMessageToWX.Req.WXSceneTimeline：表示发送微信朋友圈
         */
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is built from the type plus the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene=scene;
        // The boolean from sendReq is only logged, so a false result never reaches the user.
        boolean isSend = api.sendReq(req);
        Log.i("wx","boolean==="+isSend);
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millis; otherwise the type comes first. For example, type
        // webpage at 1234 ms gives webpage1234.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and QZone results return as activity results, and passing them to
        // Tencent.onActivityResultData lets the SDK call qqShareListener.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }

    }


    //系统分享
    private void fenxiang() {
        // Builds a plain-text ACTION_SEND intent with the invite link, with Constant.INVITE
        // appended as the invitecode query value. It is wrapped in a chooser so the user picks the
        // target app.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.setType("text/plain");// 设置分享内容的类型
       shareIntent.putExtra(Intent.EXTRA_SUBJECT, "推荐一款软件");// 添加分享内容标题

        shareIntent.putExtra(Intent.EXTRA_TEXT, "推荐一款软件--绿稀 : \n收罗天下绿色稀有食品\nhttp://www.shop.example/tuiguang?invitecode=" + Constant.INVITE);// 添加分享内容
        shareIntent = Intent.createChooser(shareIntent, "分享到");
        startActivity(shareIntent);
    }
    private void share(String message, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Log.i("Promotion", "URI===" + imageUri);
        if (imageUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(shareIntent);
    }

    private void getActivityIntent(Intent intent) {
        // Lists every activity that can handle the given intent and logs each one's icon and label
        // resource ids. Nothing is returned.
        PackageManager pm = getPackageManager();

        List<ResolveInfo> rinfolist = pm.queryIntentActivities(intent, 0);

        for (int i = 0; i < rinfolist.size(); ++i)
        {
            ResolveInfo rinfo = rinfolist.get(i);
            int icon = rinfo.icon;
            int label=rinfo.labelRes;
            Log.i("Promotion","icon==="+icon+"\n"+"label==="+label);
        }
    }


    public static String getMimeType(String filename) {
        // Returns text/plain for a null filename, or when the retriever throws any
        // RuntimeException, since all three catches swallow it. Otherwise it returns whatever the
        // METADATA_KEY_MIMETYPE extraction gives.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String mime = "text/plain";
        if (filename != null) {
            try {
                retriever.setDataSource(filename);
                mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (IllegalStateException e) {
            } catch (IllegalArgumentException e){
            }catch (RuntimeException ex){
            }

        }
        return mime;
    }
}
