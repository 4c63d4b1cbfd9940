/*
 * An Android activity that drives the SDK by hand. onCreate wires ten buttons to onClick,
 * initialises the SDK singleton and registers a logout listener. Each button then makes one SDK
 * call, and that call's callback becomes a line written by event. The fields uid and role carry
 * state between calls: a login sets uid, the logout listener clears it, role-create builds role
 * from uid, and role-login and pay read the newest role. The overrides at the end pass each
 * lifecycle event, new intent and activity result on to the SDK.
 */
package com.callaren.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The example game: the host's part only. It starts the SDK, offers one button per game call and
 * prints every callback ("[game] ..."), also kept in EVENTS for tests.
 */
public class GameActivity extends Activity implements View.OnClickListener {

    /**
     * The list is static and synchronized, so lines from every instance build up here until it is
     * cleared, and adds and reads from different threads do not interleave badly.
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private TextView eventsView;
    /**
     * Empty until a login succeeds, and empty again once the logout listener runs; role ids and
     * pay orders use whatever it holds at that moment.
     */
    private String uid = "";
    /**
     * Null until the first role-create click; while it is null, role-login does nothing and pay
     * sends empty role fields.
     */
    private MrRoleEntity role;
    /**
     * Counts role-create clicks and feeds the role id, name and server id, so each new role
     * differs from the previous one.
     */
    private int roleCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        // Must be set before sdk.init below, because the init callback writes through event, which
        // appends to this view.
        eventsView = (TextView) findViewById(R.id.events);
        // Only ids in this array reach onClick; a button left out never calls the SDK.
        int[] buttons = {R.id.login, R.id.guest_login, R.id.bind_phone, R.id.switch_account,
                R.id.role_create, R.id.role_login, R.id.pay, R.id.floating_window,
                R.id.logout, R.id.exit};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        CommonMrSdk sdk = CommonMrSdk.getInstance();
        // The success line reports the session switches the SDK cached in DataCacheHandler during
        // init.
        sdk.init(this, new MrInitEntity(), new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                event("init onSuccess floatOpen=" + DataCacheHandler.isFloatOpen()
                        + " loginOpen=" + DataCacheHandler.isLoginOpen()
                        + " realNameOpen=" + DataCacheHandler.isRealNameOpen()
                        + " webPayOpen=" + DataCacheHandler.isWebPayOpen()
                        + " logoOpen=" + DataCacheHandler.isMaoerLogoOpen());
            }

            @Override
            public void onFail(MrError error) {
                failed("init", error);
            }
        });
        // Called after init, so the platform that init just picked receives the activity's
        // creation.
        sdk.onCreate(this);
        // This listener is the only place uid is cleared; the logout button's own callback only
        // logs.
        sdk.registerLogout(this, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                uid = "";
                event("logout listener onSuccess");
            }

            @Override
            public void onFail(MrError error) {
                failed("logout listener", error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        CommonMrSdk sdk = CommonMrSdk.getInstance();
        int id = v.getId();
        // All three login kinds share loginCallback, which stores the returned uid; only the
        // logged name differs.
        if (id == R.id.login) {
            sdk.loginWithUI(this, loginCallback("login"));
        } else if (id == R.id.guest_login) {
            sdk.loginByGuest(this, loginCallback("guestLogin"));
        } else if (id == R.id.switch_account) {
            sdk.switchUidByPhone(this, loginCallback("switchAccount"));
        } else if (id == R.id.bind_phone) {
            sdk.bindPhone(this, new MrCallback<ResponseBindData>() {
                @Override
                public void onSuccess(ResponseBindData data) {
                    event("bindPhone onSuccess phone=" + data.getPhone());
                }

                @Override
                public void onFail(MrError error) {
                    failed("bindPhone", error);
                }
            });
        } else if (id == R.id.role_create) {
            // Example: after a login with uid "u1", the first click makes role id "u1_1" on server
            // "1" and the second makes "u1_2" on server "2". Each click replaces role, so later
            // calls use the newest one.
            roleCount++;
            role = new MrRoleEntity();
            role.setRoleid(uid + "_" + roleCount);
            role.setRoleName("勇者" + roleCount);
            role.setRoleLevel("1");
            role.setServerId(String.valueOf(roleCount));
            sdk.sendRoleCreateData(this, role);
            event("roleCreate sent roleid=" + role.getRoleid() + " server=" + role.getServerId());
        } else if (id == R.id.role_login && role != null) {
            sdk.sendRoleLoginData(this, role);
            event("roleLogin sent roleid=" + role.getRoleid() + " server=" + role.getServerId());
        } else if (id == R.id.pay) {
            sdk.pay(this, payEntity(), new MrCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    event("pay onSuccess");
                }

                @Override
                public void onFail(MrError error) {
                    failed("pay", error);
                }
            });
        } else if (id == R.id.floating_window) {
            sdk.showFloatingWindow(this);
        } else if (id == R.id.logout) {
            sdk.logOut(this, new MrCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    event("logout onSuccess");
                }

                @Override
                public void onFail(MrError error) {
                    failed("logout", error);
                }
            });
        } else if (id == R.id.exit) {
            // Shows the platform's exit dialog when it has one; otherwise the activity simply
            // finishes.
            if (sdk.hasExitGameDiaolg()) {
                sdk.showExitGameDialog(this);
            } else {
                finish();
            }
        }
    }

    /**
     * Role fields fall back to empty strings while no role exists. The order number is built from
     * the current time in milliseconds, so orders placed at least a millisecond apart differ.
     */
    private MrPayEntity payEntity() {
        MrPayEntity pay = new MrPayEntity();
        pay.setProductid("p6");
        pay.setUid(uid);
        pay.setRoleid(role == null ? "" : role.getRoleid());
        pay.setRolename(role == null ? "" : role.getRoleName());
        pay.setRolelevel(role == null ? "" : role.getRoleLevel());
        pay.setServerid(role == null ? "" : role.getServerId());
        pay.setGamecno("game-" + System.currentTimeMillis());
        pay.setExtradata("example");
        pay.setChannel("example");
        pay.setNotifyurl("https://game.example/notify");
        return pay;
    }

    /**
     * One factory serves every login button: name only labels the log line, and a success
     * overwrites uid with the uid the SDK returned.
     */
    private MrCallback<ResponseLoginData> loginCallback(final String name) {
        return new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                uid = data.getUid();
                event(name + " onSuccess uid=" + data.getUid() + " username=" + data.getUsername());
            }

            @Override
            public void onFail(MrError error) {
                failed(name, error);
            }
        };
    }

    /**
     * Logs the error code and message under the call's name, so each failure shows which call
     * produced it.
     */
    private void failed(String name, MrError error) {
        event(name + " onFail code=" + error.getCode() + " msg=" + error.getMsg());
    }

    /**
     * Each line goes to standard output with a "[game] " prefix, then to EVENTS, then to the
     * on-screen view.
     */
    private void event(String text) {
        System.out.println("[game] " + text);
        EVENTS.add(text);
        eventsView.append(text + "\n");
    }

    /**
     * Each lifecycle override below calls super first, then forwards the same event to the SDK
     * singleton.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        CommonMrSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMrSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMrSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonMrSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonMrSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Hands an intent delivered to the running activity to the SDK, which ignores it until a
        // platform has been picked.
        super.onNewIntent(intent);
        CommonMrSdk.getInstance().handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started by the SDK come back here and are forwarded with their
        // codes unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        CommonMrSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
