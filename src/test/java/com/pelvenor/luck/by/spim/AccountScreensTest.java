package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.adapter.ChatAdapter;
import com.pelvenor.luck.by.spim.adapter.TeamAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceINActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceOutActivity;
import com.pelvenor.luck.by.spim.luckbyspinsupportinquirey.PelveNorUserHelpActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.model.ChatMessage;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.MemberInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

/** Help, Team and Balance: the signed-up user's own data, made through the server's routes. */
public class AccountScreensTest extends AppTestBase {
    // The endpoint name as the Referral screen sends it for a sign-up.
    private static final String SIGN_UP = "mub0ijYRjlxWGTozgnrhX7Hfm04hi1hjIsSRFw4QNM2quNqnuReaF1t2KW+0bHW7DQtixJBHWy9N6NldrPz1Fg==";

    /**
     * Endpoint names are decrypted with the app as context, as the screens do.
     */
    private static String url(String name) throws Exception {
        return AesCipher.decryptWithContext(name, app());
    }

    /** A friend signs up on another phone with the signed-in user's referral code (the Referral screen's request). */
    private static void referFriend(String name) throws Exception {
        // The code comes from the stored login, so a signUp must run first.
        String code = new JsonParser().fromJson(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey), ConfigResponse.class).getData().getCode();
        String form = "name=" + URLEncoder.encode(name, "UTF-8") + "&username=" + URLEncoder.encode(name, "UTF-8") + "%40example.com"
                + "&country_code=IN&android_id=" + URLEncoder.encode(name, "UTF-8") + "&referral_code=" + code;
        // This posts straight to the sign-up route plus "_new". HttpURLConnection follows the
        // http.proxy properties, so it reaches the stub server.
        HttpURLConnection c = (HttpURLConnection) new URL(url(SIGN_UP) + "_new").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // A status of 1 means the sign-up was accepted.
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("status"));
    }

    /** The row the list's adapter makes for a position. */
    private static View row(RecyclerView list, int position) {
        // A holder is created and bound by hand, so a row can be read without laying out the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String balanceRow(LinearLayout rows, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_label)).getText().toString().equals(label)) {
                return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
            }
        }
        // Null when no row has the label; the assertion then fails on it.
        return null;
    }

    @Test
    public void helpSendsAQuestionAndListsItAsPending() throws Exception {
        signUp("t4-help-1", "Hema Help", "India", "9876543201");
        PelveNorUserHelpActivity help = start(PelveNorUserHelpActivity.class, new Intent());
        RecyclerView list = help.findViewById(R.id.recycler_view);
        ((EditText) help.findViewById(R.id.et_question)).setText("  When are payments made?  ");
        help.findViewById(R.id.btn_send).performClick();
        // The reply arrives on another thread, so the test polls until the row appears.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("When are payments made?", text(list, 0, R.id.tv_left_chat));
        assertEquals("Pending........", text(list, 0, R.id.tv_right_chat));
        assertEquals("", ((EditText) help.findViewById(R.id.et_question)).getText().toString());
    }

    private static ChatMessage message(String date, String status) {
        ChatMessage message = new ChatMessage();
        message.setQuestion("Q");
        message.setQuestionAns("A");
        message.setQueDate(date);
        message.setAnsDate(date);
        message.setIsStatus(status);
        return message;
    }

    @Test
    public void aReusedChatRowKeepsNoDateOrColourOfItsEarlierMessage() {
        // One holder is bound to three messages in turn: an ISO date with status 2, no date, and a
        // date in another form. Each bind must overwrite what the last one left.
        ChatAdapter adapter = new ChatAdapter(app(), Arrays.asList(message("2020-03-05", "2"), message("", "1"), message("05/03/2020", "1")));
        ChatAdapter.ChatViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(row, 0);
        // "2020-03-05" shows as "05-Mar-2020".
        assertEquals("05-Mar-2020", row.leftDate.getText().toString());
        adapter.onBindViewHolder(row, 1);
        // An empty date clears the earlier one instead of keeping it.
        assertEquals("", row.leftDate.getText().toString());
        // Status 1 sets the plain text colour again after the status 2 row.
        assertEquals(app().getColor(R.color.text), row.rightChat.getCurrentTextColor());
        // a date in another form is shown as it came
        adapter.onBindViewHolder(row, 2);
        assertEquals("05/03/2020", row.rightDate.getText().toString());
    }

    @Test
    public void aReusedTeamRowDropsTheEarlierMembersPicture() {
        TeamAdapter adapter = new TeamAdapter(app(), Collections.singletonList(new MemberInfo()));
        TeamAdapter.TeamViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        ImageView avatar = row.itemView.findViewById(R.id.iv_profile);
        // A bitmap is placed first, so a bind that leaves the image alone fails assertNotSame.
        avatar.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Drawable earlier = avatar.getDrawable();
        adapter.onBindViewHolder(row, 0);
        assertNotSame(earlier, avatar.getDrawable());
    }

    @Test
    public void teamListsTheMembersWhoSignedUpWithTheCode() throws Exception {
        signUp("t4-team-1", "Tara Team", "India", "9876543202");
        // One friend signs up with this user's code, so the team list holds exactly one member.
        referFriend("Neil New");
        PelveNorMyTeamActivity team = start(PelveNorMyTeamActivity.class, new Intent());
        RecyclerView list = team.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Neil New", text(list, 0, R.id.tv_user));
    }

    @Test
    public void balanceShowsTheSummaryInTheUsersCurrency() throws Exception {
        signUp("t4-bal-1", "Bob Balance", "United States", "2025550123");
        referFriend("Fay Friend");
        PelveNorBalanceOutActivity out = start(PelveNorBalanceOutActivity.class, new Intent());
        LinearLayout rows = out.findViewById(R.id.ll_balance);
        // The summary is complete once all 13 rows are added.
        waitFor(() -> rows.getChildCount() == 13);
        // A United States user sees the balance in dollars.
        assertEquals("$ 0.10", balanceRow(rows, "Current Balance"));
        assertEquals("100", balanceRow(rows, "Current Coins"));
        assertEquals("1", balanceRow(rows, "Total Referrals"));

        signUp("t4-bal-2", "Ira India", "India", "9876543204");
        PelveNorBalanceINActivity in = start(PelveNorBalanceINActivity.class, new Intent());
        LinearLayout inRows = in.findViewById(R.id.ll_balance);
        waitFor(() -> inRows.getChildCount() == 13);
        // A fresh Indian user with no referrals sees rupees at 0.00.
        assertEquals("\u20B9 0.00", balanceRow(inRows, "Current Balance"));
    }
}
