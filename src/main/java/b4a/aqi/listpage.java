/*
 * Shows the stored measurement history from a local SQL database in a table, and offers menu
 * actions on the selected row: charts, an AQI lookup, sharing, an e-mailed service report,
 * renaming and deleting. The Activity lifecycle methods build one process-wide BA, and once the
 * layout has a size they build a per-instance BA. They then raise named events such as globals,
 * activity_create and activity_resume, which reach the underscore-prefixed static handlers below.
 * Those handlers share static state: the database handle, the selected row index and the chart
 * time, name and type fields. Most menu handlers act only when table1 has rows, and they read the
 * row chosen by the last cell click.
 */
package b4a.aqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is treated as live: mostCurrent points at the resumed instance and is cleared
 * in onPause, and the static handlers reach views and the activity BA through it.
 */
public class listpage extends Activity implements B4AActivity{
	/**
	 * Null between onPause and the next onResume; the static event handlers dereference it without
	 * a null check.
	 */
	public static listpage mostCurrent;
	/**
	 * Reset to false by every onCreate and set true once WaitForLayout sees a measured width, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process; it is passed as the FirstTime
	 * argument, which gates opening the database in _activity_create.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate and reused by later instances, so process-level state and loaded
	 * handlers survive activity recreation.
	 */
	public static BA processBA;
	/**
	 * Per instance and null until afterFirstLayout runs; onResume uses that null to tell an
	 * initial creation from a real resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so two copies do not stay alive.
     */
    public static WeakReference<Activity> previousOne;
/**
 * One handle for the whole process, created in _process_globals and opened only on the first
 * activity_create.
 */
public static SQL _database = null;
/**
 * Time, name and type of the row to chart; type is set to "PM10", "AQI" or "PM25" just before
 * ChartPage is started.
 */
public static String _charttime = "";
public static String _chartname = "";
public static String _charttype = "";
/**
 * Row index into table1, set by cell clicks and by refreshes; -1 means no row, which remains after
 * deleting the last row.
 */
public static int _selectedrow = 0;
public b4a.aqi.table _table1 = null;
public Phone _phone = null;
public b4a.aqi.main _main = null;
public b4a.aqi.campage _campage = null;
public b4a.aqi.commonsubs _commonsubs = null;
public b4a.aqi.equalizer _equalizer = null;
public b4a.aqi.chartpage _chartpage = null;
public b4a.aqi.charts _charts = null;
public b4a.aqi.starter _starter = null;
public Common __c = null;

 /**
  * Cached subExists results, null until the first key event of that kind asks for them.
  */
 private Boolean onKeySubExist = null, onKeyUpSubExist = null;

/**
 * Delegates by reflection to the main module's initializeProcessGlobals; any failure is rethrown
 * as a RuntimeException, so creation stops.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
	@Override
	public void onCreate(Bundle b) {
        super.onCreate(b);
        // Set first so that WaitForLayout and afterFirstLayout can check whether this instance is
        // still the current one.
        mostCurrent = this;
        // The first creation in the process builds processBA and its handler table; a later
        // creation instead finishes the stale paused instance, if there is one.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "b4a.aqi", "b4a.aqi.listpage");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (listpage).");
                p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the reference to the old instance's BA until afterFirstLayout publishes the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is scheduled 5 ms later only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the root layout has been measured, then copies its size into the
	 * layout params and continues creation.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
            // A width of zero means the view has not been measured yet, so the runnable re-posts
            // itself and tries again 5 ms later.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout params at the measured height and width, so the size read during
			// activity_create stays at these values.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA and the activity wrapper, then raises globals, activity_create
	 * and activity_resume in that order.
	 */
	private void afterFirstLayout() {
        // An instance that was replaced before its layout finished stops here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "b4a.aqi", "b4a.aqi.listpage");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // The view id counter starts again from zero before the layout loads its views.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.aqi.listpage", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Both kinds of globals run before activity_create, so table1 and the Phone object exist
        // when _activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (listpage) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create event, so recreations pass false and do not reopen the
		// database.
		isFirst = false;
		// activity_create may have paused or replaced this instance, so the check is repeated
		// before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (listpage) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt, so the items added during
        // activity_create are shown.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu building completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no collected items, no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar appear in the action bar when there is room.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased, so an item registered as "mnuHelp" raises
			// mnuhelp_click and reaches _mnuhelp_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
	    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only if a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Each menu item gets its own listener, which raises <event>_click with the item title as
	 * sender and always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return listpage.class;
	}
    /**
     * The hook gets the first chance at the key, then activity_keypress if it exists. On API 18
     * and later, Back is posted to run later and is consumed at once; other keys run immediately.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		boolean res;
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The existence check is done once and cached for later key events.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
			}
		}
		return false;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress counts as handled. A false result for Back
		 * finishes the activity; for any other key it lets the system handle it. For example, a
		 * false result for KEYCODE_BACK leads to finish().
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownHandler(keyCode, event))
            return true;
        else
		    return super.onKeyDown(keyCode, event);
	}
    /**
     * Same as key down, but uses activity_keyup and has no special case for Back.
     */
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
		}  
        return false;
    }
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpHandler(keyCode, event))
            return true;
        else
		    return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the latest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means the pause came before afterFirstLayout ran, so no pause event is
        // raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event.
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (listpage) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an unfinished instance is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here; ResumeMessage checks again that
        	// this instance is still current when it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a pending message does not keep a destroyed instance alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			// Skips the resume if the activity was paused, or another instance took over, before
			// the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (listpage) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		     android.content.Intent data) {
		// The result is routed to processBA so pending result callbacks can receive it.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals to create this instance's table and Phone.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, carrying the name and a
        // granted flag; grantResults is indexed in step with permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * On the first creation only, it opens aqm.jet in the default external directory without creating
 * it. It then loads the "elenco" layout, sizes table1 to the activity, fills it and adds nine menu
 * items.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_database.Initialize(File.getDirDefaultExternal(),"aqm.jet",false);
 };
mostCurrent._activity.LoadLayout("elenco",mostCurrent.activityBA);
// The activity size is read after the layout has loaded, and the whole table is sized to it.
mostCurrent._table1._setwidth(mostCurrent._activity.getWidth());
mostCurrent._table1._setheight(mostCurrent._activity.getHeight());
_refreshtable(mostCurrent._table1);
// A single BitmapDrawable is reused: each setObject swaps the icon before AddMenuItem2 takes its
// bitmap.
BitmapDrawable _ic = new BitmapDrawable();
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_help)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Help"),"mnuHelp",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_sort_by_size)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("PM10 Chart"),"mnuChart",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_sort_by_size)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("AQI Chart"),"mnuChartAQ",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_sort_by_size)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("PM2.5 Chart"),"mnuChartPM25",_ic.getBitmap());
// No setObject precedes this item, so it reuses the sort_by_size icon from the item before it.
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("AQI"),"mnuAQI",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_share)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Share row"),"mnuShare",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_dialog_email)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Send row to service"),"mnuService",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_edit)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Edit row"),"mnuEdit",_ic.getBitmap());
_ic.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_delete)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Delete row"),"mnuDelete",_ic.getBitmap());
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Deletes every HISTORY row whose DataTime equals column 0 of the selected row, but only after Yes
 * in a blocking Msgbox2 dialog.
 */
public static String  _deleterow() throws Exception{
String _time = "";
String _query = "";
if (mostCurrent._table1._rows.getSize()>0) { 
// Column 0 holds DataTime, which serves as the row key for the delete.
_time = mostCurrent._table1._getcell(0,_selectedrow);
if (Common.Msgbox2(BA.ObjectToCharSequence("Do you want to delete the selected row?"),BA.ObjectToCharSequence("Delete row"),"Yes","Cancel","",(Bitmap) Common.Null,mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
_query = "DELETE FROM HISTORY WHERE DataTime=?";
List _args = new List();
_args.Initialize();
_args.Add(_time);
_database.ExecNonQuery2(_query,_args);
// After the refresh, the selection becomes row 0 if any rows remain; if the last row was deleted,
// it stays -1.
_selectedrow = -1;
_refreshtable(mostCurrent._table1);
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before deleting"),false);
 };
return "";
}
/**
 * Reloads all HISTORY rows newest first, selects row 0 when there are rows, and hides columns
 * according to starter._gstr_parameter.
 */
public static String  _refreshtable(b4a.aqi.table _tab) throws Exception{
b4a.aqi.table._rowcol _rc = null;
_tab._setrowheight(_tab._getdefaultrowheight());
_tab._settextcolor(Colors.Black);
// Because of the descending DataTime order, row 0 is always the newest measurement.
_tab._loadfromsql(_database,"SELECT * FROM HISTORY ORDER BY DataTime desc",true);
if (_tab._getrowcount()>0) { 
_rc = new b4a.aqi.table._rowcol();
_rc.Row = 0;
_selectedrow = 0;
mostCurrent._table1._selectrow(_rc);
 };
// Columns shown depend on the list mode chosen at start
if (!starter._gstr_parameter.equals("LIST.TEC") && !starter._gstr_parameter.equals("LIST.ALL")) { 
// In any mode other than LIST.TEC and LIST.ALL, only columns 0, 1, 2 and 13 of columns 0 to 16
// stay visible.
_tab._hidecolumn(3);
_tab._hidecolumn(4);
_tab._hidecolumn(5);
_tab._hidecolumn(6);
_tab._hidecolumn(7);
_tab._hidecolumn(8);
_tab._hidecolumn(9);
_tab._hidecolumn(10);
_tab._hidecolumn(11);
_tab._hidecolumn(12);
_tab._hidecolumn(14);
_tab._hidecolumn(15);
_tab._hidecolumn(16);
 };
if (starter._gstr_parameter.equals("LIST.TEC")) { 
// LIST.TEC keeps columns 0 to 2, 5 to 8, 13, 15 and 16 visible.
_tab._hidecolumn(3);
_tab._hidecolumn(4);
_tab._hidecolumn(9);
_tab._hidecolumn(10);
_tab._hidecolumn(11);
_tab._hidecolumn(12);
_tab._hidecolumn(14);
 };
// LIST.ALL hides nothing, so every column loaded from the query stays visible.
if (starter._gstr_parameter.equals("LIST.ALL")) { 
 };
return "";
}
/**
 * Runs for each new instance, giving a fresh table and Phone; the selected row ends at -1 until a
 * refresh or a click sets it.
 */
public static String  _globals() throws Exception{
mostCurrent._table1 = new b4a.aqi.table();
_selectedrow = 0;
_selectedrow = -1;
mostCurrent._phone = new Phone();
return "";
}
/**
 * Parses column 2 of the selected row as a double and shows commonsubs._getaqiindex of it in a
 * message box titled with starter._gstr_aqi.
 */
public static String  _mnuaqi_click() throws Exception{
if (mostCurrent._table1._rows.getSize()>0) { 
Common.Msgbox(BA.ObjectToCharSequence(commonsubs._getaqiindex(mostCurrent.activityBA,starter._gstr_aqi,Double.parseDouble(mostCurrent._table1._getcell(2,_selectedrow)))),BA.ObjectToCharSequence(starter._gstr_aqi),mostCurrent.activityBA);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before calculating AQI"),false);
 };
return "";
}
/**
 * The three chart handlers differ only in the type they store; each leaves the row's time and name
 * in static fields and then starts ChartPage.
 */
public static String  _mnuchart_click() throws Exception{
if (mostCurrent._table1._rows.getSize()>0) { 
_charttime = mostCurrent._table1._getcell(0,_selectedrow);
_chartname = mostCurrent._table1._getcell(1,_selectedrow);
_charttype = "PM10";
Common.StartActivity(processBA,"ChartPage");
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before showing a Chart"),false);
 };
return "";
}
public static String  _mnuchartaq_click() throws Exception{
if (mostCurrent._table1._rows.getSize()>0) { 
_charttime = mostCurrent._table1._getcell(0,_selectedrow);
_chartname = mostCurrent._table1._getcell(1,_selectedrow);
_charttype = "AQI";
Common.StartActivity(processBA,"ChartPage");
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before showing a Chart"),false);
 };
return "";
}
public static String  _mnuchartpm25_click() throws Exception{
if (mostCurrent._table1._rows.getSize()>0) { 
_charttime = mostCurrent._table1._getcell(0,_selectedrow);
_chartname = mostCurrent._table1._getcell(1,_selectedrow);
_charttype = "PM25";
Common.StartActivity(processBA,"ChartPage");
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before showing a Chart"),false);
 };
return "";
}
public static String  _mnudelete_click() throws Exception{
_deleterow();
return "";
}
/**
 * Opens an input dialog prefilled with the row's group name. On Save, it writes the typed text,
 * even if empty, to every HISTORY row with the same DataTime and refreshes the table; Cancel
 * changes nothing.
 */
public static String  _mnuedit_click() throws Exception{
String _time = "";
String _name = "";
InputDialog _inp = null;
int _btn = 0;
String _newname = "";
String _query = "";
if (mostCurrent._table1._rows.getSize()>0) { 
_time = mostCurrent._table1._getcell(0,_selectedrow);
_name = mostCurrent._table1._getcell(1,_selectedrow);
_inp = new InputDialog();
_inp.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_inp.setInput(_name);
_inp.setHint("Group name");
_inp.setHintColor(Colors.ARGB(196,255,140,0));
_btn = _inp.Show("Type the new group name","Group name","Save","Cancel","",mostCurrent.activityBA,(Bitmap) Common.Null);
_newname = _inp.getInput();
if (_btn==DialogResponse.POSITIVE) { 
_query = "UPDATE HISTORY set name =? where DataTime =?";
List _args = new List();
_args.Initialize();
_args.Add(_newname);
_args.Add(_time);
_database.ExecNonQuery2(_query,_args);
_refreshtable(mostCurrent._table1);
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before deleting"),false);
 };
return "";
}
public static String  _mnuhelp_click() throws Exception{
commonsubs._openhelp(mostCurrent.activityBA);
return "";
}
public static String  _mnuservice_click() throws Exception{
_sendtoservice();
return "";
}
public static String  _mnushare_click() throws Exception{
_sharerow();
return "";
}
/**
 * Runs once per process, creating the SQL object that _activity_create later opens.
 */
public static String  _process_globals() throws Exception{
_database = new SQL();
_charttime = "";
_chartname = "";
_charttype = "";
return "";
}
/**
 * Reads columns 0 to 16 of the selected row, builds a plain-text report and passes it to
 * commonsubs._sendemail. The subject is made from the app label, the version name and the row
 * time.
 */
public static String  _sendtoservice() throws Exception{
String _time = "";
String _name = "";
String _tmp = "";
double _pm10 = 0;
double _lat = 0;
double _lon = 0;
double _mis1 = 0;
double _mis2 = 0;
double _mix = 0;
double _prec = 0;
int _percall = 0;
int _perchigh = 0;
int _percmid = 0;
int _perclow = 0;
int _err = 0;
int _max = 0;
int _noise = 0;
double _dev = 0;
String _txt = "";
PackageManagerWrapper _pm = new PackageManagerWrapper();
if (mostCurrent._table1._rows.getSize()>0) { 
_time = mostCurrent._table1._getcell(0,_selectedrow);
_name = mostCurrent._table1._getcell(1,_selectedrow);
// A non-numeric cell in column 2 or in columns 3 to 13 makes Double.parseDouble throw
// NumberFormatException, ending the handler.
_pm10 = Double.parseDouble(mostCurrent._table1._getcell(2,_selectedrow));
// columns 3 and 4 are parsed but not reported
_lat = Double.parseDouble(mostCurrent._table1._getcell(3,_selectedrow));
_lon = Double.parseDouble(mostCurrent._table1._getcell(4,_selectedrow));
_mis1 = Double.parseDouble(mostCurrent._table1._getcell(5,_selectedrow));
_mis2 = Double.parseDouble(mostCurrent._table1._getcell(6,_selectedrow));
_mix = Double.parseDouble(mostCurrent._table1._getcell(7,_selectedrow));
_prec = Double.parseDouble(mostCurrent._table1._getcell(8,_selectedrow));
// The int cast truncates toward zero, so a stored "87.9" is reported as 87.
_percall = (int)(Double.parseDouble(mostCurrent._table1._getcell(9,_selectedrow)));
_perchigh = (int)(Double.parseDouble(mostCurrent._table1._getcell(10,_selectedrow)));
_percmid = (int)(Double.parseDouble(mostCurrent._table1._getcell(11,_selectedrow)));
_perclow = (int)(Double.parseDouble(mostCurrent._table1._getcell(12,_selectedrow)));
_err = (int)(Double.parseDouble(mostCurrent._table1._getcell(13,_selectedrow)));
_tmp = mostCurrent._table1._getcell(14,_selectedrow);
// Column 14 falls back to 500, and columns 15 and 16 to 0, when the cell is not a number.
_max = 500;
if (Common.IsNumber(_tmp)) { 
_max = (int)(Double.parseDouble(_tmp));};
_tmp = mostCurrent._table1._getcell(15,_selectedrow);
_noise = 0;
if (Common.IsNumber(_tmp)) { 
_noise = (int)(Double.parseDouble(_tmp));};
_tmp = mostCurrent._table1._getcell(16,_selectedrow);
if (Common.IsNumber(_tmp)) { 
_dev = Double.parseDouble(_tmp);
 }else {
_dev = 0;};
// NumberFormat(x, 1, 3) keeps at least one integer digit and at most three fraction digits, so
// 12.34567 is written as 12.346.
_txt = "Describe current issue:"+Common.CRLF+""+Common.CRLF+"Current measure data:"+Common.CRLF;
_txt = _txt+"TIME= "+_time+Common.CRLF;
_txt = _txt+"NAME= "+_name+Common.CRLF;
_txt = _txt+"PM10= "+Common.NumberFormat(_pm10,1,3)+Common.CRLF;
_txt = _txt+"MIS1= "+Common.NumberFormat(_mis1,1,3)+Common.CRLF;
_txt = _txt+"MIS2= "+Common.NumberFormat(_mis2,1,3)+Common.CRLF;
_txt = _txt+"MIX= "+Common.NumberFormat(_mix,1,3)+Common.CRLF;
_txt = _txt+"PRE= "+Common.NumberFormat(_prec,1,3)+Common.CRLF;
_txt = _txt+"ERR= "+Common.NumberFormat(_err,1,0)+Common.CRLF;
_txt = _txt+"PA= "+Common.NumberFormat(_percall,1,0)+Common.CRLF;
_txt = _txt+"PH= "+Common.NumberFormat(_perchigh,1,0)+Common.CRLF;
_txt = _txt+"PM= "+Common.NumberFormat(_percmid,1,0)+Common.CRLF;
_txt = _txt+"PL= "+Common.NumberFormat(_perclow,1,0)+Common.CRLF;
_txt = _txt+"MAX= "+Common.NumberFormat(_max,1,0)+Common.CRLF;
_txt = _txt+"NOISE= "+Common.NumberFormat(_noise,1,0)+Common.CRLF;
// DEV is parsed as a double but printed with no fraction digits, so 2.6 appears as 3.
_txt = _txt+"DEV= "+Common.NumberFormat(_dev,1,0)+Common.CRLF;
commonsubs._sendemail(mostCurrent.activityBA,_txt,_pm.GetApplicationLabel("b4a.aqi")+" "+_pm.GetVersionName("b4a.aqi")+" Service ticket: "+_time);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before creating a service ticket"),false);
 };
return "";
}
/**
 * Shares only the time, name and PM10 of the selected row through commonsubs._sharetext.
 */
public static String  _sharerow() throws Exception{
String _time = "";
String _name = "";
String _txt = "";
double _pm10 = 0;
if (mostCurrent._table1._rows.getSize()>0) { 
_time = mostCurrent._table1._getcell(0,_selectedrow);
_name = mostCurrent._table1._getcell(1,_selectedrow);
_pm10 = Double.parseDouble(mostCurrent._table1._getcell(2,_selectedrow));
_txt = "TIME= "+_time+Common.CRLF;
_txt = _txt+"NAME= "+_name+Common.CRLF;
_txt = _txt+"PM10= "+Common.NumberFormat(_pm10,1,3)+Common.CRLF;
commonsubs._sharetext(mostCurrent.activityBA,_txt,"Share measure");
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Select a row before sharing"),false);
 };
return "";
}
/**
 * A click on any column selects that row; the column is ignored.
 */
public static String  _table1_cellclick(int _column,int _row) throws Exception{
_selectedrow = _row;
return "";
}
/**
 * Long clicks are accepted and do nothing.
 */
public static String  _table1_celllongclick(int _column,int _row) throws Exception{
return "";
}
}
