/*
 * Builds a small HTML page from two string resources, a heading and a paragraph, and shows it in a
 * WebView, with the action bar's left button acting as Back.
 */
package com.seldaria.keepwarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.view.ActionBarView;

/**
 * Shows the privacy policy from the app's own strings; nothing is loaded from the network.
 */
public class PrivacyActivity extends BaseActivity {
    private static final String TAG = PrivacyActivity.class.getSimpleName();

    private ActionBarView actionBarView;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        actionBarView = findViewById(R.id.actionBarView);
        webView = findViewById(R.id.webView);
        actionBarView.setOnLeftImageButtonListener(view -> onBackPressed());

        // Both strings are HTML-escaped, so any <, > or & in the resources shows as text instead
        // of turning into markup.
        String strHtml = "<h3>" + TextUtils.htmlEncode(getString(R.string.user_private_title)) + "</h3><p>"
                + TextUtils.htmlEncode(getString(R.string.user_private_content)) + "</p>";
        // With a null base URL the page loads as about:blank.
        webView.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
    }
}
