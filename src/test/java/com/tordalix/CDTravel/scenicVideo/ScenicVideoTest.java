/*
 * Runs the scenic video list against the server, with the user's position written into the
 * application config. The @Before step opens ScenicVideo and waits for the first ten spots.
 * names() then reads each row's title by asking the adapter for its views, skipping footers. The
 * tests check the distance order, the rank picker's round trip through DialogCommntActivity, the
 * near filter, and that a row opens ScenicPlayVideo only when the spot has videos.
 */
package com.tordalix.CDTravel.scenicVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.video.ScenicPlayVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.FilterOption;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The scenic video list: spots from GetSpotListVedio, its filters, and a spot's videos. */
@RunWith(RobolectricTestRunner.class)
public class ScenicVideoTest {

	/**
	 * The screen under test, rebuilt for each test by openFromHome.
	 */
	ScenicVideo video;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** The launcher prepares the parameters (ranks, distances) the filters list; the user stands near 天府广场. */
	@Before
	public void openFromHome() throws Exception {
		Screens.load();
		SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
		// These coordinates decide the distance order and the near filter checked in both tests.
		app.getConfig().setLatitude(30.66);
		app.getConfig().setLongitude(104.07);
		video = Robolectric.buildActivity(ScenicVideo.class, new Intent(app, ScenicVideo.class)).setup().get();
		Screens.waitFor(() -> names().size() == 10);
	}

	/** The spots the list shows, in order. */
	List<String> names() {
		ListView list = video.listView;
		List<String> texts = new ArrayList<String>();
		// The loop stops before the footer views, so only data rows are read. A null adapter gives
		// an empty list, which keeps the waitFor in openFromHome polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt1)).getText().toString());
		return texts;
	}

	@Test
	public void listsSpotsByDistanceFiltersByRankAndOpensASpotsVideos() throws Exception {
		// the first page: the ten scenic places nearest
		assertEquals(Arrays.asList("人民公园", "宽窄巷子", "文殊院", "锦里古街", "武侯祠", "青羊宫", "望江楼公园", "杜甫草堂",
				"东郊记忆", "金沙遗址博物馆"), names());
		ListView list = video.listView;
		// Row 9 (金沙遗址博物馆) shows its video marker, while row 0 (人民公园) hides it with INVISIBLE,
		// which keeps the row's layout.
		assertEquals(View.VISIBLE, list.getAdapter().getView(9, null, list).findViewById(R.id.txtvideo).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.txtvideo).getVisibility());

		// the rank button opens the picker with the ranks; picking 四星级 reloads the list
		video.findViewById(R.id.btn1).performClick();
		// The rank picker is started for a result, and its Intent carries the ranks as the
		// dataList extra; the option named 四星级 is taken from there.
		ShadowActivity.IntentForResult picker = shadowOf(video).getNextStartedActivityForResult();
		assertEquals(DialogCommntActivity.class.getName(), picker.intent.getComponent().getClassName());
		FilterOption fourStars = null;
		for (Object option : (List) picker.intent.getSerializableExtra("dataList"))
			if (((FilterOption) option).getName().equals("四星级"))
				fourStars = (FilterOption) option;
		// Result code 1 with the chosen FilterOption in Common reloads the list to the five
		// four-star spots, and the rank button shows the rank's name.
		shadowOf(video).receiveResult(picker.intent, 1, new Intent().putExtra("Common", fourStars));
		Screens.waitFor(() -> names().size() == 5);
		assertEquals(Arrays.asList("宽窄巷子", "文殊院", "武侯祠", "杜甫草堂", "金沙遗址博物馆"), names());
		assertEquals("四星级", ((TextView) video.findViewById(R.id.btn1)).getText().toString());

		// Position 0 is now 宽窄巷子, which has no videos, so only a toast appears. Position 4,
		// 金沙遗址博物馆, opens the player with its scenicId 1008 and its name.
		shadowOf(list).performItemClick(0);
		assertEquals("此景区暂无视频", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(4);
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(ScenicPlayVideo.class.getName(), play.getComponent().getClassName());
		assertEquals("1008", play.getStringExtra("scenicId"));
		assertEquals("金沙遗址博物馆", play.getStringExtra("name"));
	}

	@Test
	public void nearMeKeepsTheSpotsWithinFiveKilometres() throws Exception {
		// the near button sits after the search box and the search button
		((ViewGroup) video.findViewById(R.id.ET_1).getParent()).getChildAt(2).performClick();
		// Within five kilometres, 东郊记忆 and 金沙遗址博物馆 drop out of the first page and the other eight
		// keep their order.
		Screens.waitFor(() -> names().size() == 8);
		assertEquals(Arrays.asList("人民公园", "宽窄巷子", "文殊院", "锦里古街", "武侯祠", "青羊宫", "望江楼公园", "杜甫草堂"), names());
	}
}
