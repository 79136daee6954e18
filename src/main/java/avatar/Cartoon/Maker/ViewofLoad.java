/*
 * Shows a full-screen, untitled loading layout, then at once hands off to EnterActivity from a
 * background thread and finishes itself. The SoundPool it creates is released when the activity is
 * destroyed.
 */
package avatar.Cartoon.Maker;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class ViewofLoad extends Activity 
{
	private SoundPool sp_loading;
	private int music_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.translayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏通知栏
		
		sp_loading = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				Intent intent = new Intent(ViewofLoad.this,EnterActivity.class);
				startActivity(intent);
				finish();//结束Activity,该页面也消失
			}
		}).start();
	}

	@Override
	protected void onDestroy()
	{
		sp_loading.release();
		super.onDestroy();
	}
	
}
