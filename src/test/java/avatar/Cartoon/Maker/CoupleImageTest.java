/*
 * Drives the two-person editor, CoupleImage, under Robolectric the way a user would. Each test
 * opens it with a "dmode" of 0 to 2, reports the page loaded, taps a person through the page's
 * JavaScript interface and clicks grid items. It then checks the javascript: URLs that
 * EditorSupport.urls records in order. Person A is driven through listGridViews and myPageAdapter,
 * person B through listGridViews2 and myPageAdapter2, and most of B's page calls carry a B suffix.
 * Results are also read from the shared BasicDataApplication tables, indexed [mode][person][part],
 * and from its record helper.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoupleImageTest {
	/**
	 * The running application, whose tables such as itemIndexsNumInit2, itemIndexsNum2 and
	 * BIANSHEN_PIC_INDEX_MAP are changed by the editor and read by the assertions.
	 */
	private BasicDataApplication app;

	@Before
	public void setUp() {
		app = (BasicDataApplication) RuntimeEnvironment.getApplication();
		// urls is a static list that lives across tests and activities; lastUrl and sentPersons
		// read it from the end, so a previous test's calls would be picked up without this.
		urls.clear();
	}

	/**
	 * "new" makes the editor start from this mode's initial tables; the edit test instead passes
	 * "edit" with person1 and person2 extras.
	 */
	private CoupleImage openNew(int mode) {
		return open(CoupleImage.class, "dmode", String.valueOf(mode), "editType", "new");
	}

	/** A tap on a person in the page. */
	private void tapPerson(CoupleImage editor, int position) {
		// "myjsobj" is the JavaScriptObject the editor registered on its page; setPosition only
		// posts a handler message, so idle must run it before the caller checks the pager.
		WebView page = editor.findViewById(R.id.webview);
		((JavaScriptObject) shadowOf(page).getJavascriptInterface("myjsobj")).setPosition(position);
		idle();
	}

	@Test
	public void opensEachModeWithAsGridsItsLoadingCoverAndBothPersons() throws Exception {
		// One loading cover per mode, indexed by dmode: 0 expects btn_bg_loading, 1 btn_gg_loading
		// and 2 btn_bb_loading.
		int[] covers = {R.drawable.btn_bg_loading, R.drawable.btn_gg_loading, R.drawable.btn_bb_loading};
		for (int mode = 0; mode < 3; mode++) {
			// Cleared per mode so urls.get(0) is this editor's first load and not the previous
			// mode's.
			urls.clear();
			CoupleImage editor = openNew(mode);
			// Seventeen tabs over seventeen grid pages, one per part type, the same count as the
			// single editor.
			assertEquals(17, editor.mTabWidget.getTabCount());
			ViewPager pager = editor.findViewById(R.id.viewpager);
			assertSame(editor.myPageAdapter, pager.getAdapter());
			assertEquals(17, pager.getAdapter().getCount());
			ImageView loading = editor.findViewById(R.id.imageview_myoface_loading);
			assertEquals(covers[mode], shadowOf(loading.getBackground()).getCreatedFromResId());
			assertEquals("file:///android_asset/headEdit2.html", urls.get(0));

			// initTwoPerson is sent only after onPageFinished; sentPersons splits its two JSON
			// arguments into person 0 and person 1.
			pageLoaded(editor);
			JSONObject[] persons = sentPersons("initTwoPerson");
			for (int p = 0; p < 2; p++) {
				// In new mode, each person's hair id and colour come from this mode's initial
				// tables, person 0 first.
				assertEquals(app.itemIndexsNumInit2[mode][p][app.INDEX_HAIR], persons[p].getJSONObject("hair").getInt("id"));
				assertEquals(app.itemIndexsColorInit2[mode][p][app.INDEX_HAIRCOLOR], persons[p].getJSONObject("hair").getString("color"));
			}
			View cover = editor.findViewById(R.id.relativelayout_myoface_loading);
			// The cover goes only after BasicData.mLoadingTimeDouble ms of main-looper time have
			// run.
			idleFor(BasicData.mLoadingTimeDouble);
			assertEquals(View.GONE, cover.getVisibility());
		}
	}

	@Test
	public void tapOnAPersonSwapsToTheirGridsOnTheSameTab() {
		CoupleImage editor = openNew(0);
		ViewPager pager = editor.findViewById(R.id.viewpager);
		// Starting on page 4 shows that swapping adapters keeps the current item instead of going
		// back to page 0.
		pager.setCurrentItem(4);
		tapPerson(editor, 1);
		// Tapping person 1 replaces the pager's adapter with person B's grids; tapping person 0
		// puts A's back.
		assertSame(editor.myPageAdapter2, pager.getAdapter());
		assertEquals(4, pager.getCurrentItem());
		tapPerson(editor, 0);
		assertSame(editor.myPageAdapter, pager.getAdapter());
		assertEquals(4, pager.getCurrentItem());
	}

	@Test
	public void gridClicksSendAsCallsAndBsCallsWithTheirSuffixSharedBackgroundAndColours() {
		CoupleImage editor = openNew(0);
		// Person A is selected when the editor opens, so listGridViews sends calls without a
		// suffix.
		click(editor, editor.listGridViews, app.INDEX_HAIR, 1);
		assertEquals("javascript:changeHair(102)", lastUrl());
		// Colour grids send a quoted hex string instead of an id.
		click(editor, editor.listGridViews, app.INDEX_HAIRCOLOR, 3);
		assertEquals("javascript:changeHairColor('#b03a2e')", lastUrl());

		// After person 1 is tapped, the same part types go through listGridViews2 and the calls
		// gain a B suffix.
		tapPerson(editor, 1);
		click(editor, editor.listGridViews2, app.INDEX_HAIR, 1);
		assertEquals("javascript:changeHairB(152)", lastUrl());
		// The background is the exception: B's background click still sends changeBackground with
		// no suffix.
		click(editor, editor.listGridViews2, app.INDEX_BACKGROUND, 1);
		assertEquals("javascript:changeBackground(1302)", lastUrl());
		// A colour click also stores the colour in itemIndexsColor2[mode][person][part], here mode
		// 0 and person 1, and the skin call is looked for anywhere in urls rather than as the last
		// one.
		click(editor, editor.listGridViews2, app.INDEX_SKINCOLOR, 2);
		assertEquals("#8d5524", app.itemIndexsColor2[0][1][app.INDEX_SKINCOLOR]);
		assertTrue(urls.contains("javascript:changeSkinColorB('#8d5524')"));
	}

	@Test
	public void transformationWearsItsOutfitForEachPersonAndNoneRestoresIt() {
		// The four part types a transformation sets, in the column order of
		// BIANSHEN_PIC_INDEX_MAP's rows.
		int[] outfit = {app.INDEX_CLOTHES, app.INDEX_BACKGROUND, app.INDEX_LIKE, app.INDEX_HAT};
		for (int mode : new int[]{0, 2}) {
			urls.clear();
			CoupleImage editor = openNew(mode);
			// Transformation 1 for person A must send the four outfit calls and changeBianshen(1),
			// in any order.
			click(editor, editor.listGridViews, app.INDEX_BIANSHEN, 1);
			assertTrue(urls.containsAll(Arrays.asList("javascript:changeCloth(1091)", "javascript:changeBackground(1391)",
					"javascript:changeHobby(1291)", "javascript:changeHat(1191)", "javascript:changeBianshen(1)")));
			tapPerson(editor, 1);
			// Person B's expected calls carry the B suffix on cloth, hobby, hat and
			// transformation; background is not among them.
			click(editor, editor.listGridViews2, app.INDEX_BIANSHEN, 2);
			assertTrue(urls.containsAll(Arrays.asList("javascript:changeClothB(1092)", "javascript:changeHobbyB(1292)",
					"javascript:changeHatB(1192)", "javascript:changeBianshenB(2)")));
			for (int k = 0; k < outfit.length; k++) {
				// Row 1 of the map must match person 0's tables and row 2 person 1's, so each
				// person keeps their own outfit at the same time.
				assertEquals(app.BIANSHEN_PIC_INDEX_MAP[1][k], app.itemIndexsNum2[mode][0][outfit[k]]);
				assertEquals(app.BIANSHEN_PIC_INDEX_MAP[2][k], app.itemIndexsNum2[mode][1][outfit[k]]);
			}

			urls.clear();
			// Position 0 is none: first for B while B is selected, then for A after tapping person
			// 0 back.
			click(editor, editor.listGridViews2, app.INDEX_BIANSHEN, 0);
			tapPerson(editor, 0);
			click(editor, editor.listGridViews, app.INDEX_BIANSHEN, 0);
			for (int k = 0; k < outfit.length; k++) {
				// With no other outfit chosen before the transformations, none brings each outfit
				// part back to this mode's initial value.
				assertEquals(app.itemIndexsNumInit2[mode][0][outfit[k]], app.itemIndexsNum2[mode][0][outfit[k]]);
				assertEquals(app.itemIndexsNumInit2[mode][1][outfit[k]], app.itemIndexsNum2[mode][1][outfit[k]]);
			}
			// Both persons' clothes calls are sent again with their initial ids.
			assertTrue(urls.containsAll(Arrays.asList("javascript:changeClothB(" + app.itemIndexsNumInit2[mode][1][app.INDEX_CLOTHES] + ")",
					"javascript:changeCloth(" + app.itemIndexsNumInit2[mode][0][app.INDEX_CLOTHES] + ")")));
		}
	}

	@Test
	public void customBubbleTextGoesToTheChosenPersonEscapedAndTheBoxHidesOffTheBubblePage() {
		CoupleImage editor = openNew(1);
		View box = editor.findViewById(R.id.relativelayout_edittext);
		EditText text = editor.findViewById(R.id.et_qipao);
		// Bubble item 1 opens the custom-text box and sends -1 to person A's bubble.
		click(editor, editor.listGridViews, app.INDEX_QIPAO, 1);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("javascript:bubbl2eChangeA(-1)", lastUrl());
		// The text holds an apostrophe and a backslash, and both must be escaped inside the
		// single-quoted JavaScript argument.
		text.setText("It's a \\ test");
		editor.findViewById(R.id.btn_qipao).performClick();
		// The apostrophe arrives as \' and the backslash as \\, inside a call with A's suffix.
		assertEquals("javascript:bubbl2eEditA('It\\'s a \\\\ test')", lastUrl());

		tapPerson(editor, 1);
		// the text box has the focus while the user types; the host's activity tracks focus apart
		shadowOf(editor).setCurrentFocus(text);
		text.setText("B's");
		editor.findViewById(R.id.btn_qipao).performClick();
		// With person 1 selected, the same button sends the B form of the call.
		assertEquals("javascript:bubbl2eEditB('B\\'s')", lastUrl());

		((ViewPager) editor.findViewById(R.id.viewpager)).setCurrentItem(0);
		// Turning to page 0, which is not the bubble page, hides the box as INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, box.getVisibility());
	}

	@Test
	public void saveTakesTheHaloOffWritesThePngAfterItsDelayAndRecordsBothPersons() throws Exception {
		// Saving writes a file only while external storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CoupleImage editor = openNew(1);
		click(editor, editor.listGridViews, app.INDEX_HAIRCOLOR, 3);
		tapPerson(editor, 1);
		click(editor, editor.listGridViews2, app.INDEX_HAIR, 0);
		// Save first asks the page to remove the selection halo.
		editor.findViewById(R.id.btnSave).performClick();
		assertEquals("javascript:cleanHalo()", lastUrl());
		idle();
		// The PNG is not written at once: after idle there is still none, and exactly one exists
		// after 100 more ms of looper time.
		assertEquals(0, savedPictures().length);
		idleFor(100);
		assertEquals(1, savedPictures().length);
		// sp_save is private, so it is read by reflection to check that the save sound played.
		SoundPool sound = ReflectionHelpers.getField(editor, "sp_save");
		assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.save_succeed));

		// Couple saves go to record id 4 with count 2, keeping person A under personTagA and
		// person B under personTagB.
		JSONObject record = app.getRecordHelper().getJSONObjectById(4);
		assertEquals(2, record.getInt("count"));
		// Person A keeps the hair colour chosen at position 3, and person B the hair at position
		// 0, whose id is 151.
		assertEquals("#b03a2e", record.getJSONObject("personTagA").getJSONObject("hair").getString("color"));
		assertEquals(151, record.getJSONObject("personTagB").getJSONObject("hair").getInt("id"));
	}

	@Test
	public void shareSavesThenOffersThePictureToSend() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CoupleImage editor = openNew(0);
		// With storage mounted, share saves first and then starts an intent whose EXTRA_INTENT is
		// an ACTION_SEND with the saved file as its stream.
		editor.findViewById(R.id.btnShare).performClick();
		Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(savedPictures()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// With storage removed, share starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		editor.findViewById(R.id.btnShare).performClick();
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void editModeStartsBothPersonsFromTheGivenOnes() throws Exception {
		// A new editor's initTwoPerson arguments give complete person JSON to alter.
		pageLoaded(openNew(0));
		JSONObject[] persons = sentPersons("initTwoPerson");
		// Changing an eye id on person 0 and a face id and colour on person 1 makes the passed
		// persons distinguishable from the defaults.
		persons[0].getJSONObject("eye").put("id", 503);
		persons[1].getJSONObject("face").put("id", 203).put("color", "#8d5524");

		// "edit" with person1 and person2 extras makes the editor start from these persons.
		CoupleImage editor = open(CoupleImage.class, "dmode", "0", "editType", "edit",
				"person1", persons[0].toString(), "person2", persons[1].toString());
		pageLoaded(editor);
		JSONObject[] sent = sentPersons("initTwoPerson");
		assertEquals(503, sent[0].getJSONObject("eye").getInt("id"));
		assertEquals(203, sent[1].getJSONObject("face").getInt("id"));
		assertEquals("#8d5524", sent[1].getJSONObject("face").getString("color"));
	}

	@Test
	public void tutorialOnTheFirstEntrySoundSwitchAndBack() {
		CoupleImage editor = openNew(0);
		// The first entry shows the couple tutorial and stores 0 under NeverEnteredEditorActivity2
		// in "config".
		assertEquals(View.VISIBLE, editor.findViewById(R.id.relativelayout_double_userlearn).getVisibility());
		assertEquals(0, app.getSharedPreferences("config", 0).getInt("NeverEnteredEditorActivity2", -1));
		// The sound switch turns BasicData.isSoundOn off and saves 0 under SwitchSoundOn.
		editor.findViewById(R.id.button_settings_soundswitch).performClick();
		assertFalse(BasicData.isSoundOn);
		assertEquals(0, app.getSharedPreferences("config", 0).getInt("SwitchSoundOn", -1));

		// Back sets BasicData.REQBACK_CODE as the result and finishes the editor.
		editor.findViewById(R.id.btnBackIndex).performClick();
		assertEquals(BasicData.REQBACK_CODE, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
	}
}
