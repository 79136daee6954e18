/*
 * Activity whose type is also its own click listener; in the code here its click callback takes no
 * action and its Handler returns on every message.
 */
package avatar.Cartoon.Maker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ShareHelperActivity extends Activity  implements OnClickListener
{
	
	private String LOG_TAG = "ShareHelperActivity";
	
	// 分享的bitmap
	private Bitmap mBitmap;
	
	private Context mContext;
	
	// 应用名称
	private String mAppname = "ImageFactory";

	private Button mButtonSinaWeibo;

	private Button mButtonQQtouxiang;

	private Button mButtonQQHaoYou;

	private Button mButtonQZONE;

	private Button mButtonTwitter;

	private Button mButtonTumblr;

	private Button mButtonInstagram;

	private Button mButtonKakaoTalk;

	private Button mButtonFacebook;

	private Button mButtonWeixin;

	private Button mButtonPengyouquan;

	private Button mButtonLine;
	private Button mButtonWhatsapp;

	private Button mButtonCancle;

	/**
	 * It is built with the no-argument constructor during field initialization, so it binds to the
	 * looper of the thread that creates the activity, normally the main thread. The default branch
	 * drops every what value.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			default:
				return;
			}
		}
	};
	
	@Override
	public void onClick(View v)
	{
	}
}
