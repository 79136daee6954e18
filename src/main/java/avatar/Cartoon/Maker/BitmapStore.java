package avatar.Cartoon.Maker;

import android.graphics.Bitmap;

/**
 * 用以存储解码后的大图对象
 */
public class BitmapStore {
	private static Bitmap bmp = null;

	/**
	 * 回收大图对象
	 */
	static void delBitmap() {
		if (bmp != null) {
			if (!bmp.isRecycled()) {//Recycle bmp safely
				bmp.recycle();
			}		
		}
		bmp = null;//set null to avoid bmp is avalible.
	}

	/**
	 * 获取大图对象
	 * @return Bitmap
	 */
	static Bitmap getBitmap() {
		return bmp;
	}

	/**
	 * 将解码后的大图对象传递进来
	 * @param bitmap
	 */
	static void setBitmap(Bitmap bitmap) {
		// The previous bitmap is not recycled here. delBitmap does that and clears the reference.
		bmp = bitmap;
	}
}
