package com.valrerex.livebasket.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part (robolectric.properties): lets BasketManager's TabHost start its tab screens as Android
 * does. Robolectric replaces TabActivity, ActivityGroup, TabHost and TabSpec with fakes that never
 * start the tab activities; the shadows below, with no methods of their own, put the framework's
 * real code back. Its package manager also can't answer the SDK-sandbox check that
 * ActivityThread.startActivityNow makes for LocalActivityManager: no activity here is one. Its
 * ViewAnimator shadow keeps its own displayed child apart from the framework's, so the scrolling
 * text's TextSwitcher would always write into the same child; RealViewAnimator puts the
 * framework's code back.
 */
public final class HostShadows {

	private HostShadows() {
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}
}
