/*
 * Shows an article in a WebView. When the intent carries article_id, Init fetches the article
 * detail, parses it with Gson and loads its content string as HTML, with UTF-8 encoding and
 * about:blank as the history URL. Without an id, the WebView opens a fixed web page instead.
 * onKeyDown makes the first back press close the activity rather than move back through WebView
 * history.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.gson.Gson;

import shop.lx.sjt.lxshop.JSON_object.ArticleDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * 文章详情页面
 */
public class Article_detail_Activity extends MyBaseActivity {


    private MyTitleView article_detail_title;
    private WebView article_detail_web;
    private Context context;
    private String article_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail_);
        context = this;
        // May be null when the launching intent has no "article_id" extra; Init uses that to
        // choose the fallback page.
        article_id = getIntent().getStringExtra("article_id");
        Init();
    }

    /**
     * 初始化数据
     */
    private void Init() {

        article_detail_title = (MyTitleView)findViewById(R.id.article_detail_title);
        article_detail_web = (WebView) findViewById(R.id.article_detail_web);

        // JavaScript is enabled before any content loads, so scripts inside the article HTML can
        // run.
        article_detail_web.getSettings().setJavaScriptEnabled(true);
        if (article_id != null) {
            MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/article/detail/"+article_id,null).excute(new MyOkHttpHelper.OkCallBack() {
                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onResponse(String message) {

                    // A null body loads nothing, leaving the WebView blank.
                    if(message!=null){
                        Gson gson = new Gson();
                        ArticleDetail articleDetail = gson.fromJson(message,ArticleDetail.class);
                        String data = articleDetail.getData().getArticle().getContent();
                        // The base URL is null, so relative resource paths in the article HTML are
                        // not resolved against the server.
                        article_detail_web.loadDataWithBaseURL(null,
                                data, "text/html",
                                "UTF-8", "about:blank");
                    }
                }
            });
        } else {
            article_detail_web.loadUrl("https://www.baidu.com");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with a repeat count of 0, finishes the activity and returns
        // true to consume it. Held-key repeats and every other key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
