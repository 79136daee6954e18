/*
 * Holds the app-wide avatar part catalogue and the avatars' part tables, so every screen reads the
 * same arrays. `onCreate` fills the catalogue through `initPartData` and then copies three saved
 * switches from the "config" preferences into `BasicData`. Each part type has an id array
 * (`*_PIC_INDEX`) and a thumbnail array (`*_PIC_SHOW`) in the same order, and a `get_*_POS` method
 * turns the ids into an id-to-position map. Those methods read arrays that `initPartData` sets, so
 * they work only after `onCreate` has run. The language, platform, version and record-helper
 * getters work the value out on their first call and keep it in a field.
 */
package avatar.Cartoon.Maker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance exists per process, so these public fields act as shared state for every activity
 * that reaches the `Application`.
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
	/**
	 * Both version strings stay null until their getters first fill them, then keep that value.
	 */
	public String vr = null;
	
	//部件类型: one order for the grids, the tabs, the page functions and the item tables
	public final int INDEX_HAIR = 0;
	public final int INDEX_HAIRCOLOR = 1;
	public final int INDEX_FACE = 2;
	public final int INDEX_SKINCOLOR = 3;
	public final int INDEX_EYEBROWS = 4;
	public final int INDEX_EYE = 5;
	public final int INDEX_MOUTH = 6;
	public final int INDEX_NOSE = 7;
	public final int INDEX_FEATURE = 8;
	public final int INDEX_GLASS = 9;
	public final int INDEX_CLOTHES = 10;
	public final int INDEX_HAT = 11;
	public final int INDEX_LIKE = 12;
	public final int INDEX_BACKGROUND = 13;
	public final int INDEX_EXP = 14;
	public final int INDEX_QIPAO = 15;
	public final int INDEX_BIANSHEN = 16;
	/**
	 * Equals the highest slot, so each part-type row is sized `LAST_INDEX + 1` = 17, one column
	 * per constant from 0 to 16. A new type needs this raised and every 17-entry row and tab array
	 * in `initPartData` lengthened to match.
	 */
	public final int LAST_INDEX = 16;
	
	//头发男
	public Integer[] HAIR_MAN_PIC_INDEX;
	/**
	 * `SHOW[i]` is the thumbnail for id `INDEX[i]`, so the two arrays must keep the same length
	 * and order; the same pairing holds for every part type below.
	 */
	public Integer[] HAIR_MAN_PIC_SHOW;
	/**
	 * Inverse of the id array (id to position). It is null until its `get_*_POS` method builds it.
	 */
	public Map<Integer, Integer> HAIR_MAN_PIC_INDEX_POS;
	//头发女
	public Integer[] HAIR_FEMALE_PIC_INDEX;
	public Integer[] HAIR_FEMALE_PIC_SHOW;
	public Map<Integer, Integer> HAIR_FEMALE_PIC_INDEX_POS;
	//脸型
	public Integer[] FACE_PIC_INDEX;
	public Integer[] FACE_PIC_SHOW;
	public Map<Integer, Integer> FACE_PIC_INDEX_POS;
	//眉毛
	public Integer[] EYEBROWS_PIC_INDEX;
	public Integer[] EYEBROWS_PIC_SHOW;
	public Map<Integer, Integer> EYEBROWS_PIC_INDEX_POS;
	//眼睛
	public Integer[] EYE_PIC_INDEX;
	public Integer[] EYE_PIC_SHOW;
	public Map<Integer, Integer> EYE_PIC_INDEX_POS;
	//嘴型
	public Integer[] MOUTH_PIC_INDEX;
	public Integer[] MOUTH_PIC_SHOW;
	public Map<Integer, Integer> MOUTH_PIC_INDEX_POS;
	//脸部特征
	public Integer[] FEATURE_PIC_INDEX;
	public Integer[] FEATURE_PIC_SHOW;
	public Map<Integer, Integer> FEATURE_PIC_INDEX_POS;
	//眼镜
	public Integer[] GLASS_PIC_INDEX;
	public Integer[] GLASS_PIC_SHOW;
	public Map<Integer, Integer> GLASS_PIC_INDEX_POS;
	//服装男
	public Integer[] CLOTHES_MAN_PIC_INDEX;
	public Integer[] CLOTHES_MAN_PIC_SHOW;
	public Map<Integer, Integer> CLOTHES_MAN_PIC_INDEX_POS;
	//服装女
	public Integer[] CLOTHES_FEMALE_PIC_INDEX;
	public Integer[] CLOTHES_FEMALE_PIC_SHOW;
	public Map<Integer, Integer> CLOTHES_FEMALE_PIC_INDEX_POS;
	//帽子
	public Integer[] HAT_PIC_INDEX;
	public Integer[] HAT_PIC_SHOW;
	public Map<Integer, Integer> HAT_PIC_INDEX_POS;
	//我最喜欢的东西
	public Integer[] LIKE_PIC_INDEX;
	public Integer[] LIKE_PIC_SHOW;
	public Map<Integer, Integer> LIKE_PIC_INDEX_POS;
	//背景
	public Integer[] BG_PIC_INDEX;
	public Integer[] BG_PIC_SHOW;
	public Map<Integer, Integer> BG_PIC_INDEX_POS;
	//表情
	public Integer[] EXP_PIC_INDEX;
	public Integer[] EXP_PIC_SHOW;
	public Map<Integer, Integer> EXP_PIC_INDEX_POS;
	//气泡
	public Integer[] QIPAO_PIC_INDEX;
	public Integer[] QIPAO_PIC_SHOW;
	public Map<Integer, Integer> QIPAO_PIC_INDEX_POS;
	//气泡2
	public Integer[] QIPAO_PIC_INDEX2;
	public Integer[] QIPAO_PIC_SHOW2;
	/**
	 * Built from `QIPAO_PIC_INDEX2`, whose ids differ from those in `QIPAO_PIC_INDEX` only at
	 * position 1.
	 */
	public Map<Integer, Integer> QIPAO_PIC_INDEX2_POS;
	//鼻子
	public Integer[] NOSE_PIC_INDEX;
	public Integer[] NOSE_PIC_SHOW;
	public Map<Integer, Integer> NOSE_PIC_INDEX_POS;
	//变身
	public Integer[] BIANSHEN_PIC_INDEX;
	public Integer[] BIANSHEN_PIC_SHOW;
	public Map<Integer, Integer> BIANSHEN_PIC_INDEX_POS;
	//发色
	public Integer[] HAIRCOLOR_PIC_SHOW;
	/**
	 * Colour strings at the same positions as `HAIRCOLOR_PIC_SHOW`; the last entry is the word
	 * "select" rather than a colour code.
	 */
	public String[] HAIRCOLOR_PIC_SHOW_VALUE;
	/**
	 * Keyed by colour string rather than by id, because colour types have no id array.
	 */
	public Map<String, Integer>HAIRCOLOR_PIC_SHOW_POS;
	//肤色
	public Integer[] SKINCOLOR_PIC_SHOW;
	public String[] SKINCOLOR_PIC_SHOW_VALUE;
	public Map<String, Integer>SKINCOLOR_PIC_SHOW_POS;
	
	//每种类型的js函数名(字符串资源)和标签图片, 普通及选中
	public Integer[] ALL_PART_JSFUN;
	/**
	 * All six tab arrays are indexed by the `INDEX_*` constants. `initPartData` makes each "2"
	 * field the same array object as its first-set partner, so a write through one is seen through
	 * the other.
	 */
	public Integer[] ALL_PART_JSFUN2;
	public Integer[] ALL_PART_TABPIC;
	public Integer[] ALL_PART_TABPIC_DOWN;
	public Integer[] ALL_PART_TABPIC2;
	public Integer[] ALL_PART_TABPIC_DOWN2;
	//每种变身的服装、背景、爱好、帽子, and the outfit saved while a transformation is worn
	public int[][] BIANSHEN_PIC_INDEX_MAP;
	/**
	 * Four slots in the same column order as `BIANSHEN_PIC_INDEX_MAP`; `BIANSHEN_INDEX_TMP2` holds
	 * two such rows.
	 */
	public int[] BIANSHEN_INDEX_TMP = new int[4];
	public int[][] BIANSHEN_INDEX_TMP2 = new int[2][4];
	//单人: [性别 0男 1女][类型], the current parts and those a new avatar starts with
	public int[][] itemIndexsNum = new int[2][LAST_INDEX + 1];
	public String[][] itemIndexsColor = new String[2][LAST_INDEX + 1];
	/**
	 * Set in `initPartData`; the two Init tables are null before `onCreate`.
	 */
	public int[][] itemIndexsNumInit;
	public String[][] itemIndexsColorInit;
	//双人: [模式][人物 0左 1右][类型]
	public int[][][] itemIndexsNum2 = new int[3][2][LAST_INDEX + 1];
	public String[][][] itemIndexsColor2 = new String[3][2][LAST_INDEX + 1];
	public int[][][] itemIndexsNumInit2;
	public String[][][] itemIndexsColorInit2;
	
	/**
	 * Reads the package once through `getVersion`; later calls return the kept string, including
	 * the "unknow_appversion" fallback if the first lookup failed.
	 */
	public String getAppVersion(){
		if(vr == null){
			vr = getVersion();
		}
		
		return vr;
	}
	/**
	 * Nothing is read from the device: the first call fixes the value at 0 unless a caller has
	 * already set `lan`.
	 */
	public int getLanguage(){
		if(lan == -1){
			lan = 0;
		}
		
		return lan;
	}
	public int getPlatform(){
		if(pf == -1){
			pf = 0;
		}
		
		return pf;
	}
	/**
	 * The helper is created with this `Application` as its context and has `init()` called before
	 * it is first returned; every later call reuses that one instance.
	 */
	public RecordHelper getRecordHelper(){
		if(recordhelper == null){
			recordhelper = new RecordHelper(this);
			recordhelper.init();
		}
		return recordhelper;
	}
	/**
	 * `Build.VERSION.SDK` is the API level as a string; it is read once and then kept.
	 */
	public String getSystemVersion(){
		if(sysvr == null){
			sysvr = Build.VERSION.SDK;
		}
		return sysvr;
	}
	/**
	 * Looks up this package's own `versionName` on every call. If the lookup throws
	 * `NameNotFoundException`, the stack trace is printed and the placeholder "unknow_appversion"
	 * is returned.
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
	 * Reuses the map if one exists and re-puts every id on each call, so the result follows the
	 * current array; for example 1391 maps to 2. If an id appeared twice, the later position would
	 * win.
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
	 * Here id equals position (0→0, 1→1, 2→2), because `BIANSHEN_PIC_INDEX` is 0, 1, 2.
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
	/**
	 * For example 1051 maps to 1. Id 1000 also sits at position 0 in the male list, so the same id
	 * gives the same position in both clothes maps.
	 */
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
	/**
	 * Same build as the other id maps; the 0 entry maps to position 0, where the `pic_none`
	 * thumbnail sits.
	 */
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
	 * Keys are the colour strings: "#e8c15a" maps to 2 and "select" maps to 4, the last position.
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
	public Map<Integer, Integer> get_MOUTH_PIC_INDEX_POS() {
		if(MOUTH_PIC_INDEX_POS == null){
			MOUTH_PIC_INDEX_POS = new HashMap<Integer, Integer>();
		}
		
		for(int i = 0; i < MOUTH_PIC_INDEX.length; i++){
			MOUTH_PIC_INDEX_POS.put(MOUTH_PIC_INDEX[i], i);
		}
		return MOUTH_PIC_INDEX_POS;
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
	/**
	 * Id -1 maps to position 1, the slot that id 1 holds in the other bubble list.
	 */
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
	 * For example "#8d5524" maps to 2 and "select" maps to 3.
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
	/**
	 * A colour row of an item table: only the hair colour and skin colour slots hold a value.
	 */
	private String[] colorRow(String hairColor, String skinColor) {
		// Every other slot stays null, so a colour row carries only these two strings.
		String[] row = new String[LAST_INDEX + 1];
		row[INDEX_HAIRCOLOR] = hairColor;
		row[INDEX_SKINCOLOR] = skinColor;
		return row;
	}
	/**
	 * The part catalogue: the ids the page receives, the thumbnails the grids show at the same
	 * positions, and the parts a new avatar starts with.
	 */
	private void initPartData() {
		// Each id array is assigned next to its thumbnail array so that equal positions pair up;
		// the id-to-position maps are built later from these arrays.
		HAIR_MAN_PIC_INDEX = new Integer[]{101, 102, 103};
		HAIR_MAN_PIC_SHOW = new Integer[]{R.drawable.pic_hair_101, R.drawable.pic_hair_102, R.drawable.pic_hair_103};
		HAIR_FEMALE_PIC_INDEX = new Integer[]{151, 152, 153};
		HAIR_FEMALE_PIC_SHOW = new Integer[]{R.drawable.pic_hair_151, R.drawable.pic_hair_152, R.drawable.pic_hair_153};
		// Colour types use `R.color` entries instead of drawables, and their values are strings
		// instead of ids.
		HAIRCOLOR_PIC_SHOW = new Integer[]{R.color.hair_black, R.color.hair_brown, R.color.hair_blond, R.color.hair_red, R.color.color_select};
		HAIRCOLOR_PIC_SHOW_VALUE = new String[]{"#222222", "#6b3e1e", "#e8c15a", "#b03a2e", "select"};
		FACE_PIC_INDEX = new Integer[]{201, 202, 203};
		FACE_PIC_SHOW = new Integer[]{R.drawable.pic_face_201, R.drawable.pic_face_202, R.drawable.pic_face_203};
		SKINCOLOR_PIC_SHOW = new Integer[]{R.color.skin_light, R.color.skin_tan, R.color.skin_dark, R.color.color_select};
		SKINCOLOR_PIC_SHOW_VALUE = new String[]{"#f5d0b0", "#d9a066", "#8d5524", "select"};
		EYEBROWS_PIC_INDEX = new Integer[]{401, 402, 403};
		EYEBROWS_PIC_SHOW = new Integer[]{R.drawable.pic_eyebrows_401, R.drawable.pic_eyebrows_402, R.drawable.pic_eyebrows_403};
		EYE_PIC_INDEX = new Integer[]{501, 502, 503};
		EYE_PIC_SHOW = new Integer[]{R.drawable.pic_eye_501, R.drawable.pic_eye_502, R.drawable.pic_eye_503};
		MOUTH_PIC_INDEX = new Integer[]{601, 602, 603};
		MOUTH_PIC_SHOW = new Integer[]{R.drawable.pic_mouth_601, R.drawable.pic_mouth_602, R.drawable.pic_mouth_603};
		NOSE_PIC_INDEX = new Integer[]{701, 702, 703};
		NOSE_PIC_SHOW = new Integer[]{R.drawable.pic_nose_701, R.drawable.pic_nose_702, R.drawable.pic_nose_703};
		// Several optional parts start with id 0 paired with the `pic_none` thumbnail, so position
		// 0 of their grid is that entry.
		FEATURE_PIC_INDEX = new Integer[]{0, 801, 802};
		FEATURE_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_feature_801, R.drawable.pic_feature_802};
		GLASS_PIC_INDEX = new Integer[]{0, 901, 902};
		GLASS_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_glass_901, R.drawable.pic_glass_902};
		// 1000 and the two transformation outfits fit both sexes
		CLOTHES_MAN_PIC_INDEX = new Integer[]{1000, 1001, 1091, 1092};
		CLOTHES_MAN_PIC_SHOW = new Integer[]{R.drawable.pic_clothes_1000, R.drawable.pic_clothes_1001, R.drawable.pic_clothes_1091, R.drawable.pic_clothes_1092};
		CLOTHES_FEMALE_PIC_INDEX = new Integer[]{1000, 1051, 1091, 1092};
		CLOTHES_FEMALE_PIC_SHOW = new Integer[]{R.drawable.pic_clothes_1000, R.drawable.pic_clothes_1051, R.drawable.pic_clothes_1091, R.drawable.pic_clothes_1092};
		// Ids 1191 and 1192 are the hats named in `BIANSHEN_PIC_INDEX_MAP`, and the like,
		// background and clothes lists likewise hold that table's values.
		HAT_PIC_INDEX = new Integer[]{0, 1101, 1191, 1192};
		HAT_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_hat_1101, R.drawable.pic_hat_1191, R.drawable.pic_hat_1192};
		LIKE_PIC_INDEX = new Integer[]{0, 1201, 1291, 1292};
		LIKE_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_like_1201, R.drawable.pic_like_1291, R.drawable.pic_like_1292};
		BG_PIC_INDEX = new Integer[]{1301, 1302, 1391, 1392};
		BG_PIC_SHOW = new Integer[]{R.drawable.pic_bg_1301, R.drawable.pic_bg_1302, R.drawable.pic_bg_1391, R.drawable.pic_bg_1392};
		EXP_PIC_INDEX = new Integer[]{0, 1401, 1402};
		EXP_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_exp_1401, R.drawable.pic_exp_1402};
		// 单人: item 1 is the text bubble; 双人: item -1 is the bubble with the user's own text
		QIPAO_PIC_INDEX = new Integer[]{0, 1, 1501, 1502};
		QIPAO_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_qipao_1, R.drawable.pic_qipao_1501, R.drawable.pic_qipao_1502};
		QIPAO_PIC_INDEX2 = new Integer[]{0, -1, 1501, 1502};
		// The same array object as `QIPAO_PIC_SHOW`, so id -1 at position 1 shows `pic_qipao_1`.
		QIPAO_PIC_SHOW2 = QIPAO_PIC_SHOW;
		BIANSHEN_PIC_INDEX = new Integer[]{0, 1, 2};
		BIANSHEN_PIC_SHOW = new Integer[]{R.drawable.pic_none, R.drawable.pic_bianshen_1, R.drawable.pic_bianshen_2};
		// The row number is the transformation id. Id 1, for example, gives clothes 1091,
		// background 1391, like 1291 and hat 1191. Row 0 gives clothes 1000 and background 1301,
		// with 0 for like and hat.
		BIANSHEN_PIC_INDEX_MAP = new int[][]{{1000, 1301, 0, 0}, {1091, 1391, 1291, 1191}, {1092, 1392, 1292, 1192}};

		// Order must follow the `INDEX_*` constants. For example, position 13 is
		// `jsfun_background`, matching `INDEX_BACKGROUND`, and the array holds 17 entries like the
		// tab arrays.
		ALL_PART_JSFUN = new Integer[]{R.string.jsfun_hair, R.string.jsfun_haircolor, R.string.jsfun_face,
				R.string.jsfun_skincolor, R.string.jsfun_eyebrows, R.string.jsfun_eye, R.string.jsfun_mouth,
				R.string.jsfun_nose, R.string.jsfun_feature, R.string.jsfun_glass, R.string.jsfun_clothes,
				R.string.jsfun_hat, R.string.jsfun_like, R.string.jsfun_background, R.string.jsfun_exp,
				R.string.jsfun_qipao, R.string.jsfun_bianshen};
		ALL_PART_JSFUN2 = ALL_PART_JSFUN;
		ALL_PART_TABPIC = new Integer[]{R.drawable.tab_hair, R.drawable.tab_haircolor, R.drawable.tab_face,
				R.drawable.tab_skincolor, R.drawable.tab_eyebrows, R.drawable.tab_eye, R.drawable.tab_mouth,
				R.drawable.tab_nose, R.drawable.tab_feature, R.drawable.tab_glass, R.drawable.tab_clothes,
				R.drawable.tab_hat, R.drawable.tab_like, R.drawable.tab_bg, R.drawable.tab_exp,
				R.drawable.tab_qipao, R.drawable.tab_bianshen};
		ALL_PART_TABPIC_DOWN = new Integer[]{R.drawable.tab_hair_down, R.drawable.tab_haircolor_down, R.drawable.tab_face_down,
				R.drawable.tab_skincolor_down, R.drawable.tab_eyebrows_down, R.drawable.tab_eye_down, R.drawable.tab_mouth_down,
				R.drawable.tab_nose_down, R.drawable.tab_feature_down, R.drawable.tab_glass_down, R.drawable.tab_clothes_down,
				R.drawable.tab_hat_down, R.drawable.tab_like_down, R.drawable.tab_bg_down, R.drawable.tab_exp_down,
				R.drawable.tab_qipao_down, R.drawable.tab_bianshen_down};
		ALL_PART_TABPIC2 = ALL_PART_TABPIC;
		ALL_PART_TABPIC_DOWN2 = ALL_PART_TABPIC_DOWN;

		// Row 0 is male and row 1 is female. Column 10 (`INDEX_CLOTHES`) holds 1001 and 1051, and
		// the hair-colour and skin-colour columns stay 0 because colours come from
		// `itemIndexsColorInit`.
		itemIndexsNumInit = new int[][]{
				{101, 0, 201, 0, 401, 501, 601, 701, 0, 0, 1001, 0, 0, 1301, 0, 0, 0},
				{151, 0, 202, 0, 402, 502, 602, 702, 0, 0, 1051, 0, 0, 1302, 0, 0, 0}};
		// "#222222" and "#6b3e1e" are positions 0 and 1 of `HAIRCOLOR_PIC_SHOW_VALUE`; both rows
		// start with the first skin colour.
		itemIndexsColorInit = new String[][]{colorRow("#222222", "#f5d0b0"), colorRow("#6b3e1e", "#f5d0b0")};
		// 模式 0: 男(左) 女(右); 1: 两个女; 2: 两个男 (the lists CoupleImage.InitData gives each mode)
		itemIndexsNumInit2 = new int[][][]{
				{{101, 0, 201, 0, 401, 501, 601, 701, 0, 0, 1001, 0, 0, 1301, 0, 0, 0},
				 {151, 0, 202, 0, 402, 502, 602, 702, 0, 0, 1051, 0, 0, 1301, 0, 0, 0}},
				{{152, 0, 201, 0, 401, 503, 602, 701, 0, 0, 1051, 0, 0, 1302, 0, 0, 0},
				 {153, 0, 203, 0, 403, 502, 601, 703, 0, 0, 1000, 0, 0, 1302, 0, 0, 0}},
				{{102, 0, 201, 0, 401, 501, 603, 702, 0, 0, 1001, 0, 0, 1391, 0, 0, 0},
				 {103, 0, 202, 0, 403, 502, 601, 701, 0, 0, 1000, 0, 0, 1391, 0, 0, 0}}};
		// One colour pair per person in each mode, indexed the same way as `itemIndexsNumInit2`.
		itemIndexsColorInit2 = new String[][][]{
				{colorRow("#222222", "#f5d0b0"), colorRow("#6b3e1e", "#f5d0b0")},
				{colorRow("#e8c15a", "#f5d0b0"), colorRow("#b03a2e", "#d9a066")},
				{colorRow("#222222", "#d9a066"), colorRow("#6b3e1e", "#8d5524")}};
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any `get_*_POS` call or grid reads the arrays, since those fields are
		// null until here.
		initPartData();
		// The editors store these switches in "config"; an absent entry means never entered.
		SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults to 1 when the key is absent.
		BasicData.setSoundSwitch(preferences.getInt("SwitchSoundOn", 1));
		// A stored 1, or a missing key, counts as true; any other stored number gives false. The
		// same rule applies to the second editor flag below.
		BasicData.isNeverEnterEditorActivity = preferences.getInt("NeverEnteredEditorActivity", 1) == 1;
		BasicData.isNeverEnterEditorActivity2 = preferences.getInt("NeverEnteredEditorActivity2", 1) == 1;
	}
	@Override
	public void onLowMemory() {
		// Only calls the superclass; the catalogue arrays are not released and live as long as the
		// process.
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		// Only calls the superclass; no state is saved here.
		super.onTerminate();
	}
}
