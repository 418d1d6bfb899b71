package util;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class MResource {

	/**
	 * @param className 资源类型, 如 "layout"、"id"
	 * @param name 资源名
	 * @return 资源 id, 找不到时为 0
	 */
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
