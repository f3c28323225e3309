/*
 * Fetches a saved trip trace from the GetTrace SOAP service on a background thread, stores it, and
 * then lays out its schemes on the UI thread. onPreExecute shows dialog 0, doInBackground runs
 * requestTrace, and onPostExecute removes that dialog. requestTrace writes responseCode, hint,
 * mode and planBackup on the shared CustomTripMain, and saves the trace through tripAdapter.
 * onPostExecute reads those same fields to set the spinner and the name, and to add or refresh one
 * row per scheme in the layout that matches the scheme's SeqNo of 1, 2 or 3.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.TripScheme;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * Holds one CustomTripMain whose fields are written in the background and read on the UI thread,
 * so the task relies on AsyncTask ordering doInBackground before onPostExecute.
 */
final class TraceLoadTask extends AsyncTask {
    final CustomTripMain main;
    
    private TraceLoadTask(CustomTripMain customTripMain) {
        super();
        this.main = customTripMain;
    }
    
    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    TraceLoadTask(CustomTripMain customTripMain, byte b) {
        this(customTripMain);
    }
    
    private String requestTrace() {
        // defaultId is reset to "-1" on every request and sent as the Version parameter.
        this.main.defaultId = "-1";
        HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("Version", this.main.defaultId);
        // TrackId comes from the "Id" entry of tripMap, cast to String, so the map must hold a
        // String there.
        hashMap.put("TrackId", (String) this.main.tripMap.get("Id"));
        String string = "";
        try {
            string = TravelSoapClient.callService(this.main.context, "GetTrace", hashMap);
            CommonUtils.doNothing();
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed call the empty string is returned and responseCode keeps its previous value,
            // which onPostExecute then tests.
            return string;
        }
        Element root;
        try {
            root = CommonUtils.parseXmlRoot(string);
            if (root == null) {
                return string;
            }
            // responseCode and hint are read on the UI thread in onPostExecute, so they must be set
            // before this method returns.
            this.main.responseCode = root.elementText("Code");
            this.main.hint = root.elementText("Result");
            // "0" means success; "98" ends the request without an error dialog
            if (!this.main.responseCode.trim().equals("0")) {
                if (!this.main.responseCode.trim().equals("98")) {
                    this.main.showDialog(3);
                }
                return string;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return string;
        }
        // Any exception while reading Result is swallowed here, such as a missing Schemes element
        // or a non-numeric SeqNo. planBackup may then be only partly filled and not saved, while
        // responseCode still reads "0".
        try {
            Element result = root.element("Result");
            this.main.planBackup.setId(result.elementText("Id"));
            this.main.planBackup.setName(result.elementText("Name"));
            this.main.planBackup.setType(result.elementText("Type"));
            this.main.planBackup.setRemark(result.elementText("Comment"));
            this.main.planBackup.setVersion(result.elementText("Version"));
            List arr = new ArrayList();
            Iterator schemesIt = result.element("Schemes").elementIterator("Scheme");
            while (schemesIt.hasNext()) {
                Element schemeEl = (Element) schemesIt.next();
                TripScheme scheme = new TripScheme();
                scheme.setId(schemeEl.elementText("Id"));
                scheme.setSAreaId(schemeEl.elementText("SAreaId"));
                scheme.setSAreaName(schemeEl.elementText("SAreaName"));
                scheme.setComment(schemeEl.elementText("Comment"));
                scheme.setBizType(schemeEl.elementText("BizType"));
                scheme.setStartUtc(schemeEl.elementText("StartUtc"));
                scheme.setEndUtc(schemeEl.elementText("EndUtc"));
                scheme.setSeqNo(schemeEl.elementText("SeqNo"));
                // mode is raised to the largest SeqNo seen; for example, SeqNo values 1, 3, 2
                // leave mode at 3 if it started lower.
                if (this.main.mode < Integer.parseInt(scheme.getSeqNo().trim())) {
                    this.main.mode = Integer.parseInt(scheme.getSeqNo().trim());
                }
                arr.add(scheme);
            }
            this.main.planBackup.setEntries(arr);
            // The trace is saved before the adapter is closed; the adapter is not reopened in this
            // class.
            this.main.tripAdapter.saveTrace(this.main.planBackup);
            this.main.tripAdapter.close();
        } catch (Exception ex) {

        }
        return string;
    }
    
    @Override
    protected final Object doInBackground(Object... objArr) {
        // The result is the raw response text, or the empty string when the service call failed.
        return requestTrace();
    }
    
    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        this.main.removeDialog(0);
        // "0" and "98" both lead to the layout step. For "98", requestTrace returned before
        // parsing, so planBackup still holds whatever it held before.
        if (this.main.responseCode.trim().equals("0") || this.main.responseCode.trim().equals("98")) {
            // The spinner has one position per group, so mode is capped at 3; for example, mode 5
            // becomes 3 and selects index 2.
            if (this.main.mode > 3) {
                this.main.mode = 3;
            }
            this.main.spinner.setSelection(this.main.mode - 1);
            this.main.nameInput.setText(this.main.planBackup.getName());
            // Each entry goes to the group matching its SeqNo; a SeqNo outside 1 to 3 is added to
            // no list and no layout.
            for (int i = 0; i < this.main.planBackup.getEntries().size(); i++) {
                View v;
                TextView txt1, txt2, txt3;
                Button btnEdit, btnView;
                TripScheme scheme = (TripScheme) this.main.planBackup.getEntries().get(i);
                int seqNo = Integer.parseInt(scheme.getSeqNo().trim());
                if (seqNo == 1) {

                    // The scheme Id doubles as the view id, so a reload finds the existing row and
                    // refills it instead of inflating a second one. A non-integer Id throws
                    // NumberFormatException, which nothing here catches.
                    v = this.main.findViewById(Integer.parseInt(scheme.getId()));
                    // allPlans and the per-group lists are appended to and never cleared in this
                    // method.
                    this.main.allPlans.getEntries().add(scheme);
                    if (v == null) {
                        v = ((Activity) this.main.context).getLayoutInflater().inflate(R.layout.road_plan_item, null, false);
                        v.setId(Integer.parseInt(scheme.getId()));
                        this.main.oneLayout.addView(v);
                    }
                    this.main.oneList.add(scheme);
                    txt1 = (TextView) v.findViewById(R.id.txt1);
                    txt2 = (TextView) v.findViewById(R.id.txt2);
                    txt3 = (TextView) v.findViewById(R.id.txt3);
                    txt1.setText(scheme.getSAreaName());
                    txt2.setText(scheme.getStartUtc());
                    txt3.setText(scheme.getEndUtc());
                    btnEdit = (Button) v.findViewById(R.id.btn_edit);
                    btnEdit.setVisibility(View.VISIBLE);
                    // Each group wires its own pair of listener classes onto the same two buttons,
                    // each holding this task and the scheme.
                    btnEdit.setOnClickListener(new SchemeEditClickListener(this, scheme));
                    btnView = (Button) v.findViewById(R.id.btn_view);
                    btnView.setOnClickListener(new PoiDetailClickListener(this, scheme));

                }

                // Same steps as group 1, using twoLayout and twoList with the group-2 listeners.
                if (seqNo == 2) {
                    v = this.main.findViewById(Integer.parseInt(scheme.getId()));
                    this.main.twoList.add(scheme);
                    this.main.allPlans.getEntries().add(scheme);
                    if (v == null) {
                        v = ((Activity) this.main.context).getLayoutInflater().inflate(R.layout.road_plan_item, null, false);
                        v.setId(Integer.parseInt(scheme.getId()));
                        this.main.twoLayout.addView(v);
                    }
                    txt1 = (TextView) v.findViewById(R.id.txt1);
                    txt2 = (TextView) v.findViewById(R.id.txt2);
                    txt3 = (TextView) v.findViewById(R.id.txt3);
                    txt1.setText(scheme.getSAreaName());
                    txt2.setText(scheme.getStartUtc());
                    txt3.setText(scheme.getEndUtc());
                    btnEdit = (Button) v.findViewById(R.id.btn_edit);
                    btnEdit.setVisibility(View.VISIBLE);
                    btnEdit.setOnClickListener(new SchemeOpenClickListener(this, scheme));
                    btnView = (Button) v.findViewById(R.id.btn_view);
                    btnView.setOnClickListener(new PoiDetailListener(this, scheme));

                }
                // Same steps again for group 3, using threeLayout and threeList.
                if (seqNo == 3) {
                    this.main.threeList.add(scheme);
                    v = this.main.findViewById(Integer.parseInt(scheme.getId()));
                    this.main.allPlans.getEntries().add(scheme);
                    if (v == null) {
                        v = ((Activity) this.main.context).getLayoutInflater().inflate(R.layout.road_plan_item, null, false);
                        v.setId(Integer.parseInt(scheme.getId()));
                        this.main.threeLayout.addView(v);
                    }
                    txt1 = (TextView) v.findViewById(R.id.txt1);
                    txt2 = (TextView) v.findViewById(R.id.txt2);
                    txt3 = (TextView) v.findViewById(R.id.txt3);
                    txt1.setText(scheme.getSAreaName());
                    txt2.setText(scheme.getStartUtc());
                    txt3.setText(scheme.getEndUtc());
                    btnEdit = (Button) v.findViewById(R.id.btn_edit);
                    btnEdit.setVisibility(View.VISIBLE);
                    btnEdit.setOnClickListener(new SchemeStartClickListener(this, scheme));
                    btnView = (Button) v.findViewById(R.id.btn_view);
                    btnView.setOnClickListener(new PoiItemClickListener(this, scheme));
                }
            }
        } else {
            // Any other code, or a stale non-success code left from an earlier run after a failed
            // call, shows dialog 3.
            this.main.showDialog(3);
        }
        super.onPostExecute(str);
    }
    
    @Override
    protected final void onPreExecute() {
        // The dialog shown here is removed in onPostExecute on every outcome, because requestTrace
        // catches its own exceptions and always returns.
        this.main.showDialog(0);
        super.onPreExecute();
    }
}
