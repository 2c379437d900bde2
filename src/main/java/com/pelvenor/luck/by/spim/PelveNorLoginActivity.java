/*
 * Signs the user in with Google, asks the server whether the account exists, and routes to the
 * main screen, the country picker or the referral screen. If the security check passes, onCreate
 * binds the views and builds a GoogleApiClient. It also requests a push id when none is stored and
 * creates the progress dialog that sign-in shows. onActivityResult passes the Google result to
 * handleSignInResult, which calls loginToServer with method 2. loginToServer sends the request
 * under code 1, and onResponse branches on the status and the isUserExist value. loginToServer
 * stores loginType, extraData and signedInAccount so that onResponse can use them when the reply
 * arrives.
 */
package com.pelvenor.luck.by.spim;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.UserExistResponse;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class PelveNorLoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ResponseListener {
    /**
     * onActivityResult compares against this code to recognise the Google sign-in result.
     */
    private static final int REQUEST_CODE_SIGN_IN = 7;
    AesCipher aesCipher;
    SweetAlertDialog progressDialog;

    ImageView googlePlusButton, facebookButton;
    TextView moreHelpView, problemHelpView;
    TextView skipButton;

    private GoogleApiClient apiClient;
    /**
     * Holds the login method of the latest request (2 for Google). onResponse reads it to store
     * the login type and to decide whether to open the referral screen.
     */
    int loginType = 0;
    JSONObject extraData;

    /**
     * Kept from loginToServer so that onResponse can pass the same account to openReferralScreen.
     */
    GoogleSignInAccount signedInAccount;
    /**
     * Static text holding the device identifiers. bindViews builds it once, and each tap on the
     * problem view rebuilds it before copying.
     */
    public static String problemReport;

    // Stores the push registration id once it is available
    private void registerPlayerId() {
        // The callback arrives asynchronously and stores the registration id under
        // PrefKeys.tokenKey. loginToServer sends whatever is stored under that key at the moment
        // of the request.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                AppUtils.putStringPref(PelveNorLoginActivity.this, PrefKeys.tokenKey, registrationId);
            }
        });
    }


    private void signOutGoogle() {
        // Sign-out is attempted only while the client is connected, and its result is ignored.
        if (apiClient.isConnected()) Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {

            }
        });
    }

    private void buildGoogleClient() {

        // Requesting an ID token with the web client id makes the signed-in account carry the
        // token that loginToServer sends as user_app_id. requestEmail provides the address sent as
        // the username.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().
                        requestIdToken(getString(R.string.default_web_client_id))
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle. Connection
        // failures are reported to onConnectionFailed, which does nothing.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Relies on progressDialog already existing; onCreate creates it before any click can arrive.
     * The dialog is dismissed in onActivityResult once the sign-in screen returns.
     */
    private void startGoogleSignIn() {
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
    }


    public void bindViews() {
        facebookButton = findViewById(R.id.iv_fb);
        googlePlusButton = findViewById(R.id.iv_gplus);

        // Both image buttons start the same Google sign-in flow.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });


        skipButton = findViewById(R.id.tv_skip);
        problemHelpView = findViewById(R.id.tv_problem_help);
        moreHelpView = findViewById(R.id.tv_more_help);
        // Only the underline is applied to the skip text here; it gets no click listener in this
        // method.
        skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        moreHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PelveNorLoginActivity.this, PelveNorContactUsActivity.class);
                startActivity(intent);
            }
        });

        // Builds the report from the Android ID, the value from AppUtils.getGsfAndroidId and the
        // device serial.
        problemReport = "Lucky Spin Login problem is \n\n";
        problemReport = problemReport + "Limp Bost Ser ID :" + Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id");
        problemReport = problemReport + "\nLGonel Bser SFID :" + AppUtils.getGsfAndroidId(this);
        problemReport = problemReport + "\nLBSerial Text :" + AppUtils.getDeviceSerial();

        problemHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is rebuilt on every tap so the copied text reflects the current
                // values, then placed on the clipboard as plain text.
                problemReport = "";


                problemReport = "Lucky Spin Login problem is \n\n";

                problemReport = problemReport + "Limp Bost Ser ID :" + Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id");
                problemReport = problemReport + "\nLGonel Bser SFID :" + AppUtils.getGsfAndroidId(PelveNorLoginActivity.this);
                problemReport = problemReport + "\nLBSerial Text :" + AppUtils.getDeviceSerial();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", problemReport);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Problem Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Closes the loading dialog from startGoogleSignIn whenever any activity result arrives,
        // before the request code is checked.
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismissWithAnimation();
            }
        }
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // The Google client library extracts the sign-in outcome from the returned intent.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {

            setContentView(R.layout.activity_login_pelvenor);
            aesCipher = new AesCipher(this);
            bindViews();
            buildGoogleClient();
            // A push id is requested only when none is stored yet, so later launches reuse the
            // saved id.
            if (AppUtils.getStringPref(this, PrefKeys.tokenKey).equals("")) {

                registerPlayerId();

            }

            // Created after bindViews, but before any sign-in can start, because startGoogleSignIn
            // uses it.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {

        // On failure the user sees a generic error dialog and no server request is made.
        if (result.isSuccess()) {
            loginToServer(2, result.getSignInAccount(), null);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText("Something went wrong!")
                    .show();
        }
    }

    private void loginToServer(int loginMethod, GoogleSignInAccount account, JSONObject extraObject) {
        loginType = loginMethod;
        extraData = extraObject;
        signedInAccount = account;
        RequestParams requestParamsObj = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);

        // Only login method 2 adds the Google profile fields. The photo URL is sent as "" when the
        // account has none.
        if (loginType == 2) {
            String photoUrl = "";
            if (account.getPhotoUrl() != null) {
                photoUrl += account.getPhotoUrl().toString();
            }
            requestParamsObj.put(PrefKeys.nameKey, account.getDisplayName());
            requestParamsObj.put(PrefKeys.usernameKey, account.getEmail());
            requestParamsObj.put(PrefKeys.profilePictureKey, "" + photoUrl);
            requestParamsObj.put("user_app_id", account.getIdToken());
            requestParamsObj.put(PrefKeys.glTokenKey, account.getId());
        }

        // The extras string and the stored push token are sent for every login method.
        requestParamsObj.put(PrefKeys.extrasKey, AppUtils.getEmptyJsonString(this));
        requestParamsObj.put(PrefKeys.tokenKey, AppUtils.getStringPref(this, PrefKeys.tokenKey));
        try {
            // The decrypted value with "_new" appended is passed to sendRequest. Request code 1
            // routes the reply to onResponse.
            requester.sendRequest(true, AesCipher.decryptWithContext(getEncryptionKey(),this) + "_new", requestParamsObj, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the Google profile to the referral screen as intent extras, with an empty fbTokenKey
     * and login type 2. It then finishes this activity so back does not return to it.
     */
    private void openReferralScreen(GoogleSignInAccount account) {

        String photoUrl = "";
        if (account.getPhotoUrl() != null) {
            photoUrl += account.getPhotoUrl().toString();
        }
        Intent intent = new Intent(PelveNorLoginActivity.this, PelveNorReferralActivity.class);
        intent.putExtra(PrefKeys.nameKey, "" + account.getDisplayName());
        intent.putExtra(PrefKeys.usernameKey, "" + account.getEmail());
        intent.putExtra(PrefKeys.profilePictureKey, "" + photoUrl);
        intent.putExtra(PrefKeys.fbTokenKey, "");
        intent.putExtra(PrefKeys.glTokenKey, account.getId());
        intent.putExtra("id_token", account.getIdToken());
        intent.putExtra(PrefKeys.loginTypeKey, 2);
        startActivity(intent);
        finish();
    }


    @Override
    public void onResponse(JSONObject response, int requestCode) {

        // isUserExist 1 means a known user: the response is saved as the login data together with
        // the login type and the logged-in flag. The user is then sent to the country picker when
        // the response has no country code, or to the main screen otherwise.
        if (requestCode == 1) {
            UserExistResponse userExistResponse = new JsonParser().fromJson(response.toString(), UserExistResponse.class);
            if (userExistResponse.getStatus() == 1) {
                if (userExistResponse.getIsUserExist() == 1) {
                    ConfigResponse configResponse = new JsonParser().fromJson(response.toString(), ConfigResponse.class);
                    AppUtils.putStringPref(this, PrefKeys.dataLoginKey, response.toString());

                    AppUtils.putStringPref(this, PrefKeys.loginTypeKey, "" + loginType);
                    AppUtils.putBooleanPref(this, PrefKeys.isLoginKey, true);
                    // TextUtils.isEmpty is true for both a null and an empty country code.
                    if (TextUtils.isEmpty(configResponse.getData().getCountryCode())){
                        startActivity(new Intent(this, PelveNorCountryCodeActivity.class));
                        finish();
                        return;
                    }
                   else if (configResponse.getData().getCountryCode().equals("")) {

                        startActivity(new Intent(this, PelveNorCountryCodeActivity.class));
                        finish();
                        return;
                    }
                    // The static code is set before the main screen opens so that it can read it.
                    AppUtils.countryCode = configResponse.getData().getCountryCode();
                    startActivity(new Intent(this, PelveNorMainActivity.class));
                        finish();

                }
                else if (userExistResponse.getIsUserExist() == 2){
                    if (loginType == 2) {
                        openReferralScreen(signedInAccount);


                    }
                }else {
                    // For any other isUserExist value, or any non-1 status, the app signs out of
                    // Google so the next attempt starts fresh, and shows the server's message.
                    signOutGoogle();
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), userExistResponse.getMsg());

                }
            } else {
                signOutGoogle();
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), userExistResponse.getMsg());

            }
        }
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returns an encoded value that loginToServer decrypts through AesCipher.decryptWithContext
     * before sending.
     */
    public String getEncryptionKey(){
   return "mub0ijYRjlxWGTozgnrhX+DX7jqr/e/u+tpV9HlpF33fCbt/9q09t9D6KHEj+VPVCaXz7yFPwS7V0ZqDAgt6yw==";
}
}
