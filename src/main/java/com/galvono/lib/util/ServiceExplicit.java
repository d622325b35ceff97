/*
 * Turns an implicit service Intent into one that can be bound, by resolving it against the
 * installed services.
 */
package com.galvono.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 隐式服务Intent转显式
 */
public class ServiceExplicit {

    /**
     * The intent aimed at the first service that answers its action. When none answers, it is
     * limited to this app's own package, so binding finds nothing instead of failing on an
     * implicit intent.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // Works on a copy, so the caller's intent is unchanged while action, extras and flags
        // carry over.
        Intent explicitIntent = new Intent(implicitIntent);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (services == null || services.isEmpty()) {
            explicitIntent.setPackage(context.getPackageName());
        } else {
            // With several matching services, the first one in the package manager's order wins.
            explicitIntent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
        }
        return explicitIntent;
    }
}
