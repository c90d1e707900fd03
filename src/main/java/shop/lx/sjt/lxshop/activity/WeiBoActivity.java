/*
 * Shares a webpage card to Weibo as soon as the activity is created. getWebpageObj builds the
 * card's title, description, logo thumbnail and link. onCreate wraps the card in a WeiboMessage
 * and a send request and hands it to the Weibo share API.
 */
package shop.lx.sjt.lxshop.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.CostomFinal;

public class WeiBoActivity extends MyBaseActivity {

    IWeiboShareAPI mWeiboShareAPI;
    WeiboMessage weiboMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_bo);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj();
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds gives each request its own transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID is made for each card built.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "绿稀--收罗天下绿色稀有食品";
        mediaObject.description = "分享赚钱注册成功即送5000绿豆";

        // 设置 Bitmap 类型的缩略图到网页对象里
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_gx);
        mediaObject.setThumbImage(bitmap);
        // The link reuses the constant used for QQ sharing, so both shares point to the same page.
        mediaObject.actionUrl = CostomFinal.QQ_SHARE_URL;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
}
