/*
 * Holds app-wide constants and mutable static state that the activities read directly, with no
 * instance ever created. Request and result codes tie startActivityForResult calls to the result a
 * child screen sets, and numbered message codes name share, storage and recording events. The
 * shake and sound switches are kept as booleans but read and written as 1/0 ints through the four
 * accessors.
 */
package avatar.Cartoon.Maker;

public class BasicData {
	/**
	 * EnterActivity and DoublesStyle pass this to startActivityForResult; REQBACK_CODE is the
	 * result DoublesStyle sets when its back button closes it.
	 */
	public final static int REQUEST_CODE = 1; // 编辑照片
	public final static  int REQBACK_CODE = 2;      // 页面返回

	/**
	 * The numbers are not in declaration order (110 comes before 109), so check the whole block
	 * for a clash before adding a code.
	 */
	public final static int MSG_NET_CONNECTED_FALSE = 101;  // 网络未连接
	public final static int MSG_SDCARD_FALSE = 102;         // SD卡错误
	public final static int MSG_WX_INSTALLED_FLASE = 103;   // 微信未安装
	public final static int MSG_WHATSAPP_INSTALLED_FLASE = 110;   //whatsapp未安装
	public final static int MSG_INSTAGRAM_INSTALLED_FLASE = 109;  //instagram未安装
	public final static int MSG_KAKAO_INSTALLED_FLASE = 113;  //Kakao 未安装
	public final static int MSG_LINE_INSTALLED_FLASE = 111;   //line 未安装
	public final static int MSG_TUMBLR_INSTALLED_FLASE = 112; //Tumblr 未安装
	
	public final static int MSG_RECORDING_TOO_SHORT = 104;  // 语音: 录音时间过短
	public final static int MSG_START_SHOW_SENDING = 105;   // 分享: 开始显示 正在发送
	public final static int MSG_STOP_SHOW_SENDING = 106;    // 分享: 停止显示 正在发送
	public final static int MSG_START_SHOW_SAVING = 107;    // 分享: 开始显示 正在保存到本地
	public final static int MSG_STOP_SHOW_SAVING = 108;     // 分享: 停止显示 正在保存到本地

	// 常用资源
	public static boolean isAppNewVersion = false;
	public static boolean isNeverEnterEditorActivity = false;
	public static boolean isNeverEnterEditorActivity2 = false;
	public static boolean isShakeOn = true;    // 摇一摇开关
	/**
	 * DoublesStyle reads this field directly before each click sound, so clearing it mutes those
	 * sounds at once.
	 */
	public static boolean isSoundOn = true;    // 音效开关

	public static int mLoadingTimeSingle = 1000;
	public static int mLoadingTimeDouble = 2000;
	public static int mLoadingTimeHistory = 1000;
	public static int mLoadingTimeRetry = 5000;

	public static boolean isNetConnected = false;    // 网络是否已连接
	public static boolean isSDCardAvailable = false; // SD卡是否可用
	public static boolean isWXInstalled = false;     // 微信是否已安装
	public static boolean isWBInstalled = false;
	
	// 获取当前摇一摇开关,1:开启 0:关闭
	public static int getShakeSwitch()
	{
		return isShakeOn ? 1 : 0;
	}
	
	// 获取当前音效开关,1:开启 0:关闭
	public static int getSoundSwitch()
	{
		return isSoundOn ? 1 : 0;
	}
	
	// 设置摇一摇开关
	public static void setShakeSwitch(int nSwitch)
	{
		// Only exactly 1 turns the switch on; any other value, such as 2 or -1, turns it off.
		if(1 == nSwitch)
		{
			isShakeOn = true;
		}
		else
		{
			isShakeOn = false;
		}
	}
	
	// 设置音效开关
	public static void setSoundSwitch(int nSwitch)
	{
		// Same rule as setShakeSwitch: only 1 enables sound.
		if(1 == nSwitch)
		{
			isSoundOn = true;
	
		}
		else
		{
			isSoundOn = false;
		}
		
	}

}
