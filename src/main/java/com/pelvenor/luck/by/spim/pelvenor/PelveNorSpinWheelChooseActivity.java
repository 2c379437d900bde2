package com.pelvenor.luck.by.spim.pelvenor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigData;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.SpinInfoResponse;
import com.pelvenor.luck.by.spim.wheel.WheelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

/**
 * Lucky number: the user first chooses a slice of the spin screen's wheel, then spins; only a stop
 * on the chosen slice wins its coins. Spins and results go through the spin screen's own requests
 * (status code 1, result code 2).
 */
public class PelveNorSpinWheelChooseActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {
    LuckyWheelView wheelView;
    List<WheelItem> wheelItems = new ArrayList<>();
    TextView remainingText, coinBalanceText, chosenText;
    ConfigResponse session;
    /**
     * spinCount is the server's remaining count, so the play button refuses at 0 or below.
     * chosenSlice 0 means nothing chosen; slices count from 1. bonusLuckFlag is 1 only after a hit
     * on a chosen "+1" slice.
     */
    int spinCount = 0, chosenSlice = 0, bonusLuckFlag = 0;
    String userId = "", lastPrize = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a failed check onCreate returns before setContentView, so no view or field is set up
        // and only the exit dialog shows.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_wheel_choose);
        setToolbarTitle("Lucky Number");
        // loadWheelItems reads this stored login, so it must be parsed first.
        session = new JsonParser().fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
        remainingText = findViewById(R.id.tv_total_remaining);
        coinBalanceText = findViewById(R.id.tv_total_coin_balance);
        chosenText = findViewById(R.id.tv_chosen);
        wheelView = findViewById(R.id.luckyWheel);
        wheelView.setLuckyRoundItemSelectedListener(this);
        // Must run before the loop below, which makes one button per loaded slice.
        loadWheelItems();
        LinearLayout numbers = findViewById(R.id.ll_numbers);
        for (int i = 1; i <= wheelItems.size(); i++) {
            Button number = new Button(this);
            number.setText("" + i);
            // The tag holds the slice number, 1 to n. The click reads it back as an Integer and
            // takes the label at chosenSlice - 1.
            number.setTag(i);
            number.setPadding(0, 0, 0, 0);
            number.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenSlice = (Integer) v.getTag();
                    chosenText.setText("Your lucky number: " + chosenSlice + " (" + wheelItems.get(chosenSlice - 1).label + ")");
                }
            });
            numbers.addView(number);
        }
        findViewById(R.id.ll_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins are checked before the choice, so with no spins left the user hears that
                // even if nothing is chosen.
                if (spinCount <= 0) {
                    Toast.makeText(PelveNorSpinWheelChooseActivity.this, "No spin left", Toast.LENGTH_SHORT).show();
                } else if (chosenSlice == 0) {
                    Toast.makeText(PelveNorSpinWheelChooseActivity.this, "Choose your lucky number first", Toast.LENGTH_SHORT).show();
                } else {
                    // The wheel is told a slice counted from 1 and reports it back, as on the spin screen.
                    wheelView.startLuckyWheelWithTargetIndex(new Random().nextInt(wheelItems.size()) + 1);
                }
            }
        });
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
    }

    // The spin screen's values: India's, or the outside ones for the listed countries ("0": all but India).
    private void loadWheelItems() {
        ConfigData config = session.getConfigData();
        String country = session.getData().getCountryCode();
        String countryList = config.getCountryCodeForMoreCoinWheel();
        // "0" means every country but India. Otherwise the list is split on "xxxx", e.g.
        // "USxxxxGB" gives [US, GB].
        boolean outside = countryList.equals("0") ? !"IN".equals(country) : Arrays.asList(countryList.split("xxxx")).contains(country);
        // Coin values are split on "xxx": "10xxx20xxx+1" gives three slices labelled "10", "20"
        // and "+1".
        String[] items = (outside ? config.getSpinWheelCoinValueOutside() : config.getSpinWheelCoinValueIndian()).split("xxx");
        for (int i = 0; i < items.length; i++) {
            WheelItem wheelItem = new WheelItem();
            wheelItem.label = items[i];
            wheelItem.imageResId = R.drawable.iv_dollar;
            // Even indices are gold and odd ones red, so slices alternate.
            wheelItem.color = getResources().getColor(i % 2 == 0 ? R.color.gold_spin : R.color.red_spin);
            wheelItems.add(wheelItem);
        }
        wheelView.setData(wheelItems);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the check repeats here and stops before the
        // status request.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        // The status request (code 1) fills in coins, spins and userId before any spin.
        RequestParams requestParams = new RequestParams();
        requestParams.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        try {
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext(getKeyPrimary(), this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LuckyRoundItemSelected(int index) {
        // The wheel reports slices counted from 1.
        WheelItem item = wheelItems.get(index - 1);
        // Reset on every stop so an earlier "+1" win is not sent again.
        bonusLuckFlag = 0;
        if (index != chosenSlice) {
            lastPrize = "0";
            chosenText.setText("Better Luck Next Time! The wheel stopped on " + index);
        } else if (item.label.equalsIgnoreCase("+1")) {
            lastPrize = "0";
            bonusLuckFlag = 1;
            chosenText.setText("Congratulation, you won 1 luck");
        } else {
            lastPrize = item.label;
            chosenText.setText("You won " + lastPrize + " Coins");
        }
        // The result is sent for every stop, win or miss. Its reply (code 2) refreshes the spin
        // count.
        requestSpin();
    }

    private void requestSpin() {
        RequestParams requestParams = new RequestParams();
        requestParams.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        // userId comes from the last reply and stays empty until the first one arrives.
        requestParams.put(PrefKeys.taskIdKey, userId);
        requestParams.put(PrefKeys.coinEarnKey, lastPrize);
        requestParams.put(PrefKeys.spinKey, "1");
        requestParams.put(PrefKeys.spinWinKey, bonusLuckFlag + "");
        requestParams.put(PrefKeys.videoSpinKey, "0");
        try {
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext(getKeySecondary(), this), requestParams, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject, int flag) {
        // Both requests answer with the same shape; other codes are ignored.
        if (flag == 1 || flag == 2) {
            SpinInfoResponse response = new JsonParser().fromJson(jsonObject.toString(), SpinInfoResponse.class);
            if (response.getStatus() == 1) {
                coinBalanceText.setText("Coins: " + response.getData().getTotalCoinBalance());
                // The remaining count must be an integer string, or parseInt throws.
                spinCount = Integer.parseInt(response.getData().getTotalRemaining());
                remainingText.setText("Spins: " + spinCount);
                userId = response.getData().getUserId();
            } else {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), response.getMsg());
            }
        }
    }

    void setToolbarTitle(String title) {
        // The back icon acts as the system back press.
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    // The spin screen's encrypted endpoints: spin status and spin result
    public String getKeyPrimary() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2IyZfuqnMv0HDRQjdrYugFJ85l6ZVgtJFB6v7/QKs1pyA==";
    }

    public String getKeySecondary() {
        return "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0FQ7mNT1SDiyKqdyIMuD9QUAXbHjkoOiDgjAi6D3JCTUA==";
    }
}
