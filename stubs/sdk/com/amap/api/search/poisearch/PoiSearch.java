// Stand-in for the AMap search SDK class PoiSearch: looks places up in a small built-in list of made-up sample places
// in Chengdu instead of the AMap service, matching the query's keyword and type.
package com.amap.api.search.poisearch;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

	/**
	 * Sample places, one a line: name|type|address|tel|latitude|longitude. All are invented.
	 */
	private static final String PLACES =
			"青竹园茶馆|餐饮|青羊区竹林路12号|028-86110001|30.6712|104.0521\n"
			+ "蓉城小吃坊|餐饮|锦江区东桂街8号|028-86110002|30.6538|104.0842\n"
			+ "桂香火锅店|餐饮|武侯区桂香路33号|028-86110013|30.6255|104.0312\n"
			+ "锦水宾馆|酒店|武侯区锦水路66号|028-86110003|30.6321|104.0456\n"
			+ "芙蓉客栈|酒店|成华区芙蓉巷3号|028-86110004|30.6805|104.1013\n"
			+ "南山文化公园|景点|高新区南山大道200号|028-86110005|30.5820|104.0635\n"
			+ "北湖观景台|景点|金牛区北湖路18号|028-86110006|30.7102|104.0387\n"
			+ "竹溪湿地公园|景点|双流区竹溪路88号|028-86110014|30.5603|103.9921\n"
			+ "蜀风示例广场|景点|锦江区蜀风大道1号|028-86110015|30.6573|104.0657\n"
			+ "东门商贸城|购物|锦江区东门大街101号|028-86110007|30.6597|104.1105\n"
			+ "西城百货|购物|青羊区西城路45号|028-86110008|30.6683|104.0102\n"
			+ "北郊客运站|交通|金牛区北郊路1号|028-86110009|30.7018|104.0729\n"
			+ "南环公交枢纽|交通|武侯区南环路9号|028-86110010|30.6089|104.0561\n"
			+ "仁和社区医院|医院|成华区仁和街27号|028-86110011|30.6654|104.1227\n"
			+ "蜀光银行中心支行|银行|青羊区蜀光路5号|028-86110012|30.6632|104.0581\n";

	private static final int PAGE_SIZE = 10;

	private final Query query;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	/**
	 * Places whose name or address contains the keyword and, when the query names types
	 * ("|"-separated), whose type is one of them, in list order. The city code does not narrow the
	 * result, as every sample place is in the same city.
	 */
	public PoiPagedResult searchPOI() throws AMapException {
		if (query == null) {
			throw new AMapException("invalid parameter: no query");
		}
		String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
		String types = query.type == null ? "" : query.type.trim();
		if (keyword.length() == 0 && types.length() == 0) {
			throw new AMapException("invalid parameter: empty keyword and type");
		}
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (String line : PLACES.split("\n")) {
			String[] f = line.split("\\|");
			String name = f[0];
			String type = f[1];
			String address = f[2];
			if (keyword.length() > 0 && !name.toLowerCase(Locale.ROOT).contains(keyword)
					&& !address.toLowerCase(Locale.ROOT).contains(keyword)) {
				continue;
			}
			if (types.length() > 0 && !hasType(types, type)) {
				continue;
			}
			found.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5])),
					name, type, address, f[3]));
		}
		return new PoiPagedResult(found, PAGE_SIZE);
	}

	private static boolean hasType(String types, String type) {
		for (String t : types.split("\\|")) {
			if (t.trim().equals(type)) {
				return true;
			}
		}
		return false;
	}

	public static class Query {

		final String keyword;
		final String type;
		final String city;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}
	}
}
