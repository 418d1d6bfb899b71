package util;

/**
 * 通用判断
 */
public class Common {

	/** 数组不为空 */
	public static boolean isNotNull(Object[] array) {
		return array != null;
	}
}
