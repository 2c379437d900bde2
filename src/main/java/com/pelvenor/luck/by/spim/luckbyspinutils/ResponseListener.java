package com.pelvenor.luck.by.spim.luckbyspinutils;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject response,int requestCode);
}
