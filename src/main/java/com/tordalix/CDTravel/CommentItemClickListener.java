/*
 * When a comment row is tapped, returns the tapped FilterOption to the caller under the extra key
 * "Common" with the activity's resultCode, then closes the dialog activity.
 */
package com.tordalix.CDTravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final DialogCommntActivity activity;
	CommentItemClickListener(DialogCommntActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The item is looked up by position in the activity's commentAdapter, so that adapter must
		// be the one backing the clicked list.
		intent.putExtra("Common", (FilterOption) activity.commentAdapter.getItem(position));

		activity.setResult(activity.resultCode, intent);
		activity.finish();
	}
}
