/*
 * Keeps decoded bitmaps in one process-wide, string-keyed LruCache whose limit is measured in
 * bytes. initBitmapCache must run first: it sizes the cache from the device memory class and
 * builds the single instance, whose constructor assigns the static cache. Before that, get returns
 * null and put does nothing. get also drops bitmaps that were recycled after being cached, and
 * getCurrentSizePercent reports how full the cache is.
 */
package avatar.Cartoon.Maker;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 基于缓存的Bitmap操作类
 */
public class BitmapCacheLru{

	protected static BitmapCacheLru sInstance = null;
	private static LruCache<String, Bitmap> imgCache = null;
	private static final String SYNC_LOCK = "sync_lock";

	protected BitmapCacheLru(int cacheSize) {
			// sizeOf returns bytes, so maxSize and size are byte counts; for example, a 100x100
			// ARGB_8888 bitmap has 400 row bytes times 100 rows, giving 40000.
			imgCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String pKey, Bitmap pValue) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
						return getByteCount(pValue);
					} else {
						return pValue.getRowBytes() * pValue.getHeight();
					}
				}
			};
	}

	public static void clearCache() {
		imgCache.evictAll();
	}

	public static Bitmap get(String key) {
		if (sInstance == null) {//保护处理，避免没有初始化就return到底，抛出异常
			return null;
		}
		if (key == null) {
			return null;
		}
		Bitmap bitmap = imgCache.get(key);
		// A recycled bitmap cannot be drawn, so it is evicted and the caller gets null, the same
		// as a cache miss.
		if (bitmap != null && bitmap.isRecycled()) {
			imgCache.remove(key);
			bitmap = null;
		}
		return bitmap;
	}
	
	public static int getCurrentSizePercent(){
		if(imgCache != null && imgCache.maxSize() > 0){
			// The size is widened to long before multiplying by 100 so the product cannot overflow
			// int; for example, 3 MiB used of 6 MiB gives 50.
			return (int) ((long) imgCache.size() *100/ imgCache.maxSize());
		}else{
			return 0;
		}
	}
	
	/**
	 * Returns a proper size for the LRU image caching based on the available
	 * memory.
	 * 
	 * @param context
	 * @return int
	 */
	public static int getDefaultLruCacheSize(Context context) {
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = am.getMemoryClass();

		// The memory class is in megabytes; 64 gives 8 MiB, while 32 gives 4, which is raised to
		// the 6 MiB floor.
		return Math.max(memClass / 8, 6) * 1024 * 1024;
	}

	public static void initBitmapCache(Context context) {
		try {
			// Only the first call builds the cache, so later calls keep the existing size and
			// contents.
			if (sInstance == null) {
				sInstance = new BitmapCacheLru(getDefaultLruCacheSize(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isCached(String key) {
		if(key == null){
			return false;
		}
		if (imgCache.get(key) != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void put(String key, Bitmap bitmap) {
		if (sInstance == null) {//保护处理，避免没有初始化就return到底，抛出异常
			return;
		}
		if (key == null) {
			return;
		}
		if(bitmap == null || bitmap.isRecycled()){
			return;
		}
		imgCache.put(key, bitmap);
	}
	@SuppressLint("NewApi")
	public int getByteCount(Bitmap bitmap) {
		// Falls back to row bytes times height when getByteCount reports zero or less.
		int size = bitmap.getByteCount();
		if (size <= 0) {
			size = bitmap.getRowBytes() * bitmap.getHeight();
		}

		return size;
	}
}
