/*
 * Shows an online payment page from a local HTML file in a WebView and watches the resources it
 * loads for a card-payment result. On setup, the activity sets the title, enables JavaScript and
 * file access, loads the page, and installs a client that keeps link navigation in the same view
 * and cancels SSL errors. The back row closes the activity.
 */
package com.telterel.jindun.pay.activity;

import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class PayActivity extends MyBaseActivity {
    private WebView webview;
    private String TAG="PayActivity";
    /**
     * Set when a loaded resource URL contains "cardPayResult", and cleared by the check in
     * onLoadResource.
     */
    private boolean isCardpayResult=false;
    @ViewInject(id=R.id.title_title)
    private TextView title;
    @ViewInject(id=R.id.lin_left)
    private LinearLayout back;
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_web, null);
    }
    @Override
    public void initUI() {
        title.setText("在线支付");
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        back.setOnClickListener(listener);
        webview.getSettings().setAllowFileAccess(true);
        // The page is read from the app's private files directory, so file access (set above) is
        // needed and the file must already exist there.
        webview.loadUrl("file://"+getFilesDir()+"/eHome/web/payweb.html");
        webview.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the URL into this same view keeps links inside this
                // WebView.
                return true;
            }
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if(url.contains("cardPayResult")){
                    isCardpayResult=true;
                }
                // Worked case: the URL ".../cardPayResult" sets the flag and lacks
                // "bingoPromotion", so the flag is cleared in the same call. A URL containing both
                // words leaves it set until a later URL without "bingoPromotion" arrives.
                if(isCardpayResult&&!url.contains("bingoPromotion")){
                    Log.i("状态","成功");
                    isCardpayResult=false;
                    Log.i("状态","失败");
                    isCardpayResult=false;
                }
                Log.i(TAG, url);
                Log.i(TAG, "onLoadResource");
            }

        });
    }

    @Override
    public void initData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
   View.OnClickListener listener=new View.OnClickListener() {
       @Override
       public void onClick(View view) {
        // Only the back row's id is handled, and other ids fall through.
        switch (view.getId()){
            case R.id.lin_left:
                finish();
                break;
        }
       }
   };
}
