package avatar.Cartoon.Maker;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Adjustments of the Robolectric host, not of the app, named in robolectric.properties: the tests
 * and the start example run on them.
 */
public final class HostShadows {

	/** Robolectric's ShadowTabHost fakes TabHost; this empty shadow lets the real one run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Without a context under the host, this check fails in LocalActivityManager. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * The WebView stand-in keeps a 0x0 frame: View's own setFrame gives it its laid-out size, so
	 * its drawing cache can be saved. Every URL the app loads is kept in order.
	 */
	@Implements(WebView.class)
	public static class SizedWebView extends ShadowWebView {
		public static final List<String> urls = new ArrayList<String>();
		@RealObject
		WebView webView;

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
		}

		@Override
		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	@ForType(View.class)
	interface ViewFrame {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}
}
