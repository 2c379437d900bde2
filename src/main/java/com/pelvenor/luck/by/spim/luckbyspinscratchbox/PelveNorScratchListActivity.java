/*
 * Shows the scratch boxes a user can pick, as a three-column grid built from a JSON array passed
 * in the intent. onCreate runs a security check and, only if it passes, wires the views, reads the
 * intent extras and then fills the grid. A positive "min_wait" starts a countdown that keeps the
 * claim button disabled until it ends, and also chooses a native ad instead of a banner. minWait
 * is read by loadBanner and startCountdown, so it has to be parsed before either runs.
 */
package com.pelvenor.luck.by.spim.luckbyspinscratchbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.adapter.ScratchBoxAdapter;
import com.pelvenor.luck.by.spim.model.ScratchBox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class PelveNorScratchListActivity extends AppCompatActivity {
    /**
     * boxData is the raw JSON array text; userBoxId is handed unchanged to the adapter.
     */
    String boxData,userBoxId;
    /**
     * Static, so it is replaced by a fresh list each time onCreate parses data, and any code
     * reading it through the class sees the latest screen's boxes.
     */
    public static List<ScratchBox>boxList=new ArrayList<>();
    RecyclerView recyclerView;
    ScratchBoxAdapter adapter;
    /**
     * Wait time in minutes taken from the intent; 0 or less means no countdown and a hidden claim
     * button.
     */
    int minWait = 0;
    JSONArray boxArray;
    PelveNorCustomTextView timerText;
    RelativeLayout claimButtonLayout;
    ImageView backButton;
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check reports a problem, the layout is never set and no field is assigned,
        // which is why onDestroy null-checks countDownTimer.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(PelveNorScratchListActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_scratch_box_list_pelvenor);
            backButton = (ImageView) findViewById(R.id.iv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Must run before the claim listener below, because it is what assigns
            // claimButtonLayout.
            initViews();
            claimButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // A missing extra gives null and a non-numeric one fails to parse; either way parseInt
            // throws NumberFormatException.
            minWait = Integer.parseInt(getIntent().getStringExtra("min_wait"));
            boxData = getIntent().getStringExtra("box_data");
            userBoxId = getIntent().getStringExtra("user_box_id");
            loadBanner(this);
            if (minWait > 0) {
                startCountdown();
                claimButtonLayout.setVisibility(View.VISIBLE);
            } else {
                claimButtonLayout.setVisibility(View.GONE);
            }
            try {
                boxArray = new JSONArray(boxData);
                // An empty array shows an alert and leaves boxList empty, so the size check below
                // never sets an adapter.
                if (boxArray.length() == 0) {
                    boxList = new ArrayList<>();
                    AppUtils.showAlert(PelveNorScratchListActivity.this, "Sorry !", "Please Try after some time");
                } else {
                    boxList=new ArrayList<>();
                    for (int i = 0; i < boxArray.length(); i++) {
                        ScratchBox model=new ScratchBox();
                        // Every element needs an int "box_no" and a "box_coin"; a missing key
                        // throws JSONException, which is caught below, leaving the entries parsed
                        // so far in boxList but no adapter on the grid.
                        model.setBoxNo(boxArray.getJSONObject(i).getInt("box_no"));
                        model.setBoxCoin(boxArray.getJSONObject(i).getString("box_coin"));
                        boxList.add(model);
                    }
                }
                // The adapter is attached only when at least one box was parsed.
                if (boxList.size() > 0) {
                    adapter = new ScratchBoxAdapter(PelveNorScratchListActivity.this, boxList,userBoxId);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to the views after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is repeated on every resume, not only at creation.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(PelveNorScratchListActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void loadBanner(Activity activity) {
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Uses the same minWait test as the countdown, so the waiting screen gets a native ad and
        // the no-wait screen a banner.
        if (minWait > 0) {
            AdDisplayHelper.showNativeAd(activity, bannerContainer);
        } else {
            AdDisplayHelper.showBanner(activity, bannerContainer);

        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(PelveNorScratchListActivity.this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        timerText = (PelveNorCustomTextView) findViewById(R.id.ct_timer);
        claimButtonLayout = (RelativeLayout) findViewById(R.id.rl_button);
        // Starts disabled; only the countdown's onFinish makes it clickable.
        claimButtonLayout.setClickable(false);
    }

    public void startCountdown() {
        // Total time is minWait converted to milliseconds, with one tick per second; for example,
        // 5 minutes gives 5 * 60 * 1000 = 300000 ms.
        countDownTimer = new CountDownTimer((minWait * 60 * 1000), 1000) {
            //1000 means, onTick function will be called at every 1000 milliseconds
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                claimButtonLayout.setClickable(false);
                // Each field subtracts the whole larger units. For example, 3725000 ms gives 1
                // hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds),
                        TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds)),
                        TimeUnit.MILLISECONDS.toSeconds(leftTimeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds)));

                timerText.setText(hms);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish(){

                // Enables the claim button once time runs out; its click only finishes this
                // screen.
                claimButtonLayout.setClickable(true);
                timerText.setText("Get Scratch Card");
            }
        };
        countDownTimer.start();
    }
}
