package com.pelvenor.luck.by.spim.json;

import com.google.gson.Gson;

/**
 * Reads JSON text into a model class with Gson (field names from @SerializedName). Empty text
 * gives null; text that does not match the model throws Gson's JsonSyntaxException.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Same as fromJson under another name.
     */
    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
