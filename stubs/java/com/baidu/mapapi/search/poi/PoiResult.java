/* Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi): one page of a POI search. */
package com.baidu.mapapi.search.poi;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> allPoi;
	private final int totalPoiNum;
	private final int totalPageNum;

	PoiResult(List<PoiInfo> allPoi, int totalPoiNum, int totalPageNum) {
		this.allPoi = allPoi;
		this.totalPoiNum = totalPoiNum;
		this.totalPageNum = totalPageNum;
		if (allPoi.isEmpty())
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	/** The POIs of this page. */
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
