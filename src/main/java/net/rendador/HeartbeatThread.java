/*
 * While the user stays logged in, sends the current longitude and latitude every 30 seconds
 * through sendWithEphemeralSocket, with the session's user id as IMEI.
 */
package net.rendador;

import android.content.Context;

import com.tordalix.CDTravel.SysApplication;

import net.altevel.UdpSender;
import net.altevel.UdpSenderHolder;

public final class HeartbeatThread extends Thread {

    SysApplication app;
    Context context;

    public HeartbeatThread(Context c, SysApplication a) {
        this.context = c;
        this.app = a;
    }

    @Override
    public final void run() {
        while (this.app.isLoggedIn()) {
            String aa = String.valueOf(this.app.getConfig().getLongitude());
            String bb = String.valueOf(this.app.getConfig().getLatitude());
            String dd = "0";
            // Seven leading spaces reserve the bytes that the header overwrites.
            String tmp = "       " +  aa + "|" + bb + "|" + dd + "|" + "\r";
            UdpSender receiver = UdpSenderHolder.getInstance(this.context);
            receiver.sendWithEphemeralSocket(this.app, this.app.getUserSession(this.context).getUserId(), tmp);
            try {
                // Login is checked only between sleeps, and an interrupt is printed and the loop
                // continues.
                Thread.sleep(30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
