/*
 * Sets up the process as a service that runs ahead of the activities. onCreate builds the
 * starter's BA once, runs every module's process globals through main and raises service_create.
 * It then signals the activities that waited for it. _process_globals sets the setting defaults
 * and the calibration table; _service_create initializes the file provider and copies the database
 * out of the assets when it is missing. The start and destroy events are raised but do nothing
 * here.
 */
package b4a.aqi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;

/**
 * The starter service. It is created before the first activity of the process, sets the settings
 * defaults and puts the fileprovider and the aqm.jet database in place.
 */
public class starter extends android.app.Service{
	public static starter mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The starter keeps its own static processBA, built once per process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "b4a.aqi", "b4a.aqi.starter");
            processBA.loadHtSubs(this.getClass());
        }
        initializeProcessGlobals();
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        // Activities that waited for the starter go on from here.
        ServiceHelper.StarterHelper.onStarterCreated();
    }
	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        IntentWrapper iw = new IntentWrapper();
        iw.setObject(intent);
        processBA.raiseEvent(null, "service_start", iw);
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents are pending.
        return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        ServiceHelper.StarterHelper.onStarterDestroyed();
        mostCurrent = null;
	}
    public static void initializeProcessGlobals() {
        try {
            // Finds main by the package name and calls its initializeProcessGlobals, whose flag
            // turns repeat calls into no-ops.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public Common __c = null;
public static String _gstr_parameter = "";
public static String _gstr_aqi = "";
public static String _gstr_max = "";
public static String _gstr_noise = "";
public static String _gstr_dev = "";
public static String _gstr_group = "";
public static boolean _gbln_white = false;
public static int[][] _gint_eq = null;
public static b4a.aqi.fileprovider _fileprovider = null;
public b4a.aqi.main _main = null;
public b4a.aqi.campage _campage = null;
public b4a.aqi.commonsubs _commonsubs = null;
public b4a.aqi.listpage _listpage = null;
public b4a.aqi.equalizer _equalizer = null;
public b4a.aqi.chartpage _chartpage = null;
public b4a.aqi.charts _charts = null;
public static String  _process_globals() throws Exception{
// "" normal, LIST.TEC, LIST.ALL, CAMERA.BLACK or CAMERA.LOADBM, chosen at start
_gstr_parameter = "";
// AQI scale: EPA, CITEAIR24 or CITEAIR
_gstr_aqi = "EPA";
// These settings are kept as strings.
_gstr_max = "500";
_gstr_noise = "3";
_gstr_dev = "10";
_gstr_group = "";
_gbln_white = Common.False;
// Calibration rows 0 to 5: column 1 the correction percentage, column 2 the node position.
_gint_eq = new int[(int) (6)][];
{
// Six rows of three ints each, all starting at zero.
int d0 = _gint_eq.length;
int d1 = (int) (3);
for (int i0 = 0;i0 < d0;i0++) {
_gint_eq[i0] = new int[d1];
}
}
;
_fileprovider = new b4a.aqi.fileprovider();
return "";
}
public static String  _service_create() throws Exception{
_fileprovider._initialize(processBA);
// The history database ships empty in the assets and is copied once.
if (File.Exists(File.getDirDefaultExternal(),"aqm.jet")==Common.False) { 
File.Copy(File.getDirAssets(),"aqm.jet",File.getDirDefaultExternal(),"aqm.jet");
 };
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}
