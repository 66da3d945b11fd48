/*
 * A demo game screen that drives the SDK from five buttons and shows every result it hears.
 * onCreate builds the buttons and a log view, hands the host SDK its application and activity
 * contexts, creates the core, registers a receiver for "action.logout", and only then calls
 * core.init(). Each button calls one CoreApi method with a listener. Every callback goes through
 * print, which writes to stdout, the shared events buffer and the on-screen log. onDestroy
 * unregisters the receiver.
 */
package com.c3733.sdk.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * The example game: it does the base SDK's part (sets the host's contexts, creates CoreApi, calls init) and
 * calls the game-facing API from its buttons, printing each listener callback and the core's "action.logout".
 */
public class ExampleGameActivity extends Activity {

    /**
     * Assigned in onCreate; the button lambdas read it only when clicked, so they never see it
     * before assignment.
     */
    public CoreApi core;
    /**
     * Collects every printed event, one per line, so a test can poll it (for example,
     * indexOf("loginSuccess") >= 0) without reading the view.
     */
    public final StringBuilder events = new StringBuilder();
    /**
     * Null until onCreate creates it, which is why print checks it.
     */
    private TextView log;
    private BroadcastReceiver logoutReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, "登录", v -> login());
        // The pay button always asks for an amount of 6.
        addButton(root, "支付", v -> pay(6));
        addButton(root, "上报角色", v -> submitRole());
        addButton(root, "注销", v -> core.logout());
        addButton(root, "退出", v -> exit());
        log = new TextView(this);
        root.addView(log);
        setContentView(root);

        // The host gets both contexts before the core is created from it and before init runs.
        GameSDK host = GameSDK.defaultSDK();
        host.setContext(getApplicationContext());
        host.setActivityContext(this);
        core = host.createCore(getApplicationContext());
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                print("logout");
            }
        };
        // Registered before init, so a logout broadcast sent from then on reaches print; the
        // action string must match the one the core sends.
        LightBroadcastManager.getInstance().registerReceiver(logoutReceiver, new IntentFilter("action.logout"));
        core.init();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering makes a second onDestroy do nothing.
        if (logoutReceiver != null) {
            LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        super.onDestroy();
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    public void print(String event) {
        System.out.println("[game] " + event);
        events.append(event).append('\n');
        // print can run before the log view exists; the event is still kept in events and stdout.
        if (log != null) {
            log.append(event + "\n");
        }
    }

    public void login() {
        core.login(this, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                print("loginSuccess mem_id=" + callback.mem_id + " user_token=" + callback.user_token);
            }

            @Override
            public void loginCancel() {
                print("loginCancel");
            }
        });
    }

    /**
     * Every order field except the amount is a fixed sample value; the result arrives through
     * exactly one of the three listener methods.
     */
    public void pay(double amount) {
        PayParams params = new PayParams();
        params.amount = amount;
        params.serverid = "1";
        params.productname = "元宝";
        params.productdesc = "60元宝";
        params.roleid = "role1";
        params.attach = "example";
        core.pay(this, params, new OnPaymentListener() {
            @Override
            public void paySuccess(PaymentInfo info) {
                print("paySuccess amount=" + info.amount + " msg=" + info.msg);
            }

            @Override
            public void payError(String message) {
                print("payError " + message);
            }

            @Override
            public void payCancel() {
                print("payCancel");
            }
        });
    }

    public void submitRole() {
        RoleInfo role = new RoleInfo();
        role.serverid = "1";
        role.servername = "一区";
        role.roleid = "role1";
        role.rolename = "勇者";
        role.rolelevel = "10";
        core.submitRoleInfo(role);
        // Printed right after the call, with no callback, so it records only that the call was
        // made.
        print("submitRoleInfo");
    }

    /**
     * Neither onExit nor onBackGame finishes this activity; both only log.
     */
    public void exit() {
        core.exit(this, new OnExitListener() {
            @Override
            public void onExit() {
                print("onExit");
            }

            @Override
            public void onBackGame() {
                print("onBackGame");
            }
        });
    }
}
