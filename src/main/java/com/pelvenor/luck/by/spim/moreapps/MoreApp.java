package com.pelvenor.luck.by.spim.moreapps;

import org.json.JSONObject;

/**
 * One entry of the more-apps reply's "ads_data": keys "title", "icon", "link" and "pkg_name".
 * A missing key reads as "".
 */
public class MoreApp {

    private final String title;
    private final String iconUrl;
    private final String link;
    private final String pkgName;

    public MoreApp(JSONObject json) {
        // optString returns "" for a missing key. A blank link or pkg_name must be checked before
        // it is opened or matched.
        title = json.optString("title");
        iconUrl = json.optString("icon");
        link = json.optString("link");
        pkgName = json.optString("pkg_name");
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getPkgName() {
        return pkgName;
    }
}
