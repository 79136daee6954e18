/*
 * Runs the home screen: two buttons open SingleImage for a new male or female image, one opens
 * DoublesStyle, and one opens a store search. onCreate makes the window fullscreen, loads the
 * shared preferences, starts an interstitial loading and starts XTAD, whose finished callback
 * sends message 0 to mHandler, which shows the XTAD dialog. The back key is consumed: it shows the
 * interstitial if one has loaded, then shows a rating dialog or an exit dialog depending on the
 * saved "rating" flag. Rate opens the app's store page and stores that flag. onDestroy stops XTAD.
 */
package avatar.Cartoon.Maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.xt.ads.game.XTAD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnterActivity extends Activity{

	private String LOG_TAG="CartoonIamge";
	private String SCAN_PATH = "cartoonavtar";
	private ImageButton btnSingleMale;
	private ImageButton btnSingleFemale;
	private ImageButton btnFunDouble;
	private ImageButton btnFunMore;

	private GridView show_GridView;
	private WindowManager manager;
	public static String uuid = "";
	public String[] allFiles;

	private List<App> list_app = new ArrayList<App>();
	String jfnew = "http://ads.example/api/a.php?cid=004002";
	String jfall = "http://ads.example/api/a.php?cid=004002";
	XTAD xtad;
	/**
	 * Created when the activity is constructed, so handleMessage runs on that thread's looper;
	 * message 0 shows the XTAD dialog there.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					xtad.showDialog();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.firstlayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		manager = getWindowManager();           

		// onKeyDown reads mShared, so it must be assigned here before any back press can arrive.
		mShared = getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);
		initial_ads01();

		xtad=new XTAD(EnterActivity.this,jfnew,jfall);
		xtad.setDownAllAtStart(false);
		// The download callback posts a message instead of calling showDialog directly, so the
		// dialog opens on the handler's thread whatever thread the callback runs on.
		xtad.setResultForDown(new XTAD.resultForDown() {

			@Override
			public void loadFinsh() { //callback after download

				Message msg= mHandler.obtainMessage();
				msg.what=0;
				msg.sendToTarget();
			}
		});
		xtad.start();



		btnSingleMale=(ImageButton)findViewById(R.id.btnboy);
		btnSingleMale.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(EnterActivity.this, SingleImage.class);
				Bundle bundle=new Bundle();
				// SingleImage receives "editType" = "new" plus "sexualType" as "male" here or
				// "female" in the next button.
				bundle.putString("editType", "new");
				bundle.putString("sexualType", "male");
				intent.putExtras(bundle);
				startActivityForResult(intent, BasicData.REQUEST_CODE); 
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		btnSingleFemale=(ImageButton)findViewById(R.id.btngirl);
		btnSingleFemale.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(EnterActivity.this, SingleImage.class);
				Bundle bundle=new Bundle();
				bundle.putString("editType", "new");
				bundle.putString("sexualType", "female");
				intent.putExtras(bundle);
				startActivityForResult(intent, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		btnFunDouble=(ImageButton)findViewById(R.id.btncouple);
		btnFunDouble.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(EnterActivity.this, DoublesStyle.class);
				// Starts DoublesStyle with no extras; its back button returns REQBACK_CODE.
				startActivityForResult(intent, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		btnFunMore=(ImageButton)findViewById(R.id.btnmore);
		btnFunMore.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				try{
					Uri uri1 = Uri.parse(URL_MARKET);
					Intent intentmore = new Intent( Intent. ACTION_VIEW,uri1 );
					// Targets the store app's browser activity by class name; if that fails, the
					// empty catch swallows the error and showadmob is skipped, since it follows
					// startActivity.
					intentmore .setClassName ("com.android.vending", "com.android.vending.AssetBrowserActivity" );
					intentmore .setFlags (Intent. FLAG_ACTIVITY_NEW_TASK);
					EnterActivity.this.startActivity(intentmore);
					showadmob();

				}
				catch (Exception e){}
			}
		});



	}
	/**
	 * Returns the external storage root plus "/cartoonavtar" when storage is mounted, otherwise
	 * the app's internal files directory with no subfolder.
	 */
	public String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState()   
				.equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		if   (sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
			return sdDir.toString()+"/" + SCAN_PATH; 
		} else {
			return this.getFilesDir().getPath();
		}

	}

	private void CheckGuidePage() {

		System.out.println("CheckGuidePage");

	}






	private void ShowToast(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	private static final String APP_MARKET = "market://details?id=avatar.Cartoon.Maker";
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String SHARED_MAIN = "main";

	// 是否评过分
	public static final String KEY_IF_RATING = "rating";

	SharedPreferences mShared = null;

	private static final String URL_MARKET = "market://search?q=pub:Sample Studio";
	private static String URLEXIT = "http://ads.example/api/a.php?cid=003005";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the activity finishes only when a dialog button
		// calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			showadmob();
			// Defaults to false, so the rating dialog appears until Rate has stored the flag.
			if(mShared.getBoolean(KEY_IF_RATING, false))
		    {
				Exit_Dialog();
		    }
		    else
		    {
				MyshowDialog();
		    }

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void MyshowDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.five_star);
		builder.setTitle("Rate Me");
		builder.setMessage("If this app inspire you,please rate me,thanks!");
		// Both buttons finish the activity; only "Rate Now" calls Rate first.
		builder.setPositiveButton("Maybe Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				EnterActivity.this.finish();
			}
		});
		builder.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Rate();	

				EnterActivity.this.finish();
			}
		});
		builder.create().show();
	}

	public void Exit_Dialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Exit");
		builder.setMessage("Quit The App Now?!");
		builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				EnterActivity.this.finish();
			}
		});
		// "Yes" also calls Rate, opening the store page and rewriting the flag before finishing,
		// while "Later" just finishes.
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Rate();	

				EnterActivity.this.finish();
			}
		});
		builder.create().show();
	}
	/**
	 * The rated flag is stored right after the store intent is sent, also when no app takes it.
	 * commit writes it synchronously.
	 */
	public void Rate()
	{
		Uri uri=Uri.parse(APP_MARKET);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// If no app can handle the market URI, the exception is only logged and the flag below
			// is still saved.
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		//设置已经评分
		SharedPreferences.Editor editor = mShared.edit();
		editor.putBoolean(KEY_IF_RATING, true);   //rate					
		editor.commit();
	}

	public void initial_ads01(){
		// Follows the same pattern as DoublesStyle: each call builds a new instance, and closing
		// an ad triggers the next load.
		mInterstitial01 = new InterstitialAd(this);
		mInterstitial01.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mInterstitial01.loadAd(adRequest1);
		mInterstitial01.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest1 = new AdRequest.Builder().build();

				mInterstitial01.loadAd(adRequest1);
			}
			public void onAdFailedToLoad (int errorCode ){

			}
		});
	}
	public InterstitialAd mInterstitial01;
	public void showadmob(){
		// mInterstitial01 is assigned in onCreate before any button or key handler can call this.
		if(mInterstitial01.isLoaded()){
			mInterstitial01.show();
			initial_ads01();
		}
	}
	@Override
	protected void onPause() {  
		super.onPause();  

		MobclickAgent.onPause(this );
	}

	@Override
	protected void onResume() {  
		super.onResume();  
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy(){
		// Stops XTAD before the activity is torn down, so its work ends with the screen.
		xtad.stop();
		super.onDestroy();
	}
	
}
