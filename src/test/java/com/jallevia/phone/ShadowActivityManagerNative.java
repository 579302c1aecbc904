package com.jallevia.phone;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/**
 * The device's activity manager as far as PhoneActivity asks it: the configuration (and so the
 * locale) the app runs with. Robolectric's own answers null to everything.
 */
@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
public class ShadowActivityManagerNative {
	@Implementation
	protected static IActivityManager getDefault() {
		return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
				new Class<?>[] { IActivityManager.class }, (proxy, method, args) -> {
					if (method.getName().equals("getConfiguration")) {
						return RuntimeEnvironment.getApplication().getResources().getConfiguration();
					}
					Class<?> t = method.getReturnType();
					return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
				});
	}
}
