/*
 * Robolectric tests of the comment list, CommentList, opened through the "更多评论" link of a spot
 * detail, and of writing a comment with FeedbackCommit. open builds the list from the intent that
 * clickMore started and waits until the first page has put views into commentContainer. It returns
 * the controller, so a test can pause and resume the list around another screen. The tests cover
 * paging ten comments at a time with the more button, a page load that fails, a spot without
 * comments, and the login that writing a comment requires.
 */
package com.tordalix.CDTravel.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Scenic.ScenicDetailTest;
import com.tordalix.CDTravel.feedback.FeedbackCommit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/**
	 * setLoggedIn(false) runs after every test, including tests that never logged in, so no test
	 * leaves the app logged in for the next one.
	 */
	@After
	public void logOut() {
		// the heartbeat and receive threads run while the app is logged in
		((SysApplication) RuntimeEnvironment.getApplication()).setLoggedIn(false);
	}

	/** "更多评论" on the detail of the spot in that list row, with the first page loaded. */
	static ActivityController<CommentList> open(int position) throws Exception {
		ScenicDetail detail = ScenicDetailTest.openDetail(position);
		detail.clickMore(null);
		ActivityController<CommentList> controller = Robolectric.buildActivity(CommentList.class, shadowOf(detail).getNextStartedActivity()).setup();
		final CommentList list = controller.get();
		Screens.waitFor(() -> list.commentContainer.getChildCount() > 0);
		return controller;
	}

	static String item(CommentList list, int index, int id) {
		return ((TextView) list.commentContainer.getChildAt(index).findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCommentsTenAPageNewestFirst() throws Exception {
		final CommentList list = open(2).get();
		assertEquals("杜甫草堂评论", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
		// The first page holds ten comments and the spot has more, so the more button stays
		// visible.
		assertEquals(10, list.commentContainer.getChildCount());
		assertEquals("雨天散步", item(list, 0, R.id.txt1));
		assertEquals("雨天来别有一番意境。", item(list, 0, R.id.txt3));
		assertEquals("2026-08-11 10:00", item(list, 0, R.id.create_utc));
		assertEquals(4f, ((RatingBar) list.commentContainer.getChildAt(0).findViewById(R.id.room)).getRating(), 0);
		assertEquals(View.VISIBLE, list.moreButton.getVisibility());

		list.moreButton.performClick();
		// The second page adds only one comment, 11 in all. With nothing left to load, the button
		// is then hidden.
		Screens.waitFor(() -> list.commentContainer.getChildCount() > 10);
		assertEquals(11, list.commentContainer.getChildCount());
		assertEquals("诗迷", item(list, 10, R.id.txt1));
		assertEquals(View.GONE, list.moreButton.getVisibility());
	}

	@Test
	public void aPageThatFailsToLoadShowsTheNetworkError() throws Exception {
		final CommentList list = open(2).get();
		// The replaced handler is kept and put back in finally, so the other tests get working
		// comment pages.
		TravelServer.Method comments = Screens.server().method("GetCommentList", p -> {
			throw new IllegalStateException("服务维护中");
		});
		try {
			list.moreButton.performClick();
			assertEquals(list.getString(R.string.log_3gerror), Screens.alertMessage());
			// pageIndex stays at 1 after the failed second page, so the failed page is not counted
			// as loaded.
			assertEquals(1, list.pageIndex);
		} finally {
			Screens.server().method("GetCommentList", comments);
		}
	}

	@Test
	public void aSpotWithoutCommentsSaysSo() throws Exception {
		CommentList list = open(3).get();
		// With no comments, the only child is one text view with the empty message, and the more
		// button is hidden.
		assertEquals(1, list.commentContainer.getChildCount());
		assertEquals("暂无评论!", ((TextView) list.commentContainer.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, list.moreButton.getVisibility());
	}

	@Test
	public void writingACommentAsksToLogInAndTheListThenShowsIt() throws Exception {
		ActivityController<CommentList> controller = open(5);
		final CommentList list = controller.get();
		list.btnAddComment(null);
		final FeedbackCommit commit = Robolectric.buildActivity(FeedbackCommit.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Pausing the list while the comment screen is in front makes resume() below act as the
		// return to the list. That return is when the new comment shows up at the top.
		controller.pause();

		// not logged in: the login screen comes first
		Screens.logInFor(commit, "13800000000", "123456");
		assertFalse(commit.isFinishing());

		// four stars and a text
		((Spinner) commit.findViewById(R.id.grade)).setSelection(3);
		// idle() runs the spinner's selection callback so the chosen grade is set before the
		// comment is sent; the rating of 4 checked later depends on it.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) commit.findViewById(R.id.comment)).setText("晨钟暮鼓，很清静。");
		commit.btnClickQuery(null);
		// A successful send finishes the comment screen and shows a toast saying the comment
		// awaits review.
		Screens.waitFor(() -> commit.isFinishing());
		assertEquals("发表成功,请等待内容审核...", ShadowToast.getTextOfLatestToast());

		controller.resume();
		Screens.waitFor(() -> list.commentContainer.getChildCount() > 0);
		assertEquals("晨钟暮鼓，很清静。", item(list, 0, R.id.txt3));
		// The author shown is the name of the account logged in above, not text typed into the
		// form.
		assertEquals("游客小张", item(list, 0, R.id.txt1));
		assertEquals(4f, ((RatingBar) list.commentContainer.getChildAt(0).findViewById(R.id.room)).getRating(), 0);
	}

	@Test
	public void leavingTheLoginClosesTheCommentScreen() throws Exception {
		CommentList list = open(3).get();
		list.btnAddComment(null);
		FeedbackCommit commit = Robolectric.buildActivity(FeedbackCommit.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Without a login, FeedbackCommit starts the login screen for a result, with the extra
		// "value" set to "3". A cancelled result makes it finish at once.
		ShadowActivity.IntentForResult request = shadowOf(commit).getNextStartedActivityForResult();
		assertEquals("3", request.intent.getStringExtra("value"));
		shadowOf(commit).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(commit.isFinishing());
	}
}
