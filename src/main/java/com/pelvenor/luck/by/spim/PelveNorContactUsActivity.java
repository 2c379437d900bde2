package com.pelvenor.luck.by.spim;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;

/**
 * The contact page of the drawer's Contact Us fragment (fragment_contactus_pelvenor) as a screen of
 * its own, opened from Login's "more help".
 */
public class PelveNorContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check runs before any layout is set, so on a rooted device or under a VPN the screen
        // stays empty behind the exit dialog and no banner is requested.
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_contact_us);
        // The included page brings its own toolbar; as in ContactFragment it is hidden, and this
        // screen's toolbar shows the title.
        findViewById(R.id.contact_content).findViewById(R.id.toolbar).setVisibility(View.GONE);
        setToolbarTitle("Contact Us");
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        // Checked again on every resume, so a VPN started while the screen was in the background
        // is caught on return.
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Needs the content view set first, since ic_back and toolbar_title come from the layout.
     */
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
