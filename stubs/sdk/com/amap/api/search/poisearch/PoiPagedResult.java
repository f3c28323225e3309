// Stand-in for the AMap search SDK class PoiPagedResult: the places a PoiSearch found, read a page at a time.
package com.amap.api.search.poisearch;

import com.amap.api.search.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class PoiPagedResult {

	private final List<PoiItem> items;
	private final int pageSize;

	PoiPagedResult(List<PoiItem> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	/**
	 * Page n counts from 1; a page past the last one is empty.
	 */
	public List<PoiItem> getPage(int n) throws AMapException {
		if (n < 1) {
			throw new AMapException("invalid page number: " + n);
		}
		int from = Math.min((n - 1) * pageSize, items.size());
		int to = Math.min(from + pageSize, items.size());
		return new ArrayList<PoiItem>(items.subList(from, to));
	}
}
