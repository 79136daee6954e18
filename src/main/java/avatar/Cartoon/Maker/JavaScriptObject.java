/*
 * Bridges calls from a WebView page's script to the app: each annotated method builds a Message
 * from the Handler given at construction and sends it there, so the Handler's thread does the
 * work. editRecord and delRecord put the parsed id in the bundle under "id" and send what 1 and
 * what 2.
 */
package avatar.Cartoon.Maker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JavaScriptObject
{
	Context mContext = null;
	Handler mHandler = null;
	
	public JavaScriptObject(Context context,Handler handler)
	{
		mContext = context;
		mHandler = handler;
	}

	@JavascriptInterface 
	public void editRecord(String strRecord)
	{
		// A non-numeric string throws NumberFormatException back into the bridge call before any
		// message is built.
		int id = Integer.valueOf(strRecord);
		Message message = mHandler.obtainMessage();
		message.what = 1;
		Bundle bundle = new Bundle();
    	bundle.putInt("id",id);
    	message.setData(bundle);
		mHandler.sendMessage(message);
	}

	@JavascriptInterface 
	public void delRecord(String strRecord)
	{
		int id = Integer.valueOf(strRecord);
		Message message = mHandler.obtainMessage();
		message.what = 2;
		Bundle bundle = new Bundle();
    	bundle.putInt("id",id);
    	message.setData(bundle);
		mHandler.sendMessage(message);
	}
	
	/**
	 * 0 sends CoupleImage.MSG_CHANGE_POSITION_0 and 1 sends CoupleImage.MSG_CHANGE_POSITION_1. Any
	 * other value sends what 0.
	 */
	@JavascriptInterface 
	public void setPosition(int i){
		Message message = mHandler.obtainMessage();
		if(i==0){
			message.what = CoupleImage.MSG_CHANGE_POSITION_0;
		}
		if(i==1){
			message.what = CoupleImage.MSG_CHANGE_POSITION_1;
		}
		
		mHandler.sendMessage(message);
	}
	
}
