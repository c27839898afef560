/*
 * Opens an article page in a WebView with JavaScript enabled and shows the "title" extra in the
 * header. The "id" extra is parsed as an int and added as a query parameter, to the case page
 * address when "which" is "case" and to the news page address otherwise.
 */
package com.evromex.lawyerUser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.url.UrlAddress;

/**
 * 展示WEB的页面
 *
 */
public class WebActivity extends BaseActivity
{

	WebView webview;
	int webId;
	String which=null;
	String title;
	LinearLayout titleshow_back;
	TextView titleshow_title;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);	
		init();
	}
	
	public void init()
	{
		Intent intent=getIntent();
		// Integer.parseInt throws NumberFormatException if the "id" extra is missing or not
		// numeric.
		webId=Integer.parseInt(intent.getStringExtra("id"));
		title=intent.getStringExtra("title");
		which=intent.getStringExtra("which");
		titleshow_back=(LinearLayout)findViewById(R.id.titleshow_back);
		titleshow_title=(TextView)findViewById(R.id.titleshow_title);
		webview=(WebView)findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		titleshow_title.setText(title);
		BackClick(titleshow_back, this);
		// A null or any other "which" value falls through to the news page, with the id sent as
		// anecdoteId.
		if(which!=null&&which.equals("case"))
		webview.loadUrl(UrlAddress.URL+UrlAddress.GETCASEWEB+"?classicCaseId="+webId);
		else 
		webview.loadUrl(UrlAddress.URL+UrlAddress.GETNEWSWEB+"?anecdoteId="+webId);

		// Set after the first load is started; links the page follows are loaded into this same
		// WebView.
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
}
