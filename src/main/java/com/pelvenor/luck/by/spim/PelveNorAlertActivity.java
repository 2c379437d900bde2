package com.pelvenor.luck.by.spim;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.adapter.NotificationAdapter;
import com.pelvenor.luck.by.spim.model.NotificationMessage;
import com.pelvenor.luck.by.spim.model.NotificationListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PelveNorAlertActivity extends AppCompatActivity implements ResponseListener {
    RecyclerView recyclerView;
    NotificationAdapter adapter;

    /**
     * This instance is handed to NotificationAdapter in setupRecyclerView, so it must never be
     * reassigned or the adapter would keep showing the old list.
     */
    List<NotificationMessage> alertItems = new ArrayList<>();
    Toolbar toolbar;
    AesCipher aesCipher;

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new NotificationAdapter(this, alertItems);
        recyclerView.setAdapter(adapter);
    }

    private void loadAlerts() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        try {
            // The request target is decrypted from getKey() using this context. Any failure,
            // including decryption, is only logged, so the list stays empty and no message is
            // shown.
            requester.sendRequest(true, AesCipher.decryptWithContext(getKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setToolbarTitle(String title) {
        ImageView backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails, the layout is never set and no fields are initialised, so later
        // code must tolerate a null bannerAd.
        if (AppUtils.checkSecurityStatus(this))
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        else {
            setContentView(R.layout.activity_notification_pelvenor);
            aesCipher = new AesCipher(this);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setToolbarTitle("Notification");
            // The adapter must exist before loadAlerts runs, because onResponse calls
            // adapter.notifyDataSetChanged().
            setupRecyclerView();
            loadAlerts();
            loadBannerAd(this);
        }
    }

    AdView bannerAd;

    @Override
    public void onDestroy() {
        // bannerAd is null when onCreate took the exit-dialog branch.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super call still runs after finish(), so the result comes from the base class.
        if (item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is repeated on every resume, so the condition is caught even if it appears
        // after creation.
        if (AppUtils.checkSecurityStatus(this))
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
    }

    private void loadBannerAd(Activity activity) {
        bannerAd = new AdView(this, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);
        // Fall back to another banner when this one fails to load
        bannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                // The fallback banner goes into the same container as the failed banner. The view
                // for the failed ad stays in the container.
                AdHelper.showBanner(activity, adContainer);
            }
        });

        // Request an ad
        bannerAd.loadAd();
    }

    @Override
    public void onResponse(JSONObject job, int mode) {
        // Mode 1 is the request code passed to sendRequest in loadAlerts; responses with any other
        // mode are ignored here.
        if (mode == 1) {
            JsonParser parser = new JsonParser();
            NotificationListResponse listResponse = parser.fromJson(job.toString(), NotificationListResponse.class);
            if (listResponse.getStatus() == 1) {
                // The adapter holds this same list object, so it is cleared and refilled in place
                // rather than reassigned; a repeated response replaces the items instead of
                // appending to them.
                alertItems.clear();
                alertItems.addAll(listResponse.getData());
                adapter.notifyDataSetChanged();
            } else
                Toast.makeText(this, listResponse.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public String getKey() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2JFrk7owS/fPsGJzh3ucOM+sn1SqsO+hefDFz2IkE2F4arteJvvJNnKAnu6J5wxU1Q=";
    }
}
