package avatar.Cartoon.Maker;

/**
 * 错误代码
 */
public class ErrorMsg {

	// 语言
	public final static int CHINESE = 0;
	/**
	 * Language selectors for getErrorMsg. Any other value yields "Unkown Language."
	 */
	public final static int ENGLISH = 1;
	
	// 错误号
	public final static int ERR_NO_ERROR = 0;      	    // 成功 无错误
	public final static int ERR_NET_UNCONNECTED = 1;    // 网络未连接
	public final static int ERR_SDCARD_UNINSTALL = 2;   // SD卡读取异常或未安装
	public final static int ERR_WX_NO_INSTALL = 3;      // 微信未安装
	/**
	 * Codes run from 0 to 4. Each needs a case in both getErrorMsgCh and getErrorMsgEn.
	 */
	public final static int ERR_NO_PICTURE = 4;	
	
	/**
	 * 功能描述:获取错误描述
	 * @param language: 语言 CHINESE 中文 ENGLISH 英语
	 * @param errorCode: 错误代码 ERR_NO_ERROR 成功 ERR_NET_UNCONNECTED 网络未连接.... 
	 * @return: 错误描述
	 */
	public static String getErrorMsg(int language, int errorCode)
	{
		String errorMsg = "";
		
		// Dispatches by language. The error code is passed on unchecked, so unknown codes reach
		// each table's default.
		if(CHINESE == language)
		{
			errorMsg = getErrorMsgCh(errorCode);		
		}
		else if(ENGLISH == language)
		{
			errorMsg = getErrorMsgEn(errorCode);	
		}
		else
		{
			errorMsg = "Unkown Language.";
		}
		
		return errorMsg;
	}
	
	/**
	 * 功能描述:获取错误描述(中文)
	 * @param errorCode: 错误代码 ERR_NO_ERROR 成功 ERR_NET_UNCONNECTED 网络未连接.... 
	 * @return: 错误描述
	 */
	public static String getErrorMsgCh(int errorCode)
	{
		String errorMsg = "";
		
		// Unlisted codes fall to the default message rather than an empty string.
		switch(errorCode)
		{
		case ERR_NO_ERROR:
			errorMsg = "\ufffd\u0279\ufffd!";
			break;
		case ERR_NET_UNCONNECTED:
			errorMsg = "\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\ufffd!";
			break;
		case ERR_SDCARD_UNINSTALL:
			errorMsg = "\u03b4\ufffd\ufffd\ufffd\ufffdSD\ufffd\ufffd!";
			break;
		case ERR_WX_NO_INSTALL:
			errorMsg = "\u03b4\ufffd\ufffd\u05f0\u03a2\ufffd\ufffd!";
			break;
		case ERR_NO_PICTURE:
			errorMsg = "\u00fb\ufffd\ufffd\ufffd\ufffd\u01ac\ufffd\ufffd";
			break;
		default:
			errorMsg = "\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd";
			break;
		}
		
		return errorMsg;
	}

	/**
	 * 功能描述:获取错误描述(英语)
	 * @param errorCode: 错误代码 ERR_NO_ERROR 成功 ERR_NET_UNCONNECTED 网络未连接.... 
	 * @return: 错误描述
	 */
	public static String getErrorMsgEn(int errorCode)
	{
		String errorMsg = "";
		
		// Keep these cases aligned with getErrorMsgCh. Unknown codes return "Unkowned Error."
		switch(errorCode)
		{
		case ERR_NO_ERROR:
			errorMsg = "Success.";
			break;
		case ERR_NET_UNCONNECTED:
			errorMsg = "Can not connect Internet.";
			break;
		case ERR_SDCARD_UNINSTALL:
			errorMsg = "Please install SD Card.";
			break;
		case ERR_WX_NO_INSTALL:
			errorMsg = "Please install WeChart.";
			break;
		case ERR_NO_PICTURE:
			errorMsg = "No Picture.";
			break;
		default:
			errorMsg = "Unkowned Error.";
			break;
		}
		
		return errorMsg;
	}
}
