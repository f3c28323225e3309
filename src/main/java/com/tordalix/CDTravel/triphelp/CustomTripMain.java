/*
 * Lets the user build a one-, two- or three-day custom trip. Each day's schemes live in oneList,
 * twoList or threeList, are mirrored into the shared allPlans entries, and are shown as inflated
 * rows in oneLayout, twoLayout or threeLayout. The add buttons open CustomTripDetail and the alter
 * buttons open SchemeSort, and both report back through onActivityResult, which dispatches on the
 * result code. Codes 1 to 3 carry one added, edited or deleted scheme; codes 4 to 6 carry a
 * reordered day. addTrv then filters allPlans by tripType, checks time order within each day, and
 * either starts TripHelp3 with the kept schemes or shows an alert dialog.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Scenic.SpannerAdapter;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.TraceTable;
import model.FilterOption;
import app.model.TraceInfo;
import model.TripScheme;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CustomTripMain extends M1Activity {

	TraceTable tripAdapter;
	Spinner spinner;
	EditText nameInput;
	LinearLayout oneLayout, twoLayout, threeLayout;
	LinearLayout oneAltLayout, twoAltLayout, threeAltLayout;
	/**
	 * Read from the "map" extra in onCreate; when it is non-null, a TraceTable is built and
	 * TraceLoadTask is started.
	 */
	HashMap tripMap;
	/**
	 * hint is the message shown by dialog 3; lastId holds the id of the scheme most recently added
	 * or edited through results 1 to 3.
	 */
	String lastId, defaultId = "-1", responseCode = "", hint = "";
	/**
	 * Read by addTrv: 1 keeps only day "1" schemes, 2 drops day "3" schemes, and any other value
	 * keeps all of them.
	 */
	int tripType;
	private ArrayList spinnerItems = new ArrayList();
	/**
	 * Holds every scheme of all three days whatever tripType is; its entries list is created in
	 * onCreate and must exist before onActivityResult or addTrv read getEntries().
	 */
	TraceInfo allPlans = new TraceInfo();
	TraceInfo planBackup = new TraceInfo();
	/**
	 * Counter for the ids of new schemes. Each id string is also the row view's id, which is how
	 * findViewById(id) finds a scheme's row on a later edit or delete.
	 */
	private int nextId = 0;
	/**
	 * One list per day in display order; alterOne, alterTwo and alterThree pass them to
	 * SchemeSort, and results 4 to 6 replace them.
	 */
	List oneList = new ArrayList();
	List twoList = new ArrayList();
	List threeList = new ArrayList();
	int mode = 0;
	/**
	 * Set by addTrv's time check, shown by dialog 6, and pushed into the reused dialog by
	 * onPrepareDialog.
	 */
	String errorMessage = "";

	/**
	 * Both the request code and the "resultCode" extra name the day. onActivityResult ignores the
	 * request code and branches on the result code returned.
	 */
	public void addOne(View view) {
		Intent intent = new Intent(k, CustomTripDetail.class);
		intent.putExtra("resultCode", 1);
		startActivityForResult(intent, 1);
	}

	public void addThree(View view) {
		Intent intent = new Intent(k, CustomTripDetail.class);
		intent.putExtra("resultCode", 3);
		startActivityForResult(intent, 3);
	}

	/**
	 * The empty-plan check runs before the name check, so with neither schemes nor a name the user
	 * sees only dialog 5.
	 */
	public void addTrv(View view) {
		String tripName = nameInput.getText().toString();
		if (allPlans.getEntries().size() == 0) {
			showDialog(5);
			return;
		}
		if (tripName == null || tripName.equals("")) {
			showDialog(2);
			return;
		}
		// This is a copy of the list inside allPlans, so removing here leaves the plan itself
		// intact. Type 1 keeps only day "1" schemes; type 2 drops day "3" schemes; type 3 keeps
		// everything.
		ArrayList ths = new ArrayList(allPlans.getEntries());
		if (this.tripType == 1) {
			for (int i = 0; i < ths.size(); i++) {
				if (!((TripScheme) ths.get(i)).getSeqNo().equals("1")) {
					ths.remove(i);
					// Stepping i back after a removal makes the loop test the element that shifted
					// into slot i; without it, the second of two adjacent unwanted schemes would
					// be kept.
					i--;
				}
			}
		} else if (this.tripType == 2) {
			for (int i = 0; i < ths.size(); i++) {
				if (((TripScheme) ths.get(i)).getSeqNo().equals("3")) {
					ths.remove(i);
					i--;
				}
			}
		}
		// The filter can empty a non-empty plan. For example, tripType 1 with only day 2 schemes
		// also ends in dialog 5.
		if (ths.size() == 0) {
			showDialog(5);
			return;
		}
		// Name and type are written to allPlans before the time check, so they stay set even when
		// the check fails.
		allPlans.setName(tripName);
		allPlans.setType(Integer.toString(this.tripType));
		boolean flag = true;
		// Compares each scheme with the next scheme of the same day in the filtered order.
		// The last scheme of a day has no successor; the get(j) throws, and the outer catch
		// swallows it.
		for (int i = 0; i < ths.size(); i++) {
			try {
				TripScheme thIndex = (TripScheme) ths.get(i);
				int j = i + 1;
				while (!thIndex.getSeqNo().equals(((TripScheme) ths.get(j)).getSeqNo())) {
					j++;
				}
				TripScheme thIndex1 = (TripScheme) ths.get(j);
				String threeType = "";
				threeType = thIndex.getSeqNo();
				if (!threeType.equals("")) {
					if (threeType.equals(thIndex1.getSeqNo())) {
						try {
							String endTime = thIndex.getEndUtc();
							String startTime = thIndex1.getStartUtc();
							// A blank end time falls back to the scheme's start time, so a scheme
							// without an end is compared by its start.
							if (endTime.trim().equals("")) {
								endTime = thIndex.getStartUtc();
							}
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyyMMdd HH:mm");
							// substring(0, 9) keeps the 8-digit date plus the trailing space.
							// Appending an "HH:mm" time gives a full string df can parse, and both
							// times fall on the same day.
							String today = df.format(new Date()).substring(0, 9);
							// End of the earlier scheme minus start of the next, in milliseconds.
							// For example, end 10:30 and next start 09:00 give plus 90 minutes,
							// which is flagged; equal times give 0 and pass.
							long timex = df.parse(today + endTime).getTime()
									- df.parse(today + startTime).getTime();

							if (timex > 0) {

								// The message names both areas. break leaves only the outer for
								// loop, so the first bad pair found is the one reported.
								errorMessage = thIndex.getSAreaName() + "到"
										+ thIndex1.getSAreaName() + "之间的时间先后异常，谢谢";
								flag = false;
								break;
							}
						} catch (Exception ex) {
						}

					}
				}
			} catch (Exception ex) {
			}
		}
		if (flag) {
			// Only the kept days go to the next screen; allPlans keeps every day's schemes.
			TraceInfo plan = new TraceInfo();
			plan.setName(tripName);
			plan.setType(allPlans.getType());
			plan.setEntries(ths);
			Bundle bundle = new Bundle();
			bundle.putSerializable("traceBean", plan);
			CommonUtils.startActivityWithExtras(k, bundle, TripHelp3.class);
		} else {
			// Dialog 6 reads errorMessage, which onPrepareDialog refreshes on every showing.
			showDialog(6);
		}

	}

	public void addTwo(View view) {
		Intent intent = new Intent(k, CustomTripDetail.class);
		intent.putExtra("resultCode", 2);
		startActivityForResult(intent, 2);
	}

	/**
	 * For every day the request code is 1 and the day goes in the "resultCode" extra. SchemeSort
	 * returns that value plus 3, so day 1 comes back as result 4.
	 */
	public void alterOne(View view) {
		Intent intent = new Intent(k, SchemeSort.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) oneList);
		intent.putExtras(bundle);
		intent.putExtra("resultCode", 1);
		startActivityForResult(intent, 1);
	}

	public void alterThree(View view) {
		Intent intent = new Intent(k, SchemeSort.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) threeList);
		intent.putExtras(bundle);
		intent.putExtra("resultCode", 3);
		startActivityForResult(intent, 1);
	}

	public void alterTwo(View view) {
		Intent intent = new Intent(k, SchemeSort.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) twoList);
		intent.putExtras(bundle);
		intent.putExtra("resultCode", 2);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		// Results 1 to 3 carry an "Id" extra and a "map" extra. Id "-1" means a new scheme and
		// takes the next nextId; any other Id reuses an existing scheme's id.
		if (resultCode == 1) {
			HashMap map = (HashMap) dataIntent.getSerializableExtra("map");

			String id = dataIntent.getStringExtra("Id");
			TripScheme scheme = new TripScheme();
			if (id.equals("-1")) {
				scheme.setId(Integer.toString(nextId));
				this.nextId++;
			} else
				scheme.setId(id);
			// The new TripScheme carries only the id. The remove and indexOf calls below find the
			// stored copy only if TripScheme.equals matches it.
			View oldView = findViewById(Integer.parseInt(scheme.getId()));
			// A null map means the scheme was deleted. Its row is removed and the scheme leaves
			// oneList and allPlans.
			if (map == null) {
				oneLayout.removeView(oldView);
				oneList.remove(scheme);
				allPlans.getEntries().remove(scheme);
				return;
			}
			lastId = scheme.getId();
			scheme.setSeqNo("1");
			// Fields are copied from the map keys Type, Id, Name, StartUtc and EndUtc. Results 4
			// to 6 rebuild row maps with the same keys.
			scheme.setBizType(((String) map.get("Type")));
			scheme.setSAreaId(((String) map.get("Id")));
			scheme.setSAreaName(((String) map.get("Name")));
			scheme.setStartUtc(((String) map.get("StartUtc")));
			scheme.setEndUtc(((String) map.get("EndUtc")));

			int index = -1;

			// An existing entry is replaced in place so its position holds; a new one is appended
			// at the end of the day.
			if (oneList.indexOf(scheme) == -1) {
				oneList.add(scheme);
			} else {
				index = oneList.indexOf(scheme);
				oneList.set(index, scheme);
			}
			if (allPlans.getEntries().indexOf(scheme) == -1) {
				allPlans.getEntries().add(scheme);
			} else {
				index = allPlans.getEntries().indexOf(scheme);
				allPlans.getEntries().set(index, scheme);
			}
			// A new scheme gets a freshly inflated row whose view id is the scheme id. An edited
			// one reuses its old row, so it is only relabelled.
			if (oldView == null) {
				LayoutInflater inflater = ((Activity) k).getLayoutInflater();
				View lvnull = inflater.inflate(R.layout.road_plan_item, null,
						false);
				oldView = lvnull;
				oldView.setId(Integer.parseInt(scheme.getId()));
				oneLayout.addView(lvnull);
			}
			TextView txtName = (TextView) oldView.findViewById(R.id.txt1);
			TextView txtStart = (TextView) oldView.findViewById(R.id.txt2);
			TextView txtEnd = (TextView) oldView.findViewById(R.id.txt3);
			txtName.setText(scheme.getSAreaName());
			txtStart.setText(scheme.getStartUtc());
			txtEnd.setText(scheme.getEndUtc());
			Button button = (Button) oldView.findViewById(R.id.btn_edit);

			button.setVisibility(View.VISIBLE);
			// Both row buttons get this activity and the scheme's map.
			TripDetailLaunchPlainListener txtNameClickListener = new TripDetailLaunchPlainListener(
					this, map);
			button.setOnClickListener(txtNameClickListener);
			Button button1 = (Button) oldView.findViewById(R.id.btn_view);
			TripItemBookListener jscClickListener = new TripItemBookListener(
					this, map);
			button1.setOnClickListener(jscClickListener);
		}
		// Same flow as day 1, but for day 2 and twoLayout.
		if (resultCode == 2) {
			HashMap map = (HashMap) dataIntent.getSerializableExtra("map");
			String id = dataIntent.getStringExtra("Id");
			TripScheme scheme = new TripScheme();
			if (id.equals("-1")) {
				scheme.setId(Integer.toString(nextId));
				this.nextId++;
			} else
				scheme.setId(id);
			View oldView = findViewById(Integer.parseInt(scheme.getId()));
			if (map == null) {
				twoLayout.removeView(oldView);
				twoList.remove(scheme);
				allPlans.getEntries().remove(scheme);
				return;
			}

			lastId = scheme.getId();
			scheme.setSeqNo("2");
			scheme.setBizType(((String) map.get("Type")));
			scheme.setSAreaId(((String) map.get("Id")));
			scheme.setSAreaName(((String) map.get("Name")));
			scheme.setStartUtc(((String) map.get("StartUtc")));
			scheme.setEndUtc(((String) map.get("EndUtc")));

			int index = -1;

			if (twoList.indexOf(scheme) == -1) {
				twoList.add(scheme);
			} else {
				index = twoList.indexOf(scheme);
				twoList.set(index, scheme);
			}
			if (allPlans.getEntries().indexOf(scheme) == -1) {
				allPlans.getEntries().add(scheme);
			} else {
				index = allPlans.getEntries().indexOf(scheme);
				allPlans.getEntries().set(index, scheme);
			}
			if (oldView == null) {
				LayoutInflater inflater = ((Activity) k).getLayoutInflater();
				View lvnull = inflater.inflate(R.layout.road_plan_item, null,
						false);
				oldView = lvnull;
				oldView.setId(Integer.parseInt(scheme.getId()));
				twoLayout.addView(lvnull);
			}
			TextView txtName = (TextView) oldView.findViewById(R.id.txt1);
			TextView txtStart = (TextView) oldView.findViewById(R.id.txt2);
			TextView txtEnd = (TextView) oldView.findViewById(R.id.txt3);
			txtName.setText(scheme.getSAreaName());
			txtStart.setText(scheme.getStartUtc());
			txtEnd.setText(scheme.getEndUtc());
			Button button = (Button) oldView.findViewById(R.id.btn_edit);
			button.setVisibility(View.VISIBLE);
			TripDetailLaunchDuplicateExtrasListener txtNameClickListener = new TripDetailLaunchDuplicateExtrasListener(
					this, map);
			button.setOnClickListener(txtNameClickListener);
			Button button2 = (Button) oldView.findViewById(R.id.btn_view);
			TripItemBookListener2 jscClickListener2 = new TripItemBookListener2(
					this, map);
			button2.setOnClickListener(jscClickListener2);

		}
		// Day 3 follows the same flow as day 1, with seqNo "3" and threeLayout.
		if (resultCode == 3) {
			HashMap map = (HashMap) dataIntent.getSerializableExtra("map");
			String id = dataIntent.getStringExtra("Id");
			TripScheme scheme = new TripScheme();
			if (id.equals("-1")) {
				scheme.setId(Integer.toString(nextId));
				this.nextId++;
			} else
				scheme.setId(id);
			int index = -1;

			if (threeList.indexOf(scheme) == -1) {
				threeList.add(scheme);
			} else {
				index = threeList.indexOf(scheme);
				threeList.set(index, scheme);
			}
			View oldView = findViewById(Integer.parseInt(scheme.getId()));
			if (map == null) {
				threeLayout.removeView(oldView);
				threeList.remove(scheme);
				allPlans.getEntries().remove(scheme);
				return;
			}
			lastId = scheme.getId();
			scheme.setSeqNo("3");
			scheme.setBizType(((String) map.get("Type")));
			scheme.setSAreaId(((String) map.get("Id")));
			scheme.setSAreaName(((String) map.get("Name")));
			scheme.setStartUtc(((String) map.get("StartUtc")));
			scheme.setEndUtc(((String) map.get("EndUtc")));

			if (allPlans.getEntries().indexOf(scheme) == -1) {
				allPlans.getEntries().add(scheme);
			} else {
				index = allPlans.getEntries().indexOf(scheme);
				allPlans.getEntries().set(index, scheme);
			}
			if (oldView == null) {
				LayoutInflater inflater = ((Activity) k).getLayoutInflater();
				View lvnull = inflater.inflate(R.layout.road_plan_item, null,
						false);
				oldView = lvnull;
				oldView.setId(Integer.parseInt(scheme.getId()));
				threeLayout.addView(lvnull);
			}
			TextView txtName = (TextView) oldView.findViewById(R.id.txt1);
			TextView txtStart = (TextView) oldView.findViewById(R.id.txt2);
			TextView txtEnd = (TextView) oldView.findViewById(R.id.txt3);
			txtName.setText(scheme.getSAreaName());
			txtStart.setText(scheme.getStartUtc());
			txtEnd.setText(scheme.getEndUtc());
			Button button = (Button) oldView.findViewById(R.id.btn_edit);
			button.setVisibility(View.VISIBLE);
			TripDetailLaunchWithLoadListener2 txtNameClickListener = new TripDetailLaunchWithLoadListener2(
					this, map);
			button.setOnClickListener(txtNameClickListener);
			Button button3 = (Button) oldView.findViewById(R.id.btn_view);
			TripItemBookListener3 jscClickListener3 = new TripItemBookListener3(
					this, map);
			button3.setOnClickListener(jscClickListener3);
		}

		// Results 4 to 6 come from SchemeSort with a whole reordered day. removeAll then addAll
		// moves that day's schemes to the end of allPlans in their new order, which is the order
		// addTrv's time check walks.
		if (resultCode == 4) {
			ArrayList thTmp = (ArrayList) dataIntent.getSerializableExtra("list");

			// The day's rows and list are rebuilt from scratch, so rows follow the sorted order.
			oneLayout.removeAllViews();
			oneList.clear();
			oneList.addAll(thTmp);
			allPlans.getEntries().removeAll(thTmp);
			allPlans.getEntries().addAll(thTmp);

			for (int j = 0; j < thTmp.size(); j++) {
				TripScheme scheme = (TripScheme) thTmp.get(j);
				// The row map is rebuilt from the scheme with the keys results 1 to 3 read, so the
				// row listeners receive the same shape.
				HashMap map = new HashMap();
				map.put("Id", scheme.getSAreaId());
				map.put("Name", scheme.getSAreaName());
				map.put("StartUtc", scheme.getStartUtc());
				map.put("EndUtc", scheme.getEndUtc());
				map.put("Type", scheme.getBizType());
				LayoutInflater inflater = ((Activity) k).getLayoutInflater();
				View lvnull = inflater.inflate(R.layout.road_plan_item, null,
						false);
				// The view id is again the scheme id, so a later edit result can find this row.
				lvnull.setId(Integer.parseInt(scheme.getId()));
				oneLayout.addView(lvnull);
				TextView txtName = (TextView) lvnull.findViewById(R.id.txt1);
				TextView txtStart = (TextView) lvnull.findViewById(R.id.txt2);
				TextView txtEnd = (TextView) lvnull.findViewById(R.id.txt3);
				txtName.setText(scheme.getSAreaName());
				txtStart.setText(scheme.getStartUtc());
				txtEnd.setText(scheme.getEndUtc());
				Button button = (Button) lvnull.findViewById(R.id.btn_edit);
				button.setVisibility(View.VISIBLE);
				TripDetailLaunchWithLoadListener3 txtNameClickListener = new TripDetailLaunchWithLoadListener3(
						this, map);
				button.setOnClickListener(txtNameClickListener);
				Button button1 = (Button) lvnull.findViewById(R.id.btn_view);
				TripItemOpenListener3 jscClickListener = new TripItemOpenListener3(
						this, map);
				button1.setOnClickListener(jscClickListener);
			}
		}
		// Same rebuild as result 4, for day 2 and twoLayout.
		if (resultCode == 5) {
			ArrayList thTmp = (ArrayList) dataIntent.getSerializableExtra("list");
			twoLayout.removeAllViews();
			twoList.clear();
			twoList.addAll(thTmp);
			allPlans.getEntries().removeAll(thTmp);
			allPlans.getEntries().addAll(thTmp);
			for (int j = 0; j < thTmp.size(); j++) {
				TripScheme scheme = (TripScheme) thTmp.get(j);
				HashMap map = new HashMap();
				map.put("Id", scheme.getSAreaId());
				map.put("Name", scheme.getSAreaName());
				map.put("StartUtc", scheme.getStartUtc());
				map.put("EndUtc", scheme.getEndUtc());
				map.put("Type", scheme.getBizType());
				LayoutInflater inflater = ((Activity) k).getLayoutInflater();
				View lvnull = inflater.inflate(R.layout.road_plan_item, null,
						false);
				lvnull.setId(Integer.parseInt(scheme.getId()));
				twoLayout.addView(lvnull);
				TextView txtName = (TextView) lvnull.findViewById(R.id.txt1);
				TextView txtStart = (TextView) lvnull.findViewById(R.id.txt2);
				TextView txtEnd = (TextView) lvnull.findViewById(R.id.txt3);
				txtName.setText(scheme.getSAreaName());
				txtStart.setText(scheme.getStartUtc());
				txtEnd.setText(scheme.getEndUtc());
				Button button = (Button) lvnull.findViewById(R.id.btn_edit);
				button.setVisibility(View.VISIBLE);

				TripDetailLaunchListener txtNameClickListener = new TripDetailLaunchListener(
						this, map);
				button.setOnClickListener(txtNameClickListener);
				Button button2 = (Button) lvnull.findViewById(R.id.btn_view);
				TripItemOpenListener jscClickListener2 = new TripItemOpenListener(
						this, map);
				button2.setOnClickListener(jscClickListener2);

			}
		}
		// Same rebuild as result 4, for day 3 and threeLayout.
		if (resultCode == 6) {
			ArrayList thTmp = (ArrayList) dataIntent.getSerializableExtra("list");
			threeLayout.removeAllViews();
			threeList.clear();
			threeList.addAll(thTmp);
			allPlans.getEntries().removeAll(thTmp);
			allPlans.getEntries().addAll(thTmp);
			for (int j = 0; j < thTmp.size(); j++) {
				TripScheme scheme = (TripScheme) thTmp.get(j);
				HashMap map = new HashMap();
				map.put("Id", scheme.getSAreaId());
				map.put("Name", scheme.getSAreaName());
				map.put("StartUtc", scheme.getStartUtc());
				map.put("EndUtc", scheme.getEndUtc());
				map.put("Type", scheme.getBizType());
				LayoutInflater inflater = ((Activity) k).getLayoutInflater();
				View lvnull = inflater.inflate(R.layout.road_plan_item, null,
						false);
				lvnull.setId(Integer.parseInt(scheme.getId()));
				threeLayout.addView(lvnull);
				TextView txtName = (TextView) lvnull.findViewById(R.id.txt1);
				TextView txtStart = (TextView) lvnull.findViewById(R.id.txt2);
				TextView txtEnd = (TextView) lvnull.findViewById(R.id.txt3);
				txtName.setText(scheme.getSAreaName());
				txtStart.setText(scheme.getStartUtc());
				txtEnd.setText(scheme.getEndUtc());
				Button button = (Button) lvnull.findViewById(R.id.btn_edit);
				button.setVisibility(View.VISIBLE);
				TripDetailLaunchWithLoadListener txtNameClickListener = new TripDetailLaunchWithLoadListener(
						this, map);
				button.setOnClickListener(txtNameClickListener);
				Button button2 = (Button) lvnull.findViewById(R.id.btn_view);
				TripItemOpenListener2 jscClickListener = new TripItemOpenListener2(
						this, map);
				button2.setOnClickListener(jscClickListener);

			}
		}
		super.onActivityResult(requestCode, resultCode, dataIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance();
		// Registers this screen on ActivityStack.
		ActivityStack.push(this);

		setContentView(R.layout.fl_customtrip_main);
		try {
			tripMap = (HashMap) getIntent().getExtras().getSerializable("map");
		} catch (Exception ex) {
		}

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		Context context = this.k;
		txtTitle.setText(CommonUtils.toSpannable("行程规划第二步"));
		nameInput = (EditText) findViewById(R.id.etname);
		spinner = (Spinner) findViewById(R.id.spinner1);
		oneLayout = (LinearLayout) findViewById(R.id.lay1);
		twoLayout = (LinearLayout) findViewById(R.id.lay2);
		threeLayout = (LinearLayout) findViewById(R.id.lay3);
		oneAltLayout = (LinearLayout) findViewById(R.id.lay11);
		twoAltLayout = (LinearLayout) findViewById(R.id.lay22);
		threeAltLayout = (LinearLayout) findViewById(R.id.lay33);
		// The alternate day layouts start hidden.
		oneAltLayout.setVisibility(View.GONE);
		twoAltLayout.setVisibility(View.GONE);
		threeAltLayout.setVisibility(View.GONE);
		// The spinner offers three options with values "1", "2" and "3". Its selection listener
		// gets this activity.
		FilterOption option = new FilterOption();
		option.setType("");
		option.setName("一日游");
		option.setValue("1");
		// Entries must exist before any result arrives, because onActivityResult and addTrv call
		// getEntries() directly.
		allPlans.setEntries(new ArrayList());
		FilterOption option2 = new FilterOption();
		option2.setType("");
		option2.setName("二日游");
		option2.setValue("2");
		FilterOption option3 = new FilterOption();
		option3.setType("");
		option3.setName("三日游");
		option3.setValue("3");
		spinnerItems.add(option);
		spinnerItems.add(option2);
		spinnerItems.add(option3);
		SpannerAdapter adapter = new SpannerAdapter(k, spinnerItems);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new TripTypeSelectionListener(this));
		// The load only starts when a "map" extra was present.
		if (tripMap != null) {
			tripAdapter = new TraceTable(this);
			new TraceLoadTask(this, (byte) 0).execute(new String[]{""});
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the cancelable progress dialog.
		Dialog dialog = null;
		// Id 0 is the cancelable progress dialog. Id 3 shows a GetTrace error; ids 2, 5 and 6 are
		// the alerts shown by addTrv.
		if (id == 0) {
			ProgressDialog loadingDlg = new ProgressDialog(this);
			dialog = loadingDlg;
			loadingDlg.setMessage(getString(R.string.log_progress));
			loadingDlg.setIndeterminate(true);
			loadingDlg.setCancelable(true);
			loadingDlg
					.setOnCancelListener(new TripMainCancelListener(this));

		} else if (id == 2) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			AlertDialog alert = null;
			builder1.setTitle(getString(R.string.log_title)).setMessage("行程名称不能为空");

			builder1.setPositiveButton(getString(R.string.log_yes),
					new NoOpMainClickListener(this));

			alert = builder1.create();
			return alert;
		} else if (id == 3) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(getString(R.string.log_title)).setMessage(hint);
			builder1.setPositiveButton(getString(R.string.log_yes),
					new NoOpMainClickListener(this));
			return builder1.create();
		} else if (id == 5) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			AlertDialog alert = null;
			builder1.setTitle(getString(R.string.log_title)).setMessage("未添加行程");

			builder1.setPositiveButton(getString(R.string.log_yes),
					new NoOpMainClickListener2(this));

			alert = builder1.create();
			return alert;
		} else if (id == 6) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			AlertDialog alert = null;
			builder1.setTitle(getString(R.string.log_title)).setMessage(
					errorMessage);

			builder1.setPositiveButton(getString(R.string.log_yes),
					new NoOpMainClickListener3(this));

			alert = builder1.create();
			return alert;
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * showDialog reuses the dialog built once per id, so the message for dialog 6 must be reset
	 * each time it is shown.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 6:
			AlertDialog dlg1 = (AlertDialog) dialog;
			dlg1.setMessage(errorMessage);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

}
