/*
 * Builds a share screen from the login response stored in preferences under dataLoginKey and
 * parsed into ConfigResponse. After the security check passes, two text views show the configured
 * share texts. The share button sends a plain-text message with the refer-a-friend text, the
 * user's referral code and a store listing URL built from this package name, through an app
 * chooser. The banner comes from AdDisplayHelper, and onResume repeats the security check.
 */
package com.pelvenor.luck.by.spim.pelvenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.model.ConfigResponse;

public class PelveNorShareAndEarnActivity extends AppCompatActivity {
    ImageView backButton;
    TextView spinWinText, referFriendText, shareButton;
    ConfigResponse userResponse;

    /**
     * The choice and loading of the banner are left wholly to AdDisplayHelper, using this
     * container.
     */
    private void loadBannerAd(Activity activity) {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdDisplayHelper.showBanner(activity, bannerContainer);
    }

    /**
     * Reads userResponse, so the stored login data must be parsed before this runs. The back icon
     * simply finishes the activity.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinWinText = findViewById(R.id.tv_spin_win);
        referFriendText = findViewById(R.id.tv_refer_friend);
        shareButton = findViewById(R.id.tv_share);
        spinWinText.setText("" + userResponse.getConfigData().getSpinWinShareText());
        referFriendText.setText("" + userResponse.getConfigData().getReferYourFriendShareText());
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSubject = "GK Wallet";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

                    // The message is the refer text, a newline, then " referral code:" followed by
                    // the user's code. The store URL and two trailing newlines are added after
                    // that.
                    String shareMessage = userResponse.getConfigData().getReferYourFriendShareText() + "\n"
                            + " referral code:" + userResponse.getData().getCode();
                    shareMessage = shareMessage + "\nhttps://play.google.com/store/apps/details?id="+ getPackageName()+" \n\n";

                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Any exception while building or starting the chooser is caught and dropped,
                    // so the click then has no visible effect.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * A failed security check leaves only the exit dialog. On a pass, userResponse is parsed
     * before initViews, which reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            String strAlert = getResources().getString(R.string.msg_alert_root_vpn);
            AppUtils.showExitDialog(PelveNorShareAndEarnActivity.this, strAlert);
        } else {
            setContentView(R.layout.activity_share_earn_pelvenor);
            userResponse = (new JsonParser()).fromJson(AppUtils.getStringPref(this,
                    PrefKeys.dataLoginKey), ConfigResponse.class);
            initViews();
            loadBannerAd(this);
        }
    }


    /**
     * The home item finishes the activity and is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The security check runs again on each resume, not only at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            String strAlert = getResources().getString(R.string.msg_alert_root_vpn);
            AppUtils.showExitDialog(PelveNorShareAndEarnActivity.this, strAlert);
        }
    }
}
