package avatar.Cartoon.Maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;

/** Opens an editor as the menus do and works its page and grids the way a user would. */
final class EditorSupport {

	static final List<String> urls = HostShadows.SizedWebView.urls;

	static <T extends Activity> T open(Class<T> editor, String... extras) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < extras.length; i += 2) {
			bundle.putString(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(editor, new Intent().putExtras(bundle)).setup().get();
	}

	/** The page has loaded: the host tells the editor's WebViewClient, as a WebView does. */
	static void pageLoaded(Activity editor) {
		WebView page = editor.findViewById(R.id.webview);
		shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Shows the page of the type, then clicks the grid item at that position. */
	static void click(Activity editor, List<?> grids, int type, int position) {
		((ViewPager) editor.findViewById(R.id.viewpager)).setCurrentItem(type);
		((GridView) grids.get(type)).performItemClick(null, position, position);
		idle();
	}

	static String lastUrl() {
		return urls.get(urls.size() - 1);
	}

	/** The JSON arguments of the last call of the function. */
	static JSONObject[] sentPersons(String function) throws Exception {
		String prefix = "javascript:" + function + "(";
		for (int i = urls.size() - 1; i >= 0; i--) {
			if (urls.get(i).startsWith(prefix)) {
				JSONTokener args = new JSONTokener(urls.get(i).substring(prefix.length()));
				JSONObject first = (JSONObject) args.nextValue();
				return args.nextClean() == ',' ? new JSONObject[]{first, (JSONObject) args.nextValue()} : new JSONObject[]{first};
			}
		}
		throw new AssertionError(function + " was not called: " + urls);
	}

	/** The pictures the editors have saved. */
	static File[] savedPictures() {
		File[] files = new File(android.os.Environment.getExternalStorageDirectory(), "ImageFactory").listFiles();
		return files == null ? new File[0] : files;
	}
}
