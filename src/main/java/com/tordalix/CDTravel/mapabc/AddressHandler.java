/*
 * Restarts reverse geocoding each time LocationUpdateTask posts a message. Any lookup still
 * running is cancelled, so only the newest AddressLookupTask updates the fields.
 */
package com.tordalix.CDTravel.mapabc;

import android.os.Handler;
import android.os.Message;

final class AddressHandler extends Handler {
    final MyLocation location;

    AddressHandler(MyLocation location) {
        this.location = location;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result = (String) msg.obj;

        if (result != null) {

            if (location.addressTask != null) {
                // A cancelled AsyncTask does not run onPostExecute, so an older lookup cannot
                // overwrite newer text.
                location.addressTask.cancel(true);
            }
            location.addressTask = new AddressLookupTask(location);
            location.addressTask.execute(new String[] { "" });

        }
    }
}
