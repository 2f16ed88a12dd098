// Stand-in for AndPermission (obfuscated com.yanzhenjie.permission.a_2) and its permission request:
// a(context).a(permissions...).a(listener).c() grants what Android's checkSelfPermission grants and
// reports the rest as denied; a(context).a() stands for the settings dialog, which it does not show.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final Context context;
    private String[] permissions = new String[0];
    private f listener;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** The permissions to ask for. */
    public a_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Who hears the outcome. */
    public a_2 a(f listener) {
        this.listener = listener;
        return this;
    }

    /** Asks: reports granted when all are, else the denied ones. */
    public void c() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.a(0, granted);
        } else {
            listener.b(0, denied);
        }
    }

    /** The dialog that sends the user to the settings: not shown by this stand-in. */
    public void a() {
    }
}
