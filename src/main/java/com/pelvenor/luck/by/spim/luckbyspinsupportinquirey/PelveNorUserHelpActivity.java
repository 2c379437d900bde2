package com.pelvenor.luck.by.spim.luckbyspinsupportinquirey;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.adapter.ChatAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.BasicResponse;
import com.pelvenor.luck.by.spim.model.ChatMessage;
import com.pelvenor.luck.by.spim.model.ChatMessageListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's questions with the replies (request code 1) and a field to send a new question
 * (request code 2, after which the list is loaded again).
 */
public class PelveNorUserHelpActivity extends AppCompatActivity implements ResponseListener {
    EditText questionEdit;
    ChatAdapter chatAdapter;
    List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_user_help);
        setToolbarTitle("Help");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds messages itself, so loads refill that list rather than replacing it.
        chatAdapter = new ChatAdapter(this, messages);
        recyclerView.setAdapter(chatAdapter);
        questionEdit = findViewById(R.id.et_question);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuestion();
            }
        });
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
        // Initial load of the question list with request code 1.
        loadQuestions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void loadQuestions() {
        try {
            // Request code 1 routes to the list branch of onResponse. Failures are only logged,
            // and the list stays as it was.
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext("user_help_list", this), new RequestParams(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendQuestion() {
        // Trimmed first, so a question of only spaces counts as empty. The error shows on the
        // field and nothing is sent.
        String question = questionEdit.getText().toString().trim();
        if (question.isEmpty()) {
            questionEdit.setError("Please write your question");
            return;
        }
        RequestParams params = new RequestParams();
        // The trimmed text goes under the "question" parameter, and the reply comes back with
        // request code 2.
        params.put("question", question);
        try {
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext("user_help_send", this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 1) {
            ChatMessageListResponse listResponse = new JsonParser().fromJson(response.toString(), ChatMessageListResponse.class);
            // Status 1 is success. Otherwise the server's message is shown as a toast and the old
            // rows stay.
            if (listResponse.getStatus() == 1) {
                // The adapter holds this list, so it is refilled in place.
                messages.clear();
                messages.addAll(listResponse.getData());
                chatAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, listResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else if (reqCode == 2) {
            BasicResponse sendResponse = new JsonParser().fromJson(response.toString(), BasicResponse.class);
            // On success the field is cleared and the list reloads with code 1, so the new
            // question appears. On failure the text stays in the field for another try.
            if (sendResponse.getStatus() == 1) {
                questionEdit.setText("");
                Toast.makeText(this, sendResponse.getMsg(), Toast.LENGTH_LONG).show();
                loadQuestions();
            } else {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), sendResponse.getMsg());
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
