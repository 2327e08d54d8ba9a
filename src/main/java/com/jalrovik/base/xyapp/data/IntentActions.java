/*
 * Supplies intent action strings and helpers for starting the app's service. Most actions are
 * fixed constants, but Call.INCOMING, OUTGOING and WATCH_LIVE are mutable and are rebuilt from the
 * VALVIREX_APP_ID manifest meta-data by initActionActivity. Code that reads them before that call
 * sees the generic defaults. startService builds the app-specific service action with
 * getNemoService, turns it into an explicit intent with createExplicitFromImplicitIntent, then
 * starts it.
 */
package com.jalrovik.base.xyapp.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.log.L;

import java.util.List;

public class IntentActions {
	private final static String TAG = "IntentActions";
	private IntentActions() {
	}

	public final static class Activity {
		public final static String MAIN_ACTIVITY = "intent.nemo.main.activity";
		public final static String NEW_MSG_ACTIVITY = "intent.nemo.activity.newmsg";

		private Activity() {
		}

	}

	public final static class Service {

		/**
		 * With VALVIREX_APP_ID set to abc, INCOMING becomes intent.abc.call.incoming_call; if the
		 * package lookup fails, the exception is swallowed and the defaults in Call stay.
		 */
		public static void initActionActivity(Context context) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info != null) {
					Call.INCOMING = "intent."+info.metaData.getString("VALVIREX_APP_ID")+".call.incoming_call";
					Call.OUTGOING = "intent."+info.metaData.getString("VALVIREX_APP_ID")+".call.out_call";
					Call.WATCH_LIVE = "intent."+info.metaData.getString("VALVIREX_APP_ID")+".call.watch.live";
				}
			} catch (PackageManager.NameNotFoundException e) {}
		}
		
		/**
		 * Falls back to the fixed openapi action only when the package name cannot be found;
		 * otherwise the meta-data value is spliced in, for example intent.abc.SERVICE_START.
		 */
		public static String getNemoService(Context context) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info != null) {
					return "intent."+info.metaData.getString("VALVIREX_APP_ID")+".SERVICE_START";
				}
			} catch (PackageManager.NameNotFoundException e) {}
			return "intent.valvirex.openapi.SERVICE_START";
		}

		/**
		 * Returns null unless exactly one installed service answers the intent, so zero or several
		 * matches both give null; the copy keeps the action and extras and only adds the
		 * component.
		 */
		public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
		    PackageManager pm = context.getPackageManager();
		    // Retrieve all services that can match the given intent
		    List<ResolveInfo> resInfo = pm.queryIntentServices(implicitIntent, 0);
		    // Make sure only one match was found
		    if (resInfo == null || resInfo.size() != 1) {
		        return null;
		    }
		    // Get component info and create ComponentName
		    ResolveInfo serviceInfo = resInfo.get(0);
		    String packageName = serviceInfo.serviceInfo.packageName;
		    String className = serviceInfo.serviceInfo.name;
		    ComponentName component = new ComponentName(packageName, className);
		    // Create a new intent. Use the old one for extras and such reuse
		    Intent explicitIntent = new Intent(implicitIntent);
		    // Set the component to be explicit
		    explicitIntent.setComponent(component);
		    return explicitIntent;
		}

		/**
		 * Any exception along the way is caught and logged at info level, so a service that cannot
		 * be resolved or started gives the caller no signal.
		 */
		public static void startService(Context context){
			try {
				Intent intent = new Intent(getNemoService(context));
				Intent serviceIntent = new Intent(createExplicitFromImplicitIntent(context, intent));
				context.startService(serviceIntent);
			} catch (Exception e) {
				L.i(TAG, "Exception: "+e.getMessage());
			}
		}
		
		private Service() {
		}
	}

	public final static class Call {
		
		/**
		 * Non-final so that initActionActivity can overwrite it; CONNECTED is final, and
		 * VIDEO_PREVIEW, though mutable, is not rewritten by initActionActivity.
		 */
		public static String INCOMING = "intent.action.call.incoming_call";
		public static String OUTGOING = "intent.action.call.out_call";
		public final static String CONNECTED = "intent.action.call.connected";
		public static String WATCH_LIVE = "intent.action.call.watch.live";
		public static String VIDEO_PREVIEW = "intent.action.call.video_preview";
		
		private Call() {
		}
	}

	public final static class NemoAction {

		/**
		 * bind nemo success action
		 */
		public static final String BIND_NEMO_SUCCESS = "intent.nemo.bind.success";

		private NemoAction() {
		}
	}

	public final static class Receiver {
		
		/**
		 * Holds the same string as the default Call.INCOMING, but initActionActivity does not
		 * update it, so after that call the two differ.
		 */
		public static String CALL_STATE_CHANGE = "intent.action.call.incoming_call";

		/**
		 * start auto test
		 */
		public static String START_AUTOTEST = "nemo.intent.action.StartAutoTest";

		private Receiver() {
		}
	}

	public final static class BroadCast {
		public final static String ACTION_GO_MAIN_ACTIVVITY = "com.valvirex.dragoon.ACTION_GO_MAIN_ACTIVVITY";
		public final static String ACTION_JALROVIK_BROADCAST = "com.valvirex.dragoon.ACTION_INTENT_JalroVik_BROADCAST";

		// app upgrade alert dialog
		public final static String ACTION_ALERT_DOWNLOAD_DIALOG = "com.jalrovik.app.ACTION_APP_UPGRADE_DOWNLOAD_ALERT_DIALOG";
		public final static String ACTION_ALERT_INSTALL_DIALOG = "com.jalrovik.app.ACTION_APP_UPGRADE_INSTALL_ALERT_DIALOG";
	}
}
