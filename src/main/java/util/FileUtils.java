package util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.common.Constants;

/**
 * 图片文件工具
 */
public class FileUtils {

	/**
	 * 把图片以 JPEG 保存到 Constants.IMAGEPATH 下, 文件名为 picName
	 * @return 保存的文件路径
	 */
	public static String saveBitmap(Bitmap bm, String picName) throws IOException {
		File dir = new File(Constants.IMAGEPATH);
		dir.mkdirs();
		File file = new File(dir, picName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}

	/**
	 * 选中图片的文件路径: 第一行的 DATA 列, 查不到时为 null
	 */
	public static String picturePath(Context context, Uri image) {
		String[] column = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(image, column, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(column[0]);
			return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
		} finally {
			cursor.close();
		}
	}
}
