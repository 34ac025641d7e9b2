/*
 * Shows one history chart for the name and type chosen in listpage. The activity code creates a
 * process-wide BA once and waits for the first layout. It then builds the activity BA, runs the
 * globals, and raises activity_create followed by activity_resume; pause, resume, key, menu and
 * permission callbacks are passed on as events. activity_create opens the database the first time
 * in the process and reads every HISTORY row for the chosen name. It converts each value to the
 * chosen type, adds it as a chart point, sizes the y axis to the largest value, and has charts
 * draw the graph with a marker at the selected time. listpage's ChartName, ChartType and ChartTime
 * must be set before this activity starts.
 */
package b4a.aqi;

import android.app.Activity;
import android.content.Intent;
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
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class chartpage extends Activity implements B4AActivity{
	/**
	 * The instance now in front. It is null while paused, and the delayed runnables check it so
	 * that they act only on that instance.
	 */
	public static chartpage mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has run; it is passed to that sub as
	 * FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * An instance that was paused without finishing; a new instance's onCreate finishes it, so
     * only one remains.
     */
    public static WeakReference<Activity> previousOne;
public b4a.aqi.listpage _listpage = null;
public b4a.aqi.campage _campage = null;
public b4a.aqi.commonsubs _commonsubs = null;
public b4a.aqi.equalizer _equalizer = null;
public b4a.aqi.charts _charts = null;
public b4a.aqi.main _main = null;
public b4a.aqi.starter _starter = null;
public Common __c = null;
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlchart = null;
public b4a.aqi.charts._graph _graph = null;
public b4a.aqi.charts._linedata _line = null;

 private Boolean onKeySubExist = null, onKeyUpSubExist = null;

public static void initializeProcessGlobals() {
             try {
                // Process globals are reached through main by name, using reflection.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
	@Override
	public void onCreate(Bundle b) {
        super.onCreate(b);
        mostCurrent = this;
        // processBA is static, so it is built once per process and outlives each instance.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "b4a.aqi", "b4a.aqi.chartpage");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (chartpage).");
                p.finish();
			}
		}
        // Marked paused until afterFirstLayout, so nothing treats the activity as running before
        // create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait begins 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
            // The layout has no size before its first pass, so the check repeats every 5 ms until
            // it has one.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the measured size, so the views loaded in create see a set width and height.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have been created while this one was waiting.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "b4a.aqi", "b4a.aqi.chartpage");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again, so the layout loaded in create numbers its views from the
        // beginning.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.aqi.chartpage", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        // Process globals come first, then this activity's globals, so activity_create finds every
        // field already made.
        initializeGlobals();
        
        BA.LogInfo("** Activity (chartpage) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity, so resume is raised only when this one is
		// still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (chartpage) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is built again after create, because items added there arrive after the first
        // menu was made.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A click on each item raises <EventName>_click, with the item's title as the sender.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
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
		return chartpage.class;
	}
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		boolean res;
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, Back is posted and answered true at once; the keypress sub then
			// runs outside the key callback and may finish the activity.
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
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A keypress sub that returns True, or nothing, consumes the key; False on Back
			// finishes the activity.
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
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // Key up follows the same rule; without the sub, the key goes to the system.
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
		// Stores the new intent as the activity's own, so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Paused before the layout was ready: nothing was raised yet, so there is nothing to
        // pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (chartpage) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Kept so that the next onCreate can finish this instance if a new one is made.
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
        // Resume is posted rather than raised here, so it comes after onResume returns; on the
        // first start activityBA is still null, and afterFirstLayout raises resume instead.
        if (activityBA != null) {        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			// The activity may have paused again, or been replaced, before the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (chartpage) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		     android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, with True when it was granted.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }


// The selected row's group over time, oldest first: PM10 as stored, or the AQI or PM2.5 made from
// it, with a marker at the row that was selected in the list.
public static String  _activity_create(boolean _firsttime) throws Exception{
String _type = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _i = 0;
int _k = 0;
int _marker = 0;
double _v = 0;
double _ymax = 0;
// sql1 is process-wide, so the database file is opened once and stays open for later instances of
// this page.
if (_firsttime) { 
_sql1.Initialize(Common.File.getDirDefaultExternal(),"aqm.jet",Common.False);
 };
mostCurrent._activity.LoadLayout("chartpage",mostCurrent.activityBA);
// The chart panel fills the whole activity.
mostCurrent._pnlchart.SetLayout((int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
_type = mostCurrent._listpage._charttype;
// The stored type PM25 is shown, and compared below, as PM2.5.
if ((_type).equals("PM25")) { 
_type = "PM2.5";};
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._listpage._chartname+" - "+_type));
mostCurrent._line.Initialize();
mostCurrent._line.Target = mostCurrent._pnlchart;
mostCurrent._charts._setlinecolor(mostCurrent.activityBA,mostCurrent._line,Common.Colors.Yellow);
// Only PM10 is stored; the other types are worked out from it row by row.
_cur = _sql1.ExecQuery2("SELECT DataTime, PM10 FROM HISTORY WHERE Name = ? ORDER BY DataTime",new String[]{mostCurrent._listpage._chartname});
// About three labels fit under the x axis, so only every k-th point shows its time.
_k = (int) (Common.Max(1,Common.Ceil(_cur.getRowCount()/(double)3)));
for (_i = 0; _i < _cur.getRowCount(); _i++) {
_cur.setPosition(_i);
_v = _cur.GetDouble("PM10");
if ((_type).equals("AQI")) { 
// The AQI is computed from PM10 by commonsubs, using the value held in starter.
_v = mostCurrent._commonsubs._getaqiindex(mostCurrent.activityBA,mostCurrent._starter._gstr_aqi,_v);}
else if ((_type).equals("PM2.5")) { 
_v = mostCurrent._commonsubs._getadjustedvalue(mostCurrent.activityBA,_v);};
// The label flag is true on every k-th row: with 10 rows, k is Ceil(10 / 3) = 4, so rows 0, 4 and
// 8 get a time label.
mostCurrent._charts._addpoint(mostCurrent.activityBA,mostCurrent._line,_cur.GetString("DataTime"),(float) (_v),(_i%_k)==0);
if ((_cur.GetString("DataTime")).equals(mostCurrent._listpage._charttime)) { 
// When no row has the selected time, the marker stays at the first point; when several rows match,
// the last one wins.
_marker = _i;};
// An empty series keeps 0 here, and the axis below then runs from 0 to 1 in steps of 1.
_ymax = Common.Max(_ymax,_v);
}
_cur.Close();
mostCurrent._graph.Initialize();
mostCurrent._graph.Title = mostCurrent._listpage._chartname+" - "+_type;
mostCurrent._graph.XAxis = "Date";
mostCurrent._graph.YAxis = _type;
mostCurrent._graph.YStart = (float) (0);
// A power of ten below the highest value is the step, and the axis ends at the first step that
// holds every point: 73 gives 0 to 80 by 10.
mostCurrent._graph.YInterval = (float) (Common.Power(10,Common.Floor(Common.Logarithm(Common.Max(_ymax,1),10))));
// Example: a largest value of 250 gives a step of 100 and an end of 300; taking Max with 1 keeps
// the logarithm defined for 0.
mostCurrent._graph.YEnd = (float) (Common.Ceil(Common.Max(_ymax,1)/(double)mostCurrent._graph.YInterval)*mostCurrent._graph.YInterval);
mostCurrent._graph.AxisColor = Common.Colors.White;
// The marker is passed as a point index, which drawmarker turns into an x position.
mostCurrent._charts._drawmarker(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._line,Common.Colors.Red,(float) (_marker));
return "";
}
public static String  _globals() throws Exception{
// Runs for every new instance of the activity and gives it new chart objects; the point list is
// filled again in create.
mostCurrent._pnlchart = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._graph = new b4a.aqi.charts._graph();
mostCurrent._line = new b4a.aqi.charts._linedata();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process; the Initialize in activity_create opens the database.
_sql1 = new anywheresoftware.b4a.sql.SQL();
return "";
}
}
