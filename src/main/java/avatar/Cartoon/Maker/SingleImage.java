/*
 * Runs an avatar editor screen: a WebView page from the app's assets draws the avatar, and a row
 * of tabs over a ViewPager of thumbnail grids lets the user pick each part. Every pick is written
 * into the current sex's row of the shared tables in BasicDataApplication and is also sent to the
 * page as a "javascript:" call, so the tables and the page stay in step. When the page finishes
 * loading, mHandler sends it the whole selection as JSON built by getParamV2, and the same JSON is
 * stored as a record after each save. onCreate must run InitDevice, InitData, InitUI and InitOp in
 * that order, because each step reads fields the earlier one sets: the sex and edit mode from the
 * launching Intent, then the part lists, then the WebView, then the grids and tabs. Saving copies
 * a centered square of the WebView's drawing cache into a PNG file, and sharing sends that file
 * through a chooser.
 */
package avatar.Cartoon.Maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick below serves the buttons and overlay layouts registered in InitUI; the activity
 * itself is also handed to the page's scripts as the object named headEdit.
 */
public class SingleImage extends Activity implements OnClickListener {
	private Button btnSave;
	private Button btnBackIndex;
	private Button btnShare;
	private Button btnSettings;
	private Button btnSendQipao;
	private EditText mEditTextQipao;
	private ImageView imageviewLoading;
	TabWidget mTabWidget;
	/**
	 * Full path of the last PNG saveImage tried to write; it is set before the file is opened, so
	 * it can name a file whose write then failed.
	 */
	String gCurFilePath ;
	ImageView gCursorImage;
	/**
	 * Cursor image under the tab row, and its width in pixels; that width is also each tab's
	 * width, so moving the cursor by whole widths lines it up with a tab.
	 */
	int gCursorWidth;

	/**
	 * Values of msg.what for mHandler; only the ones with a case in handleMessage do anything
	 * there.
	 */
	public static final int MSG_NET_CONNECTED_FALSE = 1;
	public static final int MSG_SDCARD_FALSE = 2;
	public static final int MSG_WX_INSTALLED_FLASE = 3;
	public static final int MSG_RECORDING_TOO_SHORT = 4;
	public static final int MSG_START_SHOW_SENDING = 5;
	public static final int MSG_STOP_SHOW_SENDING = 6;
	public static final int MSG_START_SHOW_SAVING = 7;
	public static final int MSG_STOP_SHOW_SAVING = 8;
	public static final int MSG_STOP_SHOW_LOADING = 9;
	public static final int MSG_START_INIT_HEADEDIT = 10;
	public static final int MSG_START_INIT_WEBVIEW_ERR = 11;
	public static final int MSG_EDIT_RECORD1 = 12;

	/**
	 * Static, so the value outlives this instance: InitDevice sets 0 for "new" and 1 for "edit",
	 * and if the extras lack the key or hold another word, the value from an earlier launch stays.
	 */
	private static int mEditMode = 0;
	/**
	 * Row index into itemIndexsNum and itemIndexsColor: 0 for "male", 1 for "female". InitData
	 * fills the part lists only for these two values, so any other value leaves them empty.
	 */
	private static int mSexual = 0;
	private static boolean isSDCardAvailable = false;
	private static boolean isNetConnected = false;
    private static boolean isWXInstalled = false;

    SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * Overwritten in InitDevice by parsing Build.VERSION.SDK; 10 is only the value before onCreate
	 * runs.
	 */
	private int sysVersion = 10;
    /**
     * One SoundPool per effect, each holding the single clip whose id sits in the matching music_
     * field; all three are released in onDestroy.
     */
    private SoundPool sp_save;
    private SoundPool sp_share;
    private SoundPool sp_shake; 
    private int music_save;
    private int music_share;
    private int music_shake; 
    
	/**
	 * Screen size from InitDevice, kept both in raw pixels and in dp as px2dip rounds it.
	 */
	private int widthdp;
	private int heightdp;
	private int widthPixels;
	private int heightPixels;

	/**
	 * Vertical split in dp: a 48 dp title, the avatar area taking half the screen, and the picker
	 * area taking the rest. With heightdp 640, heightdp_show is 320, heightdp_op is 640 - 48 - 320
	 * = 272, and a grid cell is (272 - 44) * 2 / 5 = 91 dp after integer division.
	 */
	private int heightdp_title = 48;
	private int heightdp_show;
	private int heightdp_op;
	private int heightdp_griditem;
	/**
	 * Set only when onPause actually paused the WebView, so onResume resumes it only after a
	 * matching pause.
	 */
	private boolean isOnPause = false;
	private boolean isSaving = false;
	private boolean isSharing = false;

	private Button mButtonSettingsHY;
	private Button mButtonSettingsSoundS;
	private Button mButtonSettingsCancle;
	private Button mButtonSettingsUserlearn;
	private Context mContext;

	private RelativeLayout relativelayoutBg;
	private RelativeLayout relativelayoutOp;
	private RelativeLayout relativelayoutWebview;
	private RelativeLayout relativelayoutLoading;
	private RelativeLayout relativelayoutET;
	private RelativeLayout relativelayoutUserLearn;
	private WebView mWebview;

	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Tab index, page index and part type index are the same number throughout, so the tab row,
	 * the pager and the listAllTypeElem lists must keep one order.
	 */
	TabHost mTabHost = null;
	private ViewPager mViewPager = null;


	/**
	 * Host for the tab content activities; TabHost.setup(manager) needs it because every tab's
	 * content is an Intent.
	 */
	LocalActivityManager manager = null;
	private View mViewSaving;
    private View mViewSettings;
    /**
     * Built in InitOp in type order, so listGridViewAdapters.get(i) is the adapter of the grid
     * view listGridViews.get(i) and belongs to part type i.
     */
    List<GridViewSimpleAdapter> listGridViewAdapters = new ArrayList<GridViewSimpleAdapter>(); 
    List<View> listGridViews = new ArrayList<View>();
    /**
     * The application object holding the part tables and the current selections; it is assigned in
     * InitData, so nothing that reads it may run before that.
     */
    private BasicDataApplication mBasicDataApplication = null;
    
    private boolean adIsLoaded =false;
    private boolean videoIsLoaded =false;

	/**
	 * Created on the main thread and bound to that thread's looper, so WebView callbacks and
	 * clicks post here to run loadUrl and view changes on the UI thread, one message at a time.
	 */
	Handler mHandler = new Handler() {
		@SuppressLint("JavascriptInterface") public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NET_CONNECTED_FALSE:
				ShowToast(getResources().getString(R.string.msg_net_connected_false));
				break;
			case MSG_SDCARD_FALSE:
				ShowToast(getResources().getString(R.string.msg_sdcard_false));
				break;
			case MSG_WX_INSTALLED_FLASE:
				ShowToast(getResources().getString(R.string.msg_wx_installed_false));
				break;
			case MSG_START_SHOW_SAVING:
				mViewSaving.setVisibility(View.VISIBLE);
				break;
			case MSG_STOP_SHOW_SAVING:
				mViewSaving.setVisibility(View.INVISIBLE);
				break;
			case MSG_STOP_SHOW_LOADING:
				relativelayoutLoading.setVisibility(View.GONE);				
				break;
			// Concatenating the JSONObject uses its toString, so the page receives an object
			// literal; if getParamV2 failed and returned null, the call becomes
			// initHeadEdit(null).
			case MSG_START_INIT_HEADEDIT:
				{
					JSONObject paramsObject = getParamV2();
					String st = "javascript:initHeadEdit(" + paramsObject + ")";
					mWebview.loadUrl(st);
					// The loading cover stays up for BasicData.mLoadingTimeSingle milliseconds
					// after the initial state is sent, and then MSG_STOP_SHOW_LOADING removes it
					// with GONE.
					Message msg1 = mHandler.obtainMessage();
					msg1.what = MSG_STOP_SHOW_LOADING; 
					mHandler.sendMessageDelayed(msg1, BasicData.mLoadingTimeSingle);
				}
				break;
			// Reached only when the WebView setup in InitUI threw; it repeats the same setup once
			// after BasicData.mLoadingTimeRetry, and a second failure just shows a long toast with
			// no further retry.
			case MSG_START_INIT_WEBVIEW_ERR:
				try {
					
					mWebview = (WebView) findViewById(R.id.webview);
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.setHorizontalScrollBarEnabled(false);
					mWebview.setVerticalScrollBarEnabled(false);
					mWebview.setWebChromeClient(new WebChromeClient());
					mWebview.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
							}
				
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);  
								// Each finished load re-sends the current selection, so a reload
								// rebuilds the avatar from the tables rather than from page state.
								Message msg2 = mHandler.obtainMessage();
								msg2.what = MSG_START_INIT_HEADEDIT;
								mHandler.sendMessage(msg2);
							}
				
							@Override
							public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
							}
						});
					// The page's scripts reach this activity under the name headEdit, the same
					// name InitUI uses.
					mWebview.addJavascriptInterface(SingleImage.this, "headEdit");
					mWebview.loadUrl("file:///android_asset/headEdit.html");
					mWebview.reload();
				} catch (Exception e) {
					e.printStackTrace();
					ShowToastForErrTips(getResources().getString(R.string.msg_open_fault));
				}
				break;
			// Posted from the finally block of the save click, so a record is written for each
			// press of save, even when saving threw.
			case MSG_EDIT_RECORD1:
				try { 
					JSONObject paramsObject = getParamV2();
					// The record helper uses a different numbering from the JSON: male gives 1 and
					// female gives 2, the record's id. Its type is 0, the only one addRecord1 stores.
					int sexualId = (mSexual == 0) ? 1: 2;
					
						mBasicDataApplication.getRecordHelper().addRecord1(0, sexualId, paramsObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;	
			}
		}
	};
	
	/**
	 * Refreshes the static isNetConnected and, when there is no usable network, queues a short
	 * toast through mHandler; any exception is printed and dropped.
	 */
	private void DoCheckNetwork() {
		try {
			isNetConnected = CheckisNetworkConnected();
			if (!isNetConnected) {
				Message msg1 = mHandler.obtainMessage();
				msg1.what = MSG_NET_CONNECTED_FALSE;
				mHandler.sendMessage(msg1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the same steps and gives the same result as DoCheckNetwork.
	 */
	private void DoCheckSharePrepare() {
		try {
			isNetConnected = CheckisNetworkConnected();
			if (!isNetConnected) {
				Message msg1 = mHandler.obtainMessage();
				msg1.what = MSG_NET_CONNECTED_FALSE;
				mHandler.sendMessage(msg1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Short toast at the bottom center, used for status messages such as the saved file path.
	 */
	private void ShowToast(String msg) {
		Toast toast = Toast.makeText(SingleImage.this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
	
	/**
	 * Long toast in the middle of the screen, used when the WebView retry fails.
	 */
	private void ShowToastForErrTips(String msg) {
		Toast toast = Toast.makeText(SingleImage.this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * The scroll job animateToTab posted last; it is kept so a newer request can cancel one that
	 * has not run yet, and it is cleared once it runs.
	 */
	private Runnable mTabSelector;

	/**
	 * Scrolls the tab strip so the tab at position sits centered; the work is posted so it runs
	 * after layout, when getLeft and getWidth hold real values.
	 */
	private void animateToTab(final int position) {
		final View tabview = mTabWidget.getChildAt(position);
		if (mTabSelector != null) {
			mHorizontalScrollView.removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Left edge of the tab minus half the spare width: with a 1080 px strip, a 234 px
				// tab at left 936 gives 936 - (1080 - 234) / 2 = 936 - 423 = 513.
				final int scrollPos = tabview.getLeft() - (mHorizontalScrollView.getWidth() - tabview.getWidth()) / 2;
				mHorizontalScrollView.smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		mHorizontalScrollView.post(mTabSelector);   
	}

	/**
	 * Appends the current time in milliseconds to type, or returns the time alone when type is
	 * null; "img" at time 12345 gives "img12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// Draws the second bitmap onto the bottom edge of the first one
	private Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgHeight = foreground.getHeight();
		// The result always has the background's size, so a taller or wider foreground is clipped;
		// a 100 px high foreground on a 600 px background is drawn from y = 500, and a null
		// foreground throws at getHeight.
		Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(foreground, 0, bgHeight - fgHeight, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}

	/**
	 * Builds the JSON that the page's initHeadEdit and the record helper receive, taking values
	 * from the current sex's row of itemIndexsNum and itemIndexsColor. Every part carries its
	 * stored number as "id" and 0 for "x" and "y"; hair and face also carry their stored colour.
	 * setIndexNumAndColorByPerson and getIndexPos read this same shape back. Any exception
	 * discards the whole object and returns null.
	 */
	private JSONObject getParamV2() {
		JSONObject paramsObject = null;
		try {
			JSONObject manObj = new JSONObject();
			// The JSON numbers the sexes the other way round: mSexual 0 is written as id 1 and
			// mSexual 1 as id 0; setIndexNumAndColorByPerson undoes this with 1 - id.
			manObj.put("id", (mSexual == 0) ? 1 : 0);
			
			JSONObject hairObj = new JSONObject();
			hairObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAIR]);  
			hairObj.put("color", mBasicDataApplication.itemIndexsColor[mSexual][mBasicDataApplication.INDEX_HAIRCOLOR]);  	
			hairObj.put("x", 0);			
			hairObj.put("y", 0);
			JSONObject faceObj = new JSONObject();
			faceObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_FACE]);  			
			faceObj.put("color", mBasicDataApplication.itemIndexsColor[mSexual][mBasicDataApplication.INDEX_SKINCOLOR]);  	
			faceObj.put("x", 0);			
			faceObj.put("y", 0);
			JSONObject mouthObj = new JSONObject();
			mouthObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_MOUTH]);  			
			mouthObj.put("x", 0);			
			mouthObj.put("y", 0);
			JSONObject eyeObj = new JSONObject();
			eyeObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EYE]);  			
			eyeObj.put("x", 0);			
			eyeObj.put("y", 0);
			JSONObject eyebrowObj = new JSONObject();
			eyebrowObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EYEBROWS]);  			
			eyebrowObj.put("x", 0);			
			eyebrowObj.put("y", 0);
			
			JSONObject hatObj = new JSONObject();
			hatObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAT]);  			
			hatObj.put("x", 0);			
			hatObj.put("y", 0);
			
			JSONObject hobbyObj = new JSONObject();
			hobbyObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_LIKE]);  			
			hobbyObj.put("x", 0);			
			hobbyObj.put("y", 0);
			
			JSONObject clothObj = new JSONObject();
			clothObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_CLOTHES]);  			
			clothObj.put("x", 0);			
			clothObj.put("y", 0);
			
			JSONObject bubbleObj = new JSONObject();
			// Bubble number 1 is the one whose pick also sends bubbleEdit in the grid click
			// handler; it is stored here as 0, so the JSON never carries it, while a stored 3
			// stays 3.
			int bubble_index_for_record = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_QIPAO];
			if (bubble_index_for_record == 1){
				bubble_index_for_record = 0;
			}
			
			bubbleObj.put("id", bubble_index_for_record);  			
			bubbleObj.put("x", 0);			
			bubbleObj.put("y", 0);
			JSONObject featureObj = new JSONObject();
			featureObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_FEATURE]);  			
			featureObj.put("x", 0);			
			featureObj.put("y", 0);
			JSONObject glassObj = new JSONObject();
			glassObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_GLASS]);  			
			glassObj.put("x", 0);			
			glassObj.put("y", 0);
			
			JSONObject expressObj = new JSONObject();
			expressObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EXP]);  			
			expressObj.put("x", 0);			
			expressObj.put("y", 0);
			JSONObject noseObj = new JSONObject();
			noseObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_NOSE]);  			
			noseObj.put("x", 0);			
			noseObj.put("y", 0);
			
			JSONObject backgroundObj = new JSONObject();
			backgroundObj.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_BACKGROUND]);  			
			backgroundObj.put("x", 0);			
			backgroundObj.put("y", 0);

			// The transformation selection is not written, only the clothes, background, hobby and
			// hat it set, so a record reproduces the look without the transformation state.
			paramsObject = new JSONObject();
			paramsObject.put("sexual", manObj);
			paramsObject.put("hair", hairObj);
			paramsObject.put("face", faceObj);
			paramsObject.put("mouth", mouthObj);
			paramsObject.put("eye", eyeObj);
			paramsObject.put("eyebrow", eyebrowObj);
			paramsObject.put("hat", hatObj);
			paramsObject.put("hobby", hobbyObj);
			paramsObject.put("cloth", clothObj);
			paramsObject.put("feature", featureObj);
			paramsObject.put("glass", glassObj);
			paramsObject.put("express", expressObj);
			paramsObject.put("nose", noseObj);
			paramsObject.put("background", backgroundObj);
			paramsObject.put("bubble", bubbleObj);
		} catch (Exception e) {
			e.printStackTrace();
			paramsObject = null;
		}
		return paramsObject;
	}

	/**
	 * Both lists have one inner list per part type, in the order InitData adds them, and one entry
	 * per grid position. The Show lists hold the resource ids the grid cells display; the Index
	 * lists hold the part numbers that are sent to the page and stored in itemIndexsNum.
	 */
	private List<List<Integer>> listAllTypeElemIndex = new ArrayList<List<Integer>>();
	private List<List<Integer>> listAllTypeElemShow = new ArrayList<List<Integer>>();
	
	/**
	 * ALL_PART_JSFUN maps a type index to a string resource that holds the name of the page
	 * function setting that part.
	 */
	private String getJsFun(int elementIndex) {
		return getResources().getString(mBasicDataApplication.ALL_PART_JSFUN[elementIndex]);
	}

	/**
	 * Copies the array into a new ArrayList in the same order; an empty array gives an empty list.
	 */
	private List<Integer> getListByArray(Integer[] array) {
		List<Integer> list = new ArrayList<Integer>();
		for (int t = 0; t < array.length; t++) {
			list.add(array[t]);
		}
		return list;
	}

	/**
	 * For the two colour types the parameter is a quoted colour read from the resource string
	 * after its first three characters, so resource text "#ff336699" becomes '#336699' with the
	 * quotes; for every other type it is the part number at that grid position, as plain digits.
	 */
	private String getPicIndexParam(int sexual,int elementIndex, int picIndex) {
		String arrayIndex = null;
		if ((elementIndex == mBasicDataApplication.INDEX_HAIRCOLOR) || (elementIndex == mBasicDataApplication.INDEX_SKINCOLOR)){
			String sColor = getResources().getString(listAllTypeElemShow.get(elementIndex).get(picIndex)).substring(3);
			arrayIndex = "'#" + sColor +"'" ;
		}
		else {
			int  iArrayIndex = listAllTypeElemIndex.get(elementIndex).get(picIndex);
			arrayIndex = String.valueOf(iArrayIndex);
		}
		return arrayIndex;
	}
	
	/**
	 * Does the same colour lookup as getPicIndexParam but without the quotes and the leading '#',
	 * so "#ff336699" gives 336699; for any other type the result is the empty string.
	 */
	private String getColorParam(int sexual,int elementIndex, int picIndex) {
		String arrayIndex = "";
		if ((elementIndex == mBasicDataApplication.INDEX_HAIRCOLOR) 
				|| (elementIndex == mBasicDataApplication.INDEX_SKINCOLOR)){
			String sColor = getResources().getString(listAllTypeElemShow.get(elementIndex).get(picIndex)).substring(3);
			arrayIndex = sColor ;
		}
		return arrayIndex;
	}

	/**
	 * Gives the same result as getPicIndexParam; this is the one the grid click handler calls.
	 */
	private String getPicIndexParamV2(int sexual,int elementIndex, int picIndex) {
		String arrayIndex = null;
		if ((elementIndex == mBasicDataApplication.INDEX_HAIRCOLOR) 
				|| (elementIndex == mBasicDataApplication.INDEX_SKINCOLOR)){
			String sColor = getResources().getString(listAllTypeElemShow.get(elementIndex).get(picIndex)).substring(3);
			arrayIndex = "'#" + sColor +"'" ;
		}
		else {
			int  iArrayIndex = listAllTypeElemIndex.get(elementIndex).get(picIndex);
			arrayIndex = String.valueOf(iArrayIndex);
		}
		return arrayIndex;
	}

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 91 dp at density 1.5 is 136.5 +
     * 0.5 = 137 px.
     */
    public static int dip2px(Context context, float dpValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dpValue * scale + 0.5f); 
    }  	
	
    /**
     * Inverse of dip2px with the same rounding: 1920 px at density 3.0 is 640 dp, and 1080 px is
     * 360 dp.
     */
    public static int px2dip(Context context, float pxValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (pxValue / scale + 0.5f); 
    }  
	
	/**
	 * False when there is no active network, otherwise whatever isAvailable reports for it.
	 */
	public boolean CheckisNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) SingleImage.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return (info != null) ? info.isAvailable() : false;
	}

	/**
	 * Fills the two part lists for mSexual, so InitDevice must have read the sex first; it then
	 * resets the current selection and, in edit mode, replaces it with the person passed in. The
	 * reset has to come before the person is applied, or the initial values would overwrite the
	 * person's parts.
	 */
	public void InitData() {		
		mBasicDataApplication = (BasicDataApplication)getApplication();
		listAllTypeElemIndex.clear();  
		listAllTypeElemShow.clear(); 
    	// 17 types are added to each list; their order has to match the INDEX_ constants, the tab
    	// pictures and the 17 tab click listeners in InitOp.
    	if (mSexual == 0) {
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.MOUTH_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));    		
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
    		// For the two colour types the index list reuses the Show arrays; the colour itself is
    		// kept in itemIndexsColor when a grid cell is picked.
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.MOUTH_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
		}	
    	// The female lists differ from the male ones only in the hair and clothes arrays.
    	if (mSexual == 1) {
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.MOUTH_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));    		
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW));
    		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.MOUTH_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX));
    		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));	
		}
    	InitElement();	
    	
		// A person string that does not parse leaves the initial selection from InitElement in
		// place.
		if (mEditMode == 1) {
			try {
				JSONObject object_person = new JSONObject(sEditModePersonStr);		
				setIndexNumAndColorByPerson(object_person);
				// Edit mode always opens on the first tab.
				gCurTypeIndex = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}			
	}

	/**
	 * Must run before setContentView and the other Init steps: it fills the screen sizes and dp
	 * heights that InitUI uses, and reads mSexual and mEditMode from the Intent for InitData.
	 */
	public void InitDevice() {
		preferences= getSharedPreferences("config",Context.MODE_PRIVATE);
		editor= preferences.edit();
		sysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		
        // load returns a sound id at once while the clip decodes in the background; each pool
        // allows up to ten streams.
        sp_save = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);  
        music_save = sp_save.load(this, R.raw.save_succeed, 1);  
        
        sp_share = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);  
        music_share = sp_share.load(this, R.raw.share_succeed, 1);  
 
        sp_shake = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);  
        music_shake = sp_shake.load(this, R.raw.shake, 1);  

		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;	
		widthdp = px2dip(this, widthPixels);
		heightdp = px2dip(this, heightPixels);	
		
		// Half the screen goes to the avatar and the rest, after the 48 dp title, to the pickers;
		// a grid cell takes two fifths of the picker area minus 44 dp.
		heightdp_show = heightdp / 2;
		heightdp_op = heightdp - heightdp_title - heightdp_show;
		heightdp_griditem = (heightdp_op - 44) * 2 / 5;
    	// Missing extras or keys throw inside the try and are printed, leaving the static mSexual
    	// and mEditMode at their previous values; a sexualType other than "male" or "female" also
    	// changes nothing.
    	Bundle extras = this.getIntent().getExtras();
		try {
			String editTypeString = extras.getString("editType");
			String sexualTypeString = extras.getString("sexualType");	
			
			if (sexualTypeString.equals("male")){
		    	mSexual = 0;
			}
			if (sexualTypeString.equals("female")) {
				mSexual = 1;
			}
			if (editTypeString.equals("new")) {
				mEditMode = 0;
			}		
			if (editTypeString.equals("edit")) {
				mEditMode = 1;
				sEditModePersonStr = extras.getString("person");			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the initial part numbers for every type from 0 to LAST_INDEX inclusive into the
	 * current sex's row, and the initial colours for the two colour types only; the other sex's
	 * row is left as it was.
	 */
	public void InitElement() {
		for (int t = 0; t <= mBasicDataApplication.LAST_INDEX; t++){
			mBasicDataApplication.itemIndexsNum[mSexual][t] = mBasicDataApplication.itemIndexsNumInit[mSexual][t]; 
			if ((t == mBasicDataApplication.INDEX_HAIRCOLOR) || (t == mBasicDataApplication.INDEX_SKINCOLOR)){
				mBasicDataApplication.itemIndexsColor[mSexual][t] = mBasicDataApplication.itemIndexsColorInit[mSexual][t];
			}
		}	
	}

	/**
	 * Decodes a raw resource off the UI thread and shows it in the ImageView if that view still
	 * exists; the weak reference keeps a pending task from holding the view in memory.
	 */
	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
		 private final WeakReference<ImageView> imageViewReference;
		 private int data = 0;
		
		 public BitmapWorkerTask(ImageView imageView) {
			 this.imageViewReference = new WeakReference<ImageView>(imageView);
		 }
		
		 @Override
		 protected Bitmap doInBackground(Integer... params) {
			 data = params[0];
			 BitmapFactory.Options opt = new BitmapFactory.Options();
			 // RGB_565 uses two bytes per pixel instead of four, at the cost of the alpha channel.
			 opt.inPreferredConfig = Bitmap.Config.RGB_565;
		     opt.inPurgeable = true;
		     opt.inInputShareable = true;
		     InputStream is = getResources().openRawResource(data);
		     Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		     try {
		    	 is.close();
		     } catch (IOException e) {
		    	 e.printStackTrace();
		     }
		     // Keyed by the resource id as decimal text, the same key readBitMap uses, so both
		     // share cache entries.
		     BitmapCacheLru.put(String.valueOf(data), bmp);
			 return bmp;
		 }
		
		 @Override
		 protected void onPostExecute(Bitmap bitmap) {
			 if (imageViewReference != null && bitmap != null) {
				 final ImageView imageView = imageViewReference.get();
				 if (imageView != null) {
					 imageView.setImageBitmap(bitmap);
				 }
			 }
		 }
	}
	
	/**
	 * One adapter per part type; its list holds the drawable resource ids shown in the cells, and
	 * selectItem marks the highlighted cell.
	 */
	public class GridViewSimpleAdapter extends BaseAdapter {
		private List<Integer> list;
		Context mcontext;
		
	    int typeindex = 0;
	    int selectItem = 0;
		public GridViewSimpleAdapter (Context context,List<Integer> list) {
			mcontext = context;
			this.list = list;
		}
				 
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			ImageView imageView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder ;
			// Cells are recycled through the ViewHolder tag; a new cell gets the fixed
			// heightdp_griditem height converted to pixels, and the grid's stretch mode sets the
			// width.
			if(convertView == null) {				
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.gridslayout,null);
				convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.WRAP_CONTENT,
						dip2px(SingleImage.this, heightdp_griditem)));
				holder.imageView=(ImageView)convertView.findViewById(R.id.itemimage);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			holder.imageView.setImageResource(list.get(position));
			
			// selectItem starts at 0, so the first cell is highlighted until a tap moves it.
			if (selectItem == position) {
				holder.imageView.setBackgroundResource(R.color.gridview_selected_green);
			} else {
				holder.imageView.setBackgroundResource(R.color.white);
			}
			return convertView;
		}
		public void setTypeIndex(int tmpindex) {
		   typeindex = tmpindex;
		}
		/**
		 * Redraws every cell, so setting the new highlight also clears the previous one.
		 */
		public void setSelectedItem(int index) {
			this.selectItem = index;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Needs the part lists from InitData, widthPixels from InitDevice and mWebview from InitUI.
	 * Builds one three-column grid per type, then the tab row, the sliding cursor and the pager,
	 * and wires tabs and pager to move together.
	 */
	public void InitOp(Bundle savedInstanceState) {
    	for (int t = 0; t < listAllTypeElemShow.size(); t++) {
			GridView gridView = new GridView(this);
			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setColumnWidth(0);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH );
			// Final so the click listener below highlights through this grid's own adapter.
			final GridViewSimpleAdapter adapter = new GridViewSimpleAdapter(this, listAllTypeElemShow.get(t));
			adapter.setTypeIndex(t);
			gridView.setAdapter(adapter);
			gridView.setSelector(R.drawable.grid_view_item_selector_xml);   
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Bounds are checked against the list of gCurTypeIndex, the type of the
					// visible page as set by onPageSelected.
					if (position >= 0 && position < listAllTypeElemShow.get(gCurTypeIndex).size()) {
						adapter.setSelectedItem(position);
						

						if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
							// Switching into a transformation saves clothes, background, hobby and hat;
							// switching back to none restores them
							int curBianshenIndex = mBasicDataApplication.itemIndexsNum[mSexual][
							                 gCurTypeIndex];
							// The stored transformation number comes straight from
							// BIANSHEN_PIC_INDEX at the tapped position, and
							// BIANSHEN_PIC_INDEX_MAP gives that position's clothes, background,
							// hobby and hat, in that order.
							int BianshenIndex = mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
							mBasicDataApplication.itemIndexsNum[mSexual][
							             gCurTypeIndex] = BianshenIndex;
							
							// Going from no transformation to one saves the four parts before
							// overwriting them; going from one transformation to another skips the
							// save, so BIANSHEN_INDEX_TMP still holds the look from before the
							// first one, and going back to 0 restores that look below.
							if (BianshenIndex != 0) { 
								if (curBianshenIndex == 0){
									mBasicDataApplication.BIANSHEN_INDEX_TMP[0] = mBasicDataApplication.itemIndexsNum[mSexual][
										mBasicDataApplication.INDEX_CLOTHES];
									mBasicDataApplication.BIANSHEN_INDEX_TMP[1] = mBasicDataApplication.itemIndexsNum[mSexual][
										mBasicDataApplication.INDEX_BACKGROUND];
									mBasicDataApplication.BIANSHEN_INDEX_TMP[2] = mBasicDataApplication.itemIndexsNum[mSexual][
										mBasicDataApplication.INDEX_LIKE];
									mBasicDataApplication.BIANSHEN_INDEX_TMP[3] = mBasicDataApplication.itemIndexsNum[mSexual][
										mBasicDataApplication.INDEX_HAT];
								} 
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_BACKGROUND] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
							}
							if ((BianshenIndex == 0) && (curBianshenIndex != 0)) {
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_INDEX_TMP[0];
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_BACKGROUND] = mBasicDataApplication.BIANSHEN_INDEX_TMP[1];
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_INDEX_TMP[2];
								mBasicDataApplication.itemIndexsNum[mSexual][
								       mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_INDEX_TMP[3];
							}
							// All four parts are sent to the page whichever branch ran, as plain
							// numbers, since none of them is a colour type.
							String funStr_change = getJsFun(mBasicDataApplication.INDEX_CLOTHES);
							String paraStr_change = String.valueOf(mBasicDataApplication.itemIndexsNum[mSexual][
							                               mBasicDataApplication.INDEX_CLOTHES]);
							String stMyForceBody1 = "javascript:" +  funStr_change + "(" + paraStr_change + ")";
							mWebview.loadUrl(stMyForceBody1);
							
							funStr_change = getJsFun(mBasicDataApplication.INDEX_BACKGROUND);
							paraStr_change = String.valueOf(mBasicDataApplication.itemIndexsNum[mSexual][
							                         mBasicDataApplication.INDEX_BACKGROUND]);
							stMyForceBody1 = "javascript:" +  funStr_change + "(" + paraStr_change + ")";
							mWebview.loadUrl(stMyForceBody1);
							
							
							funStr_change = getJsFun(mBasicDataApplication.INDEX_LIKE);
							paraStr_change = String.valueOf(mBasicDataApplication.itemIndexsNum[mSexual][
							                        mBasicDataApplication.INDEX_LIKE]);
							stMyForceBody1 = "javascript:" +  funStr_change + "(" + paraStr_change + ")";
							mWebview.loadUrl(stMyForceBody1);
							
							
							funStr_change = getJsFun(mBasicDataApplication.INDEX_HAT);
							paraStr_change = String.valueOf(mBasicDataApplication.itemIndexsNum[mSexual][
							                       mBasicDataApplication.INDEX_HAT]);
							stMyForceBody1 = "javascript:" +  funStr_change + "(" + paraStr_change + ")";
							mWebview.loadUrl(stMyForceBody1);
				
							listGridViewAdapters.get(gCurTypeIndex).setTypeIndex(gCurTypeIndex);
							listGridViewAdapters.get(gCurTypeIndex).notifyDataSetChanged();
						}
						// Changing eyebrows, eyes, mouth or nose resets the stored expression to 0
						// and sends the page the expression at grid position 0.
						if ((gCurTypeIndex == mBasicDataApplication.INDEX_EYE) || (gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS) 
								|| (gCurTypeIndex == mBasicDataApplication.INDEX_MOUTH) || (gCurTypeIndex == mBasicDataApplication.INDEX_NOSE)) {
							mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EXP] = 0;
							String funStr = getJsFun(mBasicDataApplication.INDEX_EXP); 
							String paraStr = getPicIndexParamV2(mSexual,mBasicDataApplication.INDEX_EXP, 0);
							String stMyForceBody = "javascript:" +  funStr + "(" + paraStr + ")";
							mWebview.loadUrl(stMyForceBody);
						}
						// The parameter is a number or, for the colour types, a quoted colour; for
						// part number 7 and a page function f, the call built below is
						// javascript:f(7).
						String funStr = getJsFun(gCurTypeIndex);
						String paraStr =  getPicIndexParamV2(mSexual,gCurTypeIndex, position);  
						// The clicked item is stored for its type, so the record and the
						// transformation restore follow what the page shows.
						mBasicDataApplication.itemIndexsNum[mSexual][gCurTypeIndex] = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
						// A "select" cell leaves the stored colour unchanged; for skin it opens
						// the colour picker below instead.
						if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR && !mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							mBasicDataApplication.itemIndexsColor[mSexual][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
						}
						if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR && !mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							mBasicDataApplication.itemIndexsColor[mSexual][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
						}
						String stMyForceBody = "javascript:" +  funStr + "(" + paraStr + ")";
	
						mWebview.loadUrl(stMyForceBody);
						
						// Picking bubble number 1 also sends bubbleEdit with strEditQipao wrapped
						// in single quotes, after the bubble itself has been set.
						if ((gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) && (
								listAllTypeElemIndex.get(gCurTypeIndex).get(position) == 1)){
							stMyForceBody = "javascript:" +  "bubbleEdit('" + strEditQipao + "')";
							mWebview.loadUrl(stMyForceBody);
						}
						
						if ((gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) &&
								mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")){
							ShowColorPickerDialog();
						}
					}
				}
			});
			gridView.setVerticalScrollBarEnabled(true);   
			gridView.setBackgroundResource(R.color.gridview_background_blue);   
			// Appended in type order, which makes the list index equal to the page and tab index.
			listGridViews.add(gridView);
			listGridViewAdapters.add(adapter);
		}
 	
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// Single-activity mode; dispatchCreate passes the saved state on to the manager.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		mTabHost.setup();
		// The overload taking the manager is the one that allows Intent tab content.
		mTabHost.setup(manager);    
		mTabWidget = mTabHost.getTabWidget();

		gCursorImage = (ImageView) findViewById(R.id.tab_cursor);
		Bitmap bmpPic =BitmapFactory.decodeResource(getResources(), R.drawable.versss);
		
		int PicWidth = bmpPic.getWidth();
		int PicHeight = bmpPic.getHeight();
		
		// 21.7% of the screen width: 1080 px gives 234 px after the cast, so about four and a half
		// tabs fit on screen at once.
		gCursorWidth = (int)(widthPixels * 0.217);
		
		Matrix matrix = new Matrix();
		// Stretches only horizontally to the cursor width and keeps the picture's height: a 100 px
		// wide picture with gCursorWidth 234 is scaled by 2.34.
		float scaleWidth = ((float)gCursorWidth) / ((float)PicWidth);
		matrix.postScale(scaleWidth, 1.0f);
		Bitmap resizeBmp = Bitmap.createBitmap(
				bmpPic, 0, 0, PicWidth, PicHeight, matrix, true);  
		gCursorImage.setImageBitmap(resizeBmp);
		
		// The decoded original is recycled once the scaled copy is on the ImageView.
		if (bmpPic != null && !bmpPic.isRecycled())
		{
			bmpPic.recycle();
			bmpPic = null;
		}
		// Every tab gets the same EmptyActivity Intent; what the user sees below the tabs is the
		// ViewPager, and the tabs only act as headers.
		Intent emptyIntent = new Intent(SingleImage.this, EmptyActivity.class);
		// Tab i's id is the text of i, which onTabChanged parses back; only tab 0 starts with its
		// pressed picture, matching gCurTypeIndex 0.
		for (int t = 0; t < mBasicDataApplication.ALL_PART_TABPIC.length; t++) {
			RelativeLayout tmpRelativelayout = (RelativeLayout)LayoutInflater.from(SingleImage.this).inflate(R.layout.tabwidget, null);
			tmpRelativelayout.setLayoutParams(new RelativeLayout.LayoutParams(gCursorWidth,
					dip2px(SingleImage.this, 40)));
			ImageView iv = (ImageView) tmpRelativelayout.findViewById(R.id.iv_title);
			if (t == 0) {
				iv.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN[t]);
			} else {
				iv.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC[t]);
			}
			mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(t)).setIndicator(tmpRelativelayout).setContent(emptyIntent));
		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new MyPageAdapter(listGridViews));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override 
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Matrix matrix = new Matrix(); 
				// The cursor is offset by gCursorWidth per page plus the swipe fraction: width
				// 234, position 2 and offset 0.5 place it at 468 + 117 = 585 px.
				matrix.setTranslate(gCursorWidth * position, 0); 
				matrix.postTranslate(gCursorWidth * positionOffset, 0); 
				gCursorImage.setImageMatrix(matrix);
			}

			@Override
			public void onPageSelected(int position) {
				// Scrolls the tab strip so the newly selected tab is centered.
				animateToTab(position);
				
				// Reads gCurTypeIndex before it is updated, to restore the old tab's normal
				// picture; assigning first would reset the new tab instead.
				ImageView oldTab = (ImageView) mTabWidget.getChildAt(gCurTypeIndex).findViewById(R.id.iv_title);
				oldTab.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC[gCurTypeIndex]);  
				ImageView newTab = (ImageView) mTabWidget.getChildAt(position).findViewById(R.id.iv_title);
				newTab.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN[position]);	
				gCurTypeIndex = position;				
				// Leaving the bubble page hides the bubble text layer and the soft keyboard if the
				// layer is showing.
				if ((gCurTypeIndex != mBasicDataApplication.INDEX_QIPAO) && (relativelayoutET.getVisibility() == View.VISIBLE)){
					relativelayoutET.setVisibility(View.INVISIBLE); 
					InputMethodManager imManager= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
				}

			}
		});

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The tab id is its index as text, so parsing it gives the page to show; ids
				// outside the tab range are ignored.
				int position = Integer.valueOf(tabId);
				if (position >= 0 && position < mBasicDataApplication.ALL_PART_TABPIC.length) {
					mViewPager.setCurrentItem(position);
					System.out.println("mTabHost OnTabChangedListener");
				}
			}
		});  
		// Seventeen hard-coded listeners, one per tab index from 0 to 16; they need at least 17
		// tabs, since getChildAt returns null past the last one. They replace the click listener
		// TabWidget gives each indicator, so a tap moves the pager directly and onPageSelected
		// then swaps the tab pictures.
		mTabWidget.getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		mTabWidget.getChildAt(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		mTabWidget.getChildAt(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});
		mTabWidget.getChildAt(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(3);
			}
		});
		mTabWidget.getChildAt(4).setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(4);
			}
		});
		mTabWidget.getChildAt(5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(5);
			}
		});
		mTabWidget.getChildAt(6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(6);
			}
		});
		mTabWidget.getChildAt(7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(7);
			}
		});
		mTabWidget.getChildAt(8).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(8);
			}
		});
		mTabWidget.getChildAt(9).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(9);
			}
		});
		mTabWidget.getChildAt(10).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(10);
			}
		});
		mTabWidget.getChildAt(11).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(11);
			}
		});
		mTabWidget.getChildAt(12).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(12);
			}
		});
		mTabWidget.getChildAt(13).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(13);
			}
		});
		mTabWidget.getChildAt(14).setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(14);
			}
		});
		mTabWidget.getChildAt(15).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(15);
			}
		});
		mTabWidget.getChildAt(16).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(16);
			}
		});
	}
	
	
	
	
	/**
	 * Sizes the avatar and picker areas from the dp heights set in InitDevice, binds every button
	 * to onClick, then loads the editor page into the WebView. A failure while setting up the
	 * WebView is retried once through MSG_START_INIT_WEBVIEW_ERR.
	 */
	@SuppressLint("JavascriptInterface") public void InitUI() {
		relativelayoutBg = (RelativeLayout) findViewById(R.id.relativelayout_bg);
		relativelayoutOp = (RelativeLayout) findViewById(R.id.relativelayout_op);
		relativelayoutWebview = (RelativeLayout) findViewById(R.id.relativelayout_webview);
		relativelayoutLoading = (RelativeLayout) findViewById(R.id.relativelayout_myoface_loading);
		relativelayoutET = (RelativeLayout) findViewById(R.id.relativelayout_edittext);
		relativelayoutET.setOnClickListener(this);
		RelativeLayout.LayoutParams params;
		
		params = (RelativeLayout.LayoutParams) relativelayoutBg.getLayoutParams();
		// The background and WebView areas both get heightdp_show, so the avatar fills the
		// background area's height.
		params.height = dip2px(this, heightdp_show);
		params.width = LayoutParams.MATCH_PARENT;
		relativelayoutBg.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) relativelayoutOp.getLayoutParams();
		params.height = dip2px(this, heightdp_op);
		params.width = LayoutParams.MATCH_PARENT;
		relativelayoutOp.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) relativelayoutWebview.getLayoutParams();
		params.height =  dip2px(this, heightdp_show);
		params.width = LayoutParams.MATCH_PARENT;
		relativelayoutWebview.setLayoutParams(params);

		
		RelativeLayout relativelayout_userlearn2 = (RelativeLayout) findViewById(R.id.relativelayout_userlearn2);
		params = (RelativeLayout.LayoutParams) relativelayout_userlearn2.getLayoutParams();
		// The tutorial panel gets the picker height minus the same 44 dp that the grid cell
		// formula subtracts.
		params.height = dip2px(this, heightdp_op - 44);
		params.width = LayoutParams.MATCH_PARENT;
		relativelayout_userlearn2.setLayoutParams(params);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSave.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnBackIndex.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		
		
		
		btnSendQipao = (Button)findViewById(R.id.btn_qipao);
		btnSendQipao.setOnClickListener(this);
		mEditTextQipao = (EditText) findViewById(R.id.et_qipao);
		
		mViewSettings = (RelativeLayout) findViewById(R.id.relativelayout_settings);
		mViewSettings.setOnClickListener(this);
		mViewSettings.setVisibility(View.INVISIBLE);
		
		mButtonSettingsHY = (Button) findViewById(R.id.button_settings_huanyuan);
		mButtonSettingsHY.setOnClickListener(this);
		
		mButtonSettingsSoundS = (Button) findViewById(R.id.button_settings_soundswitch);
		mButtonSettingsSoundS.setOnClickListener(this);
		if(BasicData.isSoundOn==true){
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
		}else{
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
		}
		
		mButtonSettingsCancle = (Button) findViewById(R.id.button_settings_close);
		mButtonSettingsCancle.setOnClickListener(this);
		
		mButtonSettingsUserlearn = (Button) findViewById(R.id.button_settings_userlearn);
		mButtonSettingsUserlearn.setOnClickListener(this);
		
		
		
		imageviewLoading = (ImageView) findViewById(R.id.imageview_myoface_loading);
		// The loading picture matches the sex being edited: 0 shows the boy picture, and any other
		// value the girl picture.
		if (mSexual == 0) {
			imageviewLoading.setBackgroundResource(R.drawable.btn_1_boy_loading);
		} else {
			imageviewLoading.setBackgroundResource(R.drawable.btn_1_girl_loading);
		}
		try {
			mWebview = (WebView) findViewById(R.id.webview);
			mWebview.getSettings().setJavaScriptEnabled(true);
			mWebview.setHorizontalScrollBarEnabled(false);
			mWebview.setVerticalScrollBarEnabled(false);
			mWebview.setWebChromeClient(new WebChromeClient());
			mWebview.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);  
						// When the page finishes, MSG_START_INIT_HEADEDIT sends it the current
						// selection and later hides the loading cover.
						Message msg2 = mHandler.obtainMessage();
						msg2.what = MSG_START_INIT_HEADEDIT;
						mHandler.sendMessage(msg2);
					}
		
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
				});
			mWebview.addJavascriptInterface(this, "headEdit");
			mWebview.loadUrl("file:///android_asset/headEdit.html");
			mWebview.reload();
		} catch (Exception e) {
			e.printStackTrace();
			// The retry runs after BasicData.mLoadingTimeRetry milliseconds.
			Message msg1 = mHandler.obtainMessage();
			msg1.what = MSG_START_INIT_WEBVIEW_ERR;
			mHandler.sendMessageDelayed(msg1, BasicData.mLoadingTimeRetry);
		}
	}
	
	/**
	 * Measures and lays out the view as an exact widthPixels square at the origin, then returns
	 * its drawing cache; the bitmap belongs to the view's cache rather than being a separate copy.
	 */
	public Bitmap convertViewToBitmap(View view){
		view.measure(MeasureSpec.makeMeasureSpec(widthPixels, MeasureSpec.EXACTLY), 
		MeasureSpec.makeMeasureSpec(widthPixels, MeasureSpec.EXACTLY));
		view.layout(0, 0, widthPixels, widthPixels);

		view.buildDrawingCache(); 
		Bitmap bitmap = view.getDrawingCache();
		
		return bitmap;
	}
	
	void ShowColorPickerDialog() {
		System.out.println("ShowColorPickerDialog");

	}

	/**
	 * Turns the part numbers of a stored person back into grid positions, using the position maps
	 * that BasicDataApplication provides for each list. Every JSON value is read before any slot
	 * is written, so on a JSONException all slots stay 0; no value is written for the
	 * transformation type.
	 */
	int[] getIndexPos(JSONObject paramsObject) {
		int[] indexPos = new int[mBasicDataApplication.LAST_INDEX + 1];
		try {
			int sexualId = paramsObject.getJSONObject("sexual").getInt("id");
			int hair_index = paramsObject.getJSONObject("hair").getInt("id");
			String hair_color = paramsObject.getJSONObject("hair").getString("color");
			int face_index = paramsObject.getJSONObject("face").getInt("id");
			String face_color = paramsObject.getJSONObject("face").getString("color");
			int mouth_index = paramsObject.getJSONObject("mouth").getInt("id");
			int eye_index = paramsObject.getJSONObject("eye").getInt("id");
			int eyebrow_index = paramsObject.getJSONObject("eyebrow").getInt("id");
			int hat_index = paramsObject.getJSONObject("hat").getInt("id");
			int background_index = paramsObject.getJSONObject("background").getInt("id");
			int hobby_index = paramsObject.getJSONObject("hobby").getInt("id");
			int cloth_index = paramsObject.getJSONObject("cloth").getInt("id");
			int bubble_index = paramsObject.getJSONObject("bubble").getInt("id");
			int feature_index = paramsObject.getJSONObject("feature").getInt("id");
			int glass_index = paramsObject.getJSONObject("glass").getInt("id");
			int express_index = paramsObject.getJSONObject("express").getInt("id");
			int nose_index = paramsObject.getJSONObject("nose").getInt("id");

			int hairColorPos = mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS().get(hair_color);
			int facePos = mBasicDataApplication.get_FACE_PIC_INDEX_POS().get(face_index);
			int skinColorPos = mBasicDataApplication.get_SKINCOLOR_PIC_SHOW_POS().get(face_color);
			int mouthPos = mBasicDataApplication.get_MOUTH_PIC_INDEX_POS().get(mouth_index);
			int eyePos = mBasicDataApplication.get_EYE_PIC_INDEX_POS().get(eye_index);
			int eyebrowPos = mBasicDataApplication.get_EYEBROWS_PIC_INDEX_POS().get(eyebrow_index);
			int hatPos = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(hat_index);
			int backgroundPos = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(background_index);
			int hobbyPos = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(hobby_index);
			int bubblePos = mBasicDataApplication.get_QIPAO_PIC_INDEX_POS().get(bubble_index);
			int featurePos = mBasicDataApplication.get_FEATURE_PIC_INDEX_POS().get(feature_index);
			int glassPos = mBasicDataApplication.get_GLASS_PIC_INDEX_POS().get(glass_index);
			int expressPos = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(express_index);
			int nosePos = mBasicDataApplication.get_NOSE_PIC_INDEX_POS().get(nose_index);
			int clothPos = 0;
			int hairPos = 0;
			// JSON sex id 1 picks the man hair and clothes maps and 0 picks the female ones,
			// matching the inverted id getParamV2 writes; any other id leaves both positions at 0.
			if (sexualId == 1) {
				hairPos = mBasicDataApplication.get_HAIR_MAN_PIC_INDEX_POS().get(hair_index);
				clothPos = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(cloth_index);
			}
			if (sexualId == 0) {
				hairPos = mBasicDataApplication.get_HAIR_FEMALE_PIC_INDEX_POS().get(hair_index);
				clothPos = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(cloth_index);
			}
			indexPos[mBasicDataApplication.INDEX_HAIR] = hairPos;
			indexPos[mBasicDataApplication.INDEX_HAIRCOLOR] = hairColorPos;
			indexPos[mBasicDataApplication.INDEX_FACE] = facePos;
			indexPos[mBasicDataApplication.INDEX_SKINCOLOR] = skinColorPos;
			indexPos[mBasicDataApplication.INDEX_EYEBROWS] = eyebrowPos;
			indexPos[mBasicDataApplication.INDEX_EYE] = eyePos;
			indexPos[mBasicDataApplication.INDEX_MOUTH] = mouthPos;
			indexPos[mBasicDataApplication.INDEX_NOSE] = nosePos;
			indexPos[mBasicDataApplication.INDEX_FEATURE] = featurePos;
			indexPos[mBasicDataApplication.INDEX_GLASS] = glassPos;
			indexPos[mBasicDataApplication.INDEX_CLOTHES] = clothPos;
			indexPos[mBasicDataApplication.INDEX_HAT] = hatPos;
			indexPos[mBasicDataApplication.INDEX_LIKE] = hobbyPos;
			indexPos[mBasicDataApplication.INDEX_BACKGROUND] = backgroundPos;
			indexPos[mBasicDataApplication.INDEX_EXP] = expressPos;
			indexPos[mBasicDataApplication.INDEX_QIPAO] = bubblePos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return indexPos;
	}
	
	/**
	 * With external storage mounted, files go to a folder named by appname on it, for example
	 * <external root>/ImageFactory; otherwise they go to the app's private files directory.
	 */
	public String getSDPath()
	{
	    return (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))?		                
				android.os.Environment.getExternalStorageDirectory().toString()+ "/" + appname : getFilesDir().getPath();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackIndex:
		{
			// REQBACK_CODE tells the caller the user went back.
			setResult(BasicData.REQBACK_CODE, new Intent());
			finish();
			// overridePendingTransition must follow finish to replace the closing animation; the
			// ad check after it still runs while the activity is closing.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right); 
			
			showadmob03();
			break;
		}
		case R.id.btnSettings:
		{
			mViewSettings.setVisibility(View.VISIBLE);
			showadmob03();
			break;
		}
		case R.id.relativelayout_edittext:
		{
			// Tapping the bubble text layer while it shows hides it and the soft keyboard.
			if (relativelayoutET.getVisibility() == View.VISIBLE){
				relativelayoutET.setVisibility(View.INVISIBLE); 
				InputMethodManager imManager= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
			}
			break;
		}
		case R.id.btn_qipao:
		{
			System.out.println("btn_qipao");
			break;
		}
		case R.id.btnSave:
		{ 
			try {
				// isSaving is true only while savePicture runs; the finally block clears it and
				// queues the record whether or not the save threw.
				isSaving = true;
				savePicture();
                if (BasicData.isSoundOn == true)
                {
            		sp_save.play( music_save, 1, 1, 0, 0, 1);   
                }

			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				isSaving = false;
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_EDIT_RECORD1;
				mHandler.sendMessage(msg);
			}
			showadmob03();
			break;
		}
		case R.id.btnShare:
		{
			// Only the picture this save writes is shared; without one nothing is sent.
			shareUri = null;
			// saveImage sets shareUri only after the PNG has been written and closed, so a save
			// that fails or finds no mounted storage leaves it null and nothing is shared.
			savePicture();
			if (shareUri != null) {
				SharePic(shareUri);
			}
			showadmob03();
			break;
		}
		case R.id.relativelayout_settings:
		{
			// Tapping the dimmed settings layer outside its buttons closes it, the same as the
			// close button.
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.button_settings_close:
		{
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.button_settings_userlearn:
		{
			mViewSettings.setVisibility(View.INVISIBLE);
			relativelayoutUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_userlearn);
			relativelayoutUserLearn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					relativelayoutUserLearn.setVisibility(View.GONE);
				}
			});
			relativelayoutUserLearn.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.button_settings_soundswitch:
		{
			// Flips the global sound flag and stores it under "SwitchSoundOn" in the "config"
			// preferences; commit writes synchronously.
			if(BasicData.isSoundOn){
				BasicData.isSoundOn= false;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
			}else{
				BasicData.isSoundOn= true;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
			}
			editor.putInt("SwitchSoundOn", BasicData.getSoundSwitch());
			editor.commit();
			break;
		}
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// InitDevice runs before setContentView and the other Init steps because they read the
		// sex, edit mode and screen sizes it sets.
		InitDevice();
		setContentView(R.layout.singles);   
		mContext = this;
		InitData();
		InitUI();
		// Set up before anything can call readBitMap or start a BitmapWorkerTask, since both store
		// into this cache.
		BitmapCacheLru.initBitmapCache(getApplicationContext());

		InitOp(savedInstanceState);
		
		// On the first visit the tutorial overlay is shown and the flag is cleared both in memory
		// and in preferences as 0, so later visits skip it.
		if(BasicData.isNeverEnterEditorActivity==true){
			Log.e("isNeverEnterEditorActivity","TRUE");
			relativelayoutUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_userlearn);
			relativelayoutUserLearn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relativelayoutUserLearn.setVisibility(View.GONE);
				}
			});
			relativelayoutUserLearn.setVisibility(View.VISIBLE);
			BasicData.isNeverEnterEditorActivity=false;
			editor.putInt("NeverEnteredEditorActivity",0);
			editor.commit();
		}
		// The interstitial request has only just started, so showadmob03 here shows an ad only if
		// isLoaded already reports true.
		initial_ads03();
		showadmob03();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The three sound pools are released here, and none of them may be played after this
		// point.
		sp_save.release();
		sp_share.release();
		sp_shake.release();
		listGridViews.clear();
		mViewPager = null;
		if (mWebview != null){ 
			// The WebView is detached from its container before destroy.
			relativelayoutWebview.removeView(mWebview);
			mWebview.removeAllViews();
			mWebview.destroy();
		}

		this.isOnPause = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause here pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
		try {
			if (mWebview != null) {
				mWebview.onPause();
				this.isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try { 
			// The first onResume after onCreate finds isOnPause false and leaves the WebView
			// alone.
			if (this.isOnPause && (mWebview != null)) {
				mWebview.onResume();
				this.isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void randomElement() {
		int[] randomTmp = new int[16];

		for(int t = 0; t < randomTmp.length; t++){
			randomTmp[t] = (int) (1000*Math.random());
		}
	}
	
	/**
	 * JSON text of the person to edit, taken from the "person" extra when editType is "edit" and
	 * parsed in InitData.
	 */
	private String sEditModePersonStr = null;
    /**
     * Text sent with bubbleEdit when bubble number 1 is picked; it starts empty.
     */
    private String strEditQipao = "";

	/**
	 * Copies a stored person into row 1 minus the JSON sex id, so id 1 fills row 0 and id 0 fills
	 * row 1. All values are read before any write, so a missing key throws JSONException before
	 * the row changes; on success the bubble and transformation are set to 0.
	 */
	void setIndexNumAndColorByPerson(JSONObject paramsObject) {
		try {
			int sexualId_DB = 1 - paramsObject.getJSONObject("sexual").getInt("id");
			int hair_index = paramsObject.getJSONObject("hair")
					.getInt("id");
			String hair_color = paramsObject.getJSONObject("hair").getString(
					"color");
			int face_index = paramsObject.getJSONObject("face").getInt("id");
			String face_color = paramsObject.getJSONObject("face").getString(
					"color");
			int eyebrow_index = paramsObject.getJSONObject("eyebrow").getInt(
					"id");
			int eye_index = paramsObject.getJSONObject("eye").getInt("id");
			int mouth_index = paramsObject.getJSONObject("mouth").getInt("id");
			int nose_index = paramsObject.getJSONObject("nose").getInt("id");
			int feature_index = paramsObject.getJSONObject("feature").getInt("id");
			int hat_index = paramsObject.getJSONObject("hat").getInt("id");
			int background_index = paramsObject.getJSONObject("background")
					.getInt("id");
			int hobby_index = paramsObject.getJSONObject("hobby").getInt("id");
			int cloth_index = paramsObject.getJSONObject("cloth").getInt("id");
			// The bubble value is discarded, but the read still makes a person without a "bubble"
			// object fail as a whole.
			paramsObject.getJSONObject("bubble").getInt("id");
			int glass_index = paramsObject.getJSONObject("glass").getInt("id");
			int express_index = paramsObject.getJSONObject("express").getInt(
					"id");

			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_HAIR] = hair_index;
			mBasicDataApplication.itemIndexsColor[sexualId_DB][mBasicDataApplication.INDEX_HAIRCOLOR] = hair_color;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_FACE] = face_index;
			mBasicDataApplication.itemIndexsColor[sexualId_DB][mBasicDataApplication.INDEX_SKINCOLOR] = face_color;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_EYEBROWS] = eyebrow_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_EYE] = eye_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_MOUTH] = mouth_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_NOSE] = nose_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_FEATURE] = feature_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_GLASS] = glass_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_CLOTHES] = cloth_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_HAT] = hat_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_LIKE] = hobby_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_BACKGROUND] = background_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_EXP] = express_index;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_QIPAO] = 0;
			mBasicDataApplication.itemIndexsNum[sexualId_DB][mBasicDataApplication.INDEX_BIANSHEN] = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 2 when external storage is not mounted and 0 otherwise, including when writing the
	 * file failed.
	 */
	public int saveImage(String pictureName, boolean isNeedPromp) {
		int returnCode = 0;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mWebview.setDrawingCacheEnabled(true);
			int w = mWebview.getDrawingCache().getWidth();
			int h = mWebview.getDrawingCache().getHeight();
			// Crops a centered square as tall as the cache: a 1080 x 720 cache gives x = (1080 -
			// 720) / 2 = 180 and a 720 x 720 bitmap. The WebView must be at least as wide as it is
			// tall, or x turns negative and createBitmap throws.
			Bitmap webview_bitmap = Bitmap.createBitmap(mWebview.getDrawingCache(),(w - h) / 2, 0,h, h,null, false);
			mWebview.setDrawingCacheEnabled(false);
			
			if (webview_bitmap == null){
				System.out.println("webview_bitmap is null.");
			}			
			String sdPath = getSDPath();
			try {
				FileOutputStream out;
				gCurFilePath = sdPath + "/" + pictureName;
				File dir = new File(sdPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				File outFile = new File(sdPath + "/" + pictureName);
				// createNewFile only creates the file when it is absent; the stream then writes
				// from the start either way.
				outFile.createNewFile();
				out = new FileOutputStream(outFile);
				// PNG is lossless, so the quality argument 50 does not lower the image quality.
				webview_bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
				out.flush();
				out.close();
				// The scan request makes the media scanner index the new file so galleries can
				// list it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(sdPath + "/" + pictureName));
				intent.setData(uri);
				sendBroadcast(intent);
				// Set only on this success path, after the stream is closed; the share click
				// relies on that.
				shareUri = sdPath + "/" + pictureName;

				if (isNeedPromp == true){
					String picPath = sdPath + "/" + pictureName;
					ShowToast(getResources().getString(R.string.picture_path) + picPath);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no mounted storage, a fixed error message is shown and nothing is written.
			ShowToast(ErrorMsg.getErrorMsg(ErrorMsg.CHINESE, ErrorMsg.ERR_SDCARD_UNINSTALL));
			returnCode = 2;
		}
		return returnCode;
	}
	
	
	/**
	 * Returns the cached bitmap for the resource id when present; on a miss it decodes the raw
	 * resource as RGB_565 and caches it under the same key BitmapWorkerTask uses.
	 */
	public Bitmap readBitMap (int resId) {
		Bitmap cached = BitmapCacheLru.get(String.valueOf(resId));
		if(cached == null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
		    opt.inPurgeable = true;
		    opt.inInputShareable = true;
		    InputStream is = getResources().openRawResource(resId);
		    Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		    try {
		    	is.close();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    BitmapCacheLru.put(String.valueOf(resId), bmp);
			return bmp;
		} else {
			return cached;
		}
	}
	
	/**
	 * Names the file by appname plus the current milliseconds, for example ImageFactory12345.png,
	 * and asks saveImage to toast the path.
	 */
	public void savePicture() {
		long curTime = System.currentTimeMillis();
		saveImage(appname + curTime + ".png" ,true);  	
	}
	
	private void SharePic(String sRetString) {
		Intent imageIntent = new Intent(Intent.ACTION_SEND);
		File file=new File(sRetString);
		Uri uri=Uri.fromFile(file);
		imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
		imageIntent.setType("image/*");
		startActivity(Intent.createChooser(imageIntent, "share to ..."));
	}
	
	/**
	 * Path of the last PNG saveImage wrote; the share click clears it before saving.
	 */
	private String shareUri ;	
	/**
	 * Used both as the folder name on external storage and as the prefix of saved file names.
	 */
	private String appname = "ImageFactory";
	/**
	 * Type index of the visible page; the grid click handler reads it, onPageSelected updates it,
	 * and InitData sets it to 0 in edit mode.
	 */
	private int gCurTypeIndex = 0;

	/**
	 * Serves the prebuilt grid views as pages: instantiateItem adds the view for a position and
	 * destroyItem removes it, so the same views are reused.
	 */
	private class MyPageAdapter extends PagerAdapter {

		private List<View> list;
		
	   private MyPageAdapter(List<View> list){
	       this.list=list;
	   }
			 
	   @Override
	   public void destroyItem(View container, int position, Object object){
	       ((ViewPager)container).removeView(list.get(position));
	   }
			 
	   @Override
	   public int getCount(){
	       return  list.size();
	   }
			 
	   @Override
	   public int getItemPosition(Object object){
	       // POSITION_NONE makes a notifyDataSetChanged on this adapter rebuild every page.
	       return POSITION_NONE;
	   }
			 
	   @Override
	   public Object instantiateItem(View container, int position){
	       ((ViewPager)container).addView(list.get(position));
	       return  list.get(position);
	   }
			 
	   @Override
	   public boolean isViewFromObject(View view, Object object) {
	       return view==object;
	   }
			 
	   @Override
	   public Parcelable saveState() {
	       // Nothing is kept for state restore.
	       return null;
	   }

	}
	
	public InterstitialAd mInterstitial03;
	
	/**
	 * Creates a new interstitial and starts loading it; when an ad is closed the listener starts
	 * another load, and failed loads are ignored.
	 */
	public void initial_ads03(){
		mInterstitial03 = new InterstitialAd(this);
		mInterstitial03.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mInterstitial03.loadAd(adRequest);
		mInterstitial03.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				mInterstitial03.loadAd(adRequest);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {}
		});
	}
	
	/**
	 * Shows the ad only when it has finished loading, then replaces it with a newly loading one so
	 * the next call has a fresh ad.
	 */
	public void showadmob03(){
		if(mInterstitial03.isLoaded()){
			mInterstitial03.show();
			initial_ads03();
		}
	}
}
