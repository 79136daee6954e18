package avatar.Cartoon.Maker;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide holder for settings and the picture lists shared across screens; its fields
 * live as long as the process does.
 */
public class BasicDataApplication extends Application{
	//语言
	public int lan = -1;
	//平台
	public int pf = -1;
	//本机数据模型
	private RecordHelper recordhelper = null;

	//系统和app版本号
	public String sysvr = null;
	public String vr = null;
	
	//头发男
	public Integer[] HAIR_MAN_PIC_INDEX;
	/**
	 * Each *_POS map is the reverse of the array above it: picture value to its position in that
	 * array. It is only filled by the matching get_*_POS method.
	 */
	public Map<Integer, Integer> HAIR_MAN_PIC_INDEX_POS;
	//头发女
	public Integer[] HAIR_FEMALE_PIC_INDEX;
	public Map<Integer, Integer> HAIR_FEMALE_PIC_INDEX_POS;
	//脸型
	public Integer[] FACE_PIC_INDEX;
	public Map<Integer, Integer> FACE_PIC_INDEX_POS;
	//眉毛
	public Integer[] EYEBROWS_PIC_INDEX;
	public Map<Integer, Integer> EYEBROWS_PIC_INDEX_POS;
	//眼睛
	public Integer[] EYE_PIC_INDEX;
	public Map<Integer, Integer> EYE_PIC_INDEX_POS;
	//嘴型
	public Integer[] MOUSE_PIC_INDEX;
	public Map<Integer, Integer> MOUSE_PIC_INDEX_POS;
	//脸部特征
	public Integer[] FEATURE_PIC_INDEX;
	public Map<Integer, Integer> FEATURE_PIC_INDEX_POS;
	//眼镜
	public Integer[] GLASS_PIC_INDEX;
	public Map<Integer, Integer> GLASS_PIC_INDEX_POS;
	//服装男
	public Integer[] CLOTHES_MAN_PIC_INDEX;
	public Map<Integer, Integer> CLOTHES_MAN_PIC_INDEX_POS;
	//服装女
	public Integer[] CLOTHES_FEMALE_PIC_INDEX;
	public Map<Integer, Integer> CLOTHES_FEMALE_PIC_INDEX_POS;
	//帽子
	public Integer[] HAT_PIC_INDEX;
	public Map<Integer, Integer> HAT_PIC_INDEX_POS;
	//我最喜欢的东西
	public Integer[] LIKE_PIC_INDEX;
	public Map<Integer, Integer> LIKE_PIC_INDEX_POS;
	//背景
	public Integer[] BG_PIC_INDEX;
	public Map<Integer, Integer> BG_PIC_INDEX_POS;
	//表情
	public Integer[] EXP_PIC_INDEX;
	public Map<Integer, Integer> EXP_PIC_INDEX_POS;
	//气泡
	public Integer[] QIPAO_PIC_INDEX;
	public Map<Integer, Integer> QIPAO_PIC_INDEX_POS;
	//气泡2
	public Integer[] QIPAO_PIC_INDEX2;
	public Map<Integer, Integer> QIPAO_PIC_INDEX2_POS;
	//鼻子
	public Integer[] NOSE_PIC_INDEX;
	public Map<Integer, Integer> NOSE_PIC_INDEX_POS;
	//变身
	public Integer[] BIANSHEN_PIC_INDEX;
	public Map<Integer, Integer> BIANSHEN_PIC_INDEX_POS;
	//发色
	public String[] HAIRCOLOR_PIC_SHOW_VALUE;
	public Map<String, Integer>HAIRCOLOR_PIC_SHOW_POS;
	//肤色
	public String[] SKINCOLOR_PIC_SHOW_VALUE;
	public Map<String, Integer>SKINCOLOR_PIC_SHOW_POS;
	
	/**
	 * Caches the version name on the first call. If versionName comes back null, vr stays null and
	 * the package is queried again on every call.
	 */
	public String getAppVersion(){
		if(vr == null){
			vr = getVersion();
		}
		
		return vr;
	}
	/**
	 * A value of -1 means not set yet; the first read turns it into 0, and later values are kept
	 * as they are.
	 */
	public int getLanguage(){
		if(lan == -1){
			lan = 0;
		}
		
		return lan;
	}
	/**
	 * Same rule as the language: -1 means unset and reads as 0.
	 */
	public int getPlatform(){
		if(pf == -1){
			pf = 0;
		}
		
		return pf;
	}
	/**
	 * Creates the helper on the first call and runs init() before returning it, so callers always
	 * get an initialised instance.
	 */
	public RecordHelper getRecordHelper(){
		if(recordhelper == null){
			recordhelper = new RecordHelper(this);
			recordhelper.init();
		}
		return recordhelper;
	}
	/**
	 * Stores the SDK level as a string, for example "19", and caches it after the first read.
	 */
	public String getSystemVersion(){
		if(sysvr == null){
			sysvr = Build.VERSION.SDK;
		}
		return sysvr;
	}
	/**
	 * Falls back to "unknow_appversion" when the package lookup fails, so callers always get a
	 * non-null default in that case.
	 */
	public String getVersion() {
		String version = "unknow_appversion";
		try {
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);  
            version = info.versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	
	/**
	 * The array must be assigned before this call, or the loop throws a NullPointerException. The
	 * map is refilled on every call and entries are never removed, so keys from an earlier, longer
	 * array stay in it. With duplicate values, the last position wins. For example, {7, 3, 9, 3}
	 * gives 7→0, 3→3, 9→2.
	 */
	public Map<Integer, Integer> get_BG_PIC_INDEX_POS() {
		if(BG_PIC_INDEX_POS == null){
			BG_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < BG_PIC_INDEX.length; i++){
			BG_PIC_INDEX_POS.put(BG_PIC_INDEX[i], i);
		}
		return BG_PIC_INDEX_POS;
	}
	/**
	 * Same rules as get_BG_PIC_INDEX_POS: the array must be set first, the map is refilled on each
	 * call, and the last duplicate wins.
	 */
	public Map<Integer, Integer> get_BIANSHEN_PIC_INDEX_POS() {
		if(BIANSHEN_PIC_INDEX_POS == null){
			BIANSHEN_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < BIANSHEN_PIC_INDEX.length; i++){
			BIANSHEN_PIC_INDEX_POS.put(BIANSHEN_PIC_INDEX[i], i);
		}
		return BIANSHEN_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_CLOTHES_FEMALE_PIC_INDEX_POS() {
		if(CLOTHES_FEMALE_PIC_INDEX_POS == null){
			CLOTHES_FEMALE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < CLOTHES_FEMALE_PIC_INDEX.length; i++){
			CLOTHES_FEMALE_PIC_INDEX_POS.put(CLOTHES_FEMALE_PIC_INDEX[i], i);
		}
		return CLOTHES_FEMALE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_CLOTHES_MAN_PIC_INDEX_POS() {
		if(CLOTHES_MAN_PIC_INDEX_POS == null){
			CLOTHES_MAN_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < CLOTHES_MAN_PIC_INDEX.length; i++){
			CLOTHES_MAN_PIC_INDEX_POS.put(CLOTHES_MAN_PIC_INDEX[i], i);
		}
		return CLOTHES_MAN_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_EXP_PIC_INDEX_POS() {
		if(EXP_PIC_INDEX_POS == null){
			EXP_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < EXP_PIC_INDEX.length; i++){
			EXP_PIC_INDEX_POS.put(EXP_PIC_INDEX[i], i);
		}
		return EXP_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_EYEBROWS_PIC_INDEX_POS() {
		if(EYEBROWS_PIC_INDEX_POS == null){
			EYEBROWS_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < EYEBROWS_PIC_INDEX.length; i++){
			EYEBROWS_PIC_INDEX_POS.put(EYEBROWS_PIC_INDEX[i], i);
		}
		return EYEBROWS_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_EYE_PIC_INDEX_POS() {
		if(EYE_PIC_INDEX_POS == null){
			EYE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < EYE_PIC_INDEX.length; i++){
			EYE_PIC_INDEX_POS.put(EYE_PIC_INDEX[i], i);
		}
		return EYE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_FACE_PIC_INDEX_POS() {
		if(FACE_PIC_INDEX_POS == null){
			FACE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < FACE_PIC_INDEX.length; i++){
			FACE_PIC_INDEX_POS.put(FACE_PIC_INDEX[i], i);
		}
		return FACE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_FEATURE_PIC_INDEX_POS() {
		if(FEATURE_PIC_INDEX_POS == null){
			FEATURE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < FEATURE_PIC_INDEX.length; i++){
			FEATURE_PIC_INDEX_POS.put(FEATURE_PIC_INDEX[i], i);
		}
		return FEATURE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_GLASS_PIC_INDEX_POS() {
		if(GLASS_PIC_INDEX_POS == null){
			GLASS_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < GLASS_PIC_INDEX.length; i++){
			GLASS_PIC_INDEX_POS.put(GLASS_PIC_INDEX[i], i);
		}
		return GLASS_PIC_INDEX_POS;
	}
	/**
	 * Keys here are the colour strings in HAIRCOLOR_PIC_SHOW_VALUE, so lookups must use the same
	 * strings. A null entry in the array becomes a null key in the map.
	 */
	public Map<String, Integer> get_HAIRCOLOR_PIC_SHOW_POS() {
		if(HAIRCOLOR_PIC_SHOW_POS == null){
			HAIRCOLOR_PIC_SHOW_POS = new HashMap<String, Integer>();
		}
		
		for(int i = 0; i < HAIRCOLOR_PIC_SHOW_VALUE.length; i++){
			HAIRCOLOR_PIC_SHOW_POS.put(HAIRCOLOR_PIC_SHOW_VALUE[i], i);
		}
		return HAIRCOLOR_PIC_SHOW_POS;
	}
	public Map<Integer, Integer> get_HAIR_FEMALE_PIC_INDEX_POS() {
		if(HAIR_FEMALE_PIC_INDEX_POS == null){
			HAIR_FEMALE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < HAIR_FEMALE_PIC_INDEX.length; i++){
			HAIR_FEMALE_PIC_INDEX_POS.put(HAIR_FEMALE_PIC_INDEX[i], i);
		}
		return HAIR_FEMALE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_HAIR_MAN_PIC_INDEX_POS() {
		if(HAIR_MAN_PIC_INDEX_POS == null){
			HAIR_MAN_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < HAIR_MAN_PIC_INDEX.length; i++){
			HAIR_MAN_PIC_INDEX_POS.put(HAIR_MAN_PIC_INDEX[i], i);
		}
		return HAIR_MAN_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_HAT_PIC_INDEX_POS() {
		if(HAT_PIC_INDEX_POS == null){
			HAT_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < HAT_PIC_INDEX.length; i++){
			HAT_PIC_INDEX_POS.put(HAT_PIC_INDEX[i], i);
		}
		return HAT_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_LIKE_PIC_INDEX_POS() {
		if(LIKE_PIC_INDEX_POS == null){
			LIKE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < LIKE_PIC_INDEX.length; i++){
			LIKE_PIC_INDEX_POS.put(LIKE_PIC_INDEX[i], i);
		}
		return LIKE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_MOUSE_PIC_INDEX_POS() {
		if(MOUSE_PIC_INDEX_POS == null){
			MOUSE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < MOUSE_PIC_INDEX.length; i++){
			MOUSE_PIC_INDEX_POS.put(MOUSE_PIC_INDEX[i], i);
		}
		return MOUSE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_NOSE_PIC_INDEX_POS() {
		if(NOSE_PIC_INDEX_POS == null){
			NOSE_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < NOSE_PIC_INDEX.length; i++){
			NOSE_PIC_INDEX_POS.put(NOSE_PIC_INDEX[i], i);
		}
		return NOSE_PIC_INDEX_POS;
	}
	public Map<Integer, Integer> get_QIPAO_PIC_INDEX2_POS() {
		if(QIPAO_PIC_INDEX2_POS == null){
			QIPAO_PIC_INDEX2_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < QIPAO_PIC_INDEX2.length; i++){
			QIPAO_PIC_INDEX2_POS.put(QIPAO_PIC_INDEX2[i], i);
		}
		return QIPAO_PIC_INDEX2_POS;
	}
	public Map<Integer, Integer> get_QIPAO_PIC_INDEX_POS() {
		if(QIPAO_PIC_INDEX_POS == null){
			QIPAO_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < QIPAO_PIC_INDEX.length; i++){
			QIPAO_PIC_INDEX_POS.put(QIPAO_PIC_INDEX[i], i);
		}
		return QIPAO_PIC_INDEX_POS;
	}
	/**
	 * Same as the hair colour map, keyed by the strings in SKINCOLOR_PIC_SHOW_VALUE.
	 */
	public Map<String, Integer> get_SKINCOLOR_PIC_SHOW_POS() {
		if(SKINCOLOR_PIC_SHOW_POS == null){
			SKINCOLOR_PIC_SHOW_POS = new HashMap<String, Integer>();
		}
		
		for(int i = 0; i < SKINCOLOR_PIC_SHOW_VALUE.length; i++){
			SKINCOLOR_PIC_SHOW_POS.put(SKINCOLOR_PIC_SHOW_VALUE[i], i);
		}
		return SKINCOLOR_PIC_SHOW_POS;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
