/*
 * Lets the user pick a task location on a web map page inside a WebView and sends the chosen
 * address back over EventBus. initView finds the WebView and then calls setupWebView, which
 * configures it, installs a client that catches the page's callback URL, and loads the picker. The
 * address is posted as event code 3 the moment the page calls back; the confirm button only closes
 * the screen. The screen sends no server requests.
 */
package com.bd.team.view.activity.index;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.event.MessageEvent;
import com.bd.team.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LocationActivity extends BaseMvpActivity {


    private WebView webView;

    /**
     * The picker page's return parameter uses the same callback prefix that
     * shouldOverrideUrlLoading checks, so the choice lands in this client instead of being opened
     * as a page.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置支持多窗口，即运行JS的window.open()方法
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        //设置WebView密码保存功能
        webSettings.setSavePassword(false);
        //设置 JS 可自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        int minimumFontSize = webSettings.getMinimumFontSize();
        // The minimum font size is raised by 8 above whatever the WebView reports, e.g. 8 becomes
        // 16.
        webSettings.setMinimumFontSize(minimumFontSize + 8);
        //设置不允许访问文件数据
        webSettings.setAllowFileAccess(false);
        //设置默认文字尺寸
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置WebView垂直滚动条覆盖在内容上
        webView.setVerticalScrollbarOverlay(true);
        //不调用第三方浏览器即可处理URL
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL is loaded in this same WebView, and true is returned, so no
                // outside app opens it.
                if (!url.startsWith("http://callback")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Logger.d(url);
                        // The decoded URL is only logged. Query values are decoded one by one by
                        // getQueryParameter, so an encoded & # % or + stays inside its value.
                        String location = URLDecoder.decode(url, "UTF-8");
                        Logger.d(location);
                        Uri uri = Uri.parse(url);
                        // latng holds two comma-separated numbers, e.g. "30.5,114.3" gives lat
                        // "30.5" and lng "114.3".
                        String[] latlngs = uri.getQueryParameter("latng").split(",");
                        String lat = latlngs[0];
                        String lng = latlngs[1];
                        // Only the address is sent, with event code 3, which
                        // PublishTaskActivity.refreshMessages puts into its address field.
                        String address = uri.getQueryParameter("addr");
                        //发送消息
                        EventBus.getDefault().post(new MessageEvent(3, address));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                //return true代表当前的WebView处理url，而不是third-party browser或其他app，
                return true;
            }
        });
        //获取腾讯地图选址下的经纬度地址坐标值
        webView.loadUrl("https://apis.map.qq.com/tools/locpicker?" +
                "search=1&type=0&backurl=http://callback&key=YOUR_MAP_KEY&referer=myapp");
    }

    private void onConfirmClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        setTitleStr("任务位置");
        setLeftBtnClick();
        setRightStrClick("确定", view -> onConfirmClick(view));
        webView = findViewById(R.id.webView);
        setupWebView();
    }

    @Override
    public void onSuccess(Object data, RequestType requestType) {

    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }
}
