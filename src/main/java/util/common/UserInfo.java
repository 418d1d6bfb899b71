/*
 * Process-wide mutable login fields kept as shared static state.
 */
package util.common;

public class UserInfo {

    //用户手机号码
    public static String photoNum = "";
    public static String password="";

    public static boolean isGPSUpdate=false;
}
