/*
 * Shows a list of top players in a RecyclerView filled from one server request. After the security
 * check passes, onCreate binds the list with a TopPlayerAdapter over playerList, sends the request
 * to a decrypted endpoint and loads a banner. The adapter and the activity share the same list
 * instance. onResponse therefore refreshes the view by clearing and refilling that list in place
 * and then notifying the adapter. A failed reply is shown as a toast with the server's message.
 */
package com.pelvenor.luck.by.spim.pelvenor;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.adapter.TopPlayerAdapter;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.EntryListResponse;
import com.pelvenor.luck.by.spim.model.PlayerEntry;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PelveNorTopPlayerActivity extends AppCompatActivity implements ResponseListener {
    AesCipher aesCipher;
    ConfigResponse userResponse;
    ImageView backButton;
    RecyclerView playersRecyclerView;
    AdView bannerAdView;
    StartAppAd startAppAd;

    TopPlayerAdapter playerAdapter;
    /**
     * The adapter holds this exact list. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    List<PlayerEntry> playerList = new ArrayList<>();

    /**
     * The Facebook banner goes into the container. On a load error, AdHelper.showBanner fills the
     * same container instead.
     */
    private void loadBannerAd(Activity activity) {
         bannerAdView = new AdView(this, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdHelper.showBanner(activity, bannerContainer);
            }
        });
        bannerAdView.loadAd();
    }


     /**
      * Sends empty parameters. The reply reaches onResponse with code 1. If decryption or sending
      * throws, the trace is printed and the list stays empty.
      */
     private void requestTopPlayers() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        try {
            String strUrl = AesCipher.decryptWithContext(getApiKey(), this);
            requester.sendRequest(true, strUrl, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter must exist before requestTopPlayers, because onResponse calls
     * notifyDataSetChanged on it.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playersRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        playersRecyclerView.setLayoutManager(layoutManager);
        playersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        playerAdapter = new TopPlayerAdapter(this, playerList);
        playersRecyclerView.setAdapter(playerAdapter);
    }

    /**
     * The order matters: views and adapter first, then the request, then the banner. A failed
     * security check skips all three and only shows the exit dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.checkSecurityStatus(this)) {
            String strAlert = getResources().getString(R.string.msg_alert_root_vpn);
            AppUtils.showExitDialog(PelveNorTopPlayerActivity.this, strAlert);
        } else {
            setContentView(R.layout.activity_topplayer_pelvenor);
            aesCipher = new AesCipher(this);

            userResponse = (new JsonParser()).fromJson(AppUtils.getStringPref(this,
                    PrefKeys.dataLoginKey), ConfigResponse.class);
            initViews();
            requestTopPlayers();
            loadBannerAd(this);
        }
    }

    /**
     * bannerAdView is null when the security check failed, so destroy is guarded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * The home item finishes the activity and is still forwarded to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The check repeats on every resume, raising the exit dialog if the condition appears later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            String strAlert = getResources().getString(R.string.msg_alert_root_vpn);
            AppUtils.showExitDialog(PelveNorTopPlayerActivity.this, strAlert);
        }
    }

    // Encrypted endpoint, decrypted before each request
    public String getApiKey() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2IUsPnkaJuK8s+Njf2KtnaFauMeYyNxhqAfdkWtl7UQ9A==";
    }

    /**
     * Only request code 1 is handled. A status of 1 replaces the whole list with the returned
     * entries. Any other status keeps the current list and shows the message as a long toast.
     */
    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 1) {
            EntryListResponse dataResponse = (new JsonParser()).fromJson(response.toString(), EntryListResponse.class);
            if (dataResponse.getStatus() == 1) {
                 playerList.clear();
                playerList.addAll(dataResponse.getData());
                playerAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, dataResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
