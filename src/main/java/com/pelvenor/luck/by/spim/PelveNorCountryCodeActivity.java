/*
 * Lets the user confirm or choose a country code, sends it to the server, and moves on to
 * PelveNorMainActivity. When AppUtils.checkSecurityStatus reports true, onCreate shows the exit
 * dialog and sets up nothing else. Otherwise it parses the stored login response. If that response
 * has no country code, it fills a spinner from the countries.json asset; if it has one, it hides
 * the spinner and reuses the code. Pressing Submit may first show a loaded interstitial, then
 * submitCountryCode posts the code with request code 1, and onResponse saves the returned login
 * data when the status is 1.
 */
package com.pelvenor.luck.by.spim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelvenor.luck.by.spim.adapter.SpinnerItemAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.Country;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelveNorCountryCodeActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, AdapterView.OnItemSelectedListener {
    Button submitButton, exitButton;
    AesCipher aesCipher;
    Spinner countrySpinner;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    private ConfigResponse config;
    /**
     * Spinner rows are built from this list in the same order, so onItemSelected can index it
     * directly by adapter position.
     */
    ArrayList<Country>countries=new ArrayList<>();
    /**
     * Starts empty and is set either from the stored config in onCreate or from the spinner
     * selection. It is the only value submitCountryCode sends.
     */
    String countryCode="";


    /**
     * Treats the literal "shiv" as "no country chosen" and shows an alert without sending. Any
     * other value is posted as country_code through a RewardRequester that reports back to this
     * activity's onResponse.
     */
    private void submitCountryCode() {
        if(countryCode.equals("shiv")){
            AppUtils.showAlert(this, "Error", "Please select your country");
            return;
        }
        RequestParams requestParamsObj = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);

        requestParamsObj.put("country_code", countryCode);

        try {
            // The value returned by getEncryptionKey is decrypted and passed to sendRequest.
            // Request code 1 routes the reply to the matching branch in onResponse. Any exception
            // from decryption or sending is only printed, so the screen stays as it is.
            requester.sendRequest(true, AesCipher.decryptWithContext(getEncryptionKey(),this), requestParamsObj, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run after setContentView, because the views are looked up in the inflated layout.
     * Submit clicks come to this activity's onClick, while the exit button gets its own listener
     * in onCreate.
     */
    private void bindViews() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        exitButton = (Button) findViewById(R.id.btn_exit);
        countrySpinner=(Spinner) findViewById(R.id.spn_country);
        submitButton.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);

    }
    /**
     * Loading is asynchronous. If it has not finished when Submit is pressed, isAdLoaded is false
     * and onClick submits straight away.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd();

    }
    @Override
    public void onClick(View v) {
        // Only the submit button is routed through this method.
        if(R.id.btn_submit==v.getId()){
            // When an interstitial is ready, submitting waits until the user dismisses it; the
            // listener is attached after show(), and an ad error submits at once.
            if(interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        submitCountryCode();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        submitCountryCode();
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
            }else {
                submitCountryCode();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppUtils.checkSecurityStatus(this)){
            AppUtils.showExitDialog(this,getResources().getString(R.string.msg_alert_root_vpn));
        }else{
            setContentView(R.layout.activity_countrycode_pelvenor);
            aesCipher = new AesCipher(this);
            bindViews();
            loadBannerAd(this);

            loadInterstitialAd();

            // The login response saved under PrefKeys.dataLoginKey must already exist and contain
            // a data object, since getData() is dereferenced without a check.
            config = new JsonParser().fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
            // Copied into the static AppUtils.countryCode, which other screens can read.
            AppUtils.countryCode= config.getData().getCountryCode();
            // An empty or absent stored country code means the user must pick one; otherwise the
            // spinner is hidden and the known code is reused.
            if(AppUtils.countryCode == null || AppUtils.countryCode.equals("")) {
                countrySpinner.setVisibility(View.VISIBLE);
                try {
                    // readAssetFile returns "" on an IO error. The JSONArray constructor then
                    // throws JSONException, which the catch below handles, leaving the spinner
                    // without an adapter.
                    JSONArray jsonArray = new JSONArray(readAssetFile("countries.json"));
                    // Every entry needs name, dial_code and code. A missing key throws before the
                    // adapter is set, so even the rows already added are never shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Country country = new Country();
                        country.setName(jsonArray.getJSONObject(i).getString("name"));
                        country.setDialCode(jsonArray.getJSONObject(i).getString("dial_code"));
                        country.setCode(jsonArray.getJSONObject(i).getString("code"));

                        countries.add(country);

                    }
                    // The adapter is attached only when at least one country was parsed.
                    if (countries.size() > 0) {
                        SpinnerItemAdapter spinnerAdapter = new SpinnerItemAdapter(this, countries);
                        countrySpinner.setAdapter(spinnerAdapter);
                    }

                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }

            }else{
                countrySpinner.setVisibility(View.GONE);
                // The stored code becomes the value to submit, so no selection is needed.
                countryCode=AppUtils.countryCode;
            }


            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


        }



    }
    /**
     * The ad objects stay null when the security check stopped onCreate early, which is why both
     * are checked before destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy an AdView inside onDestroy().
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i maps to the same index in countries because the adapter was built from
        // that list.
        countryCode = countries.get(i).getCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The security check runs again each time the activity returns to the foreground, not only
        // on creation.
        if(AppUtils.checkSecurityStatus(this)){
            AppUtils.showExitDialog(this,getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
    /**
     * Sizes the buffer from available() and fills it with a single read. It decodes the bytes with
     * the platform default charset and swallows any IOException, returning "".
     */
    public String readAssetFile(String filename){
        String result = "";
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result=new String(buffer);
        } catch (IOException e) {
        }
        return result;
    }
    /*---------------Ads-------------------*/

    private void loadBannerAd(Activity activity) {
        // The placement id comes from the banner_fb string resource. The view is added to the
        // container before loading so it can show as soon as an ad arrives.
        bannerAd= new AdView(this, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        bannerContainer.addView(bannerAd);
        bannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                // When the banner fails to load, the same container is handed to
                // AdHelper.showBanner.
                AdHelper.showBanner(activity,bannerContainer);

            }
        });

        // Request an ad
        bannerAd.loadAd();
    }
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only request code 1, sent by submitCountryCode, is handled here.
        if(requestCode==1){
            ConfigResponse responseModel=new JsonParser().fromJson(response.toString(), ConfigResponse.class);
            // Status 1 means success. The whole response replaces the stored login data that
            // onCreate parsed, and the login flag is set. Any other status shows the server's
            // message and leaves the user on this screen.
            if(responseModel.getStatus() ==1){
                AppUtils.countryCode=responseModel.getData().getCountryCode();
                AppUtils.putStringPref(this, PrefKeys.dataLoginKey, response.toString());
                AppUtils.putBooleanPref(this, PrefKeys.isLoginKey, true);
                // The login type comes from the launching intent and is stored as text; without the
                // extra the type stored at login stays.
                if (getIntent().hasExtra(PrefKeys.loginTypeKey))
                    AppUtils.putStringPref(this, PrefKeys.loginTypeKey, getIntent().getIntExtra(PrefKeys.loginTypeKey, 0)+"");
                startActivity(new Intent(this, PelveNorMainActivity.class));
                // Finishing here removes this screen from the back stack once the main screen
                // opens.
                finish();
            }else{
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), responseModel.getMsg());
            }
        }
    }
    /**
     * Returns an encoded value that submitCountryCode decrypts through
     * AesCipher.decryptWithContext before sending. The login activity keeps its own, different
     * value.
     */
    public String getEncryptionKey(){
        return "mub0ijYRjlxWGTozgnrhX5JHP6OHtvC5zMQ+ouE5Fv9S8L60Xvx7eDvyrudAi207kQS5H/6gpQ7vUPX9o0uS6A==";
    }

}
