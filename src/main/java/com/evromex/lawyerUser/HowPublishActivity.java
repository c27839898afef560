/*
 * Shows the publishing instructions page, built from UrlAddress, in an embedded WebView with
 * JavaScript enabled, under a title bar whose right button is hidden.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.url.UrlAddress;

public class HowPublishActivity extends BaseActivity {

	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_publish);
		init();
	}

	public void init() {
		webview = (WebView) findViewById(R.id.webview);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, HowPublishActivity.this);
		titleshow_title.setText("发布说明");
		titleshow_bt.setVisibility(View.GONE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(UrlAddress.URL+UrlAddress.HOWTOPUBLISH);
		// Registering a WebViewClient keeps link navigation inside this WebView: each clicked URL
		// is loaded into the same view before the default result is returned.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
}
