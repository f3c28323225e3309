/*
 * View holder stored as the row view's tag by TrafficListAdapter. It keeps the owning screen, the
 * row view, and the name TextView, which the adapter looks up once and caches.
 */
package com.tordalix.CDTravel.traffic;

import android.view.View;
import android.widget.TextView;

/** 
 * @ClassName: TrafficItemHolder 
 *  <p>
 *  交通路况单项数据容器
 */
public final class TrafficItemHolder {
	final TrafficMain owner;
	View itemView = null;			// 单项部件
	TextView nameView = null;		// 名称
	
	/** 
     *  构造函数
     */
	public TrafficItemHolder(TrafficMain ownerActivity, View convertView) {
		owner = ownerActivity;
		itemView = convertView;
	}
}
