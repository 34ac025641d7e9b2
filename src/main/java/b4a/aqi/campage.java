/*
 * Runs the camera screen that takes a timed series of photos and turns their pixel brightness into
 * PM10, PM2.5 and AQI readings. The Android lifecycle methods hand each step to the B4A runtime in
 * processBA, which raises the activity, timer, dialog and camera events handled by the static
 * underscore methods. After the user starts a measurement from the requirements dialog,
 * _starttimer counts down five seconds, then _capturetimer and _camera1_picturetaken take a
 * discarded shot 0 and three pairs of shots, alternating torch and flash-off, with every shot
 * flash-off in CAMERA.BLACK mode. Each pair goes through _processpictures; _calculatepm10avg then
 * averages the pairs, maps them through the calibration table held by the starter module, sets
 * error bits and shows the results dialog, whose yes answer writes a HISTORY row. The measurement
 * state lives in static fields that these calls share, so a series depends on the order the timers
 * impose.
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

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import de.donmanfred.ExifInterfaceWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts both as the Android Activity and as the B4AActivity the runtime calls back into. Static
 * fields hold process-wide state that outlives any one instance, while instance fields hold the
 * views and helpers of the instance being shown.
 */
public class campage extends  Activity implements B4AActivity{
	/**
	 * The foreground instance: onCreate and onResume set it and onPause clears it. The static
	 * event handlers reach views only through it, so they run only while an instance is current.
	 */
	public static campage mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width, so that later runs of the posted wait
	 * return at once; onCreate clears it for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the FirstTime argument of activity_create and cleared after the first one in the
	 * process, so the database is opened once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object, created by the first onCreate and reused by later instances;
	 * events, hooks and timers are all routed through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * The instance that paused without finishing. The next onCreate finishes it, so only one
     * instance of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Passed to the camera class on each _initcamera and then overwritten with the camera's own
     * front-camera flag, so _changecamera_click toggles from the value the camera reports.
     */
    public static boolean _usesecondcamera = false;
    /**
     * Holds the decoded odd shot of the current pair until the even shot arrives in _bitmap2;
     * _processpictures reads both.
     */
    public static CanvasWrapper.BitmapWrapper _bitmap1 = null;
    public static CanvasWrapper.BitmapWrapper _bitmap2 = null;
    public static CanvasWrapper.BitmapWrapper _bitmap3 = null;
    /**
     * One-second countdown timer, raising StartPic_Tick.
     */
    public static Timer _starttimer = null;
    /**
     * Two-second timer, raising TakePic_Tick. Each tick disables it, so one picture is requested
     * per enable, and _camera1_picturetaken enables it again for the next shot.
     */
    public static Timer _capturetimer = null;
    /**
     * The colour totals are scratch accumulators that each calc method resets at its start, so
     * they only hold the last call's totals.
     */
    public static long _sumred = 0L;
    public static long _sumgreen = 0L;
    public static long _sumblue = 0L;
    /**
     * Sum of squared R+G values of the bright pixels of the first lit shot, divided by the pixel
     * count. It is reset only when a series starts and feeds the DEV figure.
     */
    public static long _sumsquares = 0L;
    /**
     * Set when a series starts and cleared by the first _calcbrightmean call, so only the first
     * pair's lit shot adds to _sumsquares.
     */
    public static boolean _collectsquares = false;
    /**
     * 0 before a series starts, then the number (1 to 6) of the shot now being handled; it reaches
     * 7 after shot 6, which ends the series.
     */
    public static int _shotindex = 0;
    /**
     * Counts StartPic ticks; at 5 the countdown stops and capture begins.
     */
    public static int _tickcount = 0;
    public static int _errorbits = 0;
    /**
     * Result text captured before the error lines are appended; it is the text shared by
     * _results_click.
     */
    public static String _resulttext = "";
    public static SQL _database = null;
    /**
     * The saved values are copies of the last finished result, kept for _savetohistory after the
     * dialog is answered.
     */
    public static double _savedpic1 = 0.0;
    public static double _savedpic2 = 0.0;
    public static double _savedmix = 0.0;
    public static double _savedpm10 = 0.0;
    public static double _savedprecision = 0.0;
    public static int _savederrors = 0;
    public static double _saveddev = 0.0;
    /**
     * Running sums over the pairs while shots arrive; _calculatepm10avg divides them by the pair
     * count, turning them into averages.
     */
    public static double _pic1 = 0.0;
    public static double _pic2 = 0.0;
    public static double _mix = 0.0;
    /**
     * Key/value calibration settings read from Calibrate.txt, or an empty map when that file is
     * absent.
     */
    public static Map _calibrationmap = null;
    public static Phone.PhoneWakeState _wakestate = null;
    /**
     * EXIF values indexed by shot number 1 to 6; the array has 7 entries so that the shot number
     * can be used as the index directly.
     */
    public static _picpar[] _picparams = null;
    public static ExifInterfaceWrapper _exifinterface = null;
    public static JavaObject _javaobject = null;
	
	/**
	 * Creates the layout and waits for it to be measured before any B4A event runs, because the
	 * activity_create handler positions views from the activity's width and height.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance in the process creates processBA and loads the event subs of this
		// class. Later instances instead finish the paused instance left in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "b4a.aqi", "b4a.aqi.campage");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (campage).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout marks it resumed.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Cleared so that nothing reaches a stale activity runtime while the layout wait is
        // pending.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The layout wait is posted here only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once the layout has a size. It builds the activity runtime object, then raises globals,
	 * activity_create and activity_resume in that order, so the views that _globals creates exist
	 * before _activity_create loads the layout into them.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "b4a.aqi", "b4a.aqi.campage");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.aqi.campage", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of the main module must exist before this screen's globals and create
        // handler use them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (campage) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, the resume steps are left
		// to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (campage) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection, and only from API 11, so menu items added
        // during activity_create are shown.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
            // The action bar home button is enabled only if an activity_actionbarhomeclick handler
            // exists, which onOptionsItemSelected then raises.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when there are no items tells Android not to show the options menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The reflective call is only made from API 11.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises <eventName>_click in lower case; the Calibrate item therefore
			// reaches _mnucalibration_click.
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
	/**
	 * Bridges an Android menu click to the B4A click event of the item it was created for.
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
		return campage.class;
	}
    /**
     * Cached results of subExists, looked up once on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is handled in a posted runnable and reported as
			// consumed at once; the event and any finish happen on the next message-loop turn.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress for a key, either from the handler queue or directly from
     * onKeyDown.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result from the handler means the key is consumed; false on the back
            // key finishes the activity, and false on any other key falls back to the default
            // handling.
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result consumes the key-up; false falls through to the default
			// handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;

		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so that later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised if the layout wait never created the activity wrapper, or if this
        // instance is no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (campage) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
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
        // The instance becomes current here, so the static handlers reach it again after a pause.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume from the message queue. Before doing so it checks, twice, that the
     * activity it was posted for is still the current one.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            campage mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (campage) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
         // The runtime delivers the result to whatever started the activity for it; the hook then
         // sees only the codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, handled by _globals, which creates fresh wrappers for this
     * instance's views.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised per permission.
            Object[] res = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res);
        }
            
    }
    /**
     * Calls initializeProcessGlobals on the package's main class by reflection; any failure is
     * rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Polls every 5 ms until the layout has a width. It then fixes the layout params to the
     * measured size and starts afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Freezing the measured size keeps later layout passes from changing the size that the
			// create handler positioned its views against.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

public Common __c = null;
public PanelWrapper _panel1 = null;
/**
 * Camera wrapper class; its Camera1_Ready and Camera1_PictureTaken events arrive in _camera1_ready
 * and _camera1_picturetaken.
 */
public b4a.aqi.cameraexclass _camera1 = null;
public ButtonWrapper _btntakepicture = null;
public ButtonWrapper _btnfocus = null;
public ProgressBarWrapper _progressbar = null;
public LabelWrapper _statuslabel = null;
public Beeper _mbeep = null;
/**
 * Two custom message boxes: the requirements dialog and the results dialog, which report answers
 * through _default_click and _results_click.
 */
public b4a.aqi.custommsgbox _defaultdialog = null;
public b4a.aqi.custommsgbox _resultsdialog = null;
public Phone _mphone = null;
public b4a.aqi.main _main = null;
public b4a.aqi.commonsubs _commonsubs = null;
public b4a.aqi.listpage _listpage = null;
public b4a.aqi.equalizer _equalizer = null;
public b4a.aqi.chartpage _chartpage = null;
public b4a.aqi.charts _charts = null;
/**
 * The starter module's fields carry the settings this screen reads: mode string, noise, maximum,
 * deviation limit, group name, white flag and the calibration table _gint_eq.
 */
public b4a.aqi.starter _starter = null;
/**
 * EXIF exposure data of one shot: ISO, f-number and exposure time in seconds, filled by _exif_read
 * and combined by _exif_calc.
 */
public static class _picpar{
public boolean IsInitialized;
public double ISO;
public double FN;
public double ET;
public void Initialize() {
IsInitialized = true;
ISO = 0;
FN = 0;
ET = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * Loads the cam layout into the views from _globals and centres the hidden Measure button. It arms
 * both timers disabled, keeps the screen awake, adds the Calibrate menu item and shows the
 * requirements dialog, whose Start answer begins a measurement.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("cam",mostCurrent.activityBA);
// The database is a process global, so it is opened only on the process's first create, from
// aqm.jet in the default external folder.
if (_firsttime) { 
_database.Initialize(File.getDirDefaultExternal(),"aqm.jet",false);
 };
mostCurrent._btntakepicture.setVisible(false);
mostCurrent._btntakepicture.setColor(Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
mostCurrent._btntakepicture.setTextColor(Common.Colors.White);
// Centring: with an activity 1080 wide and a button 300 wide, left is (1080-300)/2 = 390.
mostCurrent._btntakepicture.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._btntakepicture.getWidth())/(double)2));
mostCurrent._btntakepicture.setTop((int) (mostCurrent._activity.getHeight()/(double)2-mostCurrent._btntakepicture.getHeight()/(double)2));
mostCurrent._btntakepicture.setText(BA.ObjectToCharSequence("Measure"));
mostCurrent._btnfocus.setColor(Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
mostCurrent._btnfocus.setTextColor(Common.Colors.White);
// The focus button takes its left position from the Measure button's width, not its own, and sits
// two Measure-button heights from the top.
mostCurrent._btnfocus.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._btntakepicture.getWidth())/(double)2));
mostCurrent._btnfocus.setTop((int) (mostCurrent._btntakepicture.getHeight()*2));
mostCurrent._btnfocus.setText(BA.ObjectToCharSequence("TEST"));
_capturetimer.Initialize(processBA,"TakePic",(long) (1000*2));
_starttimer.Initialize(processBA,"StartPic",(long) (1000));
// The beep used at the start and end of capture; both Beeper arguments are 1000.
mostCurrent._mbeep.Initialize((int) (1000),(int) (1000));
_capturetimer.setEnabled(false);
_starttimer.setEnabled(false);
Phone.PhoneWakeState.KeepAlive(processBA,true);
BitmapDrawable _bd = new BitmapDrawable();
_bd.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._mphone.GetResourceDrawable(android.R.drawable.ic_menu_manage)));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Calibrate"),"mnuCalibration",_bd.getBitmap(),true);
_showrequirements();
return "";
}
/**
 * Releases the camera and the wake lock; _activity_resume takes both again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._camera1._releasecamera();
Phone.PhoneWakeState.ReleaseKeepAlive();
return "";
}
/**
 * The calibration map must be loaded before the equalizer table, which reads its values from that
 * map.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Measure"));
_initcamera();
_loadcalibration();
_loadequalizertable("Calibrate.txt");
Phone.PhoneWakeState.KeepAlive(processBA,true);
return "";
}
/**
 * Steps to the next supported colour effect and commits it. IndexOf gives -1 when the current
 * effect is not listed, so the list restarts at its first entry.
 */
public static String  _btneffect_click() throws Exception{
List _lst = null;
String _s = "";
_lst = mostCurrent._camera1._getsupportedeffects();
if (!_lst.IsInitialized()) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Not supported!"),false);
 }else {
// With effects [none, mono, sepia] and sepia current, (2+1)%3 = 0 selects none.
_s = BA.ObjectToString(_lst.Get((_lst.IndexOf(mostCurrent._camera1._geteffect())+1)%_lst.getSize()));
mostCurrent._camera1._seteffect(_s);
Common.ToastMessageShow(BA.ObjectToCharSequence(_s),false);
mostCurrent._camera1._commitparameters();
 };
return "";
}
/**
 * Logs the three focus distances, then steps to the next supported flash mode in the same wrapping
 * way as _btneffect_click.
 */
public static String  _btnflash_click() throws Exception{
float[] _distances = null;
List _lst = null;
String _s = "";
_distances = mostCurrent._camera1._getfocusdistances();
Common.LogImpl("47995394",BA.NumberToString(_distances[(int) (0)])+", "+BA.NumberToString(_distances[(int) (1)])+", "+BA.NumberToString(_distances[(int) (2)]),0);
_lst = mostCurrent._camera1._getsupportedflashmodes();
if (!_lst.IsInitialized()) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Not supported!"),false);
 }else {
_s = BA.ObjectToString(_lst.Get((_lst.IndexOf(mostCurrent._camera1._getflashmode())+1)%_lst.getSize()));
mostCurrent._camera1._setflashmode(_s);
Common.ToastMessageShow(BA.ObjectToCharSequence(_s),false);
mostCurrent._camera1._commitparameters();
 };
return "";
}
public static String  _btnfocus_click() throws Exception{
return "";
}
/**
 * Finds the current picture size in the supported list, defaulting to index 0 when absent, and
 * applies the next size, wrapping at the end. With 3 sizes and the current at index 2, (2+1)%3 = 0
 * picks the first.
 */
public static String  _btnpicturesize_click() throws Exception{
b4a.aqi.cameraexclass._camerasize[] _sizes = null;
b4a.aqi.cameraexclass._camerasize _cursize = null;
int _index = 0;
int _i = 0;
b4a.aqi.cameraexclass._camerasize _size = null;
_sizes = mostCurrent._camera1._getsupportedpicturesizes();
_cursize = mostCurrent._camera1._getpicturesize();
_index = (int) (0);
{
final int step19 = 1;
final int limit19 = (int) (_sizes.length-1);
for (_i = (int) (0) ; (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19) ; _i = ((int)(0 + _i + step19))  ) {
if (_sizes[_i].Width==_cursize.Width && _sizes[_i].Height==_cursize.Height) { 
_index = _i;
if (true) break;
 };
 }
};
_index = (int) (_index+1);
_size = _sizes[(int) (_index%_sizes.length)];
mostCurrent._camera1._setpicturesize(_size.Width,_size.Height);
Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_size.Width)+"x"+BA.NumberToString(_size.Height)),false);
mostCurrent._camera1._commitparameters();
return "";
}
/**
 * Hides the Measure button and shows the requirements dialog again; a new series starts only when
 * the dialog is answered yes.
 */
public static String  _btntakepicture_click() throws Exception{
mostCurrent._btntakepicture.setVisible(false);
_showrequirements();
return "";
}
// Sum of the R, G and B values of all pixels.
public static long  _calcallchannels(CanvasWrapper.BitmapWrapper _bitmap) throws Exception{
long _wb = 0L;
long _hb = 0L;
long _sum = 0L;
long _x = 0L;
long _y = 0L;
int[] _ar = null;
_wb = (long) (_bitmap.getWidth()-1);
_hb = (long) (_bitmap.getHeight()-1);
{
final double step6 = 0+1;
final long limit6 = _wb;
// x walks the columns and y the rows, both inclusive of the last index, so a 2x2 bitmap visits 4
// pixels; alpha at index 0 is never added.
for (_x = 0 ; (step6 > 0 && _x <= limit6) || (step6 < 0 && _x >= limit6); _x += step6) {
{
final double step7 = 0+1;
final long limit7 = _hb;
for (_y = 0 ; (step7 > 0 && _y <= limit7) || (step7 < 0 && _y >= limit7); _y += step7) {
_ar = _splitargb(_bitmap.GetPixel((int) (_x),(int) (_y)));
_sum = (long) (_sum+_ar[(int) (1)]+_ar[(int) (2)]+_ar[(int) (3)]);
 }
};
 }
};
return _sum;
}
// Mean R+G difference between two shots, the second scaled by the exposure factor, for pixels whose brightness differs by more than th.
public static double  _calcthresholddiff(CanvasWrapper.BitmapWrapper _bitmap_1,CanvasWrapper.BitmapWrapper _bitmap_2,int _th) throws Exception{
long _wb = 0L;
long _hb = 0L;
int[] _pix_1 = null;
int[] _pix_2 = null;
long _i = 0L;
int[] _ar_1 = null;
int[] _ar_2 = null;
long _r1 = 0L;
long _r2 = 0L;
double _fact = 0;
_sumred = (long) (0);
_sumgreen = (long) (0);
_sumblue = (long) (0);
_wb = (long) (_bitmap_1.getWidth());
_hb = (long) (_bitmap_1.getHeight());
// The exposure factor matches the pair that _shotindex points to; _processpictures calls this with
// 2, 4 or 6.
_fact = _exif_calc(_shotindex);
_pix_1 = _getpixelarray(_bitmap_1,(int) (0),(int) (0),(int) (0),(int) (0),(int) (_wb),(int) (_hb));
_pix_2 = _getpixelarray(_bitmap_2,(int) (0),(int) (0),(int) (0),(int) (0),(int) (_wb),(int) (_hb));
{
final double step14 = 0+1;
final long limit14 = (long) (_pix_1.length-1);
for (_i = 0 ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i += step14) {
_ar_1 = _splitargb(_pix_1[(int) (_i)]);
_ar_2 = _splitargb(_pix_2[(int) (_i)]);
// r1 is the first shot's R+G+B and r2 the second's, scaled by the factor and cut to a whole
// number. Example: factor 2 and a pixel (10,10,10) gives r2 = 60.
_r1 = (long) (_ar_1[(int) (1)]+_ar_1[(int) (2)]+_ar_1[(int) (3)]);
_r2 = (long) (_fact*(_ar_2[(int) (1)]+_ar_2[(int) (2)]+_ar_2[(int) (3)]));
// When the starter's white flag is set, pixels whose red does not exceed green are skipped in both
// calc methods.
if (_ar_1[(int) (1)]<=_ar_1[(int) (2)] && mostCurrent._starter._gbln_white) { 
 if (true) continue;};
// Only pixels whose brightness moved by more than th count. Example: r1 = 100, r2 = 90 and th 2
// adds |R1-2R2|-style channel gaps for that pixel when the factor is 2.
if (Common.Abs(_r1-_r2)>_th) { 
_sumred = (long) (_sumred+Common.Abs(_ar_1[(int) (1)]-_fact*_ar_2[(int) (1)]));
_sumgreen = (long) (_sumgreen+Common.Abs(_ar_1[(int) (2)]-_fact*_ar_2[(int) (2)]));
_sumblue = (long) (_sumblue+Common.Abs(_ar_1[(int) (3)]-_fact*_ar_2[(int) (3)]));
 };
 }
};
double _result = 0;
// The blue total stays in _sumblue but does not enter the result; the divisor is every pixel, not
// only the ones that passed the threshold.
_result = _sumred+_sumgreen+0.0;
return _result/(double)_pix_1.length;
}
/**
 * Returns the total absolute per-channel difference between two same-sized bitmaps, not divided by
 * the pixel count. Example: pixels (10,20,30) against (12,18,30) add 2+2+0 = 4.
 */
public static double  _calcabsdiff(CanvasWrapper.BitmapWrapper _bitmap_1,CanvasWrapper.BitmapWrapper _bitmap_2) throws Exception{
long _wb = 0L;
long _hb = 0L;
int[] _pix_1 = null;
int[] _pix_2 = null;
long _i = 0L;
int[] _ar_1 = null;
int[] _ar_2 = null;
_sumred = (long) (0);
_sumgreen = (long) (0);
_sumblue = (long) (0);
_wb = (long) (_bitmap_1.getWidth());
_hb = (long) (_bitmap_1.getHeight());
_pix_1 = _getpixelarray(_bitmap_1,(int) (0),(int) (0),(int) (0),(int) (0),(int) (_wb),(int) (_hb));
_pix_2 = _getpixelarray(_bitmap_2,(int) (0),(int) (0),(int) (0),(int) (0),(int) (_wb),(int) (_hb));
{
final double step9 = 0+1;
final long limit9 = (long) (_pix_1.length-1);
for (_i = 0 ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i += step9) {
_ar_1 = _splitargb(_pix_1[(int) (_i)]);
_ar_2 = _splitargb(_pix_2[(int) (_i)]);
_sumred = (long) (_sumred+Common.Abs(_ar_1[(int) (1)]-_ar_2[(int) (1)]));
_sumgreen = (long) (_sumgreen+Common.Abs(_ar_1[(int) (2)]-_ar_2[(int) (2)]));
_sumblue = (long) (_sumblue+Common.Abs(_ar_1[(int) (3)]-_ar_2[(int) (3)]));
 }
};
return _sumred+0.0+_sumgreen+_sumblue;
}
// Mean R+G of pixels brighter than th; on the first shot of a series it also collects the mean square brightness.
public static double  _calcbrightmean(CanvasWrapper.BitmapWrapper _bitm,int _th) throws Exception{
int[] _pix = null;
long _i = 0L;
int[] _ar = null;
long _r = 0L;
_sumred = (long) (0);
_sumgreen = (long) (0);
_sumblue = (long) (0);
_pix = _getpixelarray(_bitm,(int) (0),(int) (0),(int) (0),(int) (0),_bitm.getWidth(),_bitm.getHeight());
{
final double step4 = 0+1;
final long limit4 = (long) (_pix.length-1);
for (_i = 0 ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i += step4) {
_ar = _splitargb(_pix[(int) (_i)]);
// Brightness here is R+G only; blue is summed into _sumblue but is left out of both the threshold
// and the result.
_r = (long) (_ar[(int) (1)]+_ar[(int) (2)]);
if (_ar[(int) (1)]<=_ar[(int) (2)] && mostCurrent._starter._gbln_white) { 
 if (true) continue;};
// Example: with th 2 and four pixels of which one is (100,50,0), the result is (100+50)/4 = 37.5.
if (_r>_th) { 
_sumred = (long) (_ar[(int) (1)]+_sumred);
_sumgreen = (long) (_ar[(int) (2)]+_sumgreen);
_sumblue = (long) (_ar[(int) (3)]+_sumblue);
if (_collectsquares) { 
// Squares of R+G are summed only on the collecting call; for that pixel 150*150 = 22500 is added.
_sumsquares = (long) (_r*_r+_sumsquares);};
 };
 }
};
double _result = 0;
_result = _sumred+_sumgreen+0.0;
_result = _result/(double)_pix.length;
if (_collectsquares) { 
// Divides by the full pixel count, as the mean does, so _sumsquares ends as the mean square that
// _calculatepm10avg pairs with the mean in _pic1.
_sumsquares = (long) (0.0+_sumsquares/(double)_pix.length);
 };
// Cleared on every call, so the second bitmap of the first pair and all later pairs add nothing to
// _sumsquares.
_collectsquares = false;
return _result;
}
/**
 * Mean of R+G+B over every pixel, with no threshold. Example: every pixel (10,20,30) gives 60.
 */
public static double  _calcrgbmean(CanvasWrapper.BitmapWrapper _bitm) throws Exception{
int[] _pix = null;
long _i = 0L;
int[] _ar = null;
_sumred = (long) (0);
_sumgreen = (long) (0);
_sumblue = (long) (0);
_pix = _getpixelarray(_bitm,(int) (0),(int) (0),(int) (0),(int) (0),_bitm.getWidth(),_bitm.getHeight());
{
final double step4 = 0+1;
final long limit4 = (long) (_pix.length-1);
for (_i = 0 ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i += step4) {
_ar = _splitargb(_pix[(int) (_i)]);
_sumred = (long) (_ar[(int) (1)]+_sumred);
_sumgreen = (long) (_ar[(int) (2)]+_sumgreen);
_sumblue = (long) (_ar[(int) (3)]+_sumblue);
 }
};
double _result = 0;
_result = _sumred+_sumgreen+_sumblue;
_result = _result/(double)_pix.length;
return _result;
}
/**
 * Starts the resumable result computation; it runs synchronously until its Sleep, then continues
 * from the message loop.
 */
public static void  _calculatepm10avg() throws Exception{
ResumableSub_CalculatePM10AVG rsub = new ResumableSub_CalculatePM10AVG(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_CalculatePM10AVG extends BA.ResumableSub {
public ResumableSub_CalculatePM10AVG(b4a.aqi.campage parent) {
this.parent = parent;
}
b4a.aqi.campage parent;
String _mystring = "";
double _myprecision = 0;
double _mypm10 = 0;
double _mydev = 0;
int _mytitleh = 0;
int _myerr = 0;
int _mydivisor = 0;
RichStringBuilder.RichString _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step. Setting state and breaking moves on to the next step, while returning
    // after Common.Sleep parks the object until the runtime resumes it at the stored state.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mystring = "";
_myprecision = 0;
_mypm10 = 0;
_mydev = 0;
_mytitleh = 0;
_myerr = (int) (0);
_mydivisor = (int) (0);
mostCurrent._progressbar.setProgress((int) (100));
mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Done!"));
// Sleep(0) yields to the message loop, so the 100% progress and the Done label are drawn before
// the calculation continues at state 63.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 63;
return;
case 63:
this.state = 1;
// average over the shot pairs taken
_mydivisor = (int) ((_shotindex-1)/(double)2);
// After shot 6 _shotindex is 7, so the divisor is (7-1)/2 = 3 and each sum becomes the mean over
// the three pairs.
_pic1 = _pic1/(double)_mydivisor;
_pic2 = _pic2/(double)_mydivisor;
_mix = _mix/(double)_mydivisor;
// DEV is the square root of the first lit shot's mean square minus the squared average lit mean.
// Example: 150 against an average of 12 gives sqrt(|150-144|), about 2.4.
_mydev = Common.Power(Common.Abs(_sumsquares-_pic1*_pic1),0.5);
 if (true) break;

case 1:
this.state = 4;
// The raw averages are listed only in the LIST.TEC and LIST.ALL modes.
if (mostCurrent._starter._gstr_parameter.equals("LIST.TEC") || mostCurrent._starter._gstr_parameter.equals("LIST.ALL")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_mystring = "PIC1= "+Common.NumberFormat(_pic1,(int) (1),(int) (3))+"\n";
_mystring = _mystring+"PIC2= "+Common.NumberFormat(_pic2,(int) (1),(int) (3))+"\n";
_mystring = _mystring+"MIX= "+Common.NumberFormat(_mix,(int) (1),(int) (3))+"\n";
 if (true) break;

case 4:
this.state = 9;
if (_mix>0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
// Precision measures how far the difference signal departs from the gap between the lit and unlit
// means, in units of sqrt(mix). Example: mix 4, pic1 10, pic2 7 gives |4-3|/2 = 0.5; with mix 0 or
// below it is set to 0.
_myprecision = Common.Abs(_mix-(_pic1-_pic2))/Common.Power(_mix,0.5);
 if (true) break;

case 8:
this.state = 9;
_myprecision = 0;
 if (true) break;

case 9:
this.state = 10;
// PM10 is the calibrated value of 100*log10(mix+1), less 10 and less up to 20 for a bright unlit
// shot. Example: mix 9 and pic2 0 with the default identity table gives 100-10-0 = 90; negative
// results are clamped to 0 below.
_mypm10 = _interpolatevalue(100*Common.Logarithm(_mix+1,10))-10-20*(_pic2/(double)255);
 if (true) break;

case 10:
this.state = 15;
if (_mypm10<0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_mypm10 = 0;
 if (true) break;

case 15:
this.state = 16;
 if (true) break;

case 16:
this.state = 19;
if (mostCurrent._starter._gstr_parameter.equals("LIST.TEC") || mostCurrent._starter._gstr_parameter.equals("LIST.ALL") || mostCurrent._starter._gstr_parameter.equals("CAMERA.BLACK") || mostCurrent._starter._gstr_parameter.equals("CAMERA.LOADBM")) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_mystring = _mystring+"PREC= "+Common.NumberFormat(_myprecision,(int) (1),(int) (3))+"\n";
_mystring = _mystring+"DEV= "+Common.NumberFormat(_mydev,(int) (1),(int) (1))+"\n";
 if (true) break;

case 19:
this.state = 24;
// In the default mode, where the parameter string is empty, the readings sit between {L} markers,
// which the results dialog draws at 1.3 times the size.
if (mostCurrent._starter._gstr_parameter.equals("")) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_mystring = _mystring+"{L}PM10= "+Common.NumberFormat(_mypm10,(int) (1),(int) (0))+"\n";
// PM2.5 and AQI are derived from the PM10 value by the commonsubs module; the AQI call also takes
// the starter's AQI scale string.
_mystring = _mystring+"PM2.5= "+Common.NumberFormat(mostCurrent._commonsubs._getadjustedvalue(mostCurrent.activityBA,_mypm10),(int) (1),(int) (0))+"\n";
_mystring = _mystring+"AQI= "+Common.NumberFormat(mostCurrent._commonsubs._getaqiindex(mostCurrent.activityBA,mostCurrent._starter._gstr_aqi,_mypm10),(int) (1),(int) (0))+"\n"+"\n"+"{L}"+"\n";
 if (true) break;

case 23:
this.state = 24;
_mystring = _mystring+"PM10= "+Common.NumberFormat(_mypm10,(int) (1),(int) (0))+"\n";
_mystring = _mystring+"PM2.5= "+Common.NumberFormat(mostCurrent._commonsubs._getadjustedvalue(mostCurrent.activityBA,_mypm10),(int) (1),(int) (0))+"\n";
_mystring = _mystring+"AQI= "+Common.NumberFormat(mostCurrent._commonsubs._getaqiindex(mostCurrent.activityBA,mostCurrent._starter._gstr_aqi,_mypm10),(int) (1),(int) (0))+"\n";
 if (true) break;

case 24:
this.state = 25;
// The share text is fixed here, before any error lines are appended, so shared text never includes
// them.
_resulttext = _mystring;
 if (true) break;

case 25:
this.state = 28;
// The error checks add independent bits into _myerr: 1 out of calibration, 2 noise or lighting, 4
// unstable background, 8 out of range, 16 wrong shot. For example, a wrong shot that is also out
// of calibration saves 17.
if (_mydev>(double)(Double.parseDouble(mostCurrent._starter._gstr_dev))) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
_mystring = _mystring+"{Red}Error, WRONG SHOT!{Red}"+"\n";
_myerr = (int) (_myerr+16);
 if (true) break;

case 28:
this.state = 41;
if (_pic1<10) { 
this.state = 30;
}else {
this.state = 36;
}if (true) break;

case 30:
this.state = 31;
 if (true) break;

case 31:
this.state = 34;
if (_myprecision>1.25) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_mystring = _mystring+"{Red}Error, unstable BACKGROUND!{Red}"+"\n";
_myerr = (int) (_myerr+4);
 if (true) break;

case 34:
this.state = 41;
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 40;
if (_myprecision>2.75) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
_mystring = _mystring+"{Red}Error, unstable BACKGROUND!{Red}"+"\n";
_myerr = (int) (_myerr+4);
 if (true) break;

case 40:
this.state = 41;
 if (true) break;

case 41:
this.state = 56;
// A lit mean below the unlit mean by more than 0.1 is a noise error when the lit mean is under 1
// and a lighting error otherwise. The noise message says white noise when precision is exactly 0
// and CCD noise otherwise.
if (_pic1-_pic2<-0.1) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
 if (true) break;

case 44:
this.state = 55;
if (_pic1<1) { 
this.state = 46;
}else {
this.state = 54;
}if (true) break;

case 46:
this.state = 47;
 if (true) break;

case 47:
this.state = 52;
if (_myprecision==0) { 
this.state = 49;
}else {
this.state = 51;
}if (true) break;

case 49:
this.state = 52;
_mystring = _mystring+"{Red}Error, white NOISE!{Red}"+"\n";
_myerr = (int) (_myerr+2);
 if (true) break;

case 51:
this.state = 52;
_mystring = _mystring+"{Red}Error, CCD NOISE!{Red}"+"\n";
_myerr = (int) (_myerr+2);
 if (true) break;

case 52:
this.state = 55;
 if (true) break;

case 54:
this.state = 55;
_mystring = _mystring+"{Red}Error, unstable LIGHTING!{Red}"+"\n";
_myerr = (int) (_myerr+2);
 if (true) break;

case 55:
this.state = 56;
 if (true) break;

case 56:
this.state = 59;
// The maximum comes from the starter's string _gstr_max, the same value that sets the calibration
// range in _interpolatevalue.
if (_mypm10>(double)(Double.parseDouble(mostCurrent._starter._gstr_max))) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
_mystring = _mystring+"{Red}Error, out of CALIBRATION !{Red}"+"\n";
_myerr = (int) (_myerr+1);
 if (true) break;

case 59:
this.state = 62;
if (_pic1>500) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 62;
_mystring = _mystring+"{Red}Error, out of RANGE!{Red}"+"\n";
_myerr = (int) (_myerr+8);
 if (true) break;

case 62:
this.state = -1;
// PM10 is saved rounded; the other figures keep their full precision for the HISTORY row.
_savedpic1 = _pic1;
_savedpic2 = _pic2;
_savedmix = _mix;
_savedpm10 = Common.Round(_mypm10);
_savedprecision = _myprecision;
_savederrors = _myerr;
_saveddev = _mydev;
// The dialog's event name Results pairs it with _results_click, which acts on the answer once the
// user chooses.
mostCurrent._resultsdialog._initialize(mostCurrent.activityBA,mostCurrent._activity,campage.getObject(),"Results","H",(int) (2),Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.PerYToCurrent((float) (90),mostCurrent.activityBA),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
mostCurrent._resultsdialog._lbltitle.setText(BA.ObjectToCharSequence("Sampling results"));
mostCurrent._resultsdialog._lbltitle.setTextColor(Common.Colors.White);
mostCurrent._resultsdialog._lbltitle.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._resultsdialog._lbltitle.setTextSize((float) (26));
mostCurrent._resultsdialog._btncancel.setText(BA.ObjectToCharSequence("Cancel"));
mostCurrent._resultsdialog._btnok.setText(BA.ObjectToCharSequence("Save"));
mostCurrent._resultsdialog._btnneutral.setText(BA.ObjectToCharSequence("Support"));
_mytitleh = mostCurrent._resultsdialog._lbltitle.getHeight();
// The title is inset by 5% of the width and by a tenth of its own height from the top.
mostCurrent._resultsdialog._lbltitle.SetLayout(Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (_mytitleh*0.1),Common.PerXToCurrent((float) (70),mostCurrent.activityBA),_mytitleh);
mostCurrent._resultsdialog._setbuttoncolors(Common.Colors.Black,Common.Colors.Black);
mostCurrent._resultsdialog._pnlfirstbutton.setColor(Common.Colors.ARGB((int) (60),(int) (0),(int) (0),(int) (0)));
mostCurrent._resultsdialog._pnlsecondbutton.setColor(Common.Colors.ARGB((int) (60),(int) (0),(int) (0),(int) (0)));
mostCurrent._resultsdialog._pnlthirdbutton.setColor(Common.Colors.ARGB((int) (60),(int) (0),(int) (0),(int) (0)));
mostCurrent._resultsdialog._lblbody.setTextColor(Common.Colors.White);
// The token pairs mark spans: {M} sets the typeface of the whole text, {Yellow} and {Red} colour
// it, and {L} enlarges it.
_rs = new RichStringBuilder.RichString();
_rs.Initialize(BA.ObjectToCharSequence("{M}"+_mystring+"{M}"));
_rs.Typeface2("verdana","{M}");
_rs.Color2(Common.Colors.Yellow,"{Yellow}");
_rs.Color2(Common.Colors.Red,"{Red}");
_rs.RelativeSize2((float) (1.3),"{L}");
mostCurrent._resultsdialog._draw(_rs,"L");
// The preview is stopped and the progress views are removed, so _default_click has to create them
// again for the next run.
_stopcamerapreview();
mostCurrent._progressbar.RemoveView();
mostCurrent._statuslabel.RemoveView();
 if (true) break;

            default:
 if (true) break;
}
}
}
}
/**
 * Decodes JPEG bytes into the given wrapper in place, so the static bitmap passed in is replaced
 * with the new image.
 */
public static String  _decodebitmap(byte[] _jpegarray,CanvasWrapper.BitmapWrapper _resultbitmap) throws Exception{
File.InputStreamWrapper _in = null;
_in = new File.InputStreamWrapper();
_in.InitializeFromBytesArray(_jpegarray,(int) (0),_jpegarray.length);
_resultbitmap.Initialize2((java.io.InputStream)(_in.getObject()));
return "";
}
public static String  _initcamera() throws Exception{
// Raises Camera1_Ready when the camera opens, and _camera1_ready then configures it.
mostCurrent._camera1._initialize(mostCurrent.activityBA,mostCurrent._panel1,_usesecondcamera,campage.getObject(),"Camera1");
_usesecondcamera = mostCurrent._camera1._usefrontcamera;
return "";
}
// Lagrange interpolation through the five calibration points, then the overall correction.
public static double  _interpolatevalue(double _aqm_value) throws Exception{
double _aqm_max = 0;
double _x0 = 0;
double _x1 = 0;
double _x2 = 0;
double _x3 = 0;
double _x4 = 0;
double _y0 = 0;
double _y1 = 0;
double _y2 = 0;
double _y3 = 0;
double _y4 = 0;
double _y = 0;
// Point i lies at x = AQ_i% of the maximum, and its target is y = x raised by Perc_i%. Example:
// maximum 400, AQ1 25 and Perc1 10 give x1 = 100 and y1 = 110.
_aqm_max = (double)(Double.parseDouble(mostCurrent._starter._gstr_max));
_x0 = mostCurrent._starter._gint_eq[(int) (0)][(int) (2)]*_aqm_max/(double)100;
_y0 = (mostCurrent._starter._gint_eq[(int) (0)][(int) (1)]+100)*_x0/(double)100;
_x1 = mostCurrent._starter._gint_eq[(int) (1)][(int) (2)]*_aqm_max/(double)100;
_y1 = (mostCurrent._starter._gint_eq[(int) (1)][(int) (1)]+100)*_x1/(double)100;
_x2 = mostCurrent._starter._gint_eq[(int) (2)][(int) (2)]*_aqm_max/(double)100;
_y2 = (mostCurrent._starter._gint_eq[(int) (2)][(int) (1)]+100)*_x2/(double)100;
_x3 = mostCurrent._starter._gint_eq[(int) (3)][(int) (2)]*_aqm_max/(double)100;
_y3 = (mostCurrent._starter._gint_eq[(int) (3)][(int) (1)]+100)*_x3/(double)100;
_x4 = _aqm_max*mostCurrent._starter._gint_eq[(int) (4)][(int) (2)]/(double)100;
_y4 = (mostCurrent._starter._gint_eq[(int) (4)][(int) (1)]+100)*_x4/(double)100;
// This is the Lagrange polynomial through the five points, with the x4 term written first. With
// the default table each y equals its x, so the curve is the identity and an input of 100 returns
// 100.
_y = (_aqm_value-_x1)/(_x4-_x1)*(_aqm_value-_x2)/(_x4-_x2)*(_aqm_value-_x3)/(_x4-_x3)*(_aqm_value-_x0)/(_x4-_x0)*_y4+((_aqm_value-_x1)/(_x0-_x1)*(_aqm_value-_x2)/(_x0-_x2)*(_aqm_value-_x3)/(_x0-_x3)*(_aqm_value-_x4)/(_x0-_x4)*_y0+(_aqm_value-_x0)/(_x1-_x0)*(_aqm_value-_x2)/(_x1-_x2)*(_aqm_value-_x3)/(_x1-_x3)*(_aqm_value-_x4)/(_x1-_x4)*_y1+(_aqm_value-_x0)/(_x2-_x0)*(_aqm_value-_x1)/(_x2-_x1)*(_aqm_value-_x3)/(_x2-_x3)*(_aqm_value-_x4)/(_x2-_x4)*_y2+(_aqm_value-_x0)/(_x3-_x0)*(_aqm_value-_x1)/(_x3-_x1)*(_aqm_value-_x2)/(_x3-_x2)*(_aqm_value-_x4)/(_x3-_x4)*_y3);
// Row 5 scales the whole curve by PercAll percent; PercAll 10 turns 200 into 220. Its AQAll column
// is not read here.
_y = _y*(mostCurrent._starter._gint_eq[(int) (5)][(int) (1)]+100)/(double)100;
return _y<0 ? 0 : _y;
}
/**
 * Loads Calibrate.txt from the internal folder into _calibrationmap, or leaves an empty map when
 * the file is absent.
 */
public static String  _loadcalibration() throws Exception{
if (File.Exists(File.getDirInternal(),"Calibrate.txt")) { 
_calibrationmap = File.ReadMap(File.getDirInternal(),"Calibrate.txt");
 }else {
_calibrationmap.Initialize();
 };
return "";
}
/**
 * Fills rows 0 to 5 of the starter's _gint_eq table, where column 2 is a point's position as a
 * percent of the maximum and column 1 its percent correction. Values come from _calibrationmap, so
 * _loadcalibration must run first; the file name only chooses between the map and the built-in
 * defaults of 0, 25, 50, 75 and 100 with zero corrections.
 */
public static String  _loadequalizertable(String _filename) throws Exception{
if (File.Exists(File.getDirInternal(),_filename)) { 
mostCurrent._starter._gint_eq[0][1] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("Perc0",0));
mostCurrent._starter._gint_eq[0][2] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("AQ0",0));
mostCurrent._starter._gint_eq[1][1] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("Perc1",0));
mostCurrent._starter._gint_eq[1][2] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("AQ1",25));
mostCurrent._starter._gint_eq[2][1] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("Perc2",0));
mostCurrent._starter._gint_eq[2][2] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("AQ2",50));
mostCurrent._starter._gint_eq[3][1] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("Perc3",0));
mostCurrent._starter._gint_eq[3][2] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("AQ3",75));
mostCurrent._starter._gint_eq[4][1] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("Perc4",0));
mostCurrent._starter._gint_eq[4][2] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("AQ4",100));
mostCurrent._starter._gint_eq[5][1] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("PercAll",0));
mostCurrent._starter._gint_eq[5][2] = (int) BA.ObjectToNumber(_calibrationmap.GetDefault("AQAll",0));
 }else {
mostCurrent._starter._gint_eq[0][1] = 0;
mostCurrent._starter._gint_eq[0][2] = 0;
mostCurrent._starter._gint_eq[1][1] = 0;
mostCurrent._starter._gint_eq[1][2] = 25;
mostCurrent._starter._gint_eq[2][1] = 0;
mostCurrent._starter._gint_eq[2][2] = 50;
mostCurrent._starter._gint_eq[3][1] = 0;
mostCurrent._starter._gint_eq[3][2] = 75;
mostCurrent._starter._gint_eq[4][1] = 0;
mostCurrent._starter._gint_eq[4][2] = 100;
mostCurrent._starter._gint_eq[5][1] = 0;
mostCurrent._starter._gint_eq[5][2] = 0;
 };
return "";
}
/**
 * Turns off the preview callback, then switches to the camera's preferred focus mode with
 * autofocus and shows that mode's name in a toast.
 */
public static String  _applyfocusmode() throws Exception{
mostCurrent._camera1._enablepreviewcallback(false);
mostCurrent._camera1._setcurrentfocusmode(mostCurrent._camera1._getpreferredfocusmode());
mostCurrent._camera1._setautofocus(true);
mostCurrent._camera1._commitparameters();
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._camera1._getpreferredfocusmode()),true);
return "";
}
/**
 * The two preview methods switch the preview callback and autofocus together and commit them at
 * once; the countdown and each shot call them.
 */
public static String  _enablecamerapreview() throws Exception{
mostCurrent._camera1._enablepreviewcallback(true);
mostCurrent._camera1._setautofocus(true);
mostCurrent._camera1._commitparameters();
return "";
}
// Picks a picture size of at least 640x480, widening the accepted range step by step.
public static boolean  _pickupsupportedsize() throws Exception{
b4a.aqi.cameraexclass._camerasize[] _availablesizes = null;
b4a.aqi.cameraexclass._camerasize[] _result = null;
b4a.aqi.cameraexclass._camerasize _recommendedsize = null;
boolean _recommendedsizeisavailable = false;
int _i = 0;
_result = new b4a.aqi.cameraexclass._camerasize[(int) (0)];
for (_i = 0; _i < _result.length; _i++) {
_result[_i] = new b4a.aqi.cameraexclass._camerasize();
}
_recommendedsizeisavailable = false;
_availablesizes = mostCurrent._camera1._getsupportedpicturesizes();
// Each pass widens the accepted range by 25%. Pass 1 accepts widths 640 to 799 and heights 480 to
// 599, and pass 4 accepts up to 1279x959; the first size in list order that fits wins.
for (_i = 1; _i <= 4 && !_recommendedsizeisavailable; _i++) {
for (int _j = 0; _j < _availablesizes.length; _j++) {
_recommendedsize = _availablesizes[_j];
// Example: sizes 1920x1080, 800x600 and 640x480 pick 640x480 in pass 1, since 800 is not below
// 800.
if (_recommendedsize.Width>=640 && _recommendedsize.Width<640*(1.0+0.25*_i) && _recommendedsize.Height>=480 && _recommendedsize.Height<480*(1.0+0.25*_i)) { 
_recommendedsizeisavailable = true;
break;
 };
 }
}
mostCurrent._camera1._setpicturesize(_recommendedsize.Width,_recommendedsize.Height);
mostCurrent._camera1._commitparameters();
return _recommendedsizeisavailable;
}
/**
 * Opens the equalizer screen, where the calibration that _activity_resume reloads on return is
 * edited.
 */
public static String  _mnucalibration_click() throws Exception{
Common.StartActivity(processBA,(Object)(mostCurrent._equalizer.getObject()));
return "";
}
/**
 * Creates fresh wrappers for this instance's views and helpers; loading the layout and the AddView
 * calls later attach them to real views.
 */
public static String  _globals() throws Exception{
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._camera1 = new b4a.aqi.cameraexclass();
mostCurrent._btntakepicture = new ButtonWrapper();
mostCurrent._btnfocus = new ButtonWrapper();
mostCurrent._progressbar = new ProgressBarWrapper();
mostCurrent._statuslabel = new LabelWrapper();
mostCurrent._mbeep = new Beeper();
mostCurrent._defaultdialog = new b4a.aqi.custommsgbox();
mostCurrent._resultsdialog = new b4a.aqi.custommsgbox();
mostCurrent._mphone = new Phone();
return "";
}
/**
 * Resets every process-wide field. The runtime calls it once per process, and it seeds the seven
 * empty _picparams entries.
 */
public static String  _process_globals() throws Exception{
_usesecondcamera = false;
_bitmap1 = new CanvasWrapper.BitmapWrapper();
_bitmap2 = new CanvasWrapper.BitmapWrapper();
_bitmap3 = new CanvasWrapper.BitmapWrapper();
_starttimer = new Timer();
_capturetimer = new Timer();
_sumred = 0L;
_sumgreen = 0L;
_sumblue = 0L;
_sumsquares = 0L;
_collectsquares = false;
_shotindex = (int) (0);
_tickcount = (int) (0);
_errorbits = (int) (0);
_resulttext = "";
_database = new SQL();
_savedpic1 = 0;
_savedpic2 = 0;
_savedmix = 0;
_savedpm10 = 0;
_savedprecision = 0;
_savederrors = (int) (0);
_saveddev = 0;
_pic1 = 0;
_pic2 = 0;
_mix = 0;
_calibrationmap = new Map();
_wakestate = new Phone.PhoneWakeState();
_picparams = new b4a.aqi.campage._picpar[(int) (7)];
{
int d0 = _picparams.length;
for (int i0 = 0;i0 < d0;i0++) {
_picparams[i0] = new b4a.aqi.campage._picpar();
}
}
;
_exifinterface = new ExifInterfaceWrapper();
_javaobject = new JavaObject();
return "";
}
/**
 * yes saves the result, no does nothing, and cancel shares _resulttext; every answer shows the
 * Measure button again.
 */
public static String  _results_click() throws Exception{
if (mostCurrent._resultsdialog._userclickedanswer.equals("yes")) { 
_savetohistory();
 };
if (mostCurrent._resultsdialog._userclickedanswer.equals("no")) { 
 };
if (mostCurrent._resultsdialog._userclickedanswer.equals("cancel")) { 
mostCurrent._commonsubs._sharetext(mostCurrent.activityBA,_resulttext,"Share measure");
 };
mostCurrent._btntakepicture.setVisible(true);
return "";
}
/**
 * Builds the requirements and instructions text with {Yellow} highlights and shows it in the
 * default dialog, whose Start answer begins a measurement.
 */
public static String  _showrequirements() throws Exception{
String _rstring = "";
RichStringBuilder.RichString _rs = null;
int _dialogtitleh = 0;
_rstring = "";
_rstring = _rstring+"Requirements:"+"\n";
_rstring = _rstring+"- {Yellow}OVERNIGHT CLEAR SKY{Yellow} (no clouds!)\n";
_rstring = _rstring+"- {Yellow}OPEN AREA{Yellow} with a clear view of the sky\n";
_rstring = _rstring+"- {Yellow}NO OBSTRUCTIONS {Yellow}(from about 60\u00b0)\n";
_rstring = _rstring+"- {Yellow}NO VARIABLE LIGHTING{Yellow} (no sunrise, sunset, flickering or traffic lights)\n";
_rstring = _rstring+"- {Yellow}NO MOVING LIGHTS{Yellow} (no sun, moon or car headlights in the camera's field of view) \n";
_rstring = _rstring+"- {Yellow}HUMIDITY<90\u00b0{Yellow} (no rain, fog or mist)\n\n";
_rstring = _rstring+"Measure:\n";
_rstring = _rstring+"1) Click on {Yellow}START{Yellow} button\n";
_rstring = _rstring+"2) Place the mobile {Yellow}FACE DOWN on a flat support (table, book) {Yellow}\n";
_rstring = _rstring+"3) {Yellow}MOVE AWAY{Yellow} from camera's field of view\n";
_rstring = _rstring+"4) {Yellow}1st BEEP: measure starts{Yellow}\n";
_rstring = _rstring+"5) {Yellow}2nd BEEP: data collection complete{Yellow}, pick up the mobile and wait for the result\n";
// The event name Default pairs this dialog with _default_click.
mostCurrent._defaultdialog._initialize(mostCurrent.activityBA,mostCurrent._activity,campage.getObject(),"Default","H",(int) (2),Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.PerYToCurrent((float) (90),mostCurrent.activityBA),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
mostCurrent._defaultdialog._lbltitle.setText(BA.ObjectToCharSequence("Measure"));
mostCurrent._defaultdialog._lbltitle.setTextColor(Common.Colors.White);
mostCurrent._defaultdialog._lbltitle.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._defaultdialog._lbltitle.setTextSize((float) (26));
mostCurrent._defaultdialog._btncancel.setText(BA.ObjectToCharSequence("Cancel"));
mostCurrent._defaultdialog._btnok.setText(BA.ObjectToCharSequence("Start"));
_dialogtitleh = mostCurrent._defaultdialog._lbltitle.getHeight();
mostCurrent._defaultdialog._lbltitle.SetLayout(Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (_dialogtitleh*0.1),Common.PerXToCurrent((float) (70),mostCurrent.activityBA),_dialogtitleh);
mostCurrent._defaultdialog._setbuttoncolors(Common.Colors.Black,Common.Colors.Black);
mostCurrent._defaultdialog._pnlfirstbutton.setColor(Common.Colors.ARGB((int) (60),(int) (0),(int) (0),(int) (0)));
mostCurrent._defaultdialog._pnlsecondbutton.setColor(Common.Colors.ARGB((int) (60),(int) (0),(int) (0),(int) (0)));
mostCurrent._defaultdialog._lblbody.setTextColor(Common.Colors.White);
_rs = new RichStringBuilder.RichString();
_rs.Initialize(BA.ObjectToCharSequence("{M}"+_rstring+"{M}"));
_rs.Typeface2("verdana","{M}");
_rs.Color2(Common.Colors.Yellow,"{Yellow}");
mostCurrent._defaultdialog._draw(_rs,"L");
return "";
}
/**
 * Writes the bitmap as JPEG at quality 100, replacing any existing file of that name.
 */
public static String  _savebitmap(CanvasWrapper.BitmapWrapper _imagemap,String _dir,String _filename) throws Exception{
File.OutputStreamWrapper _out = null;
_out = File.OpenOutput(_dir,_filename,false);
_imagemap.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
return "";
}
/**
 * Asks for a group name in a modal dialog and, on Save with a non-empty name, inserts the saved
 * result and the current calibration percentages into HISTORY.
 */
public static String  _savetohistory() throws Exception{
InputDialog _input = null;
int _result = 0;
String _groupname = "";
int _percall = 0;
int _perchigh = 0;
int _percmid = 0;
int _perclow = 0;
String _date_time = "";
String _db_pm10 = "";
String _db_lat = "";
String _db_lon = "";
String _db_pic1 = "";
String _db_pic2 = "";
String _db_mix = "";
String _db_prec = "";
String _db_percall = "";
String _db_perchigh = "";
String _db_percmid = "";
String _db_perclow = "";
String _db_errors = "";
String _db_max = "";
String _db_noise = "";
String _db_dev = "";
String _sql = "";
List _args = null;
_input = new InputDialog();
// PA is the overall correction, and PH, PM and PL are the corrections of calibration rows 3, 2 and
// 1.
_percall = mostCurrent._starter._gint_eq[(int) (5)][(int) (1)];
_perchigh = mostCurrent._starter._gint_eq[(int) (3)][(int) (1)];
_percmid = mostCurrent._starter._gint_eq[(int) (2)][(int) (1)];
_perclow = mostCurrent._starter._gint_eq[(int) (1)][(int) (1)];
_input.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_input.setInput(mostCurrent._starter._gstr_group);
_input.setHint("Group name");
_input.setHintColor(Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
_result = _input.Show("Type current group name","Save","Save","Cancel","",mostCurrent.activityBA,(Bitmap)(Common.Null));
_groupname = _input.getInput();
// The typed name is kept as the default for next time even when the dialog is cancelled.
mostCurrent._starter._gstr_group = _groupname;
if (_result==DialogResponse.POSITIVE && !_groupname.equals("")) { 
// This format sorts as text in time order, which the DataTime column receives.
DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
_date_time = DateTime.Date(DateTime.getNow());
_db_pm10 = BA.NumberToString(_savedpm10);
// Latitude and longitude are stored as 0.0.
_db_lat = BA.NumberToString(0.0);
_db_lon = BA.NumberToString(0.0);
_db_pic1 = BA.NumberToString(_savedpic1);
_db_pic2 = BA.NumberToString(_savedpic2);
_db_mix = BA.NumberToString(_savedmix);
_db_prec = BA.NumberToString(_savedprecision);
_db_percall = BA.NumberToString(_percall);
_db_perchigh = BA.NumberToString(_perchigh);
_db_percmid = BA.NumberToString(_percmid);
_db_perclow = BA.NumberToString(_perclow);
_db_errors = BA.NumberToString(_savederrors);
_db_max = mostCurrent._starter._gstr_max;
_db_noise = mostCurrent._starter._gstr_noise;
_db_dev = BA.NumberToString(_saveddev);
// date and group name are bound as parameters
_sql = "INSERT INTO HISTORY(DataTime,Name,PM10,Lat,Lon,Mis1,Mis2,Mix,Prec,PA,PH,PM,PL,ERR,MAX,NOISE,DEV) VALUES(?,?,"+_db_pm10+","+_db_lat+","+_db_lon+","+_db_pic1+","+_db_pic2+","+_db_mix+","+_db_prec+","+_db_percall+","+_db_perchigh+","+_db_percmid+","+_db_perclow+","+_db_errors+","+_db_max+","+_db_noise+","+_db_dev+")";
_args = new List();
_args.Initialize();
_args.Add(_date_time);
_args.Add(_groupname);
_database.ExecNonQuery2(_sql,_args);
 };
return "";
}
/**
 * Folds one pair into the running sums: the lit mean into _pic1, the exposure-scaled unlit mean
 * into _pic2 and the thresholded difference into _mix. It is called after each even shot, with
 * _shotindex at 2, 4 or 6.
 */
public static String  _processpictures() throws Exception{
String _dir = "";
int _th = 0;
double _fact = 0;
double _bright1 = 0;
double _bright2 = 0;
double _diff = 0;
_dir = mostCurrent._main._runtimepermissions.GetSafeDirDefaultExternal("");
// A noise setting that is not a number is replaced by 3 and stored back in the starter.
if (!Common.IsNumber(mostCurrent._starter._gstr_noise)) { 
mostCurrent._starter._gstr_noise = "3";
 };
// The threshold is the noise setting minus one, cut to an integer; the default 3 gives 2.
_th = (int) (Double.parseDouble(mostCurrent._starter._gstr_noise)-1.0);
// In CAMERA.LOADBM mode the decoded shots are replaced by the JPEG files that
// _camera1_picturetaken wrote for this pair.
if (mostCurrent._starter._gstr_parameter.equals("CAMERA.LOADBM")) { 
switch (_shotindex) {
case 2:
_bitmap1 = Common.LoadBitmap(_dir,"Cam1.jpg");
_bitmap2 = Common.LoadBitmap(_dir,"Cam2.jpg");
break;
case 4:
_bitmap1 = Common.LoadBitmap(_dir,"Cam3.jpg");
_bitmap2 = Common.LoadBitmap(_dir,"Cam4.jpg");
break;
case 6:
_bitmap1 = Common.LoadBitmap(_dir,"Cam5.jpg");
_bitmap2 = Common.LoadBitmap(_dir,"Cam6.jpg");
break;
default:
break;
}
 };
// The second shot's brightness is brought to the first shot's exposure before the pair is
// compared.
_fact = _exif_calc(_shotindex);
_bright1 = _calcbrightmean(_bitmap1,_th);
_bright2 = _fact*_calcbrightmean(_bitmap2,_th);
_diff = _calcthresholddiff(_bitmap1,_bitmap2,_th);
_pic1 = _bright1+_pic1;
_pic2 = _bright2+_pic2;
_mix = _diff+_mix;
return "";
}
public static String  _stopcamerapreview() throws Exception{
mostCurrent._camera1._enablepreviewcallback(false);
mostCurrent._camera1._setautofocus(false);
mostCurrent._camera1._commitparameters();
return "";
}
/**
 * Runs every second after Start. At tick 1 the label reads 4 sec; at tick 5 it beeps, turns the
 * preview on, sets torch mode (flash off in CAMERA.BLACK mode) and hands over to the capture
 * timer.
 */
public static String  _startpic_tick() throws Exception{
_tickcount = (int) (_tickcount+1);
mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Starting in "+BA.NumberToString(5-_tickcount)+" sec ... "));
// The preview callback and autofocus are kept off for every tick of the countdown.
_stopcamerapreview();
if (_tickcount==5) { 
_starttimer.setEnabled(false);
mostCurrent._mbeep.Beep();
_enablecamerapreview();
if (mostCurrent._starter._gstr_parameter.equals("CAMERA.BLACK")) { 
mostCurrent._camera1._setflashmode("off");
 }else {
mostCurrent._camera1._setflashmode("torch");
 };
mostCurrent._camera1._commitparameters();
_capturetimer.setEnabled(true);
mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Capturing"));
mostCurrent._progressbar.setProgress((int) (0));
 };
return "";
}
/**
 * Requests one picture and disables itself; the picture event re-enables the timer, giving about
 * two seconds between shots.
 */
public static String  _takepic_tick() throws Exception{
mostCurrent._camera1._takepicture();
_capturetimer.setEnabled(false);
return "";
}
public static void  _camera1_picturetaken(byte[] _data) throws Exception{
// Each photo gets a fresh resumable object, so nothing carries between shots except the static
// fields.
ResumableSub_Camera1_PictureTaken rsub = new ResumableSub_Camera1_PictureTaken(null,_data);
rsub.resume(processBA, null);
}
public static class ResumableSub_Camera1_PictureTaken extends BA.ResumableSub {
public ResumableSub_Camera1_PictureTaken(b4a.aqi.campage parent,byte[] _data) {
this.parent = parent;
this._data = _data;
}
b4a.aqi.campage parent;
byte[] _data;
String _dir = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dir = mostCurrent._main._runtimepermissions.GetSafeDirDefaultExternal("");
if (true) break;

case 1:
this.state = 6;
if (_shotindex==1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// Only shots 1 to 6 are written to disk. Each file is read back by _exif_read and, in
// CAMERA.LOADBM mode, by _processpictures.
mostCurrent._camera1._savepicturetofile(_data,_dir,"Cam1.jpg");
 if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 12;
if (_shotindex==2) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
mostCurrent._camera1._savepicturetofile(_data,_dir,"Cam2.jpg");
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 18;
if (_shotindex==3) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
mostCurrent._camera1._savepicturetofile(_data,_dir,"Cam3.jpg");
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 24;
if (_shotindex==4) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
mostCurrent._camera1._savepicturetofile(_data,_dir,"Cam4.jpg");
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 30;
if (_shotindex==5) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
mostCurrent._camera1._savepicturetofile(_data,_dir,"Cam5.jpg");
 if (true) break;

case 30:
this.state = 31;
 if (true) break;

case 31:
this.state = 36;
if (_shotindex==6) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
mostCurrent._camera1._savepicturetofile(_data,_dir,"Cam6.jpg");
 if (true) break;

case 36:
this.state = 37;
// Runs for every shot, shot 0 included, before the shot is sorted by _shotindex below.
mostCurrent._camera1._startpreview();
_stopcamerapreview();
_enablecamerapreview();
 if (true) break;

case 37:
this.state = 40;
// Shot 0 is only a trigger: its data is dropped, the sums are reset and the timer re-enabled above
// requests shot 1.
if (_shotindex==0) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
// first call of a series: reset the accumulators and take the first shot
_pic1 = 0;
_pic2 = 0;
_mix = 0;
_picparams[(int) (0)].Initialize();
_shotindex = (int) (1);
_collectsquares = true;
_sumsquares = (long) (0);
_capturetimer.setEnabled(true);
return;

case 40:
this.state = 43;
// Odd shots open a pair. Outside CAMERA.BLACK they are taken with the torch on, since the
// countdown and each finished even shot set torch mode.
if ((_shotindex)==1 || (_shotindex)==3 || (_shotindex)==5) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
// Progress advances 15 per shot, from 15 at shot 1 to 90 at shot 6.
mostCurrent._progressbar.setProgress((int) ((_shotindex)*15));
mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Capturing"));
_decodebitmap(_data,_bitmap1);
// The EXIF read opens CamN.jpg, which the save steps above have already written for this shot.
_exif_read(_shotindex);
_shotindex = (int) (_shotindex+1);
// Flash is switched off so that the even shot of the pair is taken unlit.
mostCurrent._camera1._setflashmode("off");
mostCurrent._camera1._commitparameters();
_capturetimer.setEnabled(true);
return;

case 43:
this.state = 59;
// Even shots close a pair. Their EXIF entry must be read before _processpictures, because
// _exif_calc reads both entries of the pair.
if ((_shotindex)==2 || (_shotindex)==4 || (_shotindex)==6) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
mostCurrent._progressbar.setProgress((int) ((_shotindex)*15));
_decodebitmap(_data,_bitmap2);
_exif_read(_shotindex);
_processpictures();
_shotindex = (int) (_shotindex+1);
 if (true) break;

case 46:
this.state = 55;
// _shotindex is already incremented: after shot 2 it is 3 and after shot 4 it is 5, so the torch
// goes back on for the next odd shot. After shot 6 it is 7, which skips this step.
if (_shotindex<6) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
if (true) break;

case 49:
this.state = 54;
if (mostCurrent._starter._gstr_parameter.equals("CAMERA.BLACK")) { 
this.state = 51;
}else {
this.state = 53;
}if (true) break;

case 51:
this.state = 54;
mostCurrent._camera1._setflashmode("off");
 if (true) break;

case 53:
this.state = 54;
mostCurrent._camera1._setflashmode("torch");
 if (true) break;

case 54:
this.state = 55;
mostCurrent._camera1._commitparameters();
_capturetimer.setEnabled(true);
 if (true) break;

case 55:
this.state = 58;
// Here this can only mean 7, after the last pair has been processed.
if (_shotindex>6) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Processing"));
// Yields so that the Processing label is drawn, then resumes at state 60 for the second beep and
// the result.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 60;
return;
case 60:
this.state = 58;
mostCurrent._mbeep.Beep();
_calculatepm10avg();
 if (true) break;

case 58:
this.state = 59;
 if (true) break;

case 59:
this.state = -1;
 if (true) break;

            default:
 if (true) break;
}
}
}
}
/**
 * On success, the camera must offer flash, and a picture size must be found, or the user is told
 * and the activity is finished. Then the preview starts with quality 100, infinity focus, daylight
 * white balance and flash off.
 */
public static String  _camera1_ready(boolean _success) throws Exception{
if (_success) { 
if (!mostCurrent._camera1._isflashsupported()) { 
Common.Msgbox(BA.ObjectToCharSequence("Error, Your hardware does not support this application, sorry!"),BA.ObjectToCharSequence("HW requirement missing"),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
mostCurrent._camera1._startpreview();
mostCurrent._camera1._setjpegquality((int) (100));
mostCurrent._camera1._setfocusmode("infinity");
mostCurrent._camera1._setwhitebalance("daylight");
mostCurrent._camera1._setflashmode("off");
if (!_pickupsupportedsize()) { 
Common.Msgbox(BA.ObjectToCharSequence("Error, Your hardware does not support this application, sorry!"),BA.ObjectToCharSequence("HW requirement missing"),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
mostCurrent._btntakepicture.BringToFront();
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Camera Error!"),true);
 };
return "";
}
/**
 * Releases the open camera, toggles the camera choice and opens the other one, which raises
 * Camera1_Ready again.
 */
public static String  _changecamera_click() throws Exception{
mostCurrent._camera1._releasecamera();
_usesecondcamera = Common.Not(_usesecondcamera);
_initcamera();
return "";
}
/**
 * On yes it adds a 30 dip progress bar along the bottom edge with a yellow status label laid over
 * it, resets the shot and tick counters and starts the countdown. On no it shows the Measure
 * button again.
 */
public static String  _default_click() throws Exception{
if (mostCurrent._defaultdialog._userclickedanswer.equals("yes")) { 
mostCurrent._progressbar.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._progressbar.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (30))),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
mostCurrent._progressbar.BringToFront();
mostCurrent._statuslabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._statuslabel.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (30))),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
mostCurrent._statuslabel.setColor(Common.Colors.Transparent);
mostCurrent._statuslabel.setTextColor(Common.Colors.Yellow);
mostCurrent._statuslabel.setGravity(Common.Gravity.CENTER);
mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Starting in 5 sec ... "));
mostCurrent._statuslabel.BringToFront();
mostCurrent._btntakepicture.setVisible(false);
_shotindex = (int) (0);
_tickcount = (int) (0);
_starttimer.setEnabled(true);
 };
if (mostCurrent._defaultdialog._userclickedanswer.equals("no")) { 
mostCurrent._btntakepicture.setVisible(true);
 };
return "";
}
// Exposure ratio between the two shots of a pair, from their EXIF data.
public static double  _exif_calc(int _index) throws Exception{
double _ev1 = 0;
double _ev2 = 0;
// Index 1 or 2 compares shots 1 and 2, 3 or 4 compares shots 3 and 4, and 5 or 6 compares shots 5
// and 6.
switch (_index) {
case 1:
case 2:
// This is the exposure value brought to ISO 100: log2 of the f-number squared over the exposure
// time times ISO/100.
_ev1 = Common.Logarithm(Common.Power(_picparams[1].FN,2.0)/(_picparams[1].ET*_picparams[1].ISO/100.0),2.0);
_ev2 = Common.Logarithm(Common.Power(_picparams[2].FN,2.0)/(_picparams[2].ET*_picparams[2].ISO/100.0),2.0);
break;
case 3:
case 4:
_ev1 = Common.Logarithm(Common.Power(_picparams[3].FN,2.0)/(_picparams[3].ET*_picparams[3].ISO/100.0),2.0);
_ev2 = Common.Logarithm(Common.Power(_picparams[4].FN,2.0)/(_picparams[4].ET*_picparams[4].ISO/100.0),2.0);
break;
case 5:
case 6:
_ev1 = Common.Logarithm(Common.Power(_picparams[5].FN,2.0)/(_picparams[5].ET*_picparams[5].ISO/100.0),2.0);
_ev2 = Common.Logarithm(Common.Power(_picparams[6].FN,2.0)/(_picparams[6].ET*_picparams[6].ISO/100.0),2.0);
break;
default:
break;
}
// The result equals 2^(ev2-ev1). Example: FN 2, ET 1, ISO 100 gives log2(4/1) = 2, and FN 2, ET 0.5,
// ISO 100 gives log2(4/0.5) = 3, so the factor is 2. Any other index leaves both at 0 and returns 1.
return 1.0/Common.Power(2.0,_ev1-_ev2);
}
/**
 * Reads ISO, f-number and exposure time from CamN.jpg into _picparams[N]. When a tag cannot be
 * read as a number, ISO 100, f/1.5 or 1/60 s is used instead, so _exif_calc always has values.
 */
public static String  _exif_read(int _index) throws Exception{
String _filename = "";
String _dir = "";
String _jpegfile = "";
Map _attributes = null;
_filename = "Cam"+BA.NumberToString(_index)+".jpg";
_dir = mostCurrent._main._runtimepermissions.GetSafeDirDefaultExternal("");
_jpegfile = File.Combine(_dir,_filename);
Common.LogImpl("48847368",_jpegfile,0);
_exifinterface.Initialize(processBA,"",_jpegfile);
// The entry is zeroed before its tags are read, so values from an earlier series never survive.
_picparams[_index].Initialize();
_attributes = _exifinterface.GetAllAttributes();
try {
_picparams[_index].ISO = BA.ObjectToNumber(_attributes.Get((Object)("ISOSpeedRatings")));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
_picparams[_index].ISO = 100;
 };
try {
_picparams[_index].FN = BA.ObjectToNumber(_attributes.Get((Object)("FNumber")));
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
_picparams[_index].FN = 1.5;
 };
try {
_picparams[_index].ET = BA.ObjectToNumber(_attributes.Get((Object)("ExposureTime")));
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
_picparams[_index].ET = (double) (1/(double)60);
 };
return "";
}
// Splits an ARGB colour into {alpha, red, green, blue}.
public static int[]  _splitargb(int _c) throws Exception{
int[] _ar = null;
_ar = new int[(int) (4)];
// The unsigned shift keeps alpha between 0 and 255 instead of turning negative when the top bit is
// set.
_ar[(int) (0)] = Common.Bit.UnsignedShiftRight(Common.Bit.And(_c,(int) (0xff000000)),(int) (24));
_ar[(int) (1)] = Common.Bit.UnsignedShiftRight(Common.Bit.And(_c,(int) (0xff0000)),(int) (16));
_ar[(int) (2)] = Common.Bit.UnsignedShiftRight(Common.Bit.And(_c,(int) (0xff00)),(int) (8));
_ar[(int) (3)] = Common.Bit.And(_c,(int) (0xff));
return _ar;
}
// Reads the pixels through android.graphics.Bitmap.getPixels.
public static int[]  _getpixelarray(CanvasWrapper.BitmapWrapper _bitm,int _offset,int _y,int _left,int _top,int _width,int _height) throws Exception{
JavaObject _java = null;
int[] _pix = null;
_java = new JavaObject();
// Wraps the underlying Android Bitmap so that its getPixels method can be called by name.
_java.setObject((java.lang.Object)(_bitm.getObject()));
// The array must hold _width*_height entries, which getPixels fills row by row; a 640x480
// bitmap needs 307200 ints.
_pix = new int[(int) (_width*_height)];
// The arguments map onto getPixels(pixels, offset, stride, x, y, width, height): _width is both
// stride and width, and _y is not read. Callers pass zeros and the bitmap size, so the whole image
// is read.
_java.RunMethod("getPixels",new Object[]{(Object)(_pix),(Object)(_offset),(Object)(_width),(Object)(_left),(Object)(_top),(Object)(_width),(Object)(_height)});
return _pix;
}
}
