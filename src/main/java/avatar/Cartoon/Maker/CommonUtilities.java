package avatar.Cartoon.Maker;

/**
 * Constant holder. SERVER_URL ends with "send_id=", so callers append the id value.
 */
public final class CommonUtilities {

    /**
     * Base URL of the push registration server
     */
    static final String SERVER_URL = "http://push.example/reg.php?send_id=";

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";//发送消息到Gcm 的id

    static final String APP_NAME ="sample_app";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCMDemo";



    static final String EXTRA_MESSAGE = "message";
}
