package com.pelvenor.luck.by.spim;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.adapter.TeamAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.MemberInfo;
import com.pelvenor.luck.by.spim.model.MemberListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The members the user referred (drawer Team), loaded with request code 1.
 */
public class PelveNorMyTeamActivity extends AppCompatActivity implements ResponseListener {
    TeamAdapter teamAdapter;
    /**
     * The adapter is given this very list, so every load must refill it in place rather than
     * replace it.
     */
    List<MemberInfo> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the layout and the team request while the exit dialog is up.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_my_team);
        setToolbarTitle("My Team");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        teamAdapter = new TeamAdapter(this, members);
        recyclerView.setAdapter(teamAdapter);
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
        try {
            // Request code 1 routes the reply to the list branch of onResponse. A failure building
            // or sending the request is only logged, and the list stays empty.
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext("my_team_list", this), new RequestParams(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 1) {
            // Parsed from the whole reply. A body that does not fit MemberListResponse throws out
            // of this callback.
            MemberListResponse listResponse = new JsonParser().fromJson(response.toString(), MemberListResponse.class);
            // Status 1 is success. Any other status shows the server's message and keeps the rows
            // already shown.
            if (listResponse.getStatus() == 1) {
                members.clear();
                members.addAll(listResponse.getData());
                teamAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, listResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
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
