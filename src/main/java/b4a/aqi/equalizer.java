/*
 * Shows a calibration screen where four sliders bend a correction curve for PM10 readings, and
 * lets the user save the result. Each slider change writes a signed percent into a label and calls
 * _redrawchart, which rebuilds the chart panel in _initchart and plots _computecurve point by
 * point in _plotcurve. Touching the chart picks a PM10 value, kept in _selectedpm, and shows its
 * corrected value. Saving copies the label values into the starter's shared _gint_eq table and
 * writes them to Calibrate.txt; _userchanged and _defaultclicked track unsaved edits so that Back
 * and Exit ask to save. The rest of the class passes Android lifecycle, menu and key callbacks to
 * the BA event dispatcher.
 */
package b4a.aqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static event subs reach the widgets through mostCurrent, and onCreate finishes the paused
 * instance kept in previousOne, so one instance drives the screen at a time.
 */
public class equalizer extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null while the screen is
	 * paused; ResumeMessage and WaitForLayout check it before touching views.
	 */
	public static equalizer mostCurrent;
	/**
	 * True once WaitForLayout has seen a non-zero layout width and run afterFirstLayout; reset on
	 * every onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time argument, then cleared after the first create.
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
     * Paused instance that was not finishing; a later onCreate finishes it if it is still alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Key/value store mirrored to Calibrate.txt; created in _process_globals and filled by
     * _loadcalibration and _writecalibration.
     */
    public static Map _calibrate = null;
/**
 * Holds only the latest slider event's user flag, because each valuechanged handler overwrites it
 * rather than combining it.
 */
public static boolean _userchanged = false;
/**
 * Set by the Default button so that leaving asks to save even when no slider was dragged.
 */
public static boolean _defaultclicked = false;
/**
 * PM10 value on the x axis where the marker sits; the touch handler keeps it between 0 and YEnd.
 */
public static float _selectedpm = 0f;

public Common __c = null;
public LabelWrapper _seekv1 = null;
public LabelWrapper _seekv2 = null;
public LabelWrapper _seekv3 = null;
public LabelWrapper _seekvall = null;
public SeekBarWrapper _seekbar1 = null;
public SeekBarWrapper _seekbar2 = null;
public SeekBarWrapper _seekbar3 = null;
public SeekBarWrapper _seekbarall = null;
public LabelWrapper _label1 = null;
public LabelWrapper _label2 = null;
public LabelWrapper _label3 = null;
public LabelWrapper _labelall = null;
public PanelWrapper _paneq = null;
public ScrollViewWrapper _scrollview1 = null;
public PanelWrapper _pnllineeq = null;
public b4a.aqi.charts._graph _graph = null;
public b4a.aqi.charts._linedata _redline = null;
public b4a.aqi.charts._linedata _blueline = null;
public ButtonWrapper _btn_cancel = null;
public ButtonWrapper _btn_default = null;
public ButtonWrapper _btn_exit = null;
public LabelWrapper _lblwind = null;
public LabelWrapper _lblhz = null;
public b4a.aqi.main _main = null;
public b4a.aqi.campage _campage = null;
public b4a.aqi.commonsubs _commonsubs = null;
public b4a.aqi.listpage _listpage = null;
public b4a.aqi.chartpage _chartpage = null;
public b4a.aqi.charts _charts = null;
public b4a.aqi.starter _starter = null;

/**
 * Delegates by reflection to main's initializeProcessGlobals; any failure, including a missing
 * class or method, is rethrown unchecked and stops activity creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      }

/**
 * The Equalizer layout goes into the scroll view's inner panel, whose height is then set to that
 * of _paneq so the whole form can scroll. _initchart has to run after both layouts because it
 * positions the chart from _label3 and _scrollview1.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("scroller",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().LoadLayout("Equalizer",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._paneq.getHeight());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Calibrate"));
// The event name mnuSave reaches _mnusave_click because the click listener lowercases it and
// appends _click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Save"),"mnuSave");
_loadcalibration();
_selectedpm = (float) (0);
_initchart();
mostCurrent._btn_cancel.setText(BA.ObjectToCharSequence("Cancel"));
mostCurrent._btn_default.setText(BA.ObjectToCharSequence("Default"));
mostCurrent._btn_exit.setText(BA.ObjectToCharSequence("Exit"));
mostCurrent._labelall.setText(BA.ObjectToCharSequence("All"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Low"));
mostCurrent._label2.setText(BA.ObjectToCharSequence("Mid"));
mostCurrent._label3.setText(BA.ObjectToCharSequence("High"));
mostCurrent._lblhz.setText(BA.ObjectToCharSequence("PM10"));
return "";
}
/**
 * Always returns false, so after the optional save prompt HandleKeyDelayed.runDirectly sees false
 * for Back and finishes the activity; Back is never cancelled.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _res = 0;
// on back, offer to save unsaved changes
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (_userchanged || _defaultclicked) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Do you want to save changes?"),BA.ObjectToCharSequence("Save"),"Yes","No","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_savesettings();
 };
 };
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs after create and on each return to the screen: labels and sliders are reset from the
 * starter table, so shown values that were not saved are replaced, and the chart is rebuilt from
 * them.
 */
public static String  _activity_resume() throws Exception{
_setslidervalues();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Tap on chart to select the PM10 to calibate"),anywheresoftware.b4a.keywords.Common.False);
_redrawchart();
return "";
}
/**
 * Samples _computecurve at every whole PM10 value from 0 to YEnd truncated to an int; with YEnd
 * 500 that is 501 points. The last _addpoint argument is true only when x is a multiple of
 * YInterval, for example 0, 100, 200 with an interval of 100.
 */
public static String  _plotcurve() throws Exception{
double _x = 0;
double _y = 0;
_x = 0;
_y = 0;
{
final int step7 = 1;
final int limit7 = (int) (mostCurrent._graph.YEnd);
for (_x = 0 ; (step7 > 0 && _x <= limit7) || (step7 < 0 && _x >= limit7); _x = ((double)(0 + _x + step7)) ) {
_y = _computecurve(_x);
mostCurrent._charts._addpoint(mostCurrent.activityBA,mostCurrent._redline,BA.NumberToString(_x),(float) (_y),((_x % mostCurrent._graph.YInterval)==0));
 }
};
// drop the starting point added by InitChart
mostCurrent._redline.Points.RemoveAt((int) (0));
// The marker is drawn after the points exist so it sits on the finished curve at _selectedpm.
mostCurrent._charts._drawmarker(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._redline,anywheresoftware.b4a.keywords.Common.Colors.Black,_selectedpm);
// NumberFormat keeps at least one integer digit and at most one decimal, so 57.26 shows as 57.3.
mostCurrent._lblwind.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_computecurve(_selectedpm),1,(int) (1))));
mostCurrent._lblwind.BringToFront();
return "";
}
/**
 * Restores labels and sliders from the saved table and clears both change flags, so leaving
 * afterwards no longer prompts.
 */
public static String  _btn_cancel_click() throws Exception{
_setslidervalues();
_userchanged = anywheresoftware.b4a.keywords.Common.False;
_defaultclicked = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * The labels are zeroed first and the sliders then move to their neutral positions 30, 30, 30 and
 * 50; a slider event would also compute 30 − 30 or 50 − 50 = 0, so the labels read 0 either way.
 */
public static String  _btn_default_click() throws Exception{
mostCurrent._seekv1.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbar1.setValue((int) (30));
mostCurrent._seekv2.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbar2.setValue((int) (30));
mostCurrent._seekv3.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbar3.setValue((int) (30));
mostCurrent._seekvall.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbarall.setValue((int) (50));
_defaultclicked = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Same save prompt as Back; the activity closes whichever answer is chosen.
 */
public static String  _btn_exit_click() throws Exception{
int _res = 0;
if (_userchanged || _defaultclicked) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Do you want to save changes?"),BA.ObjectToCharSequence("Save"),"Yes","No","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_savesettings();
 };
 };
mostCurrent._activity.Finish();
return "";
}
/**
 * Each call builds a new chart panel and empty lines, so _redrawchart detaches the old panel
 * first. Layout example: if label3 ends at 300 px and 10 dip is 20 px, the chart starts at y 320
 * and its height is the scroll view height minus 320.
 */
public static String  _initchart() throws Exception{
int _y = 0;
int _x = 0;
int _h = 0;
int _w = 0;
_y = (int) (mostCurrent._label3.getTop()+mostCurrent._label3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_h = (int) (mostCurrent._scrollview1.getHeight()-_y);
// The chart spans from 5% to 95% of the screen width.
_x = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA);
_w = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA);
// Touches on this panel reach _pnllineeq_touch through the event prefix pnlLineEQ.
mostCurrent._pnllineeq.Initialize(mostCurrent.activityBA,"pnlLineEQ");
mostCurrent._paneq.AddView((android.view.View)(mostCurrent._pnllineeq.getObject()),_x,_y,_w,_h);
mostCurrent._redline.Initialize();
mostCurrent._redline.Target = mostCurrent._pnllineeq;
mostCurrent._blueline.Initialize();
mostCurrent._blueline.Target = mostCurrent._pnllineeq;
// The three buttons move to a row 10 dip below the chart, so their place follows the chart height.
mostCurrent._btn_exit.setTop((int) (mostCurrent._pnllineeq.getTop()+mostCurrent._pnllineeq.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btn_cancel.setTop(mostCurrent._btn_exit.getTop());
mostCurrent._btn_default.setTop(mostCurrent._btn_exit.getTop());
mostCurrent._lblwind.setTop(mostCurrent._pnllineeq.getTop());
mostCurrent._charts._setlinecolor(mostCurrent.activityBA,mostCurrent._blueline,anywheresoftware.b4a.keywords.Common.Colors.Blue);
mostCurrent._charts._setlinecolor(mostCurrent.activityBA,mostCurrent._redline,anywheresoftware.b4a.keywords.Common.Colors.Red);
// Seed point at the origin. _plotcurve removes the line's first point after adding its own, so
// this seed must stay the only point added before the plot.
mostCurrent._charts._addpoint(mostCurrent.activityBA,mostCurrent._redline,BA.NumberToString(0),(float) (0),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._graph.Initialize();
mostCurrent._graph.Title = "";
mostCurrent._graph.XAxis = "Default PM10";
mostCurrent._graph.YAxis = "Wanted PM10";
mostCurrent._graph.YStart = (float) (0);
// The axis end comes from the starter's text value _gstr_max; a non-numeric string makes
// parseDouble throw NumberFormatException and stops the chart build.
mostCurrent._graph.YEnd = (float) (Double.parseDouble(mostCurrent._starter._gstr_max));
mostCurrent._graph.YInterval = (float) (100);
mostCurrent._graph.AxisColor = anywheresoftware.b4a.keywords.Common.Colors.White;
mostCurrent._charts._drawmarker(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._redline,anywheresoftware.b4a.keywords.Common.Colors.Black,_selectedpm);
// With the marker at 0 the value label is centred on the graph's GI.originX.
if (_selectedpm==0) { 
mostCurrent._lblwind.setLeft((int) (mostCurrent._graph.GI.originX-mostCurrent._lblwind.getWidth()/(double)2));};
mostCurrent._lblwind.BringToFront();
return "";
}
/**
 * Runs through initializeGlobals for every new activity instance, replacing all view wrappers and
 * resetting both edit flags and the marker; _calibrate is a process global and is not reset here.
 */
public static String  _globals() throws Exception{
mostCurrent._seekv1 = new LabelWrapper();
mostCurrent._seekv2 = new LabelWrapper();
mostCurrent._seekv3 = new LabelWrapper();
mostCurrent._seekvall = new LabelWrapper();
mostCurrent._seekbar1 = new SeekBarWrapper();
mostCurrent._seekbar2 = new SeekBarWrapper();
mostCurrent._seekbar3 = new SeekBarWrapper();
mostCurrent._seekbarall = new SeekBarWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._labelall = new LabelWrapper();
_userchanged = anywheresoftware.b4a.keywords.Common.False;
_defaultclicked = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._paneq = new PanelWrapper();
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._pnllineeq = new PanelWrapper();
mostCurrent._graph = new b4a.aqi.charts._graph();
mostCurrent._redline = new b4a.aqi.charts._linedata();
mostCurrent._blueline = new b4a.aqi.charts._linedata();
mostCurrent._btn_cancel = new ButtonWrapper();
mostCurrent._btn_default = new ButtonWrapper();
mostCurrent._btn_exit = new ButtonWrapper();
mostCurrent._lblwind = new LabelWrapper();
_selectedpm = (float) (0);
mostCurrent._lblhz = new LabelWrapper();
return "";
}
/**
 * Fills _calibrate from Calibrate.txt in the app's internal folder when the file exists. Otherwise
 * it only initializes the map created in _process_globals, leaving it empty. The sliders and the
 * starter table are not changed here.
 */
public static String  _loadcalibration() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Calibrate.txt")) { 
_calibrate = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Calibrate.txt");
 }else {
_calibrate.Initialize();
 };
return "";
}
// Interpolates the curve through the origin, the three slider points at 25/50/75% and the axis end,
// then applies the overall percentage; negative results are clamped to 0.
public static double  _computecurve(double _pos) throws Exception{
double _y1 = 0;
double _x1 = 0;
double _y2 = 0;
double _x2 = 0;
double _y3 = 0;
double _x3 = 0;
double _x4 = 0;
double _y = 0;
// Knots sit at 25%, 50% and 75% of YEnd, each raised by its label's percent; with YEnd 400 and a
// Low label of 10, x1 is 100 and y1 is 100 × 110 / 100 = 110.
_x1 = (double) mostCurrent._graph.YEnd*25/(double)100;
_y1 = _x1*(100+Double.parseDouble(mostCurrent._seekv1.getText()))/(double)100;
_x2 = (double) mostCurrent._graph.YEnd*50/(double)100;
_y2 = _x2*(100+Double.parseDouble(mostCurrent._seekv2.getText()))/(double)100;
_x3 = (double) mostCurrent._graph.YEnd*75/(double)100;
_y3 = _x3*(100+Double.parseDouble(mostCurrent._seekv3.getText()))/(double)100;
_x4 = (double) mostCurrent._graph.YEnd*100/(double)100;
// Lagrange form over the five knots (0,0), (x1,y1), (x2,y2), (x3,y3) and (x4,x4), where each term
// is 1 at its own knot and 0 at the others. The origin term is multiplied by 0 and the end term by
// x4, so before the overall scaling the curve passes through 0 and YEnd unchanged. With all three
// band labels at 0 every knot lies on y = x, so the result equals pos.
_y = ((_pos-_x1)/(double)(_x4-_x1)*(_pos-_x2)/(double)(_x4-_x2)*(_pos-_x3)/(double)(_x4-_x3)*(_pos-0)/(double)(_x4-0)
*(100*_x4/(double)100)
+((_pos-_x1)/(double)(0-_x1)*(_pos-_x2)/(double)(0-_x2)*(_pos-_x3)/(double)(0-_x3)*(_pos-_x4)/(double)(0-_x4)
*0
+(_pos-0)/(double)(_x1-0)*(_pos-_x2)/(double)(_x1-_x2)*(_pos-_x3)/(double)(_x1-_x3)*(_pos-_x4)/(double)(_x1-_x4)
*_y1
+(_pos-0)/(double)(_x2-0)*(_pos-_x1)/(double)(_x2-_x1)*(_pos-_x3)/(double)(_x2-_x3)*(_pos-_x4)/(double)(_x2-_x4)
*_y2
+(_pos-0)/(double)(_x3-0)*(_pos-_x1)/(double)(_x3-_x1)*(_pos-_x2)/(double)(_x3-_x2)*(_pos-_x4)/(double)(_x3-_x4)
*_y3));
// The overall label scales the whole curve: pos 200 with all band labels 0 and All at 20 gives 200
// × 120 / 100 = 240.
_y = _y*(100+Double.parseDouble(mostCurrent._seekvall.getText()))/(double)100;
if (_y<0) { 
_y = 0;};
return _y;
}
/**
 * Saves without a prompt and stays on the screen.
 */
public static String  _mnusave_click() throws Exception{
_savesettings();
return "";
}
/**
 * Reads column 1 of rows 1, 2, 3 and 5 of the starter table; a stored Low value of −10 shows label
 * −10 and slider position 20.
 */
public static String  _setslidervalues() throws Exception{
// slider positions 30 (50 for "All") mean no correction
mostCurrent._seekv1.setText(BA.ObjectToCharSequence(mostCurrent._starter._gint_eq[(int) (1)][(int) (1)]));
mostCurrent._seekbar1.setValue((int) (mostCurrent._starter._gint_eq[(int) (1)][(int) (1)]+30));
mostCurrent._seekv2.setText(BA.ObjectToCharSequence(mostCurrent._starter._gint_eq[(int) (2)][(int) (1)]));
mostCurrent._seekbar2.setValue((int) (mostCurrent._starter._gint_eq[(int) (2)][(int) (1)]+30));
mostCurrent._seekv3.setText(BA.ObjectToCharSequence(mostCurrent._starter._gint_eq[(int) (3)][(int) (1)]));
mostCurrent._seekbar3.setValue((int) (mostCurrent._starter._gint_eq[(int) (3)][(int) (1)]+30));
mostCurrent._seekvall.setText(BA.ObjectToCharSequence(mostCurrent._starter._gint_eq[(int) (5)][(int) (1)]));
mostCurrent._seekbarall.setValue((int) (mostCurrent._starter._gint_eq[(int) (5)][(int) (1)]+50));
return "";
}
/**
 * Only ACTION_DOWN moves the marker; moves and lifts are ignored. The x position maps to PM10 as
 * (x − originX) / intervalX: with originX 40 and intervalX 2, a tap at x 240 gives 100. The result
 * is then clamped to 0..YEnd.
 */
public static String  _pnllineeq_touch(int _action,float _x,float _y) throws Exception{
float _pm = 0f;
if (_action==mostCurrent._activity.ACTION_DOWN) { 
_pm = (float) ((_x-mostCurrent._graph.GI.originX)/(double)mostCurrent._graph.GI.intervalX);
if (_pm<0) { 
_pm = (float) (0);};
if (_pm>mostCurrent._graph.YEnd) { 
_pm = mostCurrent._graph.YEnd;};
_selectedpm = _pm;
mostCurrent._charts._drawmarker(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._redline,anywheresoftware.b4a.keywords.Common.Colors.Black,_pm);
mostCurrent._lblwind.BringToFront();
// A tap left of the origin was clamped to 0, so the label is centred on the origin rather than on
// the touch point.
if (_pm==0) { 
mostCurrent._lblwind.setLeft((int) (mostCurrent._graph.GI.originX-mostCurrent._lblwind.getWidth()/(double)2));
 }else {
mostCurrent._lblwind.setLeft((int) (_x-mostCurrent._lblwind.getWidth()/(double)2));
 };
// Shows the corrected value for the tapped PM10 with one decimal.
mostCurrent._lblwind.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_computecurve(_pm),1,(int) (1))));
 };
return "";
}
/**
 * Creates the shared map once per process; _loadcalibration's else branch relies on it being
 * non-null.
 */
public static String  _process_globals() throws Exception{
_calibrate = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Order matters: the old panel is detached and its wrapper emptied so that Initialize in
 * _initchart builds a new panel. _initchart must also run before _plotcurve, because the plot
 * removes the seed point _initchart adds.
 */
public static String  _redrawchart() throws Exception{
mostCurrent._pnllineeq.RemoveView();
mostCurrent._pnllineeq.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null));
_initchart();
_plotcurve();
return "";
}
/**
 * Puts the five band rows as Perc0..Perc4 and AQ0..AQ4 from columns 1 and 2, plus row 5 as PercAll
 * and AQAll, into _calibrate, then writes the map to _fn in the internal folder; other keys
 * already in the map are written too.
 */
public static String  _writecalibration(String _fn) throws Exception{
long _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (4);
_i = 0 ;
// Runs for i = 0 to 4 inclusive, five rows.
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((long)(0 + _i + step2)) ) {
_calibrate.Put((Object)("Perc"+BA.NumberToString(_i)),(Object)(mostCurrent._starter._gint_eq[(int) (_i)][(int) (1)]));
_calibrate.Put((Object)("AQ"+BA.NumberToString(_i)),(Object)(mostCurrent._starter._gint_eq[(int) (_i)][(int) (2)]));
 }
};
_calibrate.Put((Object)("PercAll"),(Object)(mostCurrent._starter._gint_eq[(int) (5)][(int) (1)]));
_calibrate.Put((Object)("AQAll"),(Object)(mostCurrent._starter._gint_eq[(int) (5)][(int) (2)]));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_fn,_calibrate);
return "";
}
/**
 * Rebuilds the starter table before writing it. Column 1 holds the correction percent and column 2
 * the knot position in percent of the axis (0, 25, 50, 75, 100, and 0 for the overall row 5). Rows
 * 0 and 4 are fixed at 0 percent, matching the unchanged curve ends in _computecurve. Label text
 * is parsed as a double and truncated to int.
 */
public static String  _savesettings() throws Exception{
mostCurrent._starter._gint_eq[(int) (0)][(int) (1)] = (int) (0);
mostCurrent._starter._gint_eq[(int) (0)][(int) (2)] = (int) (0);
mostCurrent._starter._gint_eq[(int) (1)][(int) (1)] = (int) (Double.parseDouble(mostCurrent._seekv1.getText()));
mostCurrent._starter._gint_eq[(int) (1)][(int) (2)] = (int) (25);
mostCurrent._starter._gint_eq[(int) (2)][(int) (1)] = (int) (Double.parseDouble(mostCurrent._seekv2.getText()));
mostCurrent._starter._gint_eq[(int) (2)][(int) (2)] = (int) (50);
mostCurrent._starter._gint_eq[(int) (3)][(int) (1)] = (int) (Double.parseDouble(mostCurrent._seekv3.getText()));
mostCurrent._starter._gint_eq[(int) (3)][(int) (2)] = (int) (75);
mostCurrent._starter._gint_eq[(int) (4)][(int) (1)] = (int) (0);
mostCurrent._starter._gint_eq[(int) (4)][(int) (2)] = (int) (100);
mostCurrent._starter._gint_eq[(int) (5)][(int) (1)] = (int) (Double.parseDouble(mostCurrent._seekvall.getText()));
mostCurrent._starter._gint_eq[(int) (5)][(int) (2)] = (int) (0);
_writecalibration("Calibrate.txt");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Saved!"),anywheresoftware.b4a.keywords.Common.False);
// The flags are cleared only after the write and toast succeed, so an exception from the write
// leaves them set.
_userchanged = anywheresoftware.b4a.keywords.Common.False;
_defaultclicked = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Slider position minus 30 is the percent, so 42 gives +12. Every event redraws the whole chart,
 * whatever the user flag.
 */
public static String  _seekbar1_valuechanged(int _value,boolean _userchanged1) throws Exception{
mostCurrent._seekv1.setText(BA.ObjectToCharSequence(_value-30));
_userchanged = _userchanged1;
_redrawchart();
return "";
}
public static String  _seekbar2_valuechanged(int _value,boolean _userchanged1) throws Exception{
mostCurrent._seekv2.setText(BA.ObjectToCharSequence(_value-30));
_userchanged = _userchanged1;
_redrawchart();
return "";
}
public static String  _seekbar3_valuechanged(int _value,boolean _userchanged1) throws Exception{
mostCurrent._seekv3.setText(BA.ObjectToCharSequence(_value-30));
_userchanged = _userchanged1;
_redrawchart();
return "";
}
/**
 * The overall slider is centred at 50, so position 35 gives −15.
 */
public static String  _seekbarall_valuechanged(int _value,boolean _userchanged1) throws Exception{
mostCurrent._seekvall.setText(BA.ObjectToCharSequence(_value-50));
_userchanged = _userchanged1;
_redrawchart();
return "";
}

/**
 * Stores the new intent so later getIntent calls see it, then passes it to registered hooks.
 */
@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
	this.setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[] {intent});
}
/**
 * Ignored for an instance that is no longer current. Otherwise activity_pause receives whether the
 * activity is finishing, mostCurrent is cleared so queued resume and layout callbacks stop, and a
 * non-finishing instance is kept in previousOne.
 */
@Override 
public void onPause() {
	super.onPause();
	if (_activity == null || this != mostCurrent)
		return;
	Msgbox.dismiss(true);
    BA.LogInfo("** Activity (equalizer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    if (mostCurrent != null)
	    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
	processBA.setActivityPaused(true);
	mostCurrent = null;

    if (!activityBA.activity.isFinishing())
	    previousOne = new WeakReference<Activity>(this);
    Msgbox.isDismissing = false;

	processBA.runHook("onpause", this, null);
}

/**
 * Drops the remembered paused instance.
 */
@Override
public void onDestroy() {
    super.onDestroy();
	previousOne = null;
	processBA.runHook("ondestroy", this, null);
}
/**
 * The resume event is posted rather than raised here, and ResumeMessage rechecks that this
 * instance is still current when it runs. Nothing is posted before afterFirstLayout has created
 * activityBA; afterFirstLayout raises resume itself.
 */
@Override
public void onResume() {
    super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    if (activityBA != null) {
        ResumeMessage message = new ResumeMessage(mostCurrent);
        BA.handler.post(message);
    }
    processBA.runHook("onresume", this, null);
}
    /**
     * The focus event is raised only when an activity_windowfocuschanged sub exists.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus){
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged")) 
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
	/**
	 * Holds the activity through a WeakReference so a queued message does not keep a destroyed
	 * instance reachable.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			if (equalizer.mostCurrent == null || equalizer.mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (equalizer) Resume **");
		    processBA.raiseEvent(equalizer.mostCurrent._activity, "activity_resume", (Object[])null);
		}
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
    /**
     * The first instance in the process creates processBA and loads the event subs; later
     * instances instead finish any earlier paused instance that is still alive. The activity stays
     * marked paused until afterFirstLayout runs.
     */
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this; 
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.aqi", "b4a.aqi.equalizer");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (equalizer).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);

		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, fixes its current size in the layout
	 * params, then runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity-level BA and wrapper, runs process and activity globals, then raises
	 * activity_create with isFirst and afterwards activity_resume. If another instance became
	 * current during activity_create, resume is skipped for this one.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "b4a.aqi", "b4a.aqi.equalizer");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode raises extra SHELL and CREATE events and rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.aqi.equalizer", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (equalizer) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (equalizer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt so that the Save item added during
        // activity_create appears.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Raises the globals event, which runs _globals.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}
	
	/**
	 * Collects items from AddMenuItem; they become real menu entries only in onCreateOptionsMenu.
	 */
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when a home-click sub exists, lets hooks take over, then
	 * adds each collected item with its icon and, on API 11 and later, into the bar if room. With
	 * no collected items it returns false and no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;		
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul to match the lowercase sub names.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 /**
  * Home button clicks go to activity_actionbarhomeclick; other items use their own click
  * listeners.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 /**
  * Results go to processBA first, then to hooks with only the request and result codes.
  */
 protected void onActivityResult(int requestCode, int resultCode,
      android.content.Intent data) {
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
 /**
  * Raises the item's event name plus _click with the item title as sender, and always consumes the
  * click.
  */
 private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
        public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return equalizer.class;
	}
    /**
     * Each caches, on the first key event, whether the matching sub exists.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Hooks may consume the key first. With a keypress sub, Back on API 18 and later is queued and
	 * reported as handled at once, so the decision runs after this callback returns; other keys
	 * are handled directly and fall through to the default only when the sub returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && 
					android.os.Build.VERSION.SDK_INT >= 18) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key; false for Back finishes the activity, and false
		 * for any other key lets the default handling run.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * Same pattern for key release through activity_keyup, with no delay for Back.
     */
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Pairs each permission name with whether its grant result equals PERMISSION_GRANTED.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	    String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// Each permission raises its own event.
			Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

}
