/*
 * Drives the one-person editor, SingleImage, as a user would. Each test opens it with editType and
 * sexualType extras, tells it the page loaded, then clicks through its tabs, grids and buttons.
 * The checks cover the javascript: URLs EditorSupport records, the app's itemIndexsNum tables,
 * files under ImageFactory, toasts, broadcasts and preferences. "male" uses row 0 and "female" row
 * 1 of the initial tables. Tests that need a saved file mount storage first; without it, save
 * shows the SD card error.
 */
package avatar.Cartoon.Maker;

import static avatar.Cartoon.Maker.EditorSupport.click;
import static avatar.Cartoon.Maker.EditorSupport.idle;
import static avatar.Cartoon.Maker.EditorSupport.idleFor;
import static avatar.Cartoon.Maker.EditorSupport.lastUrl;
import static avatar.Cartoon.Maker.EditorSupport.open;
import static avatar.Cartoon.Maker.EditorSupport.pageLoaded;
import static avatar.Cartoon.Maker.EditorSupport.savedPictures;
import static avatar.Cartoon.Maker.EditorSupport.sentPersons;
import static avatar.Cartoon.Maker.EditorSupport.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SingleImageTest {
	private BasicDataApplication app;

	@Before
	public void setUp() {
		app = (BasicDataApplication) RuntimeEnvironment.getApplication();
		// urls is static and shared by every test, so it is emptied before each one.
		urls.clear();
	}

	/**
	 * "new" with a sex makes the editor start from that sex's initial row.
	 */
	private SingleImage openNew(String sex) {
		return open(SingleImage.class, "editType", "new", "sexualType", sex);
	}

	@Test
	public void opensSeventeenTabsOverSeventeenGridsAndInitsThePageWithTheDefaultPerson() throws Exception {
		for (String sex : new String[]{"male", "female"}) {
			urls.clear();
			SingleImage editor = openNew(sex);
			assertEquals(17, editor.mTabWidget.getTabCount());
			assertEquals(17, ((ViewPager) editor.findViewById(R.id.viewpager)).getAdapter().getCount());
			// The first load is the single-person page; every later load is a javascript: call.
			assertEquals("file:///android_asset/headEdit.html", urls.get(0));

			pageLoaded(editor);
			JSONObject person = sentPersons("initHeadEdit")[0];
			// male maps to row 0 and female to row 1, and the "sexual" id sent is 1 for male and 0
			// for female.
			int row = sex.equals("male") ? 0 : 1;
			assertEquals(1 - row, person.getJSONObject("sexual").getInt("id"));
			assertEquals(app.itemIndexsNumInit[row][app.INDEX_HAIR], person.getJSONObject("hair").getInt("id"));
			assertEquals(app.itemIndexsColorInit[row][app.INDEX_SKINCOLOR], person.getJSONObject("face").getString("color"));
			View cover = editor.findViewById(R.id.relativelayout_myoface_loading);
			// The cover is still shown right after the page loads and goes only after
			// mLoadingTimeSingle ms of looper time.
			assertEquals(View.VISIBLE, cover.getVisibility());
			idleFor(BasicData.mLoadingTimeSingle);
			assertEquals(View.GONE, cover.getVisibility());
		}
	}

	@Test
	public void gridClicksSendThePartIdOrItsColourAndTheTextBubble() {
		SingleImage editor = openNew("male");
		click(editor, editor.listGridViews, app.INDEX_HAIR, 1);
		assertEquals("javascript:changeHair(102)", lastUrl());
		// Colour grids send a quoted hex string rather than an id.
		click(editor, editor.listGridViews, app.INDEX_SKINCOLOR, 2);
		assertEquals("javascript:changeSkinColor('#8d5524')", lastUrl());
		urls.clear();
		// A bubble click sends exactly two calls in order: the bubble choice, then bubbleEdit with
		// empty text.
		click(editor, editor.listGridViews, app.INDEX_QIPAO, 1);
		assertEquals(Arrays.asList("javascript:changeBubble(1)", "javascript:bubbleEdit('')"), urls);
	}

	@Test
	public void transformationWearsItsOutfitAndNoneRestoresTheOutfitWornBefore() {
		SingleImage editor = openNew("female");
		int[] outfit = {app.INDEX_CLOTHES, app.INDEX_BACKGROUND, app.INDEX_LIKE, app.INDEX_HAT};
		// Cloth position 0 sets clothes to 1000 before any transformation, and that is the outfit
		// none must bring back.
		click(editor, editor.listGridViews, app.INDEX_CLOTHES, 0);
		// Expected after none: the cloth just worn, the female initial background, and 0 for hobby
		// and hat.
		int[] worn = {1000, app.itemIndexsNumInit[1][app.INDEX_BACKGROUND], 0, 0};
		click(editor, editor.listGridViews, app.INDEX_BIANSHEN, 1);
		// Transformation 2 is chosen over 1, so the tables must now hold row 2 of
		// BIANSHEN_PIC_INDEX_MAP.
		click(editor, editor.listGridViews, app.INDEX_BIANSHEN, 2);
		for (int k = 0; k < outfit.length; k++) {
			assertEquals(app.BIANSHEN_PIC_INDEX_MAP[2][k], app.itemIndexsNum[1][outfit[k]]);
		}
		assertTrue(urls.containsAll(Arrays.asList("javascript:changeCloth(1092)", "javascript:changeBackground(1392)",
				"javascript:changeHobby(1292)", "javascript:changeHat(1192)", "javascript:changeBianshen(2)")));

		urls.clear();
		// None restores the outfit from before the first transformation rather than transformation
		// 1's, sending changeCloth(1000) first and changeBianshen(0) last.
		click(editor, editor.listGridViews, app.INDEX_BIANSHEN, 0);
		for (int k = 0; k < outfit.length; k++) {
			assertEquals(worn[k], app.itemIndexsNum[1][outfit[k]]);
		}
		assertEquals("javascript:changeCloth(1000)", urls.get(0));
		assertEquals("javascript:changeBianshen(0)", lastUrl());
	}

	@Test
	public void eyesEyebrowsMouthAndNoseResetTheExpressionBeforeTheirOwnCall() {
		SingleImage editor = openNew("male");
		int[] types = {app.INDEX_EYE, app.INDEX_EYEBROWS, app.INDEX_MOUTH, app.INDEX_NOSE};
		for (int type : types) {
			// Each pass sets expression 1 first so that the reset is visible.
			click(editor, editor.listGridViews, app.INDEX_EXP, 1);
			urls.clear();
			click(editor, editor.listGridViews, type, 2);
			// A click on eyes, eyebrows, mouth or nose sets the expression table to 0 and sends
			// changeExpress(0) before the part's own call, two URLs in all.
			assertEquals(0, app.itemIndexsNum[0][app.INDEX_EXP]);
			assertEquals("javascript:changeExpress(0)", urls.get(0));
			assertEquals(2, urls.size());
		}
		urls.clear();
		// The hat is not among those four: its click sends only its own call.
		click(editor, editor.listGridViews, app.INDEX_HAT, 1);
		assertEquals(Arrays.asList("javascript:changeHat(1101)"), urls);
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		SingleImage editor = openNew("male");
		ViewPager pager = editor.findViewById(R.id.viewpager);
		// Clicking tab 5 moves the pager to page 5; the old tab shows its normal picture again and
		// the new one its picture from ALL_PART_TABPIC_DOWN.
		editor.mTabWidget.getChildAt(5).performClick();
		idle();
		assertEquals(5, pager.getCurrentItem());
		ImageView oldTab = editor.mTabWidget.getChildAt(0).findViewById(R.id.iv_title);
		ImageView newTab = editor.mTabWidget.getChildAt(5).findViewById(R.id.iv_title);
		assertEquals((int) app.ALL_PART_TABPIC[0], shadowOf(oldTab.getBackground()).getCreatedFromResId());
		assertEquals((int) app.ALL_PART_TABPIC_DOWN[5], shadowOf(newTab.getBackground()).getCreatedFromResId());
	}

	@Test
	public void saveWritesThePngShowsItsPathAndRecordsTheAvatar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SingleImage editor = openNew("female");
		pageLoaded(editor);
		click(editor, editor.listGridViews, app.INDEX_HAIR, 2);
		click(editor, editor.listGridViews, app.INDEX_HAIRCOLOR, 2);
		click(editor, editor.listGridViews, app.INDEX_BIANSHEN, 1);
		// With storage mounted, save writes one ImageFactory<digits>.png, toasts picture_path
		// followed by its path, broadcasts a media scan for it and plays the save sound.
		editor.findViewById(R.id.btnSave).performClick();
		idle();

		File[] saved = savedPictures();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("ImageFactory\\d+\\.png") && saved[0].length() > 0);
		assertEquals(editor.getString(R.string.picture_path) + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
		// The first broadcast since start must be the scan of the saved file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		SoundPool sound = ReflectionHelpers.getField(editor, "sp_save");
		assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.save_succeed));

		// Single saves go to record id 2 with the person under personTagA, and transformation 1
		// shows in the cloth id.
		JSONObject record = app.getRecordHelper().getJSONObjectById(2);
		JSONObject person = record.getJSONObject("personTagA");
		assertEquals(1091, person.getJSONObject("cloth").getInt("id"));
		assertEquals(153, person.getJSONObject("hair").getInt("id"));
		assertEquals("#e8c15a", person.getJSONObject("hair").getString("color"));
		// The same record string is already in the stored set.
		assertTrue(app.getSharedPreferences("records", 0).getStringSet("stringset", null).contains(record.toString()));
	}

	@Test
	public void saveWithoutStorageShowsTheErrorAndWritesNoPicture() {
		SingleImage editor = openNew("male");
		// With no storage mounted, save toasts the Chinese SD card error and writes nothing.
		editor.findViewById(R.id.btnSave).performClick();
		idle();
		assertEquals(ErrorMsg.getErrorMsg(ErrorMsg.CHINESE, ErrorMsg.ERR_SDCARD_UNINSTALL), ShadowToast.getTextOfLatestToast());
		assertEquals(0, savedPictures().length);
	}

	@Test
	public void shareSavesThenOffersThePictureToSend() {
		SingleImage editor = openNew("male");
		editor.findViewById(R.id.btnShare).performClick();
		// Share with no storage starts nothing; once storage is mounted it saves and starts an
		// ACTION_CHOOSER wrapping an ACTION_SEND with the file.
		assertNull(shadowOf(editor).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		editor.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(savedPictures()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void settingsPanelOpensClosesAndKeepsTheSoundSwitchAcrossAStart() {
		SingleImage editor = openNew("male");
		View settings = editor.findViewById(R.id.relativelayout_settings);
		// The settings panel opens as VISIBLE and closes as INVISIBLE.
		editor.findViewById(R.id.btnSettings).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());
		editor.findViewById(R.id.button_settings_soundswitch).performClick();
		assertFalse(BasicData.isSoundOn);
		assertEquals(0, app.getSharedPreferences("config", 0).getInt("SwitchSoundOn", -1));
		editor.findViewById(R.id.button_settings_close).performClick();
		assertEquals(View.INVISIBLE, settings.getVisibility());

		// Running the application's onCreate again reloads the sound switch from preferences and
		// overrides the in-memory true.
		BasicData.isSoundOn = true;
		app.onCreate();
		assertFalse(BasicData.isSoundOn);
	}

	@Test
	public void tutorialShowsOnTheFirstEntryOnlyAndFromItsButton() {
		SingleImage first = openNew("male");
		View cover = first.findViewById(R.id.relativelayout_userlearn);
		assertEquals(View.VISIBLE, cover.getVisibility());
		// Tapping the tutorial cover hides it and saves 0 under NeverEnteredEditorActivity.
		cover.performClick();
		assertEquals(View.GONE, cover.getVisibility());
		assertEquals(0, app.getSharedPreferences("config", 0).getInt("NeverEnteredEditorActivity", -1));

		// onCreate reloads that flag, so the next editor opens without the cover, yet the settings
		// button can still show it.
		app.onCreate();
		SingleImage second = openNew("female");
		View secondCover = second.findViewById(R.id.relativelayout_userlearn);
		assertEquals(View.GONE, secondCover.getVisibility());
		second.findViewById(R.id.button_settings_userlearn).performClick();
		assertEquals(View.VISIBLE, secondCover.getVisibility());
	}

	@Test
	public void editModeStartsFromTheGivenPerson() throws Exception {
		pageLoaded(openNew("female"));
		JSONObject person = sentPersons("initHeadEdit")[0];
		// The person a new female editor sent is altered in hair and glasses, then passed back as
		// the "person" extra.
		person.getJSONObject("hair").put("id", 153).put("color", "#b03a2e");
		person.getJSONObject("glass").put("id", 902);

		SingleImage editor = open(SingleImage.class, "editType", "edit", "sexualType", "female", "person", person.toString());
		pageLoaded(editor);
		JSONObject sent = sentPersons("initHeadEdit")[0];
		assertEquals(153, sent.getJSONObject("hair").getInt("id"));
		assertEquals("#b03a2e", sent.getJSONObject("hair").getString("color"));
		assertEquals(902, sent.getJSONObject("glass").getInt("id"));
	}

	@Test
	public void backReturnsResultTwoAndFinishes() {
		SingleImage editor = openNew("male");
		// Back sets REQBACK_CODE as the result and finishes.
		editor.findViewById(R.id.btnBackIndex).performClick();
		assertEquals(BasicData.REQBACK_CODE, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
	}
}
