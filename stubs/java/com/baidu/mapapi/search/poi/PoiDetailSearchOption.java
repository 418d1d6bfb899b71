/* Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi): which POI a detail search asks for. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
