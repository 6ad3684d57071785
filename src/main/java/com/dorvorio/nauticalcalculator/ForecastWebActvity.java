/*
 * Shows a forecast page in a WebView, with zoom controls and JavaScript turned on, for a name
 * passed in the intent. The int extra flag chooses the lookup: 1 resolves the name with
 * getWebLink, and any other value, including a missing one, uses getShoreWebLink. Back, from the
 * system or from either back icon, starts MainActivity on its forecast option and finishes this
 * screen. The refresh icon reloads the page.
 */
package com.dorvorio.nauticalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;
import com.dorvorio.nauticalcalculator.view.PZWebViewClient;

public class ForecastWebActvity extends Activity {

	private WebView wvForecast;
	private AssetDatabaseHelper dbHelper;
	private String strName;
	private TextView tvHeader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast_web_actvity);
		initialize();
	}
	
	private void initialize()
	{
		wvForecast=(WebView)findViewById(R.id.wvForecast);
		tvHeader = (TextView)findViewById(R.id.tvHeader);
		wvForecast.setWebViewClient(new PZWebViewClient());
		WebSettings webSettings = wvForecast.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        dbHelper = AssetDatabaseHelper.getInstance(this);
        // getExtras is read without a null check, so this activity relies on being started with
        // extras, as ForecastFragment does.
        int flag = getIntent().getExtras().getInt("flag", 0);
        strName = getIntent().getExtras().getString("name");
        System.out.println("StrName :"+strName);
        if(flag ==1)
        	wvForecast.loadUrl(dbHelper.getWebLink(strName));
        else
        	wvForecast.loadUrl(dbHelper.getShoreWebLink(strName));
        	
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.ivWVBack:
			onBackPressed();
			break;
		case R.id.ivWVRefresh:
			wvForecast.reload();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// ForecastFragment finished its activity before launching this one, so going back must
		// start MainActivity again, with option forecast, rather than simply popping this screen.
		startActivity(new Intent(this, MainActivity.class).putExtra("option", "forecast"));
		finish();
	}
}
