/*
 * Lazily created singleton that fills the inherited Version fields from JSON text loaded from
 * "/properties". When the text is null nothing is parsed, and a parse exception is logged and
 * stops parsing.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

public final class VersionConfig extends Version {

    private static VersionConfig instance;

    public static VersionConfig getInstance() {
        // The null check is not synchronized, so calls to getInstance are expected to come from
        // one thread.
        if (instance == null) {
            instance = new VersionConfig();
        }
        return instance;
    }

    private VersionConfig() {
        String json = BitmapLoader.loadText("/properties");
        if (json != null) {
            try {
                parseVersion(new JSONObject(json));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
