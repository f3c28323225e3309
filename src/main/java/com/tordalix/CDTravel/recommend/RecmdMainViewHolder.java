/*
 * Caches a list row's root view and its lazily found name view; RecmdMainAdapter stores the holder
 * in the row's tag.
 */
package com.tordalix.CDTravel.recommend;

import android.view.View;
import android.widget.TextView;

public final class RecmdMainViewHolder {
	final RecmdMain owner;

	View rootView = null;

	TextView nameView = null;

	/**
	 * 初始化
	 * 
	 * @param rootView
	 *            当前item的根View
	 */
	public RecmdMainViewHolder(RecmdMain owner, View rootView) {
		this.owner = owner;
		this.rootView = rootView;
	}
}
