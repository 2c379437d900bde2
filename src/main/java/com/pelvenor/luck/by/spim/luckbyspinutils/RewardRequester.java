package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelvenor.luck.by.spim.R;
import cz.msebera.android.httpclient.Header;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.request.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.TimeZone;

import org.json.JSONObject;

public class RewardRequester {

    Context context;
    ResponseListener listener;
    SweetAlertDialog loadingDialog;

    public RewardRequester(Context ctx, ResponseListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    public void sendRequest(final boolean isShowProgress, String url, RequestParams params,
                            final int requestCode) {
        ApiClient client = new ApiClient();

        url = url.replace(AesCipher.decrypt("", context), 
                         AesCipher.decrypt("", context));
        url = url.replace(AesCipher.decrypt("", context), 
                         AesCipher.decrypt("", context));

        if (!AppUtils.getStringPref(context, PrefKeys.dataLoginKey).equalsIgnoreCase("")) {
            ConfigResponse config = new JsonParser().parse(AppUtils.getStringPref(context, PrefKeys.dataLoginKey), ConfigResponse.class);
            AppUtils.putStringPref(context, PrefKeys.USER_ID, config.getData().getId());
            params.put(PrefKeys.SETTING_PARAM, config.getConfigData().getSettingParam());
            params.put(config.getConfigData().getExtraParamKey(), config.getConfigData().getExtraParamValue());
        }

        TimeZone tz = TimeZone.getDefault();
        params.put(PrefKeys.ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "");
        params.put(PrefKeys.DEVICE_NAME, AppUtils.getDeviceName(context));
        params.put(PrefKeys.DEVICE_ID, AppUtils.getDeviceId(context));
        params.put("gsf", AppUtils.getGsfAndroidId(context));
        params.put("time_zone", tz.getID());
        params.put("time_zone_gmt", tz.getDisplayName(false, TimeZone.SHORT));
        params.put(PrefKeys.APP_VERSION,AppUtils.getAppVersion(context));
        params.put(PrefKeys.USER_ID, AppUtils.getStringPref(context,
                PrefKeys.USER_ID));
        params.put(PrefKeys.APP_HASH, AppUtils.getAppHash(context));
        params.put("lbs", AppUtils.getAppHash(context));
        params.put(PrefKeys.APP_HASH_PART, AppUtils.getAppHash(context).substring(16, Math.min(AppUtils.getAppHash(context).length(), 32)));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            params.put("lbs_sign", packageInfo.signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        client.post(url, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    if (isShowProgress && loadingDialog != null
                            && loadingDialog.isShowing()) {
                        loadingDialog.dismissWithAnimation();
                        loadingDialog = null;
                    }
                } catch (Exception e) {
                }
                if (json != null) {
                    JSONObject jsonObj = new JSONObject();
                    System.out.println("json========" + jsonObj.toString());
                    try {
                        AesCipher aes=new AesCipher(context);

                        jsonObj.put("status", json.getInt("status"));
                        jsonObj.put("msg", json.getString("msg"));
                        if (json.has("is_gvideo_watch")) {
                            jsonObj.put("is_gvideo_watch", json.getString("is_gvideo_watch"));
                        }
                        if (json.has("is_unity_video_watch")) {
                            jsonObj.put("is_unity_video_watch", json.getString("is_unity_video_watch"));
                        }
                        if (json.has("unity_video_remain_time")) {
                            jsonObj.put("unity_video_remain_time", json.getDouble("unity_video_remain_time"));
                        }
                        if (json.has("is_box_watch")) {
                            jsonObj.put("is_box_watch", json.getString("is_box_watch"));
                        }
                        if (json.has("user_box_id")) {
                            jsonObj.put("user_box_id", json.getString("user_box_id"));
                        }
                        if (json.has("min_wait")) {
                            jsonObj.put("min_wait", json.getString("min_wait"));
                        }
                        if (json.has("last_time")) {
                            jsonObj.put("last_time", json.getString("last_time"));
                        }
                        if (json.has("current_date_time")) {
                            jsonObj.put("current_date_time", json.getString("current_date_time"));
                        }
                        if (json.has("is_user_exist")) {
                            jsonObj.put("is_user_exist", json.getInt("is_user_exist"));
                        }

                        if(json.has("data")){
                            if(AppUtils.decryptText(json.getString("data"),aes).length()==0){
                                jsonObj.put("data",AppUtils.decryptValue(json.getString("data"),aes));
                            }
                            else {
                                jsonObj.put("data", AppUtils.decryptText(json.getString("data"), aes));
                            }
                        }
                        if(json.has("config_data")){
                            jsonObj.put("config_data", AppUtils.decryptText(json.getString("config_data"),aes));
                        }
                        if(json.has("box_data")){
                            jsonObj.put("box_data", AppUtils.decryptValue(json.getString("box_data"),aes));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    listener.onResponse(jsonObj, requestCode);
                } else {
                    AppUtils.showMessage(context,
                            context.getResources()
                                    .getString(R.string.msg_oops),
                            "Something went wrong!");

                }
            }





            @Override
            public void onFinish() {
                try {
                    if (isShowProgress && loadingDialog != null
                            && loadingDialog.isShowing()) {
                        loadingDialog.dismissWithAnimation();
                        loadingDialog = null;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {
                if (isShowProgress) {
                    loadingDialog = new SweetAlertDialog(
                            context,
                            SweetAlertDialog.PROGRESS_TYPE);
                    loadingDialog.getProgressHelper().setBarColor(
                            context.getResources().getColor(R.color.colorPrimary));
                    loadingDialog.setTitleText("Loading");
                    loadingDialog.setCancelable(false);
                    try {
                        if (isShowProgress && loadingDialog != null
                                && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] h, String res,
                                  Throwable t) {
                try {
                    if (isShowProgress && loadingDialog != null
                            && loadingDialog.isShowing()) {
                        loadingDialog.dismissWithAnimation();
                        loadingDialog = null;
                    }
                } catch (Exception e) {
                }
                AppUtils.showMessage(context,
                        context.getResources().getString(R.string.msg_oops),
                        "Something went wrong!");

            }
        });
    }


}
