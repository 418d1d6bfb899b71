package util;

import android.graphics.Bitmap;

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
}
