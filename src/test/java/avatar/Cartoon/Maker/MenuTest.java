/*
 * Checks the start-up and menu screens under Robolectric by reading the intents each activity
 * starts from its shadow. The launcher must resolve to the splash screen, ViewofLoad, which starts
 * EnterActivity and finishes. EnterActivity's buttons start SingleImage with editType and
 * sexualType extras, start DoublesStyle, or open a store search. Back on that menu shows a rating
 * dialog until the rating flag is stored, and an exit dialog after that. DoublesStyle starts
 * CoupleImage in modes 0 to 2 and returns REQBACK_CODE on back.
 */
package avatar.Cartoon.Maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Polls up to 500 times at 10 ms intervals, about five seconds, for the next started intent,
	 * because the splash does not start its next screen at once.
	 */
	static Intent waitForStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(10);
		}
		// Nothing started within the five seconds fails the test.
		throw new AssertionError("nothing was started");
	}

	@Test
	public void launcherShowsTheSplashThenStartsTheMenuAndFinishes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves MAIN with LAUNCHER inside the app's package to find the activity the manifest
		// makes the launcher.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		assertEquals(ViewofLoad.class.getName(), launcher);

		ViewofLoad splash = Robolectric.buildActivity(ViewofLoad.class, main).setup().get();
		// setup runs create, start and resume; the splash starts EnterActivity only later, which
		// is why the test waits.
		Intent next = waitForStarted(splash);
		assertEquals(EnterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheEditorsTheCoupleMenuAndTheStore() {
		EnterActivity menu = Robolectric.buildActivity(EnterActivity.class).setup().get();
		// Parallel arrays: btnboy must send "male" and btngirl "female", both as new edits.
		String[] sexes = {"male", "female"};
		int[] buttons = {R.id.btnboy, R.id.btngirl};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent editor = shadowOf(menu).getNextStartedActivity();
			assertEquals(SingleImage.class.getName(), editor.getComponent().getClassName());
			assertEquals("new", editor.getStringExtra("editType"));
			assertEquals(sexes[i], editor.getStringExtra("sexualType"));
		}
		menu.findViewById(R.id.btncouple).performClick();
		assertEquals(DoublesStyle.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// The more button opens a market search link with ACTION_VIEW.
		menu.findViewById(R.id.btnmore).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Sample Studio", store.getDataString());
	}

	@Test
	public void backAsksForARatingUntilRatedThenOffersToExit() {
		Context app = RuntimeEnvironment.getApplication();
		EnterActivity menu = Robolectric.buildActivity(EnterActivity.class).setup().get();
		// onKeyDown returns true: back is taken to show a dialog instead of leaving at once.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Me", shadowOf(rate).getTitle().toString());
		// The rating flag stays false until the user answers.
		assertFalse(app.getSharedPreferences(EnterActivity.SHARED_MAIN, 0).getBoolean(EnterActivity.KEY_IF_RATING, false));

		// The rate dialog's negative button opens the app's store page, stores KEY_IF_RATING as
		// true and finishes; idle lets the click's posted work run first.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=avatar.Cartoon.Maker", shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(app.getSharedPreferences(EnterActivity.SHARED_MAIN, 0).getBoolean(EnterActivity.KEY_IF_RATING, false));
		assertTrue(menu.isFinishing());

		// A new menu reads the stored flag, so back now offers the exit dialog instead.
		EnterActivity again = Robolectric.buildActivity(EnterActivity.class).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle().toString());
		// a device with no app for store links
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, no activity resolves the store link, and the exit button must
		// still finish the menu.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void coupleMenuOpensTheThreeModesAndGoesBack() {
		DoublesStyle menu = Robolectric.buildActivity(DoublesStyle.class).setup().get();
		// Button i must start CoupleImage with dmode i, as a string, and editType "new".
		int[] modes = {R.id.btnDMode0, R.id.btnDMode1, R.id.btnDMode2};
		for (int i = 0; i < modes.length; i++) {
			menu.findViewById(modes[i]).performClick();
			Intent editor = shadowOf(menu).getNextStartedActivity();
			assertEquals(CoupleImage.class.getName(), editor.getComponent().getClassName());
			assertEquals(String.valueOf(i), editor.getStringExtra("dmode"));
			assertEquals("new", editor.getStringExtra("editType"));
		}
		// Back sets REQBACK_CODE as the result and finishes.
		menu.findViewById(R.id.btnBackIndex).performClick();
		assertEquals(BasicData.REQBACK_CODE, shadowOf(menu).getResultCode());
		assertTrue(menu.isFinishing());
	}
}
