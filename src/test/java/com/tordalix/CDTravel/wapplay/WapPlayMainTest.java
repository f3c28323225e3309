/*
 * Tests the mall flow reached from the home menu: the entry list, the goods list with category,
 * sort and name filters, and an order placed after logging in. Helpers chain the screens by taking
 * each started intent through Screens.next, and hand picker answers back with receiveResult. Each
 * order is checked against what the server object recorded and against the summary alert, and the
 * positive button of that alert opens the payment address. logOut resets the login after each test
 * so no test inherits another's session.
 */
package com.tordalix.CDTravel.wapplay;

import static com.tordalix.CDTravel.Screens.next;
import static com.tordalix.CDTravel.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WapPlayMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@After
	public void logOut() {
		((SysApplication) RuntimeEnvironment.getApplication()).setLoggedIn(false);
	}

	/** The mall from its home icon, after the launcher; its first row opens the goods list. */
	static WapPlayMain mall() throws Exception {
		// next takes the launcher's started intent and builds the home activity from it.
		CDTravelActivity home = next(Screens.load(), CDTravelActivity.class);
		// the icon is on the last page of the menu
		ViewPager pages = (ViewPager) home.findViewById(R.id.guidePage);
		// The last page index is the page count less one, so the icon is found however many pages
		// the menu has.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Menu tiles are tagged with their drawable id, boxed here as an Integer so the tag lookup
		// matches.
		home.getWindow().getDecorView().findViewWithTag(Integer.valueOf(R.drawable.img_main_21)).performClick();
		return next(home, WapPlayMain.class);
	}

	static WapPlayMain1 goods() throws Exception {
		WapPlayMain mall = mall();
		mall.listView.performItemClick(null, 0, 0);
		final WapPlayMain1 goods = next(mall, WapPlayMain1.class);
		// Goods load asynchronously, and the list is returned only once it has rows.
		Screens.waitFor(() -> goods.items.size() > 0);
		return goods;
	}

	static String names(WapPlayMain1 goods) {
		String names = "";
		for (Object row : goods.items)
			names += ((Map) row).get("Name") + ";";
		return names;
	}

	/** Picks the row showing name in the choice list the tab opened and hands the choice back. */
	static void pick(final WapPlayMain1 goods, int tab, String name) throws Exception {
		goods.findViewById(tab).performClick();
		// The picker was started for a result; building DialogCommntActivity from that intent lets
		// its own row click produce the real result. That result is then passed back to goods.
		Intent intent = shadowOf(goods).getNextStartedActivityForResult().intent;
		DialogCommntActivity choice = Robolectric.buildActivity(DialogCommntActivity.class, intent).setup().get();
		List options = (List) intent.getSerializableExtra("dataList");
		for (int i = 0; i < options.size(); i++) {
			if (((model.FilterOption) options.get(i)).getName().equals(name))
				((ListView) choice.findViewById(R.id.listView1)).performItemClick(null, i, i);
		}
		shadowOf(goods).receiveResult(intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		// After the result, the list reloads asynchronously and the helper waits for it to have
		// rows again.
		Screens.waitFor(() -> goods.items.size() > 0);
	}

	@Test
	public void theMallListsAllGoodsAndARowOpensItsDetail() throws Exception {
		WapPlayMain mall = mall();
		// Row 0 is the goods entry, so the count less one gives the two link rows after it; row 1
		// opens its link by data string.
		assertEquals(2, mall.listView.getAdapter().getCount() - 1);
		mall.listView.performItemClick(null, 1, 1);
		assertEquals("http://links.example/movie", shadowOf(mall).getNextStartedActivity().getDataString());

		mall.listView.performItemClick(null, 0, 0);
		final WapPlayMain1 goods = next(mall, WapPlayMain1.class);
		Screens.waitFor(() -> goods.items.size() > 0);
		assertEquals("熊猫基地门票;都江堰景区门票;郫县豆瓣;张飞牛肉;蜀绣团扇;熊猫竹编摆件;", names(goods));

		goods.listView.performItemClick(null, 2, 2);
		// Row 2 is the third product, and its detail shows the name and both prices.
		WapPlayDetail detail = next(goods, WapPlayDetail.class);
		assertEquals("郫县豆瓣", ((TextView) detail.findViewById(R.id.text_name)).getText().toString());
		assertEquals("￥25.00", ((TextView) detail.findViewById(R.id.text_price1)).getText().toString());
		assertEquals("￥20.00", ((TextView) detail.findViewById(R.id.text_price2)).getText().toString());
	}

	@Test
	public void goodsAreFilteredByCategoryNameAndSorted() throws Exception {
		final WapPlayMain1 goods = goods();
		pick(goods, R.id.btn1, "工艺品");
		assertEquals("工艺品", goods.categoryButton.getText().toString());
		// The category filter keeps only the two craft goods; the ascending price sort then
		// reverses their order.
		assertEquals("蜀绣团扇;熊猫竹编摆件;", names(goods));

		pick(goods, R.id.btn2, "价格升序");
		assertEquals("熊猫竹编摆件;蜀绣团扇;", names(goods));

		pick(goods, R.id.btn1, "其他");
		assertEquals("熊猫基地门票;都江堰景区门票;", names(goods));

		// Sorting by sales and filtering by name work together: the keyword leaves one ticket.
		pick(goods, R.id.btn2, "销量降序");
		((EditText) goods.findViewById(R.id.ET_1)).setText("熊猫");
		click(goods, "查询");
		Screens.waitFor(() -> goods.items.size() > 0);
		assertEquals("熊猫基地门票;", names(goods));
		PlaceLists.findsNothing(goods, goods.listView, "火锅底料", () -> click(goods, "查询"), "没有找到相关的商品");
	}

	@Test
	public void anOrderAfterLoggingInAnswersItsAmountAndThePaymentLink() throws Exception {
		WapPlayMain1 goods = goods();
		goods.listView.performItemClick(null, 0, 0);
		// The same product intent serves both detail screens below, so both open the same product.
		Intent product = shadowOf(goods).getNextStartedActivity();
		// not logged in: the login notice, which remembered sends the next visit to the login
		WapPlayDetail first = Robolectric.buildActivity(WapPlayDetail.class, product).setup().get();
		DialogLoginActivity notice = next(first, DialogLoginActivity.class);
		((CheckBox) notice.findViewById(R.id.cb1)).setChecked(true);
		notice.findViewById(R.id.btn_ok).performClick();
		WapPlayDetail detail = Robolectric.buildActivity(WapPlayDetail.class, product).setup().get();
		Screens.logInFor(detail, "13800000000", "123456");
		assertTrue(!detail.isFinishing());

		// with the quantity cleared the pay type can still be picked, and paying asks for a quantity
		detail.numberEdit.setText("");
		// Paying before any pay type is chosen gives the first toast; once a type is chosen, the
		// empty quantity gives the second toast.
		detail.findViewById(R.id.linear_choise).performClick();
		detail.findViewById(R.id.btn_pay).performClick();
		assertEquals("未选择支付方式", ShadowToast.getTextOfLatestToast());
		((ListView) detail.findViewById(R.id.list_spinner)).performItemClick(null, 1, 1);
		detail.findViewById(R.id.btn_pay).performClick();
		assertEquals("选择数量不正确", ShadowToast.getTextOfLatestToast());
		detail.numberEdit.setText("1");

		// add_num raises the quantity from 1 to 2. The order then holds product 101 twice, and the
		// amount comes to ￥100.00, so each item costs 50.00.
		detail.findViewById(R.id.add_num).performClick();
		detail.findViewById(R.id.linear_choise).performClick();
		((ListView) detail.findViewById(R.id.list_spinner)).performItemClick(null, 1, 1);
		assertEquals("网上支付", ((TextView) detail.findViewById(R.id.choiseText)).getText().toString());
		detail.findViewById(R.id.btn_pay).performClick();

		List<Map<String, String>> orders = Screens.server().orders.orders;
		String message = Screens.alertMessage();
		// The newest order is the last one the server recorded, and its id must appear in the
		// alert text.
		Map<String, String> order = orders.get(orders.size() - 1);
		assertEquals("订单号:" + order.get("OrdersId") + "\n商品金额:￥100.00\n运费:￥0.00\n总金额:￥100.00\n提示:订单尚未支付，请在支付页面完成支付", message);
		assertEquals("13800000000", order.get("Mobile"));
		// Pay type "2" is recorded for the second list entry, shown as online payment.
		assertEquals("2", order.get("PayType"));
		assertEquals("101 x 2; ", order.get("Items"));
		assertEquals("未支付", order.get("State"));

		// The positive button opens the payment page for that order id; idling lets the click's
		// work run first.
		Screens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals("http://127.0.0.1:17788/pay?OrdersId=" + order.get("OrdersId"), pay.getDataString());

		// the next order's dialog shows that order
		detail.findViewById(R.id.add_num).performClick();
		// Quantity 3 at 50.00 each gives ￥150.00 in the new order's alert.
		detail.findViewById(R.id.btn_pay).performClick();
		message = Screens.alertMessage();
		assertTrue(message.startsWith("订单号:" + orders.get(orders.size() - 1).get("OrdersId") + "\n商品金额:￥150.00\n"));
	}
}
