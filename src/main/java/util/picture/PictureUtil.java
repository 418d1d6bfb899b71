package util.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩工具
 */
public class PictureUtil {

	/**
	 * 按 480x800 缩小采样读取图片, 避免大图占用过多内存
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth > 480 || options.outHeight > 800) {
			options.inSampleSize = Math.min(Math.round(options.outWidth / 480f), Math.round(options.outHeight / 800f));
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
