/*
 * Splash screen that decides where each launch goes, routing through checks, preferences and one
 * server call. onCreate first calls AppUtils.checkSecurityStatus and, if it returns true, shows
 * only an exit dialog; otherwise it builds the Google sign-in client and calls
 * checkConnectionAndProceed, which leads through checkLoginState to requestAppInfo. The server
 * reply arrives in onResponse, which sends the user by status to the country screen, the main
 * screen, an update dialog, a sign-out dialog or login. Login state is shared through preferences
 * under isLoginKey and dataLoginKey, which requestAppInfo reads and onResponse and openLink
 * rewrite.
 */
package com.pelvenor.luck.by.spim;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdSettings;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;

import org.json.JSONObject;


/**
 * Registers itself both as the GoogleApiClient failure listener and as the ResponseListener given
 * to RewardRequester, so server replies come back through onResponse.
 */
public class PelveNorSplashActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ResponseListener {
    /**
     * Built in configureGoogleSignIn and used by signOutGoogle; it stays null when onCreate exits
     * early at the security check.
     */
    private GoogleApiClient googleApiClient;
    TextView messageView;
    AesCipher aesCipher;
    CountDownTimer countDownTimer;
    ProgressBar progressBar;
    /**
     * Rebuilds the request from the stored ConfigResponse: user id and glToken from its data, plus
     * the push token saved under tokenKey.
     */
    private void requestAppInfo() {

        try {
            JsonParser parser = new JsonParser();
            // Reads the config saved by the last status 1 response. If it is missing or cannot be
            // parsed, the exception is caught, no request is sent and the user goes to login.
            ConfigResponse response = parser.fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
            RequestParams params = new RequestParams();
            RewardRequester requester = new RewardRequester(this, this);


            // A null getData() throws here and lands in the catch below, which also routes to
            // login.
            params.put(PrefKeys.USER_ID, response.getData().getId());
            params.put(PrefKeys.USER_TOKEN, response.getData().getGlToken());
            // Sends whatever registerOneSignalIds' handler last stored under tokenKey.
            params.put(PrefKeys.tokenKey, AppUtils.getStringPref(this, PrefKeys.tokenKey));

            // The request target is the decrypted getEncodedKey value with "_new" appended. The
            // final argument 1 is the type that onResponse checks before handling the reply.
            requester.sendRequest(false, AesCipher.decryptWithContext(getEncodedKey(), PelveNorSplashActivity.this) + "_new", params, 1);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setProgress(100);
            startActivity(new Intent(this, PelveNorLoginActivity.class));
            finish();
        }
    }

    /**
     * Offline, the user gets a non-cancelable dialog whose only button closes the activity, so
     * there is no retry from here. Online, the push token is registered and the login check
     * starts.
     */
    private void checkConnectionAndProceed() {
        if (!AppUtils.isNetworkConnected(this)) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Info")
                    .setMessage("Internet not available,Check your internet connectivity and try again")
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    });
            alertDialog.show();
        } else {
            // Progress starts at 2 and is set to 100 on each path that leaves for login or the
            // country screen.
            progressBar.setProgress(2);
            registerOneSignalIds();
            checkLoginState();


        }
    }

    /**
     * Only a stored isLoginKey of true triggers the server check; a missing value counts as false
     * and goes straight to login.
     */
    private void checkLoginState() {


        if (AppUtils.getBooleanPref(this, PrefKeys.isLoginKey, false)) {

            requestAppInfo();
        } else {
            progressBar.setProgress(100);
            startActivity(new Intent(this, PelveNorLoginActivity.class));
            finish();

        }
    }


    /**
     * Stores only registrationId under tokenKey and ignores the OneSignal userId.
     */
    private void registerOneSignalIds() {


        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                AppUtils.putStringPref(PelveNorSplashActivity.this, PrefKeys.tokenKey, registrationId);
            }
        });


    }


    /**
     * Signs out only if the client is connected; the result callback ignores the outcome.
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
     * enableAutoManage ties the client's connection to this activity's lifecycle and reports
     * failures to onConnectionFailed, which does nothing.
     */
    private void configureGoogleSignIn() {

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Order matters: progressBar must be found before checkConnectionAndProceed, which calls
     * setProgress on it, and the Google client must exist before signOutGoogle can be reached from
     * onResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppUtils.checkSecurityStatus(PelveNorSplashActivity.this)){
            AppUtils.showExitDialog(PelveNorSplashActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }else {
            setContentView(R.layout.activity_splash_pelvenor);
            progressBar = findViewById(R.id.pb_dialog);


            AdSettings.addTestDevice("a5952d74-8bb4-4761-82f5-4c48265c8095");
            AdSettings.addTestDevice("d0e9f93d-7a74-4956-aa0e-709c332895c6");

            aesCipher = new AesCipher(PelveNorSplashActivity.this);


            messageView = findViewById(R.id.tv_message);

            configureGoogleSignIn(); // configure Google

            checkConnectionAndProceed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Only type 1 replies are handled; any other type is ignored.
     */
    @Override
    public void onResponse(JSONObject response, int type) {



        if (type == 1) {

            JsonParser parser = new JsonParser();
            final ConfigResponse configResponse = parser.fromJson(response.toString(), ConfigResponse.class);

            // Status 1 saves the whole reply as the new stored config, so the next launch's
            // requestAppInfo uses fresh id and token values.
            if (configResponse.getStatus() == 1) {
                AppUtils.putStringPref(this, PrefKeys.dataLoginKey, response.toString());

                // The security check is repeated after the reply, so a device flagged during the
                // request still gets only the exit dialog.
                if(AppUtils.checkSecurityStatus(PelveNorSplashActivity.this)){
                    AppUtils.showExitDialog(PelveNorSplashActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
                }else {
                    // When the country code is null or empty, both inner branches send the user to
                    // the country screen. Returning skips the version check.
                    if (TextUtils.isEmpty(configResponse.getData().getCountryCode())) {
                        if (configResponse.getCountryRequired() == 1) {
                                progressBar.setProgress(100);
                                startActivity(new Intent(this, PelveNorCountryCodeActivity.class));
                                finish();
                                return;

                        } else if (TextUtils.isEmpty(configResponse.getData().getCountryCode())) {

                            progressBar.setProgress(100);
                            startActivity(new Intent(this, PelveNorCountryCodeActivity.class));
                            finish();
                            return;
                        }
                    }

                    // Keeps the country code in a static field on AppUtils for later screens.
                    AppUtils.countryCode = configResponse.getData().getCountryCode();
                    // Matches case-insensitively against either server version. Example: with
                    // VERSION_NAME "2.0", a versionCode of "2.1" and a versionCodeOld of "2.0"
                    // still opens the main screen.
                    if (configResponse.getConfigData().getVersionCode().equalsIgnoreCase(BuildConfig.VERSION_NAME) || configResponse.getConfigData().getVersionCodeOld().equalsIgnoreCase(BuildConfig.VERSION_NAME)) {
                        startActivity(new Intent(this, PelveNorMainActivity.class));
                        finish();
                    } else {

                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                                .setTitle("Update App")
                                .setCancelable(false)
                                .setMessage("Please update new version")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // openLink clears the stored login before opening the
                                        // update page.
                                        openLink(configResponse.getConfigData().getUpdateAppUrl());

                                    }

                                })
                                .setNegativeButton("Exit App", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }

                                });
                        alertDialog.show();
                    }

                }

            }

            else if (configResponse.getStatus() == 4) {

                // Status 4 wipes the stored login first, so even the dialog's "No" button leaves
                // the app logged out.
                AppUtils.putStringPref(this, PrefKeys.dataLoginKey, "");
                AppUtils.putBooleanPref(this, PrefKeys.isLoginKey, false);
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                        .setTitle("" + getResources().getString(R.string.msg_oops))
                        .setCancelable(false)
                        .setMessage(configResponse.getMsg())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                signOutGoogle();
                                // Relaunches this splash with its own intent. Because isLoginKey
                                // is now false, the new instance goes to login; CLEAR_TASK removes
                                // the old task's activities.
                                Intent intent = getIntent();
                                finish();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                alertDialog.show();
            } else {
                // Any status other than 1 or 4 wipes the stored login, then goes to login.
                AppUtils.putBooleanPref(this, PrefKeys.isLoginKey, false);
                AppUtils.putStringPref(this, PrefKeys.dataLoginKey, "");
                startActivity(new Intent(this, PelveNorLoginActivity.class));

                finish();
            }

        }
    }

    private void openLink(String linkUrl) {


        AppUtils.putBooleanPref(this, PrefKeys.isLoginKey, false);
        AppUtils.putStringPref(this, PrefKeys.dataLoginKey, "");
        if (linkUrl.toLowerCase().trim().contains("http://play.google.com")) {
            Uri appPackage = Uri.parse("market://details?id=" + getPackageName());
            Intent browserIntent;
            browserIntent = new Intent(Intent.ACTION_VIEW, appPackage);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // If no app handles the market scheme, falls back to the web store page for the same
            // package.
            try {
                startActivity(browserIntent);
            } catch (android.content.ActivityNotFoundException anfe) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

            }
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkUrl));
            startActivity(intent);
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returns the encrypted value that requestAppInfo decrypts with AesCipher.decryptWithContext
     * to build the request target.
     */
    public String getEncodedKey() {
        return "mub0ijYRjlxWGTozgnrhX7Hfm04hi1hjIsSRFw4QNM2quNqnuReaF1t2KW+0bHW7DQtixJBHWy9N6NldrPz1Fg==";
    }


}
