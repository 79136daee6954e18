/*
 * Shows three couple-image modes; each button plays a click sound when sound is on, then opens
 * CoupleImage for a result with "dmode" set to 0, 1 or 2 and "editType" set to "new". onCreate
 * sizes the button area from the screen height in dp, loads both sound pools and starts loading an
 * interstitial ad. The back button returns REQBACK_CODE, finishes with a slide animation and shows
 * the ad if it has loaded. onDestroy releases the sound pools, and onPause/onResume report to the
 * analytics agent.
 */
package avatar.Cartoon.Maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

public class DoublesStyle extends Activity implements View.OnClickListener{
	private String LOG_TAG="CartoonIamge";
	private String appname="myotee";
	private SoundPool sp_boy;
	private SoundPool sp_girl;
	private int music_boy;
	private int music_girl;
	private Button btnDMode0;
	private Button btnDMode1;
	private Button btnDMode2;
	private Button btnBackIndex;
	private Context mContext;
	private int widthPixels;
	private int heightPixels;
	private int widthdp;
	private int heightdp;
	/**
	 * Height of the title bar in dp, subtracted from the screen height to get the space left for
	 * content.
	 */
	private int heightdp_title=48;
	private int heightdp_show_all;
	private int heightdp_show_btns;
	private LinearLayout linearlayout_show_btns;
	private InterstitialAd mInterstitial04;
	
	@Override
	public void onClick(View v) { 
		switch(v.getId()){
			case R.id.btnBackIndex:
				// setResult comes before finish so the calling screen receives REQBACK_CODE in
				// onActivityResult.
				Intent resultIntent = new Intent();
				setResult(BasicData.REQBACK_CODE, resultIntent);
				this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				// Shows the interstitial only if one has finished loading; otherwise nothing is
				// displayed.
				showadmob04();
				break;
			case R.id.btnDMode0:
				if(BasicData.isSoundOn){
					// Plays at full left and right volume, priority 0, with no loop (0) at normal
					// rate (1).
					sp_boy.play(music_boy, 1, 1, 0, 0, 1);
				}
				Intent intent0 = new Intent();
				intent0.setClass(this,CoupleImage.class);
				Bundle bundle0=new Bundle();
				bundle0.putString("dmode", "0");
				bundle0.putString("editType", "new");
				intent0.putExtras(bundle0);
				startActivityForResult(intent0, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.btnDMode1:
				if(BasicData.isSoundOn){
					sp_girl.play(music_girl, 1, 1, 0, 0, 1);
				}
				Intent intent1 = new Intent();
				intent1.setClass(this,CoupleImage.class);
				Bundle bundle1=new Bundle();
				bundle1.putString("dmode", "1");
				bundle1.putString("editType", "new");
				intent1.putExtras(bundle1);
				startActivityForResult(intent1, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.btnDMode2:
			// Mode 2 reuses the boy sound, the same one mode 0 plays.
			if(BasicData.isSoundOn){
				sp_boy.play(music_boy, 1, 1, 0, 0, 1);
			}
				Intent intent2 = new Intent();
				intent2.setClass(this,CoupleImage.class);
				Bundle bundle2=new Bundle();
				bundle2.putString("dmode", "2");
				bundle2.putString("editType", "new");
				intent2.putExtras(bundle2);
				startActivityForResult(intent2, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
		}
		
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 100dp at
		// density 1.5 gives 150.5, then 150.
		return (int) (dipValue * scale + 0.5F);
	}
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px: 1080px at density 3.0 gives 360.5, which truncates to 360dp.
		return (int) (pxValue / scale + 0.5F);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupleitems); 
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels=dm.widthPixels;
		heightPixels=dm.heightPixels;
		widthdp=px2dip(this,widthPixels);
		heightdp=px2dip(this,heightPixels);
		heightdp_show_all=heightdp-heightdp_title;
		// 按钮区至少360dip，剩余高度的三分之一再分给按钮区
		heightdp_show_btns=(heightdp_show_all-360)/6*2+360;
		linearlayout_show_btns=(LinearLayout)findViewById(R.id.linearlayout_show_btns);
		// Writes the height straight into the existing layout params, converted back to pixels,
		// before the first layout pass.
		linearlayout_show_btns.getLayoutParams().height=dip2px(this,heightdp_show_btns);
		btnDMode0=(Button) findViewById(R.id.btnDMode0);
		btnDMode1=(Button) findViewById(R.id.btnDMode1);
		btnDMode2=(Button) findViewById(R.id.btnDMode2);
		btnBackIndex=(Button) findViewById(R.id.btnBackIndex);
		btnDMode0.setOnClickListener(this);
		btnDMode1.setOnClickListener(this);
		btnDMode2.setOnClickListener(this);
		btnBackIndex.setOnClickListener(this);

		sp_boy =new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// load returns the sound ID that play uses later; loading runs asynchronously, so a click
		// before it finishes may play nothing.
		music_boy= sp_boy.load(this, R.raw.boy, 1);
		sp_girl =new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_girl= sp_girl.load(this, R.raw.girl, 1);
		initial_ads04();
	}

	@Override
	protected void onDestroy() {
		// Both pools come from onCreate and are released here, before the activity is torn down.
		sp_boy.release();
		sp_girl.release();
		super.onDestroy();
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

	public void initial_ads04(){
		// Each call builds a new InterstitialAd and replaces the field, so the previous instance
		// is dropped after it is shown.
		mInterstitial04 = new InterstitialAd(this);
		mInterstitial04.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mInterstitial04.loadAd(adRequest1);
		// After an ad closes, the listener requests the next one; load failures are ignored, so no
		// ad shows until a later load succeeds.
		mInterstitial04.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest1 = new AdRequest.Builder().build();

				mInterstitial04.loadAd(adRequest1);
			}
			public void onAdFailedToLoad (int errorCode ){

			}
		});
	}
	public void showadmob04(){
		if(mInterstitial04 != null && mInterstitial04.isLoaded()){
			mInterstitial04.show();
			// The ad is shown first, then a fresh instance starts loading for the next back press.
			initial_ads04();
		}
	}
}
