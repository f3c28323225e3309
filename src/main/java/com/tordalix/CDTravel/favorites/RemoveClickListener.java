/*
 * Deletes one favorite from FavoriteStore by its TypeName and Id, removes it from the in-memory
 * list, then redraws the list.
 */
package com.tordalix.CDTravel.favorites;

import android.view.View;

import db.FavoriteStore;

import java.util.HashMap;

final class RemoveClickListener implements android.view.View.OnClickListener {

	public void onClick(View view) {
		FavoriteStore store = new FavoriteStore(adapter.activity.context);
		store.removeFavorite((String) ((HashMap) adapter.activity.favorites.get(position))
				.get("TypeName"),
				(String) ((HashMap) adapter.activity.favorites.get(position)).get("Id"));
		store.close();
		// Removing an entry shifts the later ones down one. With three favorites, deleting
		// position 1 moves the third to position 1, and the redraw gives its buttons new listeners
		// for that position.
		adapter.activity.favorites.remove(position);
		adapter.activity.adapter.notifyDataSetChanged();
	}

	RemoveClickListener(FavoriteDetailAdapter favoriteDetailAdapter, int i) {
		adapter = favoriteDetailAdapter;
		position = i;
	}

	final FavoriteDetailAdapter adapter;
	private final int position;
}
