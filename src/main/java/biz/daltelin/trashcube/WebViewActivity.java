package biz.daltelin.trashcube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the detail page of a collection point: the page at the "URL" extra, under the "Title"
 * extra.
 */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.webview_detail);
		setTitle(getIntent().getStringExtra("Title"));
		WebView webView = (WebView) findViewById(R.id.webview1);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
