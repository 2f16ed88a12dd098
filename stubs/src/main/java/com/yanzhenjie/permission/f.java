// Stand-in for AndPermission's PermissionListener (obfuscated com.yanzhenjie.permission.f).
package com.yanzhenjie.permission;

import java.util.List;

public interface f {
    /** All the permissions asked for are granted. */
    void a(int requestCode, List<String> granted);

    /** Some are denied: these. */
    void b(int requestCode, List<String> denied);
}
