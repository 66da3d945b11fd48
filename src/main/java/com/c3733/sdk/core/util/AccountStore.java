package com.c3733.sdk.core.util;

import android.content.Context;
import android.os.Environment;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AccountStore {

    /**
     * Resolved once when the class loads, from the external storage root at that moment.
     */
    private static final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/data/com/c3733/game/sdk";

    /**
     * Scans entries in file order and returns the first whose username field equals appId, or null
     * when none match or nothing is stored; appId must be non-null because equals is called on it.
     */
    public static UserInfo findByAppId(final String appId) {
        List<UserInfo> infos = loadAccounts();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        for (UserInfo userInfo : infos) {
            if (appId.equals(userInfo.username)) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Like findByAppId, but the entry's password field must also equal account; both arguments
     * must be non-null.
     */
    public static UserInfo findByAppIdAndAccount(final String appId, final String account) {
        List<UserInfo> infos = loadAccounts();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        for (UserInfo userInfo : infos) {
            if (appId.equals(userInfo.username) && account.equals(userInfo.password)) {
                return userInfo;
            }
        }
        return null;
    }

    public static UserInfo findByUsername(final String username) {
        // Returns null early for a null or empty username, so unlike the two lookups above this
        // one accepts null input.
        if (SdkUtils.isNullOrEmpty(username)) {
            return null;
        }
        List<UserInfo> infos = loadAccounts();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        for (UserInfo userInfo : infos) {
            if (username.equals(userInfo.username)) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * saveAccount always puts the saved entry at index 0, so the first element is the most
     * recently saved account.
     */
    public static UserInfo getLatestAccount() {
        List<UserInfo> infos = loadAccounts();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        return infos.get(0);
    }

    /**
     * Returns null when the file yields no text, and otherwise a list. If parsing fails part way,
     * the exception is printed and the list keeps only the entries read before the failure,
     * possibly none.
     */
    public static List<UserInfo> loadAccounts() {
        List<UserInfo> accounts = null;
        String fileContent = FileUtils.readFile(getInfoFilePath());
        if (!SdkUtils.isNullOrEmpty(fileContent)) {
            fileContent = SdkUtils.deobfuscate(fileContent);
            accounts = new ArrayList<>();
            JSONArray array;
            try {
                array = new JSONArray(fileContent);
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    accounts.add(new UserInfo(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accounts;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void restoreFromBackup(final Context context) {
        // Copies the app-private backup to the external path only when the external file is
        // missing; an existing external file is never overwritten.
        File source = new File(getInfoFilePath());
        if (!source.exists()) {
            File backupSource = new File(getBackupPath(context));
            if (backupSource.exists()) {
                String fileContent = FileUtils.readFile(backupSource.getAbsolutePath());
                FileUtils.writeFile(fileContent.getBytes(), source.getAbsolutePath());
            }
        }
    }

    /**
     * Rebuilds the whole file and does nothing for null. Example: stored [b, a], saving a new a
     * gives [a, b], and saving c gives [c, b, a].
     */
    public static void saveAccount(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<UserInfo> accounts = loadAccounts();
        JSONArray infoArray = new JSONArray();
        String username = userInfo.username;
        // the saved account goes first, replacing any older entry with the same username
        infoArray.put(userInfo.toJson());
        if (accounts != null && !accounts.isEmpty()) {
            for (UserInfo account : accounts) {
                if (!username.equals(account.username)) {
                    infoArray.put(account.toJson());
                }
            }
        }
        final String fileContent = SdkUtils.obfuscate(infoArray.toString());
        FileUtils.writeFile(fileContent.getBytes(), getInfoFilePath());
        Context ctx = GameSDK.defaultSDK().getContext();
        if (new File(getInfoFilePath()).exists()) {
            FileUtils.writeFile(FileUtils.readFile(getInfoFilePath()).getBytes(), getBackupPath(ctx));
        }
    }

    private static String getBackupPath(final Context context) {
        File directory = context.getDir("user", Context.MODE_PRIVATE);
        return directory.getAbsolutePath() + "/info.json";
    }

    private static String getInfoFilePath() {
        return storagePath + "/info.json";
    }

    public static void removeAccount(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<UserInfo> accounts = loadAccounts();
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        JSONArray infoArray = new JSONArray();
        for (UserInfo account : accounts) {
            if (!userInfo.username.equals(account.username)) {
                infoArray.put(account.toJson());
            }
        }

        String fileContent = SdkUtils.obfuscate(infoArray.toString());
        FileUtils.writeFile(fileContent.getBytes(), getInfoFilePath());
    }
}
