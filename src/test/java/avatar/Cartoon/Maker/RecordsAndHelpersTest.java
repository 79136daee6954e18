/*
 * Unit checks of the app's helpers without an open editor. RecordHelper keeps saved avatars in the
 * "records" preferences. It is used as init first, then addRecord1 or addRecord2, and its list
 * holds five entries at every point these tests check, placeholders with negative ids or records
 * with positive ids. The other tests cover ErrorMsg lookup, the BasicData switches, BitmapCacheLru
 * sizing and its handling of recycled bitmaps, and JavaScriptObject, which turns page calls into
 * Handler messages.
 */
package avatar.Cartoon.Maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndHelpersTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The smallest person JSON the helper takes: only a hair id, enough to tell saved persons
	 * apart.
	 */
	private static JSONObject person(int hair) throws Exception {
		return new JSONObject().put("hair", new JSONObject().put("id", hair));
	}

	private static int hairOf(JSONObject record, String person) throws Exception {
		return record.getJSONObject(person).getJSONObject("hair").getInt("id");
	}

	@Test
	public void recordsStartAsFivePlaceholdersThenAreAddedReplacedListedAndKept() throws Exception {
		// init on empty preferences creates five placeholders and stores them as "stringset".
		RecordHelper records = new RecordHelper(app);
		records.init();
		assertEquals(5, records.listJSON.size());
		// Placeholders carry negative ids such as -3.
		assertEquals(-3, records.getJSONObjectById(-3).getInt("id"));
		assertEquals(5, app.getSharedPreferences("records", 0).getStringSet("stringset", null).size());

		// The first argument is the type and the second the id; addRecord1 takes one person and
		// addRecord2 two.
		records.addRecord1(0, 2, person(151));
		records.addRecord2(0, 4, person(152), person(153));
		// Saving type 0 under id 2 replaces placeholder -2, and this type 2 call leaves nothing
		// under id 1; ids not in the list read back as an empty JSONObject, not null.
		records.addRecord1(2, 1, person(101));
		assertEquals(151, hairOf(records.getJSONObjectById(2), "personTagA"));
		assertEquals(153, hairOf(records.getJSONObjectById(4), "personTagB"));
		assertEquals(0, records.getJSONObjectById(-2).length());
		assertEquals(0, records.getJSONObjectById(1).length());
		// The list and the stored set stay at five, because records take the place of placeholders
		// instead of being added.
		assertEquals(5, records.listJSON.size());
		assertEquals(5, app.getSharedPreferences("records", 0).getStringSet("stringset", null).size());
		// ComparatorUser gives 0 for ids 2 and -2, so a record and its placeholder tie.
		assertEquals(0, records.new ComparatorUser().compare(records.getJSONObjectById(2), new JSONObject().put("id", -2)));

		// Saving id 2 again overwrites its person instead of adding a second entry.
		records.addRecord1(0, 2, person(152));
		assertEquals(152, hairOf(records.getJSONObjectById(2), "personTagA"));
		int previous = 0;
		// getList must come back in non-decreasing order of absolute id.
		for (JSONObject record : records.getList()) {
			assertTrue(Math.abs(record.getInt("id")) >= previous);
			previous = Math.abs(record.getInt("id"));
		}

		// A new helper reading the same preferences sees the saved records and the placeholders
		// still unused.
		RecordHelper restarted = new RecordHelper(app);
		restarted.init();
		assertEquals(152, hairOf(restarted.getJSONObjectById(2), "personTagA"));
		assertEquals(152, hairOf(restarted.getJSONObjectById(4), "personTagA"));
		assertEquals(-5, restarted.getJSONObjectById(-5).getInt("id"));
	}

	@Test
	public void aRecordStoredTwiceIsKeptOnceAfterItsNextSave() throws Exception {
		// Two JSON strings per id, with types 0 and 2, so the set holds ids 2 and 4 twice each.
		Set<String> stored = new HashSet<String>();
		for (int type : new int[]{0, 2}) {
			stored.add(new JSONObject().put("id", 2).put("type", type).put("personTagA", person(151)).put("count", 1).toString());
			stored.add(new JSONObject().put("id", 4).put("type", type).put("personTagA", person(151)).put("personTagB", person(151)).put("count", 2).toString());
		}
		// The set and version 1 are written straight into "records" before any helper runs.
		app.getSharedPreferences("records", 0).edit().putInt("version", 1).putStringSet("stringset", stored).commit();
		RecordHelper records = new RecordHelper(app);
		records.init();
		records.addRecord1(0, 2, person(152));
		records.addRecord2(0, 4, person(152), person(153));

		// Reloading after the saves leaves one entry per id, and each carries the newer hair 152.
		records.init();
		assertEquals(2, records.listJSON.size());
		assertEquals(152, hairOf(records.listJSON.get(0), "personTagA"));
		assertEquals(152, hairOf(records.listJSON.get(1), "personTagA"));
	}

	@Test
	public void errorMessagesByLanguageAndCode() {
		// An unknown code falls back to "Unkowned Error.", an unknown language to "Unkown
		// Language.", and CHINESE gives the same text as getErrorMsgCh.
		assertEquals("Please install SD Card.", ErrorMsg.getErrorMsg(ErrorMsg.ENGLISH, ErrorMsg.ERR_SDCARD_UNINSTALL));
		assertEquals("Unkowned Error.", ErrorMsg.getErrorMsg(ErrorMsg.ENGLISH, 9));
		assertEquals("Unkown Language.", ErrorMsg.getErrorMsg(7, ErrorMsg.ERR_NO_ERROR));
		assertEquals(ErrorMsg.getErrorMsgCh(ErrorMsg.ERR_NO_PICTURE), ErrorMsg.getErrorMsg(ErrorMsg.CHINESE, ErrorMsg.ERR_NO_PICTURE));
		assertNotEquals(ErrorMsg.getErrorMsgCh(ErrorMsg.ERR_NO_PICTURE), ErrorMsg.getErrorMsgCh(9));
	}

	@Test
	public void switchesAreOnOnlyForOne() {
		// Only 1 reads back as on; 2 and -1 both store 0.
		BasicData.setSoundSwitch(0);
		assertEquals(0, BasicData.getSoundSwitch());
		BasicData.setSoundSwitch(1);
		assertEquals(1, BasicData.getSoundSwitch());
		BasicData.setSoundSwitch(2);
		assertEquals(0, BasicData.getSoundSwitch());
		BasicData.setShakeSwitch(1);
		assertEquals(1, BasicData.getShakeSwitch());
		BasicData.setShakeSwitch(-1);
		assertEquals(0, BasicData.getShakeSwitch());
	}

	@Test
	public void bitmapCacheKeepsDecodedBitmapsAndDropsRecycledOnes() {
		// init sizes the static cache from the app, and putting under a null key must leave "kept"
		// in place.
		BitmapCacheLru.initBitmapCache(app);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		BitmapCacheLru.put("kept", bitmap);
		BitmapCacheLru.put(null, bitmap);
		assertSame(bitmap, BitmapCacheLru.get("kept"));
		assertTrue(BitmapCacheLru.isCached("kept"));
		// The percent is bytes held times 100 over the cache size: one 64x64 ARGB_8888 bitmap
		// holds 64*64*4 = 16384 bytes.
		assertEquals(64 * 64 * 4 * 100 / BitmapCacheLru.getDefaultLruCacheSize(app), BitmapCacheLru.getCurrentSizePercent());

		// A recycled bitmap counts as missing: get returns null and isCached false, and one put
		// after recycling is not returned either.
		bitmap.recycle();
		assertNull(BitmapCacheLru.get("kept"));
		assertFalse(BitmapCacheLru.isCached("kept"));
		BitmapCacheLru.put("recycled", bitmap);
		assertNull(BitmapCacheLru.get("recycled"));

		// With memory class 256, a new cache of the default size must be 32 MiB, 33554432 bytes;
		// the 2400x2400 bitmap's 23040000 bytes then give 2304000000 / 33554432 = 68 percent in
		// long division.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
		new BitmapCacheLru(BitmapCacheLru.getDefaultLruCacheSize(app));
		BitmapCacheLru.put("large", Bitmap.createBitmap(2400, 2400, Bitmap.Config.ARGB_8888));
		assertEquals(2400 * 2400 * 4L * 100 / (32 * 1024 * 1024), BitmapCacheLru.getCurrentSizePercent());
	}

	@Test
	public void pageCallsBecomeHandlerMessages() {
		final List<String> received = new ArrayList<String>();
		// Records each message's what and its "id" int, or -1 when the message carries none.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what + ":" + msg.getData().getInt("id", -1));
			}
		};
		JavaScriptObject page = new JavaScriptObject(app, handler);
		// editRecord and delRecord take the id as a string and post what 1 and 2 with it parsed
		// into "id".
		page.editRecord("7");
		page.delRecord("3");
		// Positions 0 and 1 map to CoupleImage's position messages, while 5 posts what 0.
		page.setPosition(0);
		page.setPosition(1);
		page.setPosition(5);
		// The messages are queued, so nothing arrives until the looper idles, and they arrive in
		// posting order.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> expected = new ArrayList<String>();
		expected.add("1:7");
		expected.add("2:3");
		expected.add(CoupleImage.MSG_CHANGE_POSITION_0 + ":-1");
		expected.add(CoupleImage.MSG_CHANGE_POSITION_1 + ":-1");
		expected.add("0:-1");
		assertEquals(expected, received);
	}
}
