/*
 * Loads a page into a WebView with JavaScript enabled. The address comes from the "web" intent
 * extra: a value containing a scheme is used as is, and any other value is treated as a path on
 * the app's host. With no extra, a tracking page is loaded with empty type and postid parameters.
 */
package shop.lx.sjt.lxshop.activity;

import android.os.Bundle;
import android.webkit.WebView;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;

public class MyWebView extends MyBaseActivity
{

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        webView=(WebView)findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        //启用JavaScript交互

        String weburl=getIntent().getStringExtra("web");
        if (weburl!=null){
            if (weburl.contains("http://")||weburl.contains("https://"))
                webView.loadUrl(weburl);
            else
                webView.loadUrl("http://app.shop.example/"+weburl);
        }else{
            // Both query values are empty, so the tracking URL ends in "type=&postid=".
            String type="";
            String danhao="";

            webView.loadUrl("https://m.kuaidi100.com/index_all.html?type="+type+"&postid="+danhao);
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
