/*
 * Runs a two-person cartoon avatar editor: a WebView page draws both figures, and native thumbnail
 * grids drive it by loading javascript: URLs built from part ids and colors. Each person's current
 * choices live in the application object's itemIndexsNum2 and itemIndexsColor2 tables, indexed by
 * mode, position (0 left, 1 right) and part type. Grid clicks write those tables and send one
 * JavaScript call. getParamV2 reads the tables back as JSON, both to draw the two persons when the
 * page loads and to store a record on save. onCreate runs InitDevice, the layout, InitUI, InitData
 * and InitOp in that order, each reading fields the earlier steps fill, and mHandler carries the
 * page-ready, loading, save and record steps on the UI thread.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/*
 * 头像加载后信息： 
 * 0是攻，1是受 
 * 
 * 若用户重新编辑已有头像，则保留用户已编辑内容
 * 若用户创建新头像，则加载初始数据
 */

public class CoupleImage extends Activity implements View.OnClickListener{
	private String LOG_TAG = "CartoonIamge";
	/**
	 * Used both as the folder name under external storage and as the prefix of every saved
	 * picture's file name.
	 */
	private String appname = "ImageFactory";
	
	private Context mContext;
	/*---ui控制相关------------------------*/
	private Button btnSave;
	private Button btnBackIndex;
	TabWidget mTabWidget;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView imageviewLoading;
	
	private RelativeLayout relativelayoutOp;
	private RelativeLayout relativelayoutWebview;
	private RelativeLayout relativelayoutLoading;
	private RelativeLayout relativelayoutET;
	private RelativeLayout relativelayoutBg;
	private RelativeLayout relativelayoutDoubleUserLearn;
	
	/**
	 * The sliding underline under the tab strip. gCursorWidth, set in InitOp to 0.217 of the
	 * screen width in pixels, is also the width of each tab, so moving the cursor by that many
	 * pixels per page keeps it under the selected tab.
	 */
	ImageView gCursorImage;
	int gCursorWidth;
	
	private Button btnSettings;
	private View mViewSettings;
	private Button mButtonSettingsHY;
	private Button mButtonSettingsSoundS;
	private Button mButtonSettingsCancle;
	private Button mButtonSettingsUserlearn;
	
	private LinearLayout ll;
	private WebView mWebview;
	
	private Button btnShare;
	private Button btnSendQipao;
	private EditText mEditTextQipao;
	private View mViewSaving;
	int cnt0 = 0, cnt1 = 0;
	
	/*---逻辑相关------------------------*/
	private int gCurTypeIndex = 0;//头像部件类型索引
	private int gMode = 0;//头像性别类型，男，女，变身
	private int gPosition = 0;//0左、1右
	private int widthPixels, heightPixels;
	/**
	 * All heights are in dp and filled by InitDevice. The drawing area takes half the screen and
	 * the grid area takes what remains after the 48 dp title. Each grid cell is two fifths of the
	 * grid area less 44 dp. For a screen 640 dp tall that gives 320, 272 and (272 - 44) * 2 / 5 =
	 * 91.
	 */
	private int widthdp, heightdp, heightdp_title = 48, heightdp_show, heightdp_op, heightdp_griditem;
	
	/**
	 * Set when the save button queues a save and cleared once MSG_SAVE_IMAGE has run, so clicks in
	 * between do not queue a second save.
	 */
	private boolean isSaving = false;
	private boolean isSharing = false;

    //所有部件pic的数组 
	private List<List<Integer>> listAllTypeElemIndex = new ArrayList<List<Integer>>();
	/**
	 * The Show lists hold thumbnail drawable ids for each part type's grid, and the Index lists
	 * hold the matching part ids sent to the page, entry for entry in the same order; the outer
	 * list index is the part type. The lists ending in 2 serve the right person. In modes 1 and 2,
	 * InitData makes them the very same objects as the left lists.
	 */
	private List<List<Integer>> listAllTypeElemIndex2 = new ArrayList<List<Integer>>();
	private List<List<Integer>> listAllTypeElemShow = new ArrayList<List<Integer>>();
	private List<List<Integer>> listAllTypeElemShow2 = new ArrayList<List<Integer>>();
	
	/**
	 * One adapter and one grid per part type and person, added in type order by InitOp, so each
	 * list index equals the type index and the pager page index; the lists ending in 2 belong to
	 * the right person.
	 */
	List<GridViewSimpleAdapter> listGridViewAdapters = new ArrayList<GridViewSimpleAdapter>();
	List<GridViewSimpleAdapter> listGridViewAdapters2 = new ArrayList<GridViewSimpleAdapter>();
	List<View> listGridViews  = new ArrayList<View>();
	List<View> listGridViews2  = new ArrayList<View>();
	
	/**
	 * Taken from getApplication in InitData and null before it, so nothing that reads the shared
	 * tables may run earlier.
	 */
	private BasicDataApplication mBasicDataApplication = null;
	
	private boolean adIsLoaded = false;
	private boolean videoIsLoaded = false;
	
	private int music_share;   
	private int music_shake;
	private int music_boy;
	private int music_girl;
	private int music_save;
	SharedPreferences preferences;
	/**
	 * Each clip gets its own pool, created and loaded in InitDevice. The matching music_ field
	 * holds the sound id returned by load, which play needs, and onDestroy releases every pool.
	 */
	private SoundPool sp_save;
	private SoundPool sp_share;
	private SoundPool sp_boy;
	private SoundPool sp_girl;
	private SoundPool sp_shake;	
	SharedPreferences.Editor editor;
	
	/**
	 * Path of the last picture written by saveImage.
	 */
	String gCurFilePath;
	
	/**
	 * Set by saveImage only after the file is written and the scan broadcast is sent; the share
	 * button clears it beforehand to tell whether that save got that far.
	 */
	private String shareUri;
	/**
	 * JSON text of the left and right persons, taken from the launching intent's person1 and
	 * person2 extras; InitData parses them only in edit mode.
	 */
	private String sEditModePersonStr1 = null;
	private String sEditModePersonStr2 = null;
	/**
	 * Custom bubble text of the right person, already escaped for a single-quoted JavaScript
	 * string; set by the bubble send button while the right grids are active, and re-sent by grid
	 * handlers when it is not empty.
	 */
	private String strEditQipao2 = "";
	/**
	 * Static, so its value is shared by every instance of this activity; InitDevice sets it again
	 * from the intent on each creation.
	 */
	private static int mEditMode = 0;//0新建、1编辑
	private static boolean isNetConnected = false;
	private static boolean isSDCardAvailable = false;
	private static boolean isWXInstalled = false;
	
	/**
	 * Message codes handled in mHandler's switch; each value is distinct, and a code with no case
	 * there is dropped without effect.
	 */
	public static final int MSG_NET_CONNECTED_FALSE = 0x1;
	public static final int MSG_SDCARD_FALSE = 0x2;
	public static final int MSG_WX_INSTALLED_FLASE = 0x3;
	public static final int MSG_RECORDING_TOO_SHORT = 0x4;
	public static final int MSG_START_SHOW_SENDING = 0x5;
	public static final int MSG_STOP_SHOW_SENDING = 0x6;
	public static final int MSG_START_SHOW_SAVING = 0x7;
	public static final int MSG_STOP_SHOW_SAVING = 0x8;
	public static final int MSG_STOP_SHOW_LOADING = 0x9;
	public static final int MSG_START_INIT_HEADEDIT = 0xa;
	public static final int MSG_START_INIT_WEBVIEW_ERR = 0xb;
	public static final int MSG_CHANGE_POSITION_0 = 0xc;
	public static final int MSG_CHANGE_POSITION_1 = 0xd;
	public static final int MSG_SAVE_IMAGE = 0xe;
	public static final int MSG_SHARE = 0xf;	
	public static final int MSG_EDIT_RECORD2 = 0x10;
	/**
	 * True only between an onPause that paused the WebView and the next onResume, so onResume
	 * resumes the WebView only after a matching pause.
	 */
	private boolean isOnPause = false;
	
	/**
	 * Created with the no-argument constructor while the activity is being constructed on the main
	 * thread, so it is bound to the main looper and every case may touch views directly.
	 */
	Handler mHandler = new Handler(){
	@SuppressLint("JavascriptInterface")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SDCARD_FALSE:
			ShowToast(getResources().getString(R.string.msg_sdcard_false));
			break;
		case MSG_WX_INSTALLED_FLASE:
			ShowToast(getResources().getString(R.string.msg_wx_installed_false));
			break;
		case MSG_NET_CONNECTED_FALSE:      
			ShowToast(getResources().getString(R.string.msg_net_connected_false));
			break;
		case MSG_STOP_SHOW_SAVING:
			// The saving indicator is only hidden, not removed, so the start case can show it
			// again.
			mViewSaving.setVisibility(View.INVISIBLE);
			break;
		case MSG_START_SHOW_SAVING:
			mViewSaving.setVisibility(View.VISIBLE);
			break;
		case MSG_STOP_SHOW_LOADING:
			relativelayoutLoading.setVisibility(View.GONE);
			break;
		// A second attempt at the WebView setup, sent by InitUI with a delay of
		// BasicData.mLoadingTimeRetry when its own attempt threw. It repeats the same steps, and a
		// further failure only shows a long error toast.
		case MSG_START_INIT_WEBVIEW_ERR:
			try{
				mWebview = (WebView) findViewById(R.id.webview);
				mWebview.getSettings().setJavaScriptEnabled(true); 
				mWebview.setHorizontalScrollBarEnabled(false); 
				mWebview.setVerticalScrollBarEnabled(false);  
				mWebview.setWebChromeClient(new WebChromeClient());
				mWebview.setWebViewClient(new WebViewClient(){  
					@Override  
					public void onPageStarted(WebView view, String url, Bitmap favicon) {  
						super.onPageStarted(view, url, favicon);
					}
									  
					@Override  
					public void onPageFinished(WebView view, String url) {  
						super.onPageFinished(view, url);
						// The person data is sent only after the page has finished loading,
						// because initTwoPerson lives in the page's script.
						Message message = mHandler.obtainMessage();
						message.what = MSG_START_INIT_HEADEDIT;
						mHandler.sendMessage(message);
					}
				});	  
				// The page sees the activity as headEdit2 and the bridge as myjsobj, as in InitUI.
				mWebview.addJavascriptInterface(CoupleImage.this,"headEdit2");
				mWebview.addJavascriptInterface(new JavaScriptObject(CoupleImage.this, mHandler),"myjsobj");
				mWebview.loadUrl("file:///android_asset/headEdit2.html");
				mWebview.reload();
			}
			catch(Exception  e)
			{
				e.printStackTrace();
				ShowToastForErrTips(getResources().getString(R.string.msg_open_fault));			
			}
			break;
		case MSG_START_INIT_HEADEDIT:
			// Both persons go in one call, each as the JSON text of getParamV2 for the current
			// mode. If getParamV2 failed it returned null, which string concatenation writes as
			// null in the call.
			String param = "javascript:initTwoPerson(" + getParamV2(0) + "," + getParamV2(1) + ")";
			mWebview.loadUrl(param);
			Message message0 = mHandler.obtainMessage();
			message0.what = MSG_STOP_SHOW_LOADING;
			// The loading overlay is hidden after the fixed delay BasicData.mLoadingTimeDouble,
			// not on any reply from the page.
			mHandler.sendMessageDelayed(message0, BasicData.mLoadingTimeDouble);
			break;
		// Switch the grids between the left and right person through setPosition; sending the code
		// for the side already active has no effect.
		case MSG_CHANGE_POSITION_0:
			setPosition(0);		
			break;
		case MSG_CHANGE_POSITION_1:
			setPosition(1);
			break;
		// Reached 100 ms after the save button asked the page to drop its halo, so the capture in
		// savePicture sees the figure without it; isSaving is cleared here so the button works
		// again.
		case MSG_SAVE_IMAGE:
			savePicture();
			isSaving = false;
			if (BasicData.isSoundOn)
				sp_save.play(music_save, 1, 1, 0, 0, 1f);
			break;
		case MSG_SHARE:
			System.out.println("MSG_SHARE");
			break;
		case MSG_EDIT_RECORD2:
			// A failure while storing the record is printed and dropped, so the handler keeps
			// running.
			try {
				// Records 1 and 2 are the one-person editor's; modes 0, 1 and 2 take 3, 4 and 5.
				mBasicDataApplication.getRecordHelper().addRecord2(0, gMode + 3, getParamV2(0), getParamV2(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	};	
	
	/**
	 * Changes which person the grids edit by swapping the pager's adapter between the left and
	 * right grid sets, then returns to the same part tab. Only a real change acts: with gPosition
	 * 0, setPosition(1) sets gPosition to 1 and shows myPageAdapter2, and calling setPosition(1)
	 * again does nothing. After the first check changes gPosition, the second check's condition no
	 * longer matches the requested position, so only one swap happens.
	 */
	private void setPosition(int position) {
		if (gPosition==0 && position==1) {
			gPosition = 1;
			mViewPager.setAdapter(myPageAdapter2);
			mViewPager.setCurrentItem(gCurTypeIndex);
		}
		if (gPosition==1 && position==0) {
			gPosition = 0;
			mViewPager.setAdapter(myPageAdapter);
			mViewPager.setCurrentItem(gCurTypeIndex);
		}
	}

	/**
	 * This returns 0 for the left person in mode 0, as InitData gives it the man's tables, and 1
	 * for the right one. It returns 1 for both persons in mode 1, and 0 for mode 2 or any other
	 * mode.
	 */
	private int getSexual(int mode,int position) {
		int sexual = 0;
		//mode男，女，变身
		if (mode == 0) {//男
			if (position == 0) {
				sexual = 0;
			}else{
				sexual = 1;
			}
		}else if(mode == 1){//女
			sexual = 1;
		}
		
		return sexual;
	}
	
	//把第二张图贴在第一张图底部
	private Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgHeight = foreground.getHeight();
		Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(foreground, 0, bgHeight - fgHeight, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newbmp;
	}
	
	/**
	 * Only the hair-color and skin-color types give a value: the color string without its first
	 * three characters. Any other type or person yields an empty string.
	 */
	private String getColorParam(int person, int typeIndex, int position) {
		String color = "";
		if (person == 0 && (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR)) {
			color = getResources().getString(listAllTypeElemShow.get(typeIndex).get(position)).substring(3);
		}
		if (person == 1 && (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR)) {
			color = getResources().getString(listAllTypeElemShow2.get(typeIndex).get(position)).substring(3);
		}
		return color;
	}
	
	//生成调用js的函数及参数，person 0为A，1为B
	private String getJSFunParam(int person, int typeIndex, int position) {
		// The function name comes from the ALL_PART_JSFUN2 string resource for the type, and for
		// the right person it gains a B suffix except on the bubble and background tabs. The
		// argument is the Index list entry at the clicked position. For hair and skin color it is
		// instead the color string resource with its first three characters dropped, prefixed with
		// # and single-quoted. For instance, person 1 on the clothes tab, with resource name F and
		// part id 7, gives FB(7).
		String fun;
		String param;
		if (person == 0) {
			fun = getResources().getString(mBasicDataApplication.ALL_PART_JSFUN2[typeIndex]);
			// On the bubble tab the name is replaced: position 1 calls the change function, and
			// any other position calls the text-clearing one, each with A or B for the person.
			if (typeIndex == mBasicDataApplication.INDEX_QIPAO) {
				fun = "cleanBubbl2eTextA";
				if (position == 1) {
					fun = "bubbl2eChangeA";
				}
			}
			param = String.valueOf(listAllTypeElemIndex.get(typeIndex).get(position));
			if (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
				String color = getResources().getString(listAllTypeElemShow.get(typeIndex).get(position));
				param = "'#" + color.substring(3) + "'";
			}
		}else {
			fun = getResources().getString(mBasicDataApplication.ALL_PART_JSFUN2[typeIndex]);
			if (typeIndex == mBasicDataApplication.INDEX_QIPAO) {
				fun = "cleanBubbl2eTextB";
				if (position == 1) {
					fun = "bubbl2eChangeB";
				}
			}
			// The B suffix is added after the bubble check, so bubble names, which already carry
			// their letter, and the background name are left as they are.
			if (typeIndex != mBasicDataApplication.INDEX_QIPAO && typeIndex != mBasicDataApplication.INDEX_BACKGROUND) {
				fun = fun + "B";
			}
			param = String.valueOf(listAllTypeElemIndex2.get(typeIndex).get(position));
			if (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
				String color = getResources().getString(listAllTypeElemShow2.get(typeIndex).get(position));
				param = "'#" + color.substring(3) + "'";
			}
		}
		return fun + "(" + param + ")";
	}
	
	private String getJsFun(int person, int typeIndex) {
		String fun = getResources().getString(mBasicDataApplication.ALL_PART_JSFUN2[typeIndex]);
		if (person == 1 && typeIndex != mBasicDataApplication.INDEX_QIPAO
				&& typeIndex != mBasicDataApplication.INDEX_BACKGROUND) {
			fun = fun + "B";
		}
		return fun;
	}
	
	/**
	 * Builds the JSON shape used for parts with no color: an id, with both offsets always 0.
	 */
	private JSONObject getPartParam(int id) throws JSONException {
		JSONObject part = new JSONObject();
		part.put("id", id);
		part.put("x", 0);
		part.put("y", 0);
		return part;
	}
	
	//生成初始化人物的参数，position 0为左，1为右
	private JSONObject getParamV2(int position) {
		// Reads the current mode's tables for one position and builds the person object that the
		// page's initTwoPerson takes. Any position other than 0 or 1 gives an empty object. Any
		// exception while building, such as an out-of-range table index, gives null instead of a
		// partial object.
		JSONObject person = new JSONObject();
		try {
			if (position == 0 || position == 1) {
				JSONObject sexual = new JSONObject();
				// The JSON id is 1 - getSexual(gMode, position). That gives mode 0: left 1, right
				// 0; mode 1: both 0; mode 2: both 1. getIndexPos2 reads id 1 as the man tables,
				// and the click handlers treat getSexual 0 as the man tables, so the two agree.
				sexual.put("id", 1 - getSexual(gMode, position));
				
				// Hair and face are the only parts that carry a color, taken from itemIndexsColor2
				// at the hair-color and skin-color slots.
				JSONObject hair = new JSONObject();
				hair.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_HAIR]);
				hair.put("color", mBasicDataApplication.itemIndexsColor2[gMode][position][mBasicDataApplication.INDEX_HAIRCOLOR]);
				hair.put("x", 0);
				hair.put("y", 0);
				
				JSONObject face = new JSONObject();
				face.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_FACE]);
				face.put("color", mBasicDataApplication.itemIndexsColor2[gMode][position][mBasicDataApplication.INDEX_SKINCOLOR]);
				face.put("x", 0);
				face.put("y", 0);
				
				//自定义气泡时按模式使用默认气泡
				int bubbleId = mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_QIPAO];
				// A bubble id of -1 marks the custom bubble entry chosen in the grid. Before
				// sending, modes 0, 1 and 2 each swap it for their own fixed default bubble id,
				// and any other mode keeps -1.
				if (bubbleId == -1) {
					if (gMode == 0) {
						bubbleId = 50024;
					}
					if (gMode == 1) {
						bubbleId = 50026;
					}
					if (gMode == 2) {
						bubbleId = 50025;
					}
				}
				
				// The background carries only its id, without offsets.
				JSONObject background = new JSONObject();
				background.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_BACKGROUND]);
				
				person.put("sexual", sexual);
				person.put("hair", hair);
				person.put("face", face);
				person.put("mouth", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_MOUTH]));
				person.put("eye", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EYE]));
				person.put("eyebrow", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EYEBROWS]));
				person.put("hat", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_HAT]));
				person.put("hobby", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_LIKE]));
				person.put("cloth", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_CLOTHES]));
				person.put("feature", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_FEATURE]));
				person.put("glass", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_GLASS]));
				person.put("express", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EXP]));
				person.put("nose", getPartParam(mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_NOSE]));
				person.put("background", background);
				person.put("bdBubble", getPartParam(bubbleId));
			}
		} catch (Exception e) {
			e.printStackTrace();
			person = null;
		}
		return person;
	}

	/**
	 * Serves a list of grid views as ViewPager pages. instantiateItem adds the view at the
	 * position to the container and returns that view as the page key, and isViewFromObject
	 * compares by identity. The list starts null, so setViewList must run before the adapter
	 * reaches a pager, as getCount reads the list's size.
	 */
	private class MyPageAdapter extends PagerAdapter {

		private List<View> list;

		private MyPageAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager drop and re-add its pages on a data
			// change or adapter swap, instead of keeping stale ones.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		public void setViewList(List<View> list) {
			this.list = list;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	TabHost mTabHost = null;
	private ViewPager mViewPager = null;
	LocalActivityManager manager = null;
	
	/**
	 * Left and right pager adapters, built empty at construction. InitOp gives them listGridViews
	 * and listGridViews2, and setPosition swaps between them.
	 */
	MyPageAdapter myPageAdapter = new MyPageAdapter(null);
	MyPageAdapter myPageAdapter2 = new MyPageAdapter(null);
	
	/**
	 * Shows one part type's thumbnails from a list of drawable ids and paints the selected cell
	 * green and the rest white. selectItem starts at 0, so the first thumbnail is highlighted
	 * until the user picks another.
	 */
	public class GridViewSimpleAdapter extends BaseAdapter {
		private List<Integer> list;
		int pos = 0;
		int typeindex = 0;
		int selectItem = 0;
		
		Context mcontext = CoupleImage.this;
		public GridViewSimpleAdapter(List<Integer> list) {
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
		
		@Override  
	    public View getView(final int position, View convertView, ViewGroup parent) {  
	        ViewHolder holder = null;  
	        // A cell view is inflated only when the grid has none to reuse. Its ImageView is kept
	        // in a ViewHolder tag, and the cell height is heightdp_griditem converted to pixels.
	        if (convertView == null) {  
	            holder = new ViewHolder();  
	            convertView = LayoutInflater.from(mcontext).inflate(R.layout.gridslayout, null);  
	            convertView.setLayoutParams(new AbsListView.LayoutParams(  
	                    ViewGroup.LayoutParams.WRAP_CONTENT,SingleImage.dip2px(CoupleImage.this, heightdp_griditem)));  
	            
	            holder.imageView = (ImageView) convertView.findViewById(R.id.itemimage);  
	            convertView.setTag(holder);  
	        }  
	        else {  
	            holder = (ViewHolder) convertView.getTag();  
	        }  
	        // Image and background are set on every call because a reused cell still shows the
	        // previous position's content and highlight.
	        holder.imageView.setImageResource(list.get(position));  
	        if (selectItem == position) {
	        	holder.imageView.setBackgroundResource(R.color.gridview_selected_green);
			}else {
				holder.imageView.setBackgroundResource(R.color.white);
			}
	        return convertView;  
	      }  
		public void setList(List<Integer> list) {
			this.list = list;
		}
		public void setPosition(int pos) {
			this.pos = pos;
		}
		public void setTypeIndex(int typeindex) {
			this.typeindex = typeindex;
		}
		/**
		 * Redraws the whole grid so the previously selected cell loses its green background.
		 */
		public void setSelectedItem(int selectItem) {
	        this.selectItem = selectItem;
	        notifyDataSetChanged();
	}
		
		class ViewHolder {
			ImageView imageView;
		}		
	}
	
	public void InitData() {
		// Fills the Show and Index lists for the current mode, resets the shared tables through
		// InitElement, and in edit mode overwrites them with the two persons passed in. The order
		// of the add calls defines each part type's index, so it must match the INDEX_ constants
		// used by the click handlers and getJSFunParam. Each mode adds 17 types.
		mBasicDataApplication = ((BasicDataApplication) this.getApplication()); 
		listAllTypeElemIndex.clear();
		listAllTypeElemShow.clear();
		// Mode 0 gives the left person the men's hair and clothes tables and the right person the
		// women's, in separate lists.
		if (gMode == 0) {//男生
			gPosition = 0;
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
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));
			
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
			// For the hair-color and skin-color types, the Index lists hold the same color arrays
			// as the Show lists. A click therefore stores that entry in itemIndexsNum2, while
			// getJSFunParam reads the color text from the Show list.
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
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
			
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.MOUTH_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.MOUTH_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
		}
		if (gMode == 1) {//女生
			gPosition = 0;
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
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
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
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
			
			// The right lists become the left ones, so both grids offer the same parts and a
			// change to a list applies to both persons.
			listAllTypeElemShow2 = listAllTypeElemShow;
			listAllTypeElemIndex2 = listAllTypeElemIndex;
		}
		if (gMode == 2) {//变身
			gPosition = 0;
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
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));
			
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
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
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

			listAllTypeElemShow2 = listAllTypeElemShow;
			listAllTypeElemIndex2 = listAllTypeElemIndex;
		}

		// Runs after mBasicDataApplication is set and before the edit-mode data, which must
		// overwrite the initial values rather than be overwritten by them.
		InitElement();
		
		// Edit mode loads the saved persons and starts on the first tab. If either string is not
		// valid JSON, the exception is printed and the initial values stay.
		if (mEditMode == 1)
		{
			try {
				JSONObject jsonObject1 = new JSONObject(sEditModePersonStr1);
				JSONObject jsonObject2 = new JSONObject(sEditModePersonStr2);
				setIndexNumAndColorByPerson2(jsonObject1, jsonObject2);
				gCurTypeIndex = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the array into a new ArrayList, so each grid list is separate from the application's
	 * array.
	 */
	private List<Integer> getListByArray(Integer[] pics) {
		List<Integer> tmpList = new ArrayList<Integer>();
		for (int i = 0; i < pics.length; i++) {
			tmpList.add(pics[i]);
		}
		return tmpList;
	}

	public void InitDevice() {
		// Reads settings, sound clips, screen size and the launch extras. It runs first in
		// onCreate because InitUI sizes its layouts from the heights and picks the loading image
		// by gMode. The dmode and editType extras must be present, since equals is called on them.
		// A dmode other than 0, 1 or 2 leaves gMode at 0, and any editType other than edit starts
		// a new avatar.
		preferences =  getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = preferences.edit();
		sysVersion = Integer.parseInt(Build.VERSION.SDK);
		
		//音效（保存、分享、摇动、男、女）
		sp_save = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
		music_save = sp_save.load(this,R.raw.save_succeed,1);
		sp_share = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
		music_share = sp_share.load(this,R.raw.share_succeed,1);
		sp_shake =  new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
		music_shake = sp_shake.load(this,R.raw.shake,1);
		sp_boy =  new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
		music_boy = sp_boy.load(this,R.raw.boy,1);
		sp_girl =  new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
		music_girl = sp_girl.load(this,R.raw.girl,1);		
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
		widthdp = px2dip(this, widthPixels);
		heightdp = px2dip(this, heightPixels);
		// With a 1920-pixel-high screen at density 3, px2dip gives 640 dp, so the drawing area is
		// 320 dp and the grid area is 640 - 48 - 320 = 272 dp.
		heightdp_show = heightdp / 2;
		heightdp_op   = heightdp - heightdp_title - heightdp_show;
		heightdp_griditem = (heightdp_op - 44) * 2 / 5;
		
		
		Bundle bundle = getIntent().getExtras();  
		String sMode = bundle.getString("dmode");
		String sEdt  = bundle.getString("editType");
		if (sMode.equals("0")) {
			gMode = 0;
		}
		if (sMode.equals("1")) {
			gMode = 1;
		}
		if (sMode.equals("2")) {
			gMode = 2;
		}
		if (sEdt.equals("edit")) {
			mEditMode = 1;
		}else {
			mEditMode = 0;
		}
		sEditModePersonStr1 = bundle.getString("person1"); 
		sEditModePersonStr2 = bundle.getString("person2"); 
	}
	
	/**
	 * Restores the current mode's initial part ids for both positions and every type from 0 to
	 * LAST_INDEX inclusive. Initial colors are restored only at the hair-color and skin-color
	 * slots. Earlier edits in these shared tables for this mode are discarded.
	 */
	public void InitElement() {
		int INDEX_HAIRCOLOR = mBasicDataApplication.INDEX_HAIRCOLOR;
		int INDEX_SKINCOLOR = mBasicDataApplication.INDEX_SKINCOLOR;

		//重置头像中所有部件索引号number，group(左右)
		for(int i=0; i<=mBasicDataApplication.LAST_INDEX; i++)
		{
			mBasicDataApplication.itemIndexsNum2[gMode][0][i] = mBasicDataApplication.itemIndexsNumInit2[gMode][0][i];
			mBasicDataApplication.itemIndexsNum2[gMode][1][i] = mBasicDataApplication.itemIndexsNumInit2[gMode][1][i];
			if (i==INDEX_HAIRCOLOR || i== INDEX_SKINCOLOR) {
				mBasicDataApplication.itemIndexsColor2[gMode][0][i] = mBasicDataApplication.itemIndexsColorInit2[gMode][0][i];
				mBasicDataApplication.itemIndexsColor2[gMode][1][i] = mBasicDataApplication.itemIndexsColorInit2[gMode][1][i];
			}
		}
	}
	
	public void InitOp(Bundle savedInstanceState) {
		// Builds a grid for each person for every part type, each with its own click handler, then
		// the tab strip, the cursor, the pager and the listeners that tie them together. It must
		// run after InitData, which fills the lists, and after InitUI, since the handlers use
		// mWebview, relativelayoutET and mEditTextQipao.
		for (int i = 0; i < listAllTypeElemShow.size(); i++) {
			//左
			GridView mGridView = new GridView(this);
			// Three columns whose width stretches to fill the row; the column width of 0 leaves
			// the size to the stretch.
			mGridView.setNumColumns(3);
			mGridView.setHorizontalSpacing(1);
			mGridView.setVerticalSpacing(1);
			mGridView.setColumnWidth(0);
			mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); 
			final GridViewSimpleAdapter gridViewAdapter = new GridViewSimpleAdapter(listAllTypeElemShow.get(i)); 
			gridViewAdapter.setPosition(0);
			gridViewAdapter.setTypeIndex(i);
			mGridView.setAdapter(gridViewAdapter); 
			mGridView.setSelector(R.drawable.grid_view_item_selector_xml);  
		    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The handler works on gCurTypeIndex, which onPageSelected keeps equal to the
					// visible page, rather than on the loop index. It ignores positions outside
					// that type's list.
					gridViewAdapter.setSelectedItem(position);
					if (position >= 0 && position < listAllTypeElemShow.get(gCurTypeIndex).size()) {
						//换变身衣服
						if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
							int newindex = 0;
							int orignNum = mBasicDataApplication.itemIndexsNum2[gMode][gPosition][gCurTypeIndex];
							int curNum =  mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
							mBasicDataApplication.itemIndexsNum2[gMode][gPosition][gCurTypeIndex]=curNum;
							if (curNum!=0 && orignNum==0) {//更换为变身
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][0] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][1] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BACKGROUND];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][2] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][3] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT];
							}
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] 	 = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BACKGROUND] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] 		 = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] 		 = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
							if (curNum==0 && orignNum!=0) {//更换为非变身，回滚
								mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] 	 = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][0];
								mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BACKGROUND] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][1];
								mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] 		 = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][2];
								mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] 		 = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][3];
							}
							newindex = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES];

							// Clothes are looked up in the men's position map when getSexual gives
							// 0 and in the women's when it gives 1; an id missing from the map
							// sends nothing.
							int curSexual= getSexual(gMode, 0);
							if (curSexual==0 && mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().containsKey(newindex)) {
								int idx = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(newindex);
								String newfun = getJSFunParam(0, mBasicDataApplication.INDEX_CLOTHES,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);
							}
							//重载背景、爱好、帽子
							int indexvalue = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BACKGROUND];
							if (mBasicDataApplication.get_BG_PIC_INDEX_POS().containsKey(indexvalue)) {
								int idx = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(indexvalue);
								String newfun = getJSFunParam(0, mBasicDataApplication.INDEX_BACKGROUND,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);
							}
							indexvalue = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE];
							if (mBasicDataApplication.get_LIKE_PIC_INDEX_POS().containsKey(indexvalue)) {
								int idx = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(indexvalue);
								String newfun = getJSFunParam(0, mBasicDataApplication.INDEX_LIKE,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);				
							}
							
							indexvalue = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT];
							if (mBasicDataApplication.get_HAT_PIC_INDEX_POS().containsKey(indexvalue)) {
								int idx = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(indexvalue);
								String newfun = getJSFunParam(0, mBasicDataApplication.INDEX_HAT,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);				
							}
							
							if (curSexual==1 && mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().containsKey(newindex)) {
								int idx = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(newindex);
								String newfun = getJSFunParam(0, mBasicDataApplication.INDEX_CLOTHES,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);
							}
							listGridViewAdapters.get(gCurTypeIndex).notifyDataSetChanged();//更新UI
						}
						//颜色选择,取色器，颜色通道中的最后一个，点击时弹出取色器
						if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR && mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							ShowColorPickerDialog2();
						} else if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
							mBasicDataApplication.itemIndexsColor2[gMode][0][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
						}
						//对眼睛、睫毛、嘴、鼻子更换时，判断并更换特效
						if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE
						 || gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS
						 || gCurTypeIndex == mBasicDataApplication.INDEX_MOUTH
						 || gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EXP] = 0;
							if (mBasicDataApplication.get_EXP_PIC_INDEX_POS().containsKey(0)) {
								int idx = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(0);
								String newfun = getJSFunParam(0, mBasicDataApplication.INDEX_EXP,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);				
							}
						}
						//气泡自定义处理
						if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
							if (listAllTypeElemIndex.get(gCurTypeIndex).get(position) == -1) {
								relativelayoutET.setVisibility(View.VISIBLE);
								mEditTextQipao.setFocusable(true);
					    	    mEditTextQipao.setFocusableInTouchMode(true);
					    	    mEditTextQipao.requestFocus();
					    	    mEditTextQipao.setText("");
					    	    InputMethodManager inputManager = (InputMethodManager) mEditTextQipao.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					    	    inputManager.showSoftInput(mEditTextQipao, 0);
							}
						}
						//重载编辑的气泡A
						if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && listAllTypeElemIndex.get(gCurTypeIndex).get(position) != -1) {
							String newfun = "bubbl2eEditA('" + strEditQipao + "')";
							String strParams = "javascript:" + newfun;
							mWebview.loadUrl(strParams);
						}
						if (!strEditQipao2.isEmpty()) {
							//更新对应位置及编辑的气泡
							String newfun = getJSFunParam(1, gCurTypeIndex,position);
							String strParams = "javascript:" + newfun;
							mWebview.loadUrl(strParams);
							//重载气泡
							newfun = "bubbl2eEditB('" + strEditQipao2 + "')";
							strParams = "javascript:" + newfun;
							mWebview.loadUrl(strParams);
						}
						// The skin color entry whose value is select opens the color picker; any
						// other entry stores its color for the left person.
						if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {//肤色
							if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
								ShowColorPickerDialog2();
							}else {
								mBasicDataApplication.itemIndexsColor2[gMode][0][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
							}
						}
						// Every valid click ends by storing the Index list entry for this type and
						// the left person and sending the part's call. For the custom bubble entry
						// that stores -1, which getParamV2 later replaces with the mode's default
						// bubble.
						String newfun = getJSFunParam(0, gCurTypeIndex,position);
						mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
						String strParams = "javascript:" + newfun;
						mWebview.loadUrl(strParams);
					}
				}
			});  
		    mGridView.setVerticalScrollBarEnabled(true);
	        mGridView.setBackgroundResource(R.color.gridview_background_blue);  
		    // Added in loop order, so index i in both lists is part type i.
		    listGridViews.add(mGridView);  
		    listGridViewAdapters.add(gridViewAdapter);
		    
		    //右
			GridView mGridView2 = new GridView(this);
			mGridView2.setNumColumns(3);
			mGridView2.setHorizontalSpacing(1);
			mGridView2.setVerticalSpacing(1);
			mGridView2.setColumnWidth(0);
			mGridView2.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); 
			final GridViewSimpleAdapter gridViewAdapter2 = new GridViewSimpleAdapter(listAllTypeElemShow2.get(i)); 
			gridViewAdapter2.setPosition(1);
			gridViewAdapter2.setTypeIndex(i);
			mGridView2.setAdapter(gridViewAdapter2); 
			mGridView2.setSelector(R.drawable.grid_view_item_selector_xml);  
			mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gridViewAdapter2.setSelectedItem(position);
					if (position >= 0 && position < listAllTypeElemShow2.get(gCurTypeIndex).size()) {
						//换变身衣服
						if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
							// Mirrors the left handler for position 1 using
							// BIANSHEN_INDEX_TMP2[1]. After the swap it re-sends the clothes,
							// hobby and hat, but not the background.
							int orignNum = mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex];
							int curNum =  mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
							mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex]=curNum;							
							if (curNum!=0 && orignNum==0) {//更换为变身
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][0] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][1] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BACKGROUND];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][2] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][3] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT];
							}
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] 	 = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BACKGROUND] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] 		 = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] 		 = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
							if (curNum==0 && orignNum!=0) {//更换为非变身，回滚
								mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] 	 = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][0];
								mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BACKGROUND] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][1];
								mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] 		 = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][2];
								mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] 		 = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][3];
							}
							int newindex = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES]; 
							
							int curSexual= getSexual(gMode, 1);
							// Clothes are re-sent through the women's map when getSexual gives 1
							// for the right person and through the men's map when it gives 0.
							if (curSexual==1 && mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().containsKey(newindex)) {
								int idx = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(newindex);
								String newfun = getJSFunParam(1, mBasicDataApplication.INDEX_CLOTHES,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);
							}
							if (curSexual==0 && mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().containsKey(newindex)) {
								int idx = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(newindex);
								String newfun = getJSFunParam(1, mBasicDataApplication.INDEX_CLOTHES,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);
							}
							
							//重载爱好、帽子
							int indexvalue = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE];
							if (mBasicDataApplication.get_LIKE_PIC_INDEX_POS().containsKey(indexvalue)) {
								int idx = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(indexvalue);
								String newfun = getJSFunParam(1, mBasicDataApplication.INDEX_LIKE,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);				
							}
							indexvalue = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT];
							if (mBasicDataApplication.get_HAT_PIC_INDEX_POS().containsKey(indexvalue)) {
								int idx = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(indexvalue);
								String newfun = getJSFunParam(1, mBasicDataApplication.INDEX_HAT,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);				
							}
							listGridViewAdapters2.get(gCurTypeIndex).notifyDataSetChanged();//更新UI
						}
						//颜色选择,取色器，颜色通道中的最后一个，点击时弹出取色器
						if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
							if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
								ShowColorPickerDialog2();
							}else{
								mBasicDataApplication.itemIndexsColor2[gMode][1][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
							}
						}
						if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
							int idx = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
							if (idx == -1) {
								if (!strEditQipao.isEmpty()) {
									//设置自定义气泡否有效
									mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = 0;
								}else{
									//设置默认气泡
									mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = idx;
									mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = idx;
								}	
							}
						}
						// Redraws the right grid of the current type.
						listGridViewAdapters2.get(gCurTypeIndex).notifyDataSetChanged();//更新UI
						//对眼睛、睫毛、嘴、鼻子更换时，判断并更换特效
						if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE
						 || gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS
						 || gCurTypeIndex == mBasicDataApplication.INDEX_MOUTH
						 || gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
							// The same expression reset as the left side, applied to the right
							// person with B calls.
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EXP] = 0;
							if (mBasicDataApplication.get_EXP_PIC_INDEX_POS().containsKey(0)) {
								int idx = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(0);
								String newfun = getJSFunParam(1, mBasicDataApplication.INDEX_EXP,idx);
								String strParams = "javascript:" + newfun;
								mWebview.loadUrl(strParams);				
							}
						}
						
						//气泡自定义处理2
						if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
							// On the right side, choosing any bubble other than the custom entry
							// also hides the text box and the keyboard.
							if (listAllTypeElemIndex2.get(gCurTypeIndex).get(position) == -1) {
								relativelayoutET.setVisibility(View.VISIBLE);
								mEditTextQipao.setFocusable(true);
					    	    mEditTextQipao.setFocusableInTouchMode(true);
					    	    mEditTextQipao.requestFocus();
					    	    mEditTextQipao.setText("");
					    	    InputMethodManager inputManager = (InputMethodManager) mEditTextQipao.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					    	    inputManager.showSoftInput(mEditTextQipao, 0);
							}else{
								relativelayoutET.setVisibility(View.INVISIBLE);
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						
						// Stores the right person's Index entry and sends the part's B call, the
						// same closing step as the left handler.
						String newfun = getJSFunParam(1, gCurTypeIndex,position);
						mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
						String strParams = "javascript:" + newfun;
						mWebview.loadUrl(strParams);
						//判断编辑的气泡是否有效
						if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && listAllTypeElemIndex2.get(gCurTypeIndex).get(position) != -1) {
							String newfun2 = "bubbl2eEditB('" + strEditQipao2 + "')";
							String strParams2 = "javascript:" + newfun2;
							mWebview.loadUrl(strParams2);
						}
						//重载编辑的气泡
						if (!strEditQipao.isEmpty()) {
							String newfun3 = getJSFunParam(0, gCurTypeIndex,position);
							String strParams3 = "javascript:" + newfun3;
							mWebview.loadUrl(strParams3);
							
							String newfun4 = "bubbl2eEditA('" + strEditQipao + "')";
							String strParams4 = "javascript:" + newfun4;
							mWebview.loadUrl(strParams4);
						}
						// The same skin color rule as the left side, for the right person.
						if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {//肤色
							if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
								ShowColorPickerDialog2();
							}else {
								mBasicDataApplication.itemIndexsColor2[gMode][1][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
							}
						}
					}
				}
			});  
			mGridView2.setVerticalScrollBarEnabled(true);
			mGridView2.setBackgroundResource(R.color.gridview_background_blue);  
		    listGridViews2.add(mGridView2);  
		    listGridViewAdapters2.add(gridViewAdapter2);
		}
		
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		// The tab host is set up with a LocalActivityManager because each tab's content is an
		// intent for EmptyActivity, and dispatchCreate reaches the manager before setup(manager).
		// The grids themselves live in the pager, and tab changes only move it.
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		mTabHost.setup();
		mTabHost.setup(manager);
		mTabWidget = mTabHost.getTabWidget();
		
		gCursorImage = (ImageView)findViewById(R.id.tab_cursor);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.versss);
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// The cursor and each tab are 0.217 of the screen width; on a 1080-pixel screen that is
		// (int) 234.36 = 234 pixels.
		gCursorWidth = (int) (0.217 * widthPixels);
		
		Matrix matrix = new Matrix(); 
        // Only the width is scaled, to gCursorWidth, and the image keeps its height. The decoded
        // source is recycled after the scaled bitmap is set on the ImageView.
        matrix.postScale(( 1.0f * gCursorWidth ) / ( 1.0f * bw ), 1);//宽度缩放到gCursorWidth
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true); 
        
        gCursorImage.setImageBitmap(resizeBmp);
        if(bitmap != null && !bitmap.isRecycled())
        {
        	bitmap.recycle();
        }
		
		Intent intent2 = new Intent(this, EmptyActivity.class);
		// One tab per ALL_PART_TABPIC2 entry, tagged with its index as a string. Tab 0 starts with
		// its pressed image to match the first page.
		for (int i = 0; i < mBasicDataApplication.ALL_PART_TABPIC2.length; i++) {
			RelativeLayout tabWidget = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(gCursorWidth, dip2px(this, 40));
			tabWidget.setLayoutParams(linearParams);
			
			ImageView iview = (ImageView)tabWidget.findViewById(R.id.iv_title);
			if (i==0) {
				iview.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN2[i]);
			}else {
				iview.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC2[i]);
			}
			mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i))
					.setIndicator(tabWidget).setContent(intent2));
		}
		
		// The left set goes in first, so the editor opens on the left person, matching gPosition 0
		// from InitData.
		myPageAdapter.setViewList(listGridViews);
		myPageAdapter2.setViewList(listGridViews2);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(myPageAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// The old tab is found through gCurTypeIndex before that field is updated, so its
				// image goes back to normal before the new tab is marked pressed. Leaving the
				// bubble tab also hides the custom text box and the keyboard.
				animateToTab(position);

				RelativeLayout tabView = (RelativeLayout) mTabWidget.getChildAt(gCurTypeIndex);
                ImageView iview = (ImageView)tabView.findViewById(R.id.iv_title);
                iview.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC[gCurTypeIndex]);
                
                tabView = (RelativeLayout) mTabWidget.getChildAt(position);
                iview = (ImageView)tabView.findViewById(R.id.iv_title);
                iview.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN[position]);
                gCurTypeIndex = position;
                
				if (gCurTypeIndex != mBasicDataApplication.INDEX_QIPAO) {
					if (relativelayoutET.getVisibility() == View.VISIBLE) {
						relativelayoutET.setVisibility(View.INVISIBLE);
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}

			// The cursor sits at gCursorWidth times the page position plus the scroll fraction;
			// with width 234, page 2 half scrolled gives 234 * 2 + 117 = 585 pixels.
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Matrix matrix = new Matrix();
				matrix.setTranslate( gCursorWidth * position, 0); 
				matrix.postTranslate(gCursorWidth * positionOffset, 0);
				gCursorImage.setImageMatrix(matrix);
			}

			public void onPageScrollStateChanged(int state) {

			}
		});
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			// The tab id is the index string given in addTab; an index outside the tab range is
			// ignored.
			public void onTabChanged(String tabId) {
			   int i = Integer.valueOf(tabId);
			   if (i >= 0 && i < mBasicDataApplication.ALL_PART_TABPIC2.length) {
					mViewPager.setCurrentItem(i);
			   }
		}
		});

		// Click listeners are set directly on indicator views 0 to 16, each moving the pager to
		// its own index. The count matches the 17 part types InitData adds, and each of these
		// children must exist.
		mTabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});

		mTabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		
		mTabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});
		mTabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(3);
			}
		});
		mTabWidget.getChildAt(4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(4);
			}
		});
		mTabWidget.getChildAt(5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(5);
			}
		});
		mTabWidget.getChildAt(6).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(6);
			}
		});
		mTabWidget.getChildAt(7).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(7);
			}
		});
		mTabWidget.getChildAt(8).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(8);
			}
		});
		mTabWidget.getChildAt(9).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(9);
			}
		});
		mTabWidget.getChildAt(10).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(10);
			}
		});
		mTabWidget.getChildAt(11).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(11);
			}
		});
		mTabWidget.getChildAt(12).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(12);
			}
		});
		mTabWidget.getChildAt(13).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(13);
			}
		});
		mTabWidget.getChildAt(14).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(14);
			}
		});
		mTabWidget.getChildAt(15).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(15);
			}
		});
		mTabWidget.getChildAt(16).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(16);
			}
		});

	}
	
	private void animateToTab(int position) {
		// Centers the tab in the scroll strip: the scroll position is the tab's left edge minus
		// half the space left beside it. A tab at 702 pixels, 234 wide, in a 1080-pixel strip
		// gives 702 - (1080 - 234) / 2 = 279. The work is posted so widths are read after layout,
		// and any pending scroll is removed first so fast paging keeps only the latest.
		final View tabView = mTabWidget.getChildAt(position);
        if (mTabSelector != null) {
                mHorizontalScrollView.removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
                public void run() {
                        final int scrollPos = tabView.getLeft() - (mHorizontalScrollView.getWidth() - tabView.getWidth()) / 2;
                        mHorizontalScrollView.smoothScrollTo(scrollPos, 0);
                        mTabSelector = null;
                }
        };
        mHorizontalScrollView.post(mTabSelector);
	}
	/**
	 * The scroll runnable still waiting to run, or null when none is pending.
	 */
	private Runnable mTabSelector;

	
	/**
	 * Finds the drawing, grid and guide areas and sizes them from InitDevice's heights. It wires
	 * every button to onClick, picks the loading image for gMode and loads the local page. The
	 * page's finish posts MSG_START_INIT_HEADEDIT. If setting up the WebView throws,
	 * MSG_START_INIT_WEBVIEW_ERR retries it after BasicData.mLoadingTimeRetry.
	 */
	@SuppressLint("JavascriptInterface")
	public void InitUI() {
		
		relativelayoutBg 	  = (RelativeLayout) findViewById(R.id.relativelayout_bg);
		relativelayoutOp   	  = (RelativeLayout) findViewById(R.id.relativelayout_op);
		relativelayoutWebview = (RelativeLayout) findViewById(R.id.relativelayout_webview);
		relativelayoutLoading = (RelativeLayout) findViewById(R.id.relativelayout_myoface_loading);
		
		relativelayoutET 	  = (RelativeLayout) findViewById(R.id.relativelayout_edittext);
		// Taps on the area around the bubble text box reach onClick, which closes the box.
		relativelayoutET.setOnClickListener(this);
		
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relativelayoutBg.getLayoutParams();  
		// The drawing area and the WebView area are both heightdp_show tall and the grid area is
		// heightdp_op, each converted to pixels by dip2px.
		relativeParams.height = dip2px(this, heightdp_show);
		relativeParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		relativelayoutBg.setLayoutParams(relativeParams);
		
		RelativeLayout.LayoutParams relativeParamsOp = (RelativeLayout.LayoutParams) relativelayoutOp.getLayoutParams();  
		relativeParamsOp.height = dip2px(this, heightdp_op);
		relativeParamsOp.width = ViewGroup.LayoutParams.FILL_PARENT;
		relativelayoutOp.setLayoutParams(relativeParamsOp);
		
		RelativeLayout.LayoutParams relativeParamsW = (RelativeLayout.LayoutParams) relativelayoutWebview.getLayoutParams();  
		relativeParamsW.height = dip2px(this, heightdp_show);
		relativeParamsW.width  = ViewGroup.LayoutParams.FILL_PARENT;
		relativelayoutWebview.setLayoutParams(relativeParamsW);
		
		RelativeLayout relativeDouble = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn2);
        RelativeLayout.LayoutParams relativeParamsD = (RelativeLayout.LayoutParams) relativeDouble.getLayoutParams();  
        // The guide overlay is 50 dp taller than the grid area.
        relativeParamsD.height = dip2px(this, heightdp_op + 50);
        relativeParamsD.width = ViewGroup.LayoutParams.FILL_PARENT;
        relativeDouble.setLayoutParams(relativeParamsD);
		
        btnSave = (Button) findViewById(R.id.btnSave);
        btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
        
		btnShare = (Button) findViewById(R.id.btnShare);
		btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnBackIndex.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        
		btnSendQipao = (Button) findViewById(R.id.btn_qipao);
		btnSendQipao.setOnClickListener(this);
		
		mEditTextQipao = (EditText) findViewById(R.id.et_qipao);
		
		// The settings panel starts hidden; the settings button shows it, and a tap on its
		// background or on its close button hides it again.
		mViewSettings = (RelativeLayout) findViewById(R.id.relativelayout_settings);
		mViewSettings.setOnClickListener(this);
		mViewSettings.setVisibility(View.INVISIBLE);
		
		mButtonSettingsHY = (Button) findViewById(R.id.button_settings_huanyuan);
		mButtonSettingsHY.setOnClickListener(this);
		
		mButtonSettingsSoundS = (Button) findViewById(R.id.button_settings_soundswitch);
		mButtonSettingsSoundS.setOnClickListener(this);
		if (BasicData.isSoundOn) {
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
		}else {
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
		}
		
		mButtonSettingsCancle = (Button) findViewById(R.id.button_settings_close);
		mButtonSettingsCancle.setOnClickListener(this);
		
		mButtonSettingsUserlearn = (Button) findViewById(R.id.button_settings_userlearn);
		mButtonSettingsUserlearn.setOnClickListener(this);
		
		imageviewLoading = (ImageView) findViewById(R.id.imageview_myoface_loading);
		// Loading image per mode; any other mode keeps the layout's image.
		if (gMode == 0) {
			imageviewLoading.setBackgroundResource(R.drawable.btn_bg_loading);
		}else if(gMode == 1){
			imageviewLoading.setBackgroundResource(R.drawable.btn_gg_loading);
		} else if (gMode == 2)
		    imageviewLoading.setBackgroundResource(R.drawable.btn_bb_loading);
	
		//加载模型文件
		try{
			mWebview = (WebView) findViewById(R.id.webview);
			// JavaScript is enabled because the page draws with script and receives every part
			// change as a javascript: URL.
			mWebview.getSettings().setJavaScriptEnabled(true); 
			mWebview.setHorizontalScrollBarEnabled(false); 
			mWebview.setVerticalScrollBarEnabled(false);  
			mWebview.setWebChromeClient(new WebChromeClient());
			mWebview.setWebViewClient(new WebViewClient(){  
					@Override  
					public void onPageStarted(WebView view, String url, Bitmap favicon) {  
						super.onPageStarted(view, url, favicon);
					}
									  
					@Override  
					public void onPageFinished(WebView view, String url) {  
						super.onPageFinished(view, url);
						Message message = mHandler.obtainMessage();
						message.what = MSG_START_INIT_HEADEDIT;
						mHandler.sendMessage(message);
					}
			});	  
			mWebview.addJavascriptInterface(this,"headEdit2");
			mWebview.addJavascriptInterface(new JavaScriptObject(this, mHandler),"myjsobj");
			mWebview.loadUrl("file:///android_asset/headEdit2.html");
			mWebview.reload();
		}
		catch(Exception  e){
			e.printStackTrace();
			Message msgimg = mHandler.obtainMessage();  
			msgimg.what = MSG_START_INIT_WEBVIEW_ERR;
			mHandler.sendMessageDelayed(msgimg, BasicData.mLoadingTimeRetry);
		}	
	}
	
	int[] getIndexPos2(JSONObject jsonObject) {
		int[] poses = new int[mBasicDataApplication.LAST_INDEX+1];
		try {
			int sexual_id 	 = jsonObject.getJSONObject("sexual").getInt("id");
			
			int hair_id 	 = jsonObject.getJSONObject("hair").getInt("id");
			String hair_color   = jsonObject.getJSONObject("hair").getString("color");
			
			int face_id 	 = jsonObject.getJSONObject("face").getInt("id");
			String face_color  = jsonObject.getJSONObject("face").getString("color");
			
			int mouth_id 	 = jsonObject.getJSONObject("mouth").getInt("id");//map
			int eye_id 		 = jsonObject.getJSONObject("eye").getInt("id");
			int eyebrow_id 	 = jsonObject.getJSONObject("eyebrow").getInt("id");
			int hat_id 		 = jsonObject.getJSONObject("hat").getInt("id");//map
			int background_id= jsonObject.getJSONObject("background").getInt("id");//map
			int like_id 	 = jsonObject.getJSONObject("hobby").getInt("id");//map
			int cloth_id 	 = jsonObject.getJSONObject("cloth").getInt("id");
			int bdBubble_id  = jsonObject.getJSONObject("bdBubble").getInt("id");
			int feature_id   = jsonObject.getJSONObject("feature").getInt("id");
			int glass_id     = jsonObject.getJSONObject("glass").getInt("id");
			int express_id   = jsonObject.getJSONObject("express").getInt("id");
			int nose_id      = jsonObject.getJSONObject("nose").getInt("id");

			int hair_color_pos  = mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS().get(hair_color);
			
			int face_pos 	   = mBasicDataApplication.get_FACE_PIC_INDEX_POS().get(face_id);
			int face_color_pos  = mBasicDataApplication.get_SKINCOLOR_PIC_SHOW_POS().get(face_color);
			
			int mouth_pos 	  		= mBasicDataApplication.get_MOUTH_PIC_INDEX_POS().get(mouth_id);//map
			int eye_pos 	  			= mBasicDataApplication.get_EYE_PIC_INDEX_POS().get(eye_id);
			int eyebrow_pos 	   	= mBasicDataApplication.get_EYEBROWS_PIC_INDEX_POS().get(eyebrow_id);
			int hat_pos 	  			= mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(hat_id);//map
			int background_pos  	= mBasicDataApplication.get_BG_PIC_INDEX_POS().get(background_id);//map
			int like_pos 	  		= mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(like_id);//map
			int bdBubble_pos  	= mBasicDataApplication.get_QIPAO_PIC_INDEX2_POS().get(bdBubble_id);
			int feature_pos   		= mBasicDataApplication.get_FEATURE_PIC_INDEX_POS().get(feature_id);
			int glass_pos     		= mBasicDataApplication.get_GLASS_PIC_INDEX_POS().get(glass_id);
			int express_pos   		= mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(express_id);
			int nose_pos      		= mBasicDataApplication.get_NOSE_PIC_INDEX_POS().get(nose_id);
			int cloth_pos 	  		= 0;
			int hair_pos 	  		= 0;
			
			//按性别取头发和衣服
			if (sexual_id==1) {
				hair_pos 	= mBasicDataApplication.get_HAIR_MAN_PIC_INDEX_POS().get(hair_id);
				cloth_pos 	  	= mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(cloth_id);
			}
			if (sexual_id==0) {
				hair_pos 	= mBasicDataApplication.get_HAIR_FEMALE_PIC_INDEX_POS().get(hair_id);
				cloth_pos 	  	= mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(cloth_id);
			}
			
			poses[mBasicDataApplication.INDEX_HAIR] = hair_pos;
			poses[mBasicDataApplication.INDEX_HAIRCOLOR] = hair_color_pos;
			poses[mBasicDataApplication.INDEX_FACE] = face_pos;
			poses[mBasicDataApplication.INDEX_SKINCOLOR] = face_color_pos;
			poses[mBasicDataApplication.INDEX_EYEBROWS] = eyebrow_pos;
			poses[mBasicDataApplication.INDEX_EYE] = eye_pos;
			poses[mBasicDataApplication.INDEX_MOUTH] = mouth_pos;
			poses[mBasicDataApplication.INDEX_NOSE] = nose_pos;
			poses[mBasicDataApplication.INDEX_FEATURE] = feature_pos;
			poses[mBasicDataApplication.INDEX_GLASS] = glass_pos;
			poses[mBasicDataApplication.INDEX_CLOTHES] = cloth_pos;
			poses[mBasicDataApplication.INDEX_HAT] = hat_pos;
			poses[mBasicDataApplication.INDEX_LIKE] = like_pos;
			poses[mBasicDataApplication.INDEX_BACKGROUND] = background_pos;
			poses[mBasicDataApplication.INDEX_EXP] = express_pos;
			poses[mBasicDataApplication.INDEX_QIPAO] = bdBubble_pos;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return poses;
	}
	
	void ShowColorPickerDialog2() {
		System.out.println("showColorPickerDialog2");
	}
	
	

	public String getSDPath() {  
	    // Returns the appname folder on external storage when that storage is mounted, and the
	    // app's private files directory otherwise; the folder need not exist yet, and saveImage
	    // creates it.
	    File sdDir = null;  
	    boolean sdCardExist = Environment.getExternalStorageState()   
	                        .equals(android.os.Environment.MEDIA_MOUNTED);   
	    if (sdCardExist) {                               
	        sdDir = Environment.getExternalStorageDirectory();     
	        return sdDir.toString()+"/"+appname;    
	    } else {
	    	return getFilesDir().getPath();
	    }   
	}  
	
	public Bitmap convertViewToBitmap(View view) {
		
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY);
        
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, widthPixels, widthPixels);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
	}
	
	
	/**
	 * Captures the WebView's centered square, writes it as a PNG under getSDPath and asks the
	 * media scanner to index the file. Returns 2 with a toast when external storage is not
	 * mounted, and 0 otherwise. The square starts at (w - h) / 2 and is h pixels on a side: a 1080
	 * by 960 cache gives a 960 by 960 crop from x 60, so the WebView must be at least as wide as
	 * it is tall.
	 */
	public int saveImage(String picName, boolean isToast) {
		//SD卡不可用时提示并返回
		int result = 0;
		if(!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){   	
			ShowToast(ErrorMsg.getErrorMsg(ErrorMsg.CHINESE, ErrorMsg.ERR_SDCARD_UNINSTALL));
			result = 2;
		}else{
			// The drawing cache is turned on just before reading it and off again after the crop
			// is made.
			mWebview.setDrawingCacheEnabled(true);
			int w = mWebview.getDrawingCache().getWidth();
			int h = mWebview.getDrawingCache().getHeight(); 
			Bitmap bmp = Bitmap.createBitmap(mWebview.getDrawingCache(),(w-h)/2,0,h,h, null, false);
			mWebview.setDrawingCacheEnabled(false);
			
			if (bmp == null) {
				System.out.println("bitmap is null");
			}
			String path=getSDPath();
			try {
				gCurFilePath = path + "/" + picName;
				// Creates the folder chain when missing before the file is opened.
				File file1 = new File(path);
				if (!file1.exists()) {  
					file1.mkdirs();  
				}
				File file = new File(path + "/" + picName);	
				file.createNewFile();			
				FileOutputStream fos = new FileOutputStream(file);
				// For PNG the quality argument of 50 has no effect, as the format is lossless.
				bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
				fos.flush();
				fos.close();
				// The scan broadcast makes the new file visible to gallery apps without waiting
				// for a full media scan.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
				intent.setData(Uri.fromFile(new File(path+"/"+picName)));
		        sendBroadcast(intent);
		        
		        // Set only after the write and the scan request, which is how the share button
		        // knows the file exists.
		        shareUri = path+"/"+picName;
                if (isToast) {
	       			ShowToast(getResources().getString(R.string.picture_path)+path+"/"+picName);
				}
				result = 0;
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
		return result;
	}   
	
	private void SharePic(String uri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		File file = new File(uri);
		Uri u = Uri.fromFile(file);
		shareIntent.putExtra(Intent.EXTRA_STREAM, u);
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "share to ..."));
	}
	
	/**
	 * Copies the part ids and colors of the two JSON persons into the current mode's tables at
	 * positions 0 and 1 and clears each transform slot to 0. The sexual key is not read. A missing
	 * key throws and the exception is printed; slots already written keep their new values, and
	 * those after the failing key keep their previous ones.
	 */
	void setIndexNumAndColorByPerson2(JSONObject jsonObject1,JSONObject jsonObject2) {
		try {
			//第一个人物的索引号及颜色设置
			int 	hair_id 		 = jsonObject1.getJSONObject("hair").getInt("id");
			String 	hair_color 		 = jsonObject1.getJSONObject("hair").getString("color");
			
			int 	face_id 		 = jsonObject1.getJSONObject("face").getInt("id");
			String 	face_color 		 = jsonObject1.getJSONObject("face").getString("color");
			
			int 	eyebrow_id 		 = jsonObject1.getJSONObject("eyebrow").getInt("id");
			int 	eye_id 		 	 = jsonObject1.getJSONObject("eye").getInt("id");
			int 	mouth_id 		 = jsonObject1.getJSONObject("mouth").getInt("id");
			int 	nose_id 		 = jsonObject1.getJSONObject("nose").getInt("id");
			int 	feature_id 		 = jsonObject1.getJSONObject("feature").getInt("id");
			int 	hat_id 		 	 = jsonObject1.getJSONObject("hat").getInt("id");
			int 	background_id 	 = jsonObject1.getJSONObject("background").getInt("id");
			int 	like_id 		 = jsonObject1.getJSONObject("hobby").getInt("id");
			int 	cloth_id 		 = jsonObject1.getJSONObject("cloth").getInt("id");
			int 	bdbubble_id 	 = jsonObject1.getJSONObject("bdBubble").getInt("id");
			int 	glass_id 		 = jsonObject1.getJSONObject("glass").getInt("id");
			int 	express_id 		 = jsonObject1.getJSONObject("express").getInt("id");

			//设置当前索引
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAIR] 	 		= hair_id;
			mBasicDataApplication.itemIndexsColor2[gMode][0][mBasicDataApplication.INDEX_HAIRCOLOR] 	= hair_color;
			
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_FACE]  	 		= face_id;
			mBasicDataApplication.itemIndexsColor2[gMode][0][mBasicDataApplication.INDEX_SKINCOLOR] 	= face_color;
			
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EYEBROWS]  	= eyebrow_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EYE]  			= eye_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_MOUTH]  		= mouth_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_NOSE]  			= nose_id;

			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_FEATURE]  		= feature_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_GLASS]  		= glass_id;
			
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES]  		= cloth_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT]  			= hat_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] 			= like_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BACKGROUND] 	= background_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EXP] 			= express_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_QIPAO] 		= bdbubble_id;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BIANSHEN] 		= 0;
			
			//第二个人物的索引号及颜色设置
			hair_id 		 	= jsonObject2.getJSONObject("hair").getInt("id");
			hair_color 		 	= jsonObject2.getJSONObject("hair").getString("color");
			
			face_id 		 	= jsonObject2.getJSONObject("face").getInt("id");
			face_color 		 	= jsonObject2.getJSONObject("face").getString("color");
			
			eyebrow_id 		 	= jsonObject2.getJSONObject("eyebrow").getInt("id");
			eye_id 		 	 	= jsonObject2.getJSONObject("eye").getInt("id");
			mouth_id 		 	= jsonObject2.getJSONObject("mouth").getInt("id");
			nose_id 		 	= jsonObject2.getJSONObject("nose").getInt("id");
			feature_id 		 	= jsonObject2.getJSONObject("feature").getInt("id");
			hat_id 		 	 	= jsonObject2.getJSONObject("hat").getInt("id");
			background_id 	 	= jsonObject2.getJSONObject("background").getInt("id");
			like_id 		 	= jsonObject2.getJSONObject("hobby").getInt("id");
			cloth_id 		 	= jsonObject2.getJSONObject("cloth").getInt("id");
			bdbubble_id 		= jsonObject2.getJSONObject("bdBubble").getInt("id");
			glass_id 		 	= jsonObject2.getJSONObject("glass").getInt("id");
			express_id 		 	= jsonObject2.getJSONObject("express").getInt("id");

			//设置当前索引
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAIR] 	 	 = hair_id;
			mBasicDataApplication.itemIndexsColor2[gMode][1][mBasicDataApplication.INDEX_HAIRCOLOR]  = hair_color;
			
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_FACE] 		 = face_id;
			mBasicDataApplication.itemIndexsColor2[gMode][1][mBasicDataApplication.INDEX_SKINCOLOR] = face_color;
			
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EYEBROWS]  	 = eyebrow_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EYE] 			 = eye_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_MOUTH] 		 = mouth_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_NOSE] 		 = nose_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_FEATURE] 	 = feature_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_GLASS] 	 	 = glass_id;
					
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] 	 = cloth_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] 			 = hat_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] 			 = like_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BACKGROUND] = background_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EXP] 	 	 = express_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_QIPAO] 	 = bdbubble_id;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BIANSHEN] = 0;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}
	
	public void savePicture() {
		 // The file name is appname, then the current time in milliseconds, then .png, so each
		 // save gets a new name; the path toast is shown.
		 long curTime = System.currentTimeMillis();
	     String picName = appname + curTime + ".png";  
		 saveImage(picName, true);
	}
	
	public boolean CheckisNetworkConnected(Context context) {
		if (null != context) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		
		return false;
	}
	
	private String buildTransaction(final String type){
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}
	
	/**
	* dip转换px
	*/
	public static int dip2px(Context context, float dip) {
		// Rounds to the nearest pixel by adding 0.5 before the cast: 25 dp at density 1.5 gives
		// 37.5 + 0.5 = 38.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	* px转换dip
	*/
	public static int px2dip(Context context, float px) {
		// The same rounding the other way: 1920 pixels at density 3 gives 640.5, stored as 640.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);	
	}
	
	private void ShowToast(String string) {
		// Short toast at the bottom center for routine notices; ShowToastForErrTips below uses a
		// long toast centered on screen for errors.
		Toast toast = Toast.makeText(CoupleImage.this, string, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
	
	private void ShowToastForErrTips(String string) {
		Toast toast = Toast.makeText(CoupleImage.this, string, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackIndex:
			// REQBACK_CODE tells the caller the user went back. The transition is set after
			// finish so it applies to this exit.
			setResult(BasicData.REQBACK_CODE, new Intent());
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			showadmob02();
			break;
		case R.id.btnSave:
			// The halo is cleared first and the capture is delayed 100 ms so the page can redraw
			// without it. The record message is posted in finally without delay, so the record is
			// stored even when queuing the save failed, and before the picture is written.
			if (!isSaving) {
				try{
					isSaving = true;
					mWebview.loadUrl("javascript:cleanHalo()");//去除保存时的跳动效果圈
					Message message = mHandler.obtainMessage();
					message.what = MSG_SAVE_IMAGE;
					mHandler.sendMessageDelayed(message,100);
				}
				catch(Exception  e){
					e.printStackTrace();
					isSaving = false;
				}
				finally {
					Message message0 = mHandler.obtainMessage();
					message0.what = MSG_EDIT_RECORD2;
					mHandler.sendMessage(message0);
				}
			}
			showadmob02();
			break;
		case R.id.btnShare:
			shareUri = null;
			// Share saves at once, without the halo clean-up, delay or isSaving guard that the
			// save button uses.
			savePicture();
			// shareUri comes from the save just above. If that save did not reach its end, it
			// is null and nothing is shared.
			if (shareUri != null) {
				SharePic(shareUri);
			}
			showadmob02();
			break;
		case R.id.btnSettings:
			mViewSettings.setVisibility(View.VISIBLE);
			break;
		case R.id.relativelayout_edittext:
			// Tapping the layout around the box closes it and hides the keyboard.
			if (relativelayoutET.getVisibility() == View.VISIBLE) {
				relativelayoutET.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.btn_qipao:
			//转义反斜杠和单引号，避免破坏js语句
			String editstr = mEditTextQipao.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
			//更新气泡
			if (gPosition == 0) {
				String newfun = "bubbl2eEditA('" + editstr + "')";
				String strParams = "javascript:" + newfun;
				strEditQipao = editstr;
				mWebview.loadUrl(strParams);
			}else {
				String newfun = "bubbl2eEditB('" + editstr + "')";
				String strParams = "javascript:" + newfun;
				strEditQipao2 = editstr;
				mWebview.loadUrl(strParams);
			}
			break;
		case R.id.relativelayout_settings:
			// Tapping the panel's background closes it, like the close button below.
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		case R.id.button_settings_close:
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		case R.id.button_settings_userlearn:
			mViewSettings.setVisibility(View.INVISIBLE);
			// Shows the two-person guide overlay, which hides itself on a tap.
			relativelayoutDoubleUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn);
			relativelayoutDoubleUserLearn.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			relativelayoutDoubleUserLearn.setVisibility(View.GONE);
	    		}	
			});
			relativelayoutDoubleUserLearn.setVisibility(View.VISIBLE);
			showadmob02();
			break;
		case R.id.button_settings_huanyuan:
			// The restore button only offers the interstitial.
			showadmob02();
			break;
		case R.id.button_settings_soundswitch:
			// Flips the global sound flag and stores it under SwitchSoundOn in the config
			// preferences, so the choice holds across launches.
			if(BasicData.isSoundOn){
				BasicData.isSoundOn = false;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
			}
			else{
				BasicData.isSoundOn = true;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.anniu);
			}	
			editor.putInt("SwitchSoundOn", BasicData.getSoundSwitch());
			editor.commit();
			showadmob02();
			break;
		}
		
	}	

	private int sysVersion = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InitDevice();
		setContentView(R.layout.couples);
		mContext = this;
		InitUI();
		BitmapCacheLru.initBitmapCache(getApplicationContext());
		InitData();
		InitOp(savedInstanceState);
		
		// On the first entry the guide overlay is shown once, and the flag is stored as 0 under
		// NeverEnteredEditorActivity2 so later entries skip it.
		if (BasicData.isNeverEnterEditorActivity2) {
			relativelayoutDoubleUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn);
			relativelayoutDoubleUserLearn.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			relativelayoutDoubleUserLearn.setVisibility(View.GONE);
	    		}	
			});
			relativelayoutDoubleUserLearn.setVisibility(View.VISIBLE);
			BasicData.isNeverEnterEditorActivity2 = false;
			
			editor.putInt("NeverEnteredEditorActivity2", BasicData.isNeverEnterEditorActivity2? 1:0);
			editor.commit();
		}
	
		// The interstitial is requested here, and showadmob02 shows it only if it has already
		// loaded.
		initial_ads02();
		showadmob02();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the five sound pools, then detaches the WebView from its parent and destroys it.
		sp_save.release();
		sp_share.release();
		sp_shake.release();
		sp_boy.release();
		sp_girl.release();
	    listGridViews.clear();
		mViewPager = null;
		if(mWebview != null)
		{
			relativelayoutWebview.removeView(mWebview); 
			mWebview.removeAllViews();
			mWebview.destroy();
		}	
		isOnPause = false;
	}
	
	@Override  
	protected void onPause() {  
		super.onPause();
		// Pauses the analytics session and the WebView; isOnPause records that the WebView was
		// paused.
		MobclickAgent.onPause(this);
		
		try {
			if(mWebview != null)
			{
				mWebview.onPause();
				isOnPause=true;
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}

	}
	
	@Override  
	protected void onResume() {  
	  super.onResume();
	  // Resumes the WebView only after a matching pause, then clears the flag.
	  MobclickAgent.onResume(this);
	  
	  try {
			if (isOnPause) {
				if(mWebview != null)
					mWebview.onResume();
			}	
			isOnPause=false;
		} catch (Exception e) {
			e.printStackTrace();	
		}	
	} 
    
	public Bitmap readBitMap(int resId) {
		Bitmap bitmap = BitmapCacheLru.get(String.valueOf(resId));

		if (null == bitmap) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			InputStream is = this.getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapCacheLru.put(String.valueOf(resId), bitmap);
		}
		return bitmap;
	}
	
	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
	    private final WeakReference<ImageView> imageViewReference;
	    private int data = 0;

	    public BitmapWorkerTask(ImageView imageView) {
	        // Use a WeakReference to ensure the ImageView can be garbage collected
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }

	    // Decode image in background.
	    @Override
	    protected Bitmap doInBackground(Integer... params) {
	        data = params[0];

	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			InputStream is = CoupleImage.this.getResources().openRawResource(data);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapCacheLru.put(String.valueOf(data), bitmap);
	        return bitmap;
	    }

	    // Once complete, see if ImageView is still around and set bitmap.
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
	 * Left person's custom bubble text, escaped like strEditQipao2; empty means none has been
	 * entered.
	 */
	private String strEditQipao = "";
	private InterstitialAd mInterstitial02;

	
	/**
	 * Creates a new interstitial on each call and requests an ad. When a shown ad is closed,
	 * another is requested at once, and a failed load is ignored.
	 */
	public void initial_ads02() {
		mInterstitial02 = new InterstitialAd(this);
	    mInterstitial02.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitial02.loadAd(adRequest);
	    mInterstitial02.setAdListener(new AdListener() {
	       @Override
	       public void onAdFailedToLoad(int errorCode) {
	       }
	   @Override
	     public void onAdClosed() {
	    	super.onAdClosed();
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitial02.loadAd(adRequest);
	       }
	    });
	}
	/**
	 * Shows the interstitial only when it has loaded, then replaces it with a fresh request
	 * through initial_ads02; many button clicks call this.
	 */
	public void showadmob02() {
		if (mInterstitial02.isLoaded()) {
		      mInterstitial02.show();
		      initial_ads02();
		}
	  }

}
