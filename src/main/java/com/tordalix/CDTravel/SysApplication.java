/*
 * Holds process-wide state: the user session, login flag, configuration, a cache map, lists shared
 * between screens, a maximum distance and a first-run flag. Each of these is reached through
 * getters and setters. Regions are loaded once on demand from the parameter store. A static state
 * value is kept next to the instance fields.
 */
package com.tordalix.CDTravel;

import android.app.Application;
import android.content.Context;

import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ParameterStore;
import model.AppConfig;
import model.FilterOption;
import model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysApplication extends Application {

    /**
     * Null until setUserSession is called or getUserSession creates an empty session.
     */
    UserSession userSession;
    private HashMap cache;
    /**
     * Null until setPendingList is called.
     */
    private List pendingList;
    AppConfig config = new AppConfig();
    private List regions;
    private boolean loggedIn = false;
    /**
     * Starting value of the maximum distance, 10000, used until setMaxDistance changes it.
     */
    private float maxDistance = 10000.0F;
    /**
     * True until clearFirstRun is called; nothing here sets it back to true.
     */
    private boolean firstRun = true;
    /**
     * Static, so it belongs to the class rather than to an application instance.
     */
    static int state = 0; 
	private List items;
	private List historyList = new ArrayList();
	private List tempList = new ArrayList();
	private boolean updated = false;
	
	public static void setState(int s){
    	state = s;
    }
    
    public static int getState(){
    	return state;
    }
	
	public SysApplication() {
		cache = new HashMap();
        items = new ArrayList();
	}
	
	/**
	 * When no session exists, an empty UserSession is stored and returned at once while the login
	 * screen starts in a new task. Later calls return that same object, so the login screen starts
	 * only once unless the session is set back to null.
	 */
	public final UserSession getUserSession(Context context) {
		if (userSession == null) {
            userSession = new UserSession();
            CommonUtils.startActivityInNewTask(context, LoginActivity.class);
		}
        return userSession;
	}

    public final List getPendingList() {
        return pendingList;
    }

	public final void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
	}
	 
	public final void setConfig(AppConfig config) {
		this.config = config;
	}
 
	public final void setUserSession(UserSession userSession) {
		this.userSession = userSession;
	}

	public final void setCache(HashMap cache) {
		this.cache = cache;
	}   

	public final void setPendingList(List pendingList) {
        this.pendingList = pendingList;
	}

	public final void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
	}

	public final float getMaxDistance() {
		return maxDistance;
	}
	
	public final void setItems(List items) {
		this.items = items;
	}

	public final void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public final HashMap getCache() {
		return cache;
	}
	
	public final boolean isFirstRun() {
		return firstRun;
	}

	public final void clearFirstRun() {
		firstRun = false;
	}

	public final List getItems() {
		return items;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final AppConfig getConfig() {
		return config;
	}

	/**
	 * Regions are loaded lazily from ParameterStore on the first call and cached after that. A list that
	 * loads empty is cached too and never reloaded.
	 */
	public final List getRegions() {
		if (regions == null) {
            regions = new ArrayList();
            ParameterStore dao = new ParameterStore(this);
            // These are the same parameter rows ProblemFeedback reads for its type codes, mapped
            // PGroup to type, PName to name and PValue to value.
            List list = dao.findAll();

            FilterOption item;
            if (list!=null&&list.size()>0) {
                Map map = null;
                for (int i = 0; i < list.size(); i++) {
                    map = (Map) list.get(i);
                    item = new FilterOption();
                    item.setType((String) map.get("PGroup")); 
                    item.setName((String) map.get("PName"));
                    item.setValue((String) map.get("PValue"));
                    regions.add(item);
                }
            }
            dao.close();
        }

        return regions;
    }
	
	public final boolean isUpdated() {
		return updated;
	}

	/**
	 * Contacts picked for an invitation (maps with Name and phoneNum); AddJoinActivity clears it.
	 */
	public final List getContactList() {
		return tempList;
	}
	
}
