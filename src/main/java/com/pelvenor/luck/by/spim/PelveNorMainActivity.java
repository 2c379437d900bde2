/*
 * Runs the main screen of a rewards app for a logged-in user: it hosts home and contact fragments
 * in a side drawer and routes each drawer item to a screen, share or rate action, or logout. The
 * shared state is a ConfigResponse session parsed from the login JSON stored in preferences;
 * drawer contents, the share text, account-status checks and the network-type rule all read from
 * it. onCreate must parse that session before setupViews, and setSupportActionBar must come before
 * setupDrawer. Logout posts an encrypted endpoint through RewardRequester and finishes in
 * onResponse, which clears the stored login and returns to the login screen.
 */
package com.pelvenor.luck.by.spim;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import cz.msebera.android.httpclient.Header;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceHistoryListActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceINActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceOutActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPPOutActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPTINActivity;
import com.pelvenor.luck.by.spim.luckbyspinsupportinquirey.PelveNorUserHelpActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.CircleCropTransformation;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PelveNorMenuFont;
import com.pelvenor.luck.by.spim.luckbyspinutils.NetworkHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.request.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.fragments.ContactFragment;
import com.pelvenor.luck.by.spim.fragments.HomeFragment;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.AppRate;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.MessageResponse;
import com.pelvenor.luck.by.spim.moreapps.MoreApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelveNorMainActivity extends AppCompatActivity implements ResponseListener, GoogleApiClient.OnConnectionFailedListener {

    private Toolbar toolbar;
    TextView userNameView,referralCodeView;
    ImageView profileImageView;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Holds the user record (getData) and remote settings (getConfigData) parsed from the stored
     * login JSON; almost every method below reads it, so it must be set before setupViews runs.
     */
    ConfigResponse session;
    TextView updateTextView;
    AesCipher aesCipher;
    boolean isReady = false;

    //Ad
    AdView adView;
    GoogleApiClient googleApiClient;

    /**
     * Replaces whatever is in R.id.container with a new ContactFragment. No back-stack entry is
     * added, so Back leaves the activity rather than returning to the earlier fragment.
     */
    private void showContactFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new ContactFragment());
        transaction.commit();
    }
    /**
     * Same replacement as showContactFragment, but with a new HomeFragment; onCreate and the home
     * drawer item both call it.
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new HomeFragment());
        transaction.commit();
    }

    /**
     * Opens the in-app page screen and passes the policy address and title as the "webpage" and
     * "name" extras; openAboutUs uses the same two keys.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PelveNorPrivacyPolicyActivity.class);
        intent.putExtra("webpage", "http://privacy.example/policy");
        intent.putExtra("name", "Privacy Policy");
        startActivity(intent);
    }
    /**
     * Opens this package's store page through a market URI and falls back to the web store address
     * when no app can handle that URI.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task, so Back returns here.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    /**
     * Any exception is swallowed, so a missing session or null config makes the share do nothing
     * instead of crashing.
     */
    private void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Spin by Wheel Game");
            String shareMessage= session.getConfigData().getReferYourFriendShareText();
            // The text is the configured share message, then the user's referral code, then the
            // store link for this package, each separated by a blank line.
            shareMessage = shareMessage + "\n\nMy Referral Code:"+session.getData().getCode();
            shareMessage = shareMessage + "\n\nhttps://play.google.com/store/apps/details?id="+getPackageName()+" \n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        }catch (Exception e){
        }
    }

    /**
     * Compares the current connection type from NetworkHelper with the network type the server set
     * for this user. "0" means no connection and shows the offline dialog. A stored "1" paired
     * with a different connection asks for WIFI only, and a stored "2" asks for mobile data only.
     * For example, stored "1" with connection "2" shows the WIFI dialog. Any other stored value
     * never shows a dialog.
     */
    private void checkNetworkConnection() {
        String connection = NetworkHelper.getConnectionType(this);
        if(connection.equalsIgnoreCase("0")){
            new AlertDialog.Builder(this)
                    .setTitle("Internet Not Connected!")
                    .setMessage(R.string.internet_check)
                    .setCancelable(true)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining ends the activity, so the screen cannot be used while
                            // offline.
                            finish();
                        }
                    }).show();
        }
        // This comparison runs even after the offline dialog has been shown, because the first
        // check does not return.
        if(!session.getData().getNetworkType().equalsIgnoreCase(connection)){
            if(session.getData().getNetworkType().equalsIgnoreCase("1")){
                new AlertDialog.Builder(this)
                        .setTitle("Required!")
                        .setMessage("Please use only WIFI, change in setting menu")
                        .setCancelable(true)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }else if(session.getData().getNetworkType().equalsIgnoreCase("2")){
                new AlertDialog.Builder(this)
                        .setTitle("Required!")
                        .setMessage("Please use only Mobile Data, change in setting menu")
                        .setCancelable(true)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * The three status checks read the same isActive string: "1" is active, "2" is blocked and "0"
     * is inactive. Any other value matches none of them, so a guarded drawer item then does
     * nothing.
     */
    private boolean isUserActive(){
        return session.getData().getIsActive().equalsIgnoreCase("1");
    }
    private boolean isUserBlocked(){
        return session.getData().getIsActive().equalsIgnoreCase("2");
    }
    private boolean isUserInactive(){
        return session.getData().getIsActive().equalsIgnoreCase("0");
    }

    /**
     * Binds the toolbar, drawer and header views and fills the header from the session. It then
     * swaps in the drawer menu for the user's country, starts the more-apps fetch and restyles the
     * menu titles.
     */
    private void setupViews(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer);
        navigationView = (NavigationView)findViewById(R.id.navigation_view);
        // Keep the original icon colours
        navigationView.setItemIconTintList(null);
        // Fetching Header View of Navigation Drawer//
        View headerView = navigationView.getHeaderView(0);
        //Getting references to the views of the Header View //
        userNameView = (TextView)headerView.findViewById(R.id.tv_name);
        updateTextView = (TextView)headerView.findViewById(R.id.tv_update);
        // The empty-string concatenation turns a null name into the text "null" instead of
        // throwing.
        userNameView.setText(""+session.getData().getName());
        referralCodeView = (TextView)headerView.findViewById(R.id.tv_referelcode);
        referralCodeView.setText("Referral Code: "+session.getData().getCode());
        profileImageView = (ImageView)headerView.findViewById(R.id.iv_profile);
        // Re-parses the stored login JSON, so the icon and country branches below use a fresh copy
        // of the session.
        session = new JsonParser().fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
        // A null icon, an empty one or a bare "#" all fall back to the bundled user image.
        // Anything else is loaded as an image address and cropped to a circle, with no
        // placeholder.
        if (session.getData().getIcon()==null){
            Picasso.with(this).load(R.drawable.iv_user)
                    .placeholder(R.drawable.iv_user)
                    .transform(new CircleCropTransformation())
                    .into(profileImageView);
        }else if (session.getData().getIcon().equalsIgnoreCase("") || session.getData().getIcon().trim().equalsIgnoreCase("#")){
            Picasso.with(this).load(R.drawable.iv_user)
                    .placeholder(R.drawable.iv_user)
                    .transform(new CircleCropTransformation())
                    .into(profileImageView);
        }else {
            Picasso.with(this)
                    .load(""+session.getData().getIcon())
                    .transform(new CircleCropTransformation())
                    .into(profileImageView);
        }
        // Users whose country code is exactly "IN" get R.menu.drawer and everyone else gets
        // R.menu.drawer_out. The menu is cleared first so the two never merge.
        if(session.getData().getCountryCode().equals("IN")){
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.drawer); //load our drawer...
        }else{
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.drawer_out); //load our drawer...
        }
        loadMoreApps();
        // This must run after inflateMenu, because clearing and inflating replace every item and
        // would drop the styled titles.
        applyMenuFonts();
    }

    /**
     * Refills the shared list read by PelveNorMoreAppsActivity. The list is cleared before the
     * request, so until the asynchronous response arrives, and after any failure, the list stays
     * empty.
     */
    private void loadMoreApps(){
        ApiClient requester = new ApiClient();
        RequestParams params = new RequestParams();
        params.put("pkg_name",getPackageName());
        PelveNorMoreAppsActivity.moreAppsList.clear();

        requester.post("http://moreapps.example/api/getMoreApps", params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFinish() { super.onFinish();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a top-level status of "1" is used. A missing status throws
                    // JSONException from getString, which the catch below only logs.
                    if (response != null && response.getString("status").equals("1")) {
                        String adsData = response.optString("ads_data");
                        // "ads_data" arrives as a string holding a JSON array, so it is parsed a
                        // second time. If an element fails partway through, the items already
                        // added stay in the list.
                        JSONArray jsonArray = new JSONArray(adsData);
                        for (int i=0 ; i < jsonArray.length();i++){
                            MoreApp moreApp = new MoreApp(jsonArray.getJSONObject(i));
                            // Skips any entry whose package name contains this app's own package,
                            // so the app never lists itself.
                            if(!moreApp.getPkgName().contains(getPackageName())) {
                                PelveNorMoreAppsActivity.moreAppsList.add(moreApp);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }

    /**
     * Signs out of Google only while the client is connected. The result callback ignores the
     * returned status, so a failed sign-out is not reported.
     */
    private void signOutGoogle() {
        // Google sign out
        if (googleApiClient.isConnected()) Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });

    }

    /**
     * Requests the email and an ID token for the web client id. enableAutoManage ties the client's
     * connect and disconnect to this activity's lifecycle and sends connection failures to
     * onConnectionFailed.
     */
    private void initGoogleSignIn() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    private void loadBannerAd() {
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.banner_container);
        FacebookAdHelper.loadBannerAd(this, linearLayout);
    }

    /**
     * Wires drawer item clicks and the toolbar hamburger toggle. It relies on toolbar,
     * drawerLayout and navigationView being set by setupViews and on the support action bar
     * already being set.
     */
    private void setupDrawer() {
        //Make call to setNavigationItemSelectedListener...
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Checking if the item is in checked state or not, if not make it in checked state //
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true); //Closing drawer on item click
                        drawerLayout.closeDrawers();
                        // When offline, the tap is consumed (true is returned) and no action runs;
                        // the dialog offers settings or closes the activity.
                        if(!AppUtils.isNetworkConnected(PelveNorMainActivity.this)){
                            new AlertDialog.Builder(PelveNorMainActivity.this)
                                    .setTitle("Internet Not Connected!")
                                    .setMessage(R.string.internet_check)
                                    .setCancelable(true)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                            return true;
                        }
                            // Each case returns true to mark the item as handled. Payment history,
                            // transfer and coin conversion also require the active status and show
                            // an alert for a blocked or inactive user.
                            switch (menuItem.getItemId()){
                                case R.id.menu_home:
                                    showHomeFragment();
                                    return true;
                                case R.id.menu_contact:
                                    showContactFragment();
                                    return true;
                                case R.id.menu_help:
                                    Intent helpIntent = new Intent(PelveNorMainActivity.this, PelveNorUserHelpActivity.class);
                                    startActivity(helpIntent);
                                    return true;
                                case R.id.menu_earn_more:
                                    Intent moreCoinIntent = new Intent(PelveNorMainActivity.this, PelveNorMoreCoinActivity.class);
                                    startActivity(moreCoinIntent);
                                    return true;
                                case R.id.menu_payment_history:
                                    if(isUserActive()) {
                                        Intent historyIntent = new Intent(PelveNorMainActivity.this, PelveNorBalanceHistoryListActivity.class);
                                        startActivity(historyIntent);
                                    }else if(isUserBlocked()) {
                                        showAlert("You are block please contact to admin");
                                    }else if(isUserInactive()) {
                                        showAlert("You are not active please wait 24 hour within to active");
                                    }
                                    return true;
                                case R.id.menu_moreapps:
                                    Intent moreappIntent = new Intent(PelveNorMainActivity.this, PelveNorMoreAppsActivity.class);
                                    startActivity(moreappIntent);
                                    return true;
                                case R.id.menu_share:
                                    shareApp();
                                    return true;
                                case R.id.menu_rate:
                                    rateApp();
                                    return true;
                                case R.id.menu_notification:
                                    Intent notificationIntent = new Intent(PelveNorMainActivity.this, PelveNorAlertActivity.class);
                                    startActivity(notificationIntent);
                                    return true;
                                case R.id.menu_balance:
                                    // The balance screen choice uses AppUtils.countryCode, not
                                    // the session's country, so the two can pick different
                                    // variants.
                                    if(AppUtils.countryCode.equalsIgnoreCase("IN")) {
                                        Intent balIntent = new Intent(PelveNorMainActivity.this, PelveNorBalanceINActivity.class);
                                        startActivity(balIntent);
                                    }else {
                                        Intent balIntent = new Intent(PelveNorMainActivity.this, PelveNorBalanceOutActivity.class);
                                        startActivity(balIntent);
                                    }
                                    return true;
                                case R.id.menu_transfer:
                                    if(isUserActive()) {
                                        Intent intent = new Intent(PelveNorMainActivity.this, PelveNorRewardsPTINActivity.class);
                                        startActivity(intent);
                                    }else if(isUserBlocked()) {
                                        showAlert("You are block please contact to admin");
                                    }else if(isUserInactive()) {
                                        showAlert("You are not active please wait 24 hour within to active");
                                    }
                                    return true;
                                case R.id.menu_coinrate_ctod:
                                    if(isUserActive()) {
                                        Intent coinToDollarsIntent = new Intent(PelveNorMainActivity.this, PelveNorRewardsPPOutActivity.class);
                                        startActivity(coinToDollarsIntent);
                                    }else if(isUserBlocked()) {
                                        showAlert("You are block please contact to admin");
                                    }else if(isUserInactive()) {
                                        showAlert("You are not active please wait 24 hour within to active");
                                    }
                                    return true;
                                    case R.id.menu_teamlevel:
                                    Intent myTeamIntent = new Intent(PelveNorMainActivity.this, PelveNorMyTeamActivity.class);
                                    startActivity(myTeamIntent);
                                    return true;
                                // Opens the policy page and also swaps the container to the
                                // contact fragment behind it, so Back from the policy page lands
                                // on contact.
                                case R.id.menu_privacy:
                                    openPrivacyPolicy();
                                    showContactFragment();
                                    return true;
                                // The terms item is consumed with no action.
                                case R.id.menu_term:
                                    return true;
                                case R.id.menu_about:
                                    openAboutUs();
                                    return true;
                                case R.id.menu_logout:
                                    logout();
                                    return true;
                                // Any item id not listed here, such as one found only in the other
                                // country's menu, shows a generic toast.
                                default:
                                    Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                                    return true;
                            }
                    }
                });
        ActionBarDrawerToggle  actionBarDrawerToggle  = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.openDrawer,
                R.string.closeDrawer){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // Registers the toggle for drawer open and close events. syncState then makes the
        // hamburger icon match the drawer's current state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * monitor records this launch toward the launch count, and showRateDialogIfMeetsConditions
     * shows the rate prompt only once the configured thresholds are met.
     */
    private void initAdConfig() {
        // Rate prompt: install day 0, after 3 launches, remind after 2 days, later button, debug off. The
        // listener receives the code of the button pressed.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int event) {
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Back first closes an open left drawer, and only with the drawer closed does it fall through
     * to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        // Handle back click to close menu
        if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) this.drawerLayout.closeDrawers();
        else super.onBackPressed();
    }

    /** onCreate  **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a failed security check an exit dialog is shown and onCreate returns before
        // setContentView. Every view and session field stays null, and onResume repeats the same
        // check and returns too.
        if (AppUtils.checkSecurityStatus(PelveNorMainActivity.this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
            setContentView(R.layout.activity_main_pelvenor);
            aesCipher = new AesCipher(PelveNorMainActivity.this);
            // The session must be parsed here, before setupViews, because setupViews reads the
            // user's name and referral code before it re-parses the session.
            session = new JsonParser().fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
            setupViews();
            loadBannerAd();
            // The toolbar becomes the action bar before setupDrawer builds the toggle and before
            // setActionBarTitle can be called.
            setSupportActionBar(toolbar);
            setupDrawer();
            showHomeFragment();
            isUserActive();
            initAdConfig();
            initGoogleSignIn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no AdView was ever assigned; the banner itself is
        // loaded through FacebookAdHelper.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Runs on every return to the screen, so coming back from wireless settings while still
     * offline shows the non-cancelable dialog again. With a connection present, it applies the
     * per-user network-type rule instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(PelveNorMainActivity.this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        if (!AppUtils.isNetworkConnected(PelveNorMainActivity.this)) {
            new AlertDialog.Builder(PelveNorMainActivity.this)
                    .setTitle("Error")
                    .setMessage(getResources().getString(R.string.internet_check))
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            checkNetworkConnection();
        }
    }

    /**
     * Uses the about-page address from the remote config; a null config throws here, because
     * nothing catches it.
     */
    private void openAboutUs() {
        String webpage = session.getConfigData().getAboutUsLink();
        Intent intent = new Intent(this, PelveNorPrivacyPolicyActivity.class);
        intent.putExtra("webpage", webpage);
        intent.putExtra("name", "About Us");
        startActivity(intent);
    }


    /**
     * getSupportActionBar is non-null only after onCreate has called setSupportActionBar, so this
     * must not be called before then.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
    /**
     * Shows a modal alert that can only be dismissed with OK; the drawer uses it for blocked and
     * inactive account messages.
     */
    public void showAlert( final String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
         alert.setTitle("Alert"); // Setting Dialog Title
        alert.setMessage(msg).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Styles every top-level drawer item and every item in a non-empty submenu. A parent item that
     * has a submenu is styled as well, after its children.
     */
    public void applyMenuFonts(){
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            //the method we have create in activity
            applyFontToMenuItem(mi);
        }
    }

    /**
     * Asks for confirmation first. On Yes, it decrypts the endpoint with
     * AesCipher.decryptWithContext and sends the request as type 1, and onResponse receives the
     * reply because this activity is passed as the listener.
     */
    public void logout() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        new AlertDialog.Builder(this)
                .setTitle("Logout ?")
                .setMessage("Are you sure to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        try {
                            requester.sendRequest(true, AesCipher.decryptWithContext(getEncryptedEndpoint(), PelveNorMainActivity.this), params, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }
    // Retrieve A Font from assets Folder and apply it to a spannable and add that to menuItem //
    private void applyFontToMenuItem(MenuItem mi) {
        // The typeface is loaded from assets again for each menu item, so one font file feeds
        // every item's span.
        Typeface font = Typeface.createFromAsset(getAssets() , "ProductSans-Medium.ttf" );
        SpannableString styledTitle = new SpannableString(mi.getTitle());
        // Both spans cover the whole title from index 0 to its length. INCLUSIVE_INCLUSIVE also
        // extends the font span over any text later inserted at either end.
        styledTitle.setSpan(new PelveNorMenuFont("", font), 0 , styledTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold)), 0, styledTitle.length(), 0);
        //the color
        mi.setTitle(styledTitle);
    }

    /**
     * Handles replies from RewardRequester; only request type 1, the logout request, is acted on.
     * A status of 1 signs out of Google, resets the login flag, login data and login type in
     * preferences, and opens the login screen in a cleared task. Any other status shows the
     * server's message and keeps the session.
     */
    @Override
    public void onResponse(JSONObject result, int reqType) {
        if(reqType==1) {
            MessageResponse logoutResponse  = new JsonParser().fromJson(result.toString(), MessageResponse.class);
            if(logoutResponse.getStatus() ==1){
                signOutGoogle();
                AppUtils.putBooleanPref(this, PrefKeys.isLoginKey, false);
                AppUtils.putStringPref(this, PrefKeys.dataLoginKey, "");
                AppUtils.putStringPref(this, PrefKeys.loginTypeKey, "");
                Intent goLogin = new Intent(this, PelveNorLoginActivity.class);
                // CLEAR_TOP with NEW_TASK, together with finish below, stops Back from returning
                // to this logged-in screen.
                goLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goLogin);
                finish();
            }else {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), logoutResponse.getMsg());
            }
        }
    }

    // Encrypted request target, decrypted before the logout request is sent
    public String getEncryptedEndpoint() {
        // The value is returned unchanged and is used only by logout, which decrypts it before
        // use.
        String encodedCipherText_v1 = "mub0ijYRjlxWGTozgnrhXwGvtljhLVlVHjfyogp+xn8Jre/HClbqjz0BsDj6PwDAs03mpAEA/xGxUN1kiTLgPA==";
        return encodedCipherText_v1;
    }

    /**
     * Connection failures from the auto-managed Google client arrive here and are not acted on, so
     * a later signOutGoogle finds the client disconnected and skips the sign-out.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
