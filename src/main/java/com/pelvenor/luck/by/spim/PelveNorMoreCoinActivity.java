package com.pelvenor.luck.by.spim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchWinActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorShareAndEarnActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelChooseActivity;

/**
 * Earn More: the app's ways to earn coins, each opening its screen.
 */
public class PelveNorMoreCoinActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no buttons or banner exist behind the exit dialog.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_more_coin);
        setToolbarTitle("Earn More");
        // One listener serves all five buttons; onClick tells them apart by view id.
        findViewById(R.id.btn_spin).setOnClickListener(this);
        findViewById(R.id.btn_lucky_number).setOnClickListener(this);
        findViewById(R.id.btn_check_in).setOnClickListener(this);
        findViewById(R.id.btn_scratch_win).setOnClickListener(this);
        findViewById(R.id.btn_share_earn).setOnClickListener(this);
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume too, so returning from an earning screen under a VPN is caught.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Each button opens its screen on top of this one, and back returns here. Lucky number opens
     * the choose screen, not the wheel. An id not listed does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_spin) {
            startActivity(new Intent(this, PelveNorSpinWheelActivity.class));
        } else if (view.getId() == R.id.btn_lucky_number) {
            startActivity(new Intent(this, PelveNorSpinWheelChooseActivity.class));
        } else if (view.getId() == R.id.btn_check_in) {
            startActivity(new Intent(this, PelveNorAppCheckInActivity.class));
        } else if (view.getId() == R.id.btn_scratch_win) {
            startActivity(new Intent(this, PelveNorScratchWinActivity.class));
        } else if (view.getId() == R.id.btn_share_earn) {
            startActivity(new Intent(this, PelveNorShareAndEarnActivity.class));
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
