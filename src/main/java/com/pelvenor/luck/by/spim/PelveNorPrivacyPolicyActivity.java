package com.pelvenor.luck.by.spim;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;

/**
 * Shows the page of the "webpage" extra, titled by the "name" extra (Main's Privacy Policy and
 * About Us).
 */
public class PelveNorPrivacyPolicyActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here means no page is loaded while the exit dialog is up.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_privacy_policy);
        // Title and address both come from the opening intent. A missing "name" leaves the title
        // blank.
        setToolbarTitle(getIntent().getStringExtra("name"));
        webView = findViewById(R.id.web_view);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webpage"));
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume, after the page may have been left open in the background.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    void setToolbarTitle(String title) {
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }
}
