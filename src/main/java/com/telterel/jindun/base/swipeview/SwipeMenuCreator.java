/*
 * Callback interface with a single method that receives a SwipeMenu to fill.
 */
package com.telterel.jindun.base.swipeview;

/**
 * 菜单创建器。
 */

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
