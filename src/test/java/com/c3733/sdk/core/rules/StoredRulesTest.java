package com.c3733.sdk.core.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.TestHost;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

import javax.crypto.Cipher;

/** Issue 2: the API's AES/RSA, the stored-data obfuscation, SdkConfig's stored settings, AccountStore, SessionState. */
@RunWith(RobolectricTestRunner.class)
public class StoredRulesTest {

    /**
     * Used to read and write the "sdk_config" preferences directly and to locate the account
     * backup folder.
     */
    private Application app;

    @Before
    public void setUp() {
        TestHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aesAndRsaRoundTrips() throws Exception {
        // Both key and IV are 16 UTF-8 bytes, so this is AES-128 with a 16-byte IV; the Chinese
        // text checks that multi-byte characters survive the round trip.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        String text = "{\"msg\":\"中文内容\",\"list\":[1,2,3]}";
        String sealed = SdkUtils.aesEncryptToBase64(text, key, iv);
        assertFalse(sealed.contains("中文"));
        assertEquals(text, SdkUtils.aesDecryptFromBase64(sealed, key, iv));
        // The expected value is the standard MD5 test vector for "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtils.md5("abc"));

        // the server encrypts with its private key; the client opens it with the public key it was given
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key makes each RSA block 128 bytes, which is the block size rsaDecryptChunked
        // is fed below.
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        // Base64.DEFAULT breaks lines: the 128 ciphertext bytes become 172 characters, more than
        // one 76-character line. rsaDecrypt therefore has to accept wrapped input.
        String secret = Base64.encodeToString(rsa.doFinal(key), Base64.DEFAULT);
        assertArrayEquals(key, SdkUtils.rsaDecrypt(secret, publicKey));

        // what the client encrypts with the public key opens with the private key
        String out = SdkUtils.rsaEncryptToBase64(iv, publicKey);
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(iv, rsa.doFinal(Base64.decode(out, Base64.DEFAULT)));

        // longer content is opened in 128-byte blocks
        rsa.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        // Two separately encrypted blocks are concatenated: a 100-byte zero block and the 16-byte
        // key.
        byte[] first = rsa.doFinal(new byte[100]);
        byte[] second = rsa.doFinal(key);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        byte[] opened = SdkUtils.rsaDecryptChunked(both, publicKey, false, false);
        // 100 + 16 = 116 bytes, and index 100 is the first byte of the key, the character '0'.
        assertEquals(116, opened.length);
        assertEquals('0', opened[100]);
    }

    @Test
    public void storedDataObfuscationRoundTrips() {
        String text = "[{\"name\":\"玩家一\",\"pwd\":\"p@ss word\"},{\"name\":\"a-longer-entry-to-pass-the-76-character-base64-line-length\"}]";
        String hidden = SdkUtils.obfuscate(text);
        assertTrue(hidden.startsWith("z") && hidden.endsWith("m"));
        assertFalse(hidden.contains("pwd"));
        // Between the 'z' prefix and 'm' suffix the output holds only digits and underscores.
        assertTrue(hidden.substring(1, hidden.length() - 1).matches("[0-9_]+"));
        assertEquals(text, SdkUtils.deobfuscate(hidden));
        assertEquals("", SdkUtils.obfuscate(null));
        assertNull(SdkUtils.deobfuscate(null));
        // Null maps to null, but a string without the markers decodes to an empty string.
        assertEquals("", SdkUtils.deobfuscate("not hidden"));
    }

    @Test
    public void sdkConfigStoresItsSettings() {
        // password and token are kept obfuscated; an empty value keeps the old one
        SdkConfig.savePassword("secret12");
        SdkConfig.savePassword("");
        String stored = PreferenceHelper.readString(app, "sdk_config", "pwd");
        assertFalse(stored.contains("secret12"));
        assertEquals("secret12", SdkConfig.getPassword());
        // a stored value that does not decode is dropped
        PreferenceHelper.write(app, "sdk_config", "pwd", "plain");
        assertEquals("", SdkConfig.getPassword());
        assertEquals("", PreferenceHelper.readString(app, "sdk_config", "pwd", ""));

        // the heartbeat is at least 30 s
        assertEquals(30L, SdkConfig.getHeartbeat());
        // Values under 30 are clamped: 10 reads back as 30, while 45 is kept.
        SdkConfig.setHeartbeat(10);
        assertEquals(30L, SdkConfig.getHeartbeat());
        SdkConfig.setHeartbeat(45);
        assertEquals(45L, SdkConfig.getHeartbeat());

        // the login counter cycles 0, 1, 2
        assertTrue(SdkConfig.checkFirstLogin());
        assertFalse(SdkConfig.checkFirstLogin());
        assertFalse(SdkConfig.checkFirstLogin());
        assertTrue(SdkConfig.checkFirstLogin());

        // the agreement, once accepted, stays accepted
        SdkConfig.setAgreeAgreement(false);
        // Passing false after acceptance does not revoke it.
        assertTrue(SdkConfig.isAgreementAccepted());
        // the uuid is made once and kept
        assertEquals(SdkConfig.getUuid(), SdkConfig.getUuid());
        assertFalse(SdkConfig.getUuid().isEmpty());
    }

    private static UserInfo account(String name, String pwd) {
        UserInfo user = new UserInfo();
        user.userId = name + "-id";
        user.username = name;
        user.password = pwd;
        return user;
    }

    @Test
    public void accountStoreSavesNewestFirstAndRestoresFromBackup() {
        // The primary file location comes from AccountStore's private static storagePath. The
        // backup lives in the app's private "user" directory.
        File file = new File((String) ReflectionHelpers.getStaticField(AccountStore.class, "storagePath"), "info.json");
        File backup = new File(app.getDir("user", 0), "info.json");
        // Both files are deleted so the store starts empty and getLatestAccount returns null.
        file.delete();
        backup.delete();
        assertNull(AccountStore.getLatestAccount());

        AccountStore.saveAccount(account("alice", "pw-a"));
        AccountStore.saveAccount(account("bob", "pw-b"));
        // Saving alice again collapses onto her existing entry, updates the password to pw-a2 and
        // moves her to the front, which is why the list has size 2.
        AccountStore.saveAccount(account("alice", "pw-a2"));
        List<UserInfo> all = AccountStore.loadAccounts();
        assertEquals(2, all.size());
        assertEquals("alice", all.get(0).username);
        assertEquals("pw-a2", all.get(0).password);
        assertEquals("bob", all.get(1).username);
        // the login page's lookup: the account with its saved password
        assertEquals("bob-id", AccountStore.findByAppIdAndAccount("bob", "pw-b").userId);
        // The lookup needs the saved password to match, so bob with alice's password finds
        // nothing.
        assertNull(AccountStore.findByAppIdAndAccount("bob", "pw-a2"));
        // the file holds the list obfuscated
        String content = com.c3733.sdk.core.util.FileUtils.readFile(file.getAbsolutePath());
        assertFalse(content.contains("alice"));

        // the backup in the app's own folder brings the list back when the file is gone
        file.delete();
        // With the primary file gone, loadAccounts returns null rather than an empty list.
        assertNull(AccountStore.loadAccounts());
        AccountStore.restoreFromBackup(app);
        assertEquals("alice", AccountStore.getLatestAccount().username);

        // Removal matches the account even though the password is empty.
        AccountStore.removeAccount(account("alice", ""));
        assertEquals("bob", AccountStore.getLatestAccount().username);
        assertEquals(1, AccountStore.loadAccounts().size());
    }

    @Test
    public void sessionStateOverridesOnlyFromOneAndClears() {
        SessionState state = SessionState.getInstance();
        state.threshold = 0.5;
        // With threshold 0.5, valueOr returns the fallback 6.0.
        assertEquals(6.0, state.valueOr(6.0), 0);
        state.threshold = 1.0;
        state.accessToken = "sub-1";
        // With threshold 1.0 and an access token set, 1.0 overrides the fallback.
        assertEquals(1.0, state.valueOr(6.0), 0);
        state.clear();
        assertNull(state.accessToken);
        // clear() drops the token, and valueOr again yields the fallback.
        assertEquals(6.0, state.valueOr(6.0), 0);
    }
}
