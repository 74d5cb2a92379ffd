/*
 * Holds Robolectric shadows that replace the library's default ones for the tab classes and for
 * the SDK sandbox check, so host tests run the framework's real tab code.
 */
package com.vx;

import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setup, not app code: Robolectric's own TabActivity and TabHost shadows fake the tabs, so
 * these empty ones let the real framework build them and start each tab's activity.
 */
public class HostShadows {
	/**
	 * The bodies are empty and override nothing: extending the parent shadows keeps their
	 * behaviour for the superclasses, while TabActivity's own methods run unshadowed.
	 */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** SDK 35's LocalActivityManager asks this, which needs a system context the host lacks. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class SandboxAuthorityShadow {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Returning false makes every intent an ordinary activity intent, so
			// LocalActivityManager starts the tab activities the normal way.
			return false;
		}
	}
}
