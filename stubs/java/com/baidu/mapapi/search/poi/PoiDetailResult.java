/* Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi): the details of one POI. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final PoiInfo poi;

	/** poi is null when no POI has the uid searched for. */
	PoiDetailResult(PoiInfo poi) {
		this.poi = poi;
		if (poi == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public String getName() {
		return poi == null ? null : poi.name;
	}

	public String getAddress() {
		return poi == null ? null : poi.address;
	}
}
