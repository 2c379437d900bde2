/*
 * Collects a mobile number, email, referral code and country on the screen reached after sign-in,
 * then sends them with the sign-in tokens passed in the launching Intent to the server. A tap on
 * the submit button validates phone and email, may first show a loaded interstitial ad, and then
 * calls submitForm, which sends request code 1 through RewardRequester. The server answer arrives
 * in onResponse, which either stores the login data and opens the main screen or signs out of
 * Google and shows the server message. The country comes from the SIM when it has one; otherwise
 * the user picks it from a spinner filled from an asset file.
 */
package com.pelvenor.luck.by.spim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.pelvenor.luck.by.spim.adapter.SpinnerItemAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.Country;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.loopj.android.http.RequestParams;
import com.rilixtech.CountryCodePicker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelveNorReferralActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, ResponseListener, AdapterView.OnItemSelectedListener {
    EditText mobileInput;
    EditText referralInput;
    EditText emailInput;
    Button submitButton;
    AesCipher aesCipher;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    Spinner countrySpinner;
    CountryCodePicker countryCodePicker;
    ArrayList<Country> countries = new ArrayList<>();
    /**
     * ISO country code sent as "country_code"; set either from the SIM in onCreate or from the
     * spinner in onItemSelected, and stays empty if neither happens.
     */
    String countryCode = "";
    private GoogleApiClient googleApiClient;
    /**
     * Upper-cased SIM country ISO; empty means the device reported no SIM country, which switches
     * onCreate to the spinner path.
     */
    String simCountry = "";

    /**
     * Connection failures of the auto-managed Google client arrive here and are ignored, so
     * signOutGoogle simply skips its work while the client is not connected.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void submitForm() {
        // The literal checked here can only reach countryCode through the spinner's code field or
        // the SIM value, and it stops the submission before any request is built.
        if (countryCode.equals("shiv")) {
            AppUtils.showAlert(PelveNorReferralActivity.this, "Error", "Please select your country");
            return;
        }

        RequestParams params = new RequestParams();
        RewardRequester rewardRequester = new RewardRequester(PelveNorReferralActivity.this, this);

        // Name, picture, ID token and Facebook access token are copied unchanged from the Intent
        // extras that the launching screen put there.
        params.put(PrefKeys.nameKey, getIntent().getStringExtra(PrefKeys.nameKey));
        params.put(PrefKeys.usernameKey, emailInput.getText().toString());
        params.put("country_code", countryCode);
        params.put(PrefKeys.profilePictureKey, getIntent().getStringExtra(PrefKeys.profilePictureKey));
        params.put(PrefKeys.userAppIdKey, getIntent().getStringExtra("id_token"));
        params.put(PrefKeys.fbAccessTokenKey, getIntent().getStringExtra("fb_access_token"));

        // Only one provider token is sent: the Facebook token wins when it is non-empty, the
        // Google token is used only otherwise, and with both empty neither key is added.
        if (!getIntent().getStringExtra(PrefKeys.fbTokenKey).equalsIgnoreCase(""))
            params.put(PrefKeys.fbTokenKey, getIntent().getStringExtra(PrefKeys.fbTokenKey));
        else if (!getIntent().getStringExtra(PrefKeys.glTokenKey).equalsIgnoreCase(""))
            params.put(PrefKeys.glTokenKey, getIntent().getStringExtra(PrefKeys.glTokenKey));

        // The picker's numeric dialing code travels separately from the ISO countryCode, so both
        // are sent for the same user.
        params.put("mobile_code", countryCodePicker.getSelectedCountryCode());
        params.put(PrefKeys.mobileKey, mobileInput.getText().toString().trim());
        params.put(PrefKeys.referralCodeKey, "" + referralInput.getText().toString().trim());
        params.put(PrefKeys.extrasKey, AppUtils.getEmptyJsonString(this));
        // The stored session token is read from preferences at submit time, not when the screen
        // opens.
        params.put(PrefKeys.tokenKey, AppUtils.getStringPref(this, PrefKeys.tokenKey));
        try {
            // The stored string is decrypted at call time and "_new" is appended before it is
            // handed to sendRequest; request code 1 is what onResponse matches to route the reply
            // back to the login branch.
            rewardRequester.sendRequest(true, AesCipher.decryptWithContext(getApiKey(), this)+"_new", params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The Google client must exist before any response arrives, because the failure branch of
        // onResponse calls signOutGoogle on it.
        buildGoogleClient();
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        emailInput = (EditText) findViewById(R.id.et_email);
        String userName = getIntent().getStringExtra("username");
        // The email field is prefilled from the "username" extra, so the user can submit without
        // typing it.
        emailInput.setText(userName);
        referralInput = (EditText) findViewById(R.id.et_referral);
        submitButton = (Button) findViewById(R.id.btn_submit);
        countrySpinner = (Spinner) findViewById(R.id.spn_country);
        countryCodePicker = findViewById(R.id.ccp);
        submitButton.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);
        // Binds the picker to the mobile field so the picker's selected code applies to the number
        // being typed.
        countryCodePicker.registerPhoneNumberTextView(mobileInput);

    }

    private void signOutGoogle() {
        // Sign-out is requested only on a connected client; the result callback does nothing, so
        // the alert in onResponse is shown without waiting for it.
        if (googleApiClient.isConnected()) Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }

    private void buildGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    void loadInterstitialAd() {
        // Loading starts in onCreate so the ad is ready by the time the user taps submit; if it is
        // not loaded yet, onClick submits directly.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_submit == v.getId()) {
            // Checks run phone first, then email, and each failure shows its own toast; an empty
            // email is rejected before the format check runs.
            if (AppUtils.isValidPhone(mobileInput.getText().toString().trim()))
                if (!emailInput.getText().toString().equals("") && AdUtils.isValidEmail(emailInput.getText().toString())) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        // The listener is attached after show(). Dismissal or an ad error after
                        // show() triggers submitForm.
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                submitForm();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                submitForm();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    } else {
                        submitForm();
                    }
                } else {
                    Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                }
            else {
                Toast.makeText(this, "Please enter valid mobile", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the security check fails, the exit dialog is shown and no layout, views or ads are
        // set up, which is why onDestroy null-checks the ads.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_refferal_pelvenor_pelvenor);
            aesCipher = new AesCipher(PelveNorReferralActivity.this);
            initViews();
            loadBannerAd(this);
            loadInterstitialAd();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getSimCountryIso gives a lower-case ISO code, so for example "in" becomes "IN",
            // matching the upper-case region checks elsewhere.
            String simCountryIso = tm.getSimCountryIso().toUpperCase();

            simCountry = simCountryIso;

            if (simCountry.equals("")) {
                countrySpinner.setVisibility(View.VISIBLE);
                try {
                    // Each asset entry must have "name", "dial_code" and "code"; a missing key
                    // throws JSONException, which stops the loop with the entries read so far kept
                    // in countries but no adapter set.
                    JSONArray countriesJson = new JSONArray(readAsset("countries.json"));

                    for (int i = 0; i < countriesJson.length(); i++) {

                        Country country = new Country();
                        country.setName(countriesJson.getJSONObject(i).getString("name"));
                        country.setDialCode(countriesJson.getJSONObject(i).getString("dial_code"));
                        country.setCode(countriesJson.getJSONObject(i).getString("code"));
                        countries.add(country);
                    }
                    // The adapter is built over the same list that onItemSelected indexes, so a
                    // spinner position maps directly to a Country.
                    if (countries.size() > 0) {
                        SpinnerItemAdapter adapter = new SpinnerItemAdapter(PelveNorReferralActivity.this, countries);
                        countrySpinner.setAdapter(adapter);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            } else {
                countrySpinner.setVisibility(View.GONE);
                // The spinner stays hidden, so onItemSelected never overwrites the SIM-derived
                // code.
                countryCode = simCountry;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ads are null when onCreate took the security-exit branch.
        if (bannerAd != null)
            bannerAd.destroy();
        if (interstitialAd != null)
            interstitialAd.destroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes countries directly; this relies on the adapter having been built from
        // that same list in onCreate.
        countryCode = countries.get(i).getCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this))
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
    }

    /**
     * Reads the whole asset as one string using the platform default charset; if opening or
     * reading throws IOException it returns "", which the JSONArray constructor then rejects with
     * the JSONException handled in onCreate.
     */
    public String readAsset(String fileName) {
        String json = "";

        try {
            InputStream is = getAssets().open(fileName);

            // available() is used as the full asset size and the buffer is filled with a single
            // read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {
            return json;
        }
        return json;
    }

    private void loadBannerAd(final Activity activity) {
        // The banner is added to the container before loading, so a fill appears in place without
        // further layout work.
        bannerAd = new AdView(this, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);

        bannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // On a load error the same container is handed to AdHelper.showBanner as a
                // fallback, which is why adContainer is captured by the listener.
                AdHelper.showBanner(activity, adContainer);
            }
        });
        bannerAd.loadAd();

    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only request code 1, sent by submitForm, is handled here.
        if (requestCode == 1) {
            ConfigResponse configResponse = new JsonParser().parse(response.toString(), ConfigResponse.class);
            if (configResponse.getStatus() == 1) {
                // The returned country code is kept in the shared static AppUtils.countryCode,
                // which the buy-spin screen reads to pick its coin rate.
                AppUtils.countryCode = configResponse.getData().getCountryCode();
                // The raw response JSON is stored under dataLoginKey; other screens later parse it
                // back into a ConfigResponse.
                AppUtils.putStringPref(PelveNorReferralActivity.this, PrefKeys.dataLoginKey, response.toString());
                AppUtils.putBooleanPref(PelveNorReferralActivity.this, PrefKeys.isLoginKey, true);
                // The login type int from the Intent, defaulting to 0, is stored as a string, for
                // example 2 becomes "2".
                AppUtils.putStringPref(PelveNorReferralActivity.this, PrefKeys.loginTypeKey, "" + getIntent().getIntExtra(PrefKeys.loginTypeKey, 0));
                Intent goNext = new Intent(PelveNorReferralActivity.this, PelveNorMainActivity.class);
                startActivity(goNext);
                // Finishing removes this screen so Back from the main screen does not return to
                // the form.
                finish();
            } else {
                // On any non-1 status the Google session is ended before the server message is
                // shown.
                signOutGoogle();
                AppUtils.showAlert(PelveNorReferralActivity.this, getResources().getString(R.string.msg_oops), configResponse.getMsg());
            }
        }
    }

    // Checks a phone number against the region of the given dialing code
    private boolean isValidPhone(String simCode, String phone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // simCode must be a numeric dialing code such as "91"; Integer.parseInt throws
        // NumberFormatException on anything else, including an empty string.
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(simCode));
        Phonenumber.PhoneNumber phoneNumber = null;
        boolean isValid = false;


        try {
            // A NumberParseException is swallowed, leaving phoneNumber null for the validity check
            // below.
            phoneNumber = phoneUtil.parse(phone, isoCode);
        } catch (NumberParseException e) {
        }

        if (phoneUtil.isValidNumber(phoneNumber)) {
            // The formatted string is computed and discarded; only isValid is returned.
            phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            isValid = true;
        }

        return isValid;
    }

    /**
     * Encrypted value that submitForm decrypts with AesCipher.decryptWithContext before building
     * the request target.
     */
    public String getApiKey() {
        return "mub0ijYRjlxWGTozgnrhX7Hfm04hi1hjIsSRFw4QNM2quNqnuReaF1t2KW+0bHW7DQtixJBHWy9N6NldrPz1Fg==";
    }

}
