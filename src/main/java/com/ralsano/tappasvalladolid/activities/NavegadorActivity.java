/*
 * Opens the intent's URL in an embedded WebView with JavaScript on, closes on the action bar's Up
 * arrow, and reports the screen's start and stop to EasyTracker.
 */
package com.ralsano.tappasvalladolid.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsano.tappasvalladolid.R;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the page of PARAM_URL under the title PARAM_TITLE.
 */
public class NavegadorActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navegador);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("PARAM_TITLE"));
		
		WebView webView = (WebView)findViewById(R.id.webView_Navegador);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps followed links inside this WebView instead of
		// handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("PARAM_URL"));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up just finishes this activity, returning to whatever screen started it rather than to a
		// fixed parent.
		if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//Google Analytics
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
