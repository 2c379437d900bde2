package com.pelvenor.luck.by.spim.pelvenor;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.SpinInfoResponse;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import org.json.JSONObject;

/**
 * Earns the number of spins of the "type" extra (Earn Spin's 4, 10 and 15 spin cards) as the
 * 2-spin card does: a rewarded video, then the claim request (code 10) with
 * "more_earn_spin" = type + "spin".
 */
public class PelveNorMoreSpinActivity extends AppCompatActivity implements ResponseListener {
    String spinType;
    StartAppAd startAppAd;
    boolean videoCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The security check runs before setContentView. When it trips, only the exit dialog is
        // shown, and no layout, ad or listener is set up.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_more_spin);
        // A missing "type" extra leaves null, which string concatenation turns into "null" in the
        // title, the text and the claim parameters.
        spinType = getIntent().getStringExtra("type");
        setToolbarTitle("Win " + spinType + " Spin");
        ((TextView) findViewById(R.id.tv_more_spin)).setText("Watch a video and get " + spinType + " spins");
        // The rewarded video is loaded once here. watchVideo only shows it, and only if it is
        // ready.
        startAppAd = AdHelper.loadRewardedVideo(this);
        findViewById(R.id.btn_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchVideo();
            }
        });
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs again on every resume, so a state that appears after onCreate also shows
        // the exit dialog.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void watchVideo() {
        // The flag is reset before each show, so a completion from an earlier video cannot trigger
        // a claim.
        videoCompleted = false;
        if (startAppAd.isReady()) {
            // The listener is set before showAd so the flag is updated when this video ends.
            startAppAd.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    videoCompleted = true;
                }
            });
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    // The spins are claimed only for a video watched to its end.
                    if (videoCompleted) {
                        claimSpins();
                    }
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                }
            });
        } else {
            Toast.makeText(this, "Please try After some Time", Toast.LENGTH_SHORT).show();
        }
    }

    void claimSpins() {
        RequestParams rp = new RequestParams();
        rp.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        // The task id is read from the intent on each claim, not stored in a field.
        rp.put(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
        // Coin, spin and win counts go as "0", and only video_spin and more_earn_spin carry the
        // earned amount. For example, type "4" sends "4" and "4spin".
        rp.put(PrefKeys.coinEarnKey, "0");
        rp.put(PrefKeys.spinKey, "0");
        rp.put(PrefKeys.spinWinKey, "0");
        rp.put(PrefKeys.videoSpinKey, spinType);
        rp.put("more_earn_spin", spinType + "spin");
        try {
            // The endpoint is decrypted on each call. Any exception is only logged, so no request
            // is sent and no message is shown.
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext(getSecondaryKey(), this), rp, 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqType) {
        // Only request code 10, the one claimSpins sends, is handled here.
        if (reqType == 10) {
            SpinInfoResponse spinInfo = new JsonParser().fromJson(response.toString(), SpinInfoResponse.class);
            if (spinInfo.getStatus() == 1) {
                Toast.makeText(this, spinType + " Spin added as video rewards.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, spinInfo.getMsg(), Toast.LENGTH_LONG).show();
            }
            // The activity closes after any claim reply, whether it succeeded or not.
            finish();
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

    // Encrypted endpoint of the spin claim, the same one PelveNorGiftSpinActivity uses
    public String getSecondaryKey() {
        return "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0FQ7mNT1SDiyKqdyIMuD9QUAXbHjkoOiDgjAi6D3JCTUA==";
    }
}
