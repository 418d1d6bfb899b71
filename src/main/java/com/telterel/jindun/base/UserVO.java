package com.telterel.jindun.base;

/**
 * Logged-in user record of BaseActivity (held there as a field only).
 */
public class UserVO {
}
