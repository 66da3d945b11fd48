// Stand-in for the base SDK's Version: a version code and name, read from a JSON object.
package com.c3733.sdk.entity;

import org.json.JSONObject;

public class Version {
    public int versionCode;
    public String versionName;

    public Version() {
    }

    public Version(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public void parseVersion(JSONObject json) {
        versionCode = json.optInt("versionCode", versionCode);
        versionName = json.optString("versionName", versionName);
    }
}
