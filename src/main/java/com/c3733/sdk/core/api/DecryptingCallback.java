/*
 * Sits between the raw HTTP body and another callback and turns encrypted responses into plain
 * JSON. A body whose code is 2 or 3 has its data field decrypted and parsed as a JSON object or
 * array, and its code replaced by 1; the rewritten string then goes to the delegate. Any other
 * code passes the body through unchanged. Code 2 uses SdkApiClient's default decryption. Code 3
 * uses AES with the constructor's key and IV, unless the response carries its own RSA-wrapped
 * pair. Parse or decrypt errors become onFailure(-1, message).
 */
package com.c3733.sdk.core.api;

import android.text.TextUtils;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

final class DecryptingCallback extends ResultCallback {
    private ResultCallback delegate;
    /**
     * Fallback AES key and IV for code 3 responses that carry no key or iv of their own.
     */
    private byte[] defaultKey;
    private byte[] defaultIv;

    DecryptingCallback(byte[] dkey, byte[] div, ResultCallback cb) {
        defaultKey = dkey;
        defaultIv = div;
        delegate = cb;
    }

    @Override
    public final void onFailure(int code, String message) {
        if (delegate != null) {
            delegate.onFailure(code, message);
        }
    }

    @Override
    public final void onSuccess(String bodyString) {
        try {
            JSONObject json = new JSONObject(bodyString);
            // Missing or null fields default to 0 or an empty string, so a body without a code
            // takes the default branch and is forwarded as is.
            int status = (json.isNull("code")) ? 0 : json.optInt("code");
            String encoded = (json.isNull("data")) ? "" : json.optString("data");
            String key = (json.isNull("key")) ? "" : json.optString("key");
            String iv = (json.isNull("iv")) ? "" : json.optString("iv");

            switch (status) {
                case 2:
                case 3:
                    // The delegate sees code 1 instead of 2 or 3. For example,
                    // {"code":3,"data":"..."} becomes {"code":1,"data":{...}}.
                    json.remove("code");
                    json.put("code", 1);
                    json.remove("data");

                    String decryptedContent;
                    if (status == 2) {
                        decryptedContent = SdkApiClient.decryptDefault(encoded);
                    } else {
                        // 响应中带有 key、iv 时，使用其解密后的值
                        byte[] encryptKey = defaultKey, encryptIv = defaultIv;
                        // Both key and iv must be present; if only one is, the defaults are used
                        // for both.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
                            encryptKey = SdkUtils.rsaDecrypt(key, SdkConfig.getRsaKey());
                            encryptIv = SdkUtils.rsaDecrypt(iv, SdkConfig.getRsaKey());
                        }
                        decryptedContent = SdkUtils.aesDecryptFromBase64(encoded, encryptKey, encryptIv);
                    }


                    // Anything not starting with { is parsed as a JSON array, and a value that is
                    // neither throws and ends in onFailure(-1, ...).
                    if (decryptedContent.startsWith("{")) {
                        json.put("data", new JSONObject(decryptedContent));
                    } else {
                        json.put("data", new JSONArray(decryptedContent));
                    }

                    String jsonString = json.toString();
                    Logger.debug(jsonString);

                    if (delegate != null) {
                        delegate.onSuccess(jsonString);
                    }
                    break;
                default:
                    if (delegate != null) {
                        delegate.onSuccess(bodyString);
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            onFailure(-1, ex.getMessage());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (delegate != null) {
            delegate.onSuccess(response);
        }
    }
}
