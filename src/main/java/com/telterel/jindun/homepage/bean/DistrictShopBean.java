package com.telterel.jindun.homepage.bean;

import com.telterel.jindun.newdistrict.bean.OrderBean;

/**
 * A cart line sent to Mall/UserAddItemDataToMalLCar (the same keys as OrderBean).
 */
public class DistrictShopBean extends OrderBean {
}
