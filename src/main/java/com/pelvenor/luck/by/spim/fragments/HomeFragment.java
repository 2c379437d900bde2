/*
 * Builds the home dashboard of cards that open the app's game and reward screens. onCreateView
 * runs the security check, reads a stored login JSON string from preferences, and parses it into a
 * ConfigResponse. It then hands the view to bindViews, which wires the cards and disables those
 * the server's flag string turns off. onClick routes clicks by view id after a network check: most
 * cards start an activity directly, while the scratch box card first sends a request through
 * RewardRequester with code 3. The reply arrives in onResponse, which either opens the scratch
 * list with data from the JSON or shows the server's message.
 */
package com.pelvenor.luck.by.spim.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.pelvenor.luck.by.spim.PelveNorAppCheckInActivity;
import com.pelvenor.luck.by.spim.PelveNorMainActivity;
import com.pelvenor.luck.by.spim.PelveNorMoreCoinActivity;
import com.pelvenor.luck.by.spim.PelveNorSpinPurchaseActivity;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelChooseActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorTopPlayerActivity;
import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchListActivity;
import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchWinActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener of every card and as the ResponseListener given to
 * RewardRequester, so UI events and network replies both land in this instance.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener {
    /**
     * Assigned in bindViews; each card found there starts with this fragment as its listener until
     * a flag removes it.
     */
    CardView spinCard, dailyCheckInCard, scratchBoxCard, scratchWinCard, buySpinCard, earnMoreCard, spinChooseCard, leaderboardCard;
    Button spinButton, dailyCheckInButton, scratchButton, scratchWinButton, buySpinButton, treasureButton, spinChooseButton, boxSpinButton;
    TextView spinLabel, dailyCheckInLabel, scratchLabel, scratchWinLabel, buySpinLabel, treasureLabel, spinChooseLabel, boxSpinLabel;
    ImageView spinIcon, scratchIcon, dailyCheckInIcon, scratchWinIcon, buySpinIcon, treasureIcon, spinChooseIcon, boxSpinIcon;
    /**
     * Parsed login data, set in onCreateView before bindViews reads its dashboard flags.
     */
    ConfigResponse config;
    AesCipher aesCipher;

    /**
     * Looks up the cards, icons, labels and buttons by id, registers this fragment on every card,
     * then applies the flags by position. A disabled card loses its listener, so its clicks never
     * reach onClick. Its icon and button are hidden, and its label reads Coming Soon.
     */
    private void bindViews(View view) {

        // Feature flags arrive as entries separated by "xxx"; an entry ending in "=0" disables that card.
        String dashboardOnOff = config.getConfigData().getDashboardOnOff();
        // Entries are matched by position, not by name; getDashboardOnOff() must not be null. For example,
        // "luck=1xxxluckynumber=0" disables only the spin-choose card. Missing trailing entries
        // leave their cards enabled.
        String[] flagEntries = dashboardOnOff.split("xxx");

        dailyCheckInCard = (CardView) view.findViewById(R.id.card_daily_check_in);
        buySpinCard = (CardView) view.findViewById(R.id.card_buy_spin);
        spinCard = (CardView) view.findViewById(R.id.card_spin);
        spinChooseCard = (CardView) view.findViewById(R.id.card_spin_choose);
        earnMoreCard = (CardView) view.findViewById(R.id.card_earn_more);
        scratchWinCard = (CardView) view.findViewById(R.id.card_scracth_win);
        scratchBoxCard = (CardView) view.findViewById(R.id.card_scracth_box);
        leaderboardCard = (CardView) view.findViewById(R.id.card_leaderboard);

        // Listeners are attached before the flag checks so that setOnClickListener(null) on a
        // disabled card overrides them.
        dailyCheckInCard.setOnClickListener(this);
        buySpinCard.setOnClickListener(this);
        spinCard.setOnClickListener(this);
        spinChooseCard.setOnClickListener(this);
        earnMoreCard.setOnClickListener(this);
        scratchWinCard.setOnClickListener(this);
        scratchBoxCard.setOnClickListener(this);
        leaderboardCard.setOnClickListener(this);

        spinIcon = (ImageView) view.findViewById(R.id.img_1);
        spinChooseIcon = (ImageView) view.findViewById(R.id.img_2);
        scratchIcon = (ImageView) view.findViewById(R.id.img_4);
        scratchWinIcon = (ImageView) view.findViewById(R.id.img_6);
        dailyCheckInIcon = (ImageView) view.findViewById(R.id.img_7);
        buySpinIcon = (ImageView) view.findViewById(R.id.img_8);

        spinLabel = (TextView) view.findViewById(R.id.txt_1);
        spinChooseLabel  = (TextView)view.findViewById(R.id.txt_2);
        boxSpinLabel = (TextView)view.findViewById(R.id.txt_3);
        scratchLabel = (TextView)view.findViewById(R.id.txt_4);
        treasureLabel = (TextView)view.findViewById(R.id.txt_5);
        scratchWinLabel = (TextView)view.findViewById(R.id.txt_6);
        dailyCheckInLabel = (TextView)view.findViewById(R.id.txt_7);
        buySpinLabel = (TextView)view.findViewById(R.id.txt_8);

        spinButton = (Button) view.findViewById(R.id.btn_1);
        spinChooseButton = (Button)view.findViewById(R.id.btn_2);
        scratchButton = (Button)view.findViewById(R.id.btn_4);
        scratchWinButton = (Button)view.findViewById(R.id.btn_6);
        dailyCheckInButton = (Button)view.findViewById(R.id.btn_7);
        buySpinButton = (Button)view.findViewById(R.id.btn_8);

        // The match is case-insensitive but otherwise exact: "LUCK=0" disables the card, while
        // "luck=0 " with a trailing space or "luck=false" leaves it enabled.
        if(flagEntries.length > 0 && flagEntries[0].equalsIgnoreCase("luck=0")) {
            spinCard.setOnClickListener(null);
            spinIcon.setVisibility(View.GONE);
            spinButton.setVisibility(View.GONE);
            spinLabel.setText("Coming Soon");
        }

        if(flagEntries.length > 1 && flagEntries[1].equalsIgnoreCase("luckynumber=0")) {
            spinChooseCard.setOnClickListener(null);
            spinChooseIcon.setVisibility(View.GONE);
            spinChooseButton.setVisibility(View.GONE);
            spinChooseLabel.setText("Coming Soon");
        }

        // Positions 2 and 4 have no card, so no listener is removed; only the label is changed
        // unconditionally, and the icon and button only when they are set.
        if(flagEntries.length > 2 && flagEntries[2].equalsIgnoreCase("boxspin=0")) {
            if (boxSpinIcon != null) {
                boxSpinIcon.setVisibility(View.GONE);
            }
            if (boxSpinButton != null) {
                boxSpinButton.setVisibility(View.GONE);
            }
            boxSpinLabel.setText("Coming Soon");
        }

        if(flagEntries.length > 3 && flagEntries[3].equalsIgnoreCase("luckyscratch=0")) {
            scratchBoxCard.setOnClickListener(null);
            scratchIcon.setVisibility(View.GONE);
            scratchButton.setVisibility(View.GONE);
            scratchLabel.setText("Coming Soon");
        }

        if(flagEntries.length > 4 && flagEntries[4].equalsIgnoreCase("treasurebox=0")) {
            if (treasureIcon != null) {
                treasureIcon.setVisibility(View.GONE);
            }
            if (treasureButton != null) {
                treasureButton.setVisibility(View.GONE);
            }
            treasureLabel.setText("Coming Soon");
        }

        if(flagEntries.length > 5 && flagEntries[5].equalsIgnoreCase("scratchwin=0")) {
            scratchWinCard.setOnClickListener(null);
            scratchWinIcon.setVisibility(View.GONE);
            scratchWinButton.setVisibility(View.GONE);
            scratchWinLabel.setText("Coming Soon");
        }

        if(flagEntries.length > 6 && flagEntries[6].equalsIgnoreCase("dailycheckin=0")) {
            dailyCheckInCard.setOnClickListener(null);
            dailyCheckInIcon.setVisibility(View.GONE);
            dailyCheckInButton.setVisibility(View.GONE);
            dailyCheckInLabel.setText("Coming Soon");
        }

        // Entries beyond index 7 are never read.
        if(flagEntries.length > 7 && flagEntries[7].equalsIgnoreCase("buyspin=0")) {
            buySpinCard.setOnClickListener(null);
            buySpinIcon.setVisibility(View.GONE);
            buySpinButton.setVisibility(View.GONE);
            buySpinLabel.setText("Coming Soon");
        }
    }

    /**
     * Sends empty RequestParams with the value decrypted from getApiKeySecondary, tagged with code
     * 3 so onResponse can pick out this reply. Any exception, including a failed decryption, is
     * only printed, and the click then has no visible effect.
     */
    private void requestScratchBox() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(getActivity(), this);
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getApiKeySecondary(), getActivity()), params, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a connection, every click only shows this dialog and no card action runs; its
        // Yes button opens the system wireless settings.
        if(AppUtils.isNetworkConnected(getActivity()) == false) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Internet Not Connected!")
                    .setMessage(R.string.internet_check)
                    .setCancelable(true)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // HomeFragment.this is needed because inside the anonymous listener,
                            // this refers to the DialogInterface.OnClickListener.
                            HomeFragment.this.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                        }
                    })
                    .show();
        } else {
            // Ids are compared one at a time; an id not listed here does nothing.
            if (R.id.card_spin == view.getId()) {
                startActivity(new Intent(getActivity(), PelveNorSpinWheelActivity.class));
            } else if (R.id.card_spin_choose == view.getId()) {
                startActivity(new Intent(getActivity(), PelveNorSpinWheelChooseActivity.class));
            } else if (R.id.card_earn_more == view.getId()) {
                startActivity(new Intent(getActivity(), PelveNorMoreCoinActivity.class));
            } else if (R.id.card_scracth_win == view.getId()) {
                startActivity(new Intent(getActivity(), PelveNorScratchWinActivity.class));
            } else if (R.id.card_scracth_box == view.getId()) {
                // No activity starts here; navigation waits for the code 3 reply handled in
                // onResponse.
                requestScratchBox();
            } else if (R.id.card_daily_check_in == view.getId()) {
                startActivity(new Intent(getActivity(), PelveNorAppCheckInActivity.class));
            } else if (R.id.card_buy_spin == view.getId()) {
                startActivity(new Intent(getActivity(), PelveNorSpinPurchaseActivity.class));
            } else if (view.getId() == R.id.card_leaderboard) {
                startActivity(new Intent(getActivity(), PelveNorTopPlayerActivity.class));
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the check is true, null is returned before bindViews, so the card fields stay unset
        // and no clicks can arrive.
        if (AppUtils.checkSecurityStatus(getActivity())){
            AppUtils.showExitDialog(getActivity(), getResources().getString(R.string.msg_alert_root_vpn));
            return null;
        }

        View pelvenorView = inflater.inflate(R.layout.fragment_home_pelvenor, container, false);
        // config must be parsed before bindViews, which reads the flags from it.
        String dataLogin = AppUtils.getStringPref(getActivity(), PrefKeys.dataLoginKey);
        JsonParser jsonParser = new JsonParser();
        config = jsonParser.fromJson(dataLogin, ConfigResponse.class);
        this.bindViews(pelvenorView);
        aesCipher = new AesCipher(getActivity());

        ((PelveNorMainActivity)getActivity()).setActionBarTitle("Home");

        return pelvenorView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is repeated on each resume, but the dialog is shown over the existing view
        // without removing it.
        if (AppUtils.checkSecurityStatus(getActivity())){
            AppUtils.showExitDialog(getActivity(), getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Handles replies for every request code. For code 1, a status other than 1 shows the msg
     * field as an alert. Code 3 comes from requestScratchBox. A missing key throws JSONException,
     * which is printed and ends that block without navigation.
     */
    @Override
    public void onResponse(JSONObject response, int responseCode) {
        try {
            if (responseCode == 1 && response.getInt("status") != 1) {
                AppUtils.showAlert(getActivity(), getResources().getString(R.string.msg_alert), response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The code 1 block above does not return, so this check runs for every reply, but only
        // code 3 enters it.
        if(responseCode == 3){
            try {
                if (response.getInt("status") == 1) {
                    // With is_box_watch 1, the box list is passed as a JSON array string together
                    // with user_box_id and a wait of "0". Otherwise only the server's min_wait is
                    // passed, with empty box data. For example, {status:1, is_box_watch:0,
                    // min_wait:"5"} opens the list with min_wait "5", box_data "" and user_box_id
                    // "".
                    if (response.getInt("is_box_watch") == 1) {
                        Intent intent = new Intent(getActivity(), PelveNorScratchListActivity.class);
                        intent.putExtra("box_data", response.getJSONArray("box_data").toString());
                        intent.putExtra("user_box_id", response.getString("user_box_id"));
                        intent.putExtra("min_wait", "0");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PelveNorScratchListActivity.class);
                        intent.putExtra("min_wait", response.getString("min_wait"));
                        intent.putExtra("box_data", "");
                        intent.putExtra("user_box_id", "");
                        startActivity(intent);
                    }
                } else {
                    // A status other than 1 shows the server's msg field and opens no screen.
                    AppUtils.showAlert(getActivity(), getResources().getString(R.string.msg_alert), response.getString("msg"));
                }
            }catch (JSONException jsonExpn){
                jsonExpn.printStackTrace();
            }
        }

    }

    /**
     * Both keys are held only in encrypted form; requestScratchBox decrypts the secondary one with
     * AesCipher.decryptWithContext, passing the activity as context.
     */
    public String getApiKeyPrimary() {
        return "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0ELkRdAEFTCvbyWDcOkbUaVwp/ry6pi+iZF/OWwOrxCv9EN1lotaaP0S2ogD8LrOd4=";
    }

    public String getApiKeySecondary(){
        return "mub0ijYRjlxWGTozgnrhX5JHP6OHtvC5zMQ+ouE5Fv+CacQElK58G71EmS0nEKOblZ92aRq0Nibk4zYZQehxp9afrHkwYAEDIYBmttiGjt4=";
    }
}
