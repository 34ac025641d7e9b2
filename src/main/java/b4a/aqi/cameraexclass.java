/*
 * Wraps one device camera for a calling module. Initialize picks a camera id facing the wanted
 * side, falls back to the other side, and opens it in the given panel through CameraW. The
 * wrapper's Camera events arrive at camera_ready, camera_picturetaken and camera_preview, which
 * forward them to the target module under its own event name. camera_ready also takes the native
 * camera out of the wrapper and reads a copy of its parameters. Every getter and setter after that
 * works on this copy, so they need a successful Ready first, and nothing changes on the device
 * until CommitParameters.
 */
package b4a.aqi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CameraW;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The camera of campage: android.hardware.Camera shown in a panel, its parameters read and
 * committed through JavaObject. Raises <EventName>_Ready (Success) and <EventName>_PictureTaken
 * (Data() As Byte) on the module that initialized it.
 */
public class cameraexclass extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance of the class, loaded by the first instance and
     * reused after that.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is made once per instance; a second Initialize on the same object keeps the first
        // one.
        if (ba == null) {
            this.ba = new BA(_ba, this, htSubs, "b4a.aqi.cameraexclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Either way class_globals runs, resetting every field before Initialize stores its
        // arguments.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", cameraexclass.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    public CameraW _cam = null;
    public JavaObject _nativecam = null;
    public JavaObject _parameters = null;
    public Object _target = null;
    public String _event = "";
    public int _cameraid = 0;
    public boolean _usefrontcamera = false;
    public b4a.aqi.main _main = null;
    public b4a.aqi.campage _campage = null;
    public b4a.aqi.commonsubs _commonsubs = null;
    public b4a.aqi.listpage _listpage = null;
    public b4a.aqi.equalizer _equalizer = null;
    public b4a.aqi.chartpage _chartpage = null;
    public b4a.aqi.charts _charts = null;
    public b4a.aqi.starter _starter = null;
/**
 * Width and height of a preview or picture size, copied out of an android.hardware.Camera.Size by
 * tocamerasize.
 */
public static class _camerasize{
public boolean IsInitialized;
public int Width;
public int Height;
public void Initialize() {
IsInitialized = true;
Width = 0;
Height = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public String  _class_globals() throws Exception{
_cam = new CameraW();
_nativecam = new JavaObject();
_parameters = new JavaObject();
_target = new Object();
_event = "";
_cameraid = 0;
// True when the camera opened is the front one; campage reads it back after Initialize.
_usefrontcamera = false;
return "";
}
public String  _initialize(BA _ba,PanelWrapper _panel,boolean _frontcamera,Object _targetmodule,String _eventname) throws Exception{
// Must come first, because ba, which every later call uses, is created here.
innerInitialize(_ba);
_target = _targetmodule;
_event = _eventname;
_usefrontcamera = _frontcamera;
// Example: a phone with only a back camera that is asked for the front gets -1 here, then id 0
// from the second search, and UseFrontCamera becomes False.
_cameraid = _findcamera(_usefrontcamera);
// A device with a camera on one side only opens that one, whichever side was asked for.
if (_cameraid==-1) { 
_usefrontcamera = Common.Not(_usefrontcamera);
_cameraid = _findcamera(_usefrontcamera);
 };
if (_cameraid==-1) { 
// No camera at all: the module hears Ready(False), as from a camera that failed to open.
Common.CallSubDelayed2(ba,_target,_event+"_Ready",(Object)(Common.False));
if (true) return "";
 };
// The event name Camera sends the wrapper's events to the camera_ subs of this class; the result
// of the open arrives later in camera_ready.
_cam.Initialize2(ba,(android.view.ViewGroup)(_panel.getObject()),"Camera",_cameraid);
return "";
}
// The id of the first camera facing that side (CameraInfo.facing: 1 front, 0 back), or -1.
public int  _findcamera(boolean _front) throws Exception{
JavaObject _camerastatic = null;
JavaObject _info = null;
int _facing = 0;
int _i = 0;
// Camera is reached through its static methods, and getCameraInfo fills the one CameraInfo object
// in place on each pass.
_camerastatic = new JavaObject();
_camerastatic.InitializeStatic("android.hardware.Camera");
_info = new JavaObject();
_info.InitializeNewInstance("android.hardware.Camera$CameraInfo",(Object[])(Common.Null));
if (_front) { 
_facing = (int) (1);}
else {
_facing = (int) (0);};
{
final int step9 = 1;
// With no camera, getNumberOfCameras gives 0, so the limit is -1, the loop never runs and -1 is
// returned.
final int limit9 = (int) ((double)(BA.ObjectToNumber(_camerastatic.RunMethod("getNumberOfCameras",(Object[])(Common.Null))))-1);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ; _i = ((int)(0 + _i + step9))  ) {
_camerastatic.RunMethod("getCameraInfo",new Object[]{(Object)(_i),_info.getObject()});
if ((double)(BA.ObjectToNumber(_info.GetField("facing")))==_facing) { 
if (true) return _i;};
 }
};
return (int) (-1);
}
public String  _camera_ready(boolean _success) throws Exception{
JavaObject _jo = null;
if (_success) { 
_jo = new JavaObject();
_jo.setObject((java.lang.Object)(_cam));
// Reads the wrapper's camera field, which is the object that the parameter and focus calls go to.
_nativecam.setObject((java.lang.Object)(_jo.GetField("camera")));
// Changes go to this copy and reach the camera on CommitParameters.
_parameters.setObject((java.lang.Object)(_nativecam.RunMethod("getParameters",(Object[])(Common.Null))));
// Needs _nativecam, which is set just before; the preview is turned before the module hears Ready.
_setdisplayorientation();
 }else {
// A failure leaves _nativecam and _parameters empty, so the module must not call the parameter
// methods after Ready(False).
Common.LogImpl("46684680","Camera not ready: "+Common.LastException(ba).getMessage(),0);
 };
// Raised at once here, unlike the delayed Ready of the no-camera case in Initialize.
Common.CallSubNew2(ba,_target,_event+"_Ready",(Object)(_success));
return "";
}
// Turns the preview upright for the screen's rotation, as Camera.setDisplayOrientation's
// documentation computes it.
public String  _setdisplayorientation() throws Exception{
JavaObject _info = null;
JavaObject _display = null;
int _degrees = 0;
int _result = 0;
_info = new JavaObject();
_info.InitializeNewInstance("android.hardware.Camera$CameraInfo",(Object[])(Common.Null));
// Asked again by id, so the mounting angle is that of the camera actually opened, after any switch
// to the other side.
new JavaObject().InitializeStatic("android.hardware.Camera").RunMethod("getCameraInfo",new Object[]{(Object)(_cameraid),_info.getObject()});
_display = new JavaObject();
_display.InitializeContext(ba);
_display.setObject(_display.RunMethod("getSystemService",new Object[]{(Object)("window")}));
_display.setObject(_display.RunMethod("getDefaultDisplay",(Object[])(Common.Null)));
// Surface.ROTATION_0 to ROTATION_270 are 0 to 3.
_degrees = (int) ((double)(BA.ObjectToNumber(_display.RunMethod("getRotation",(Object[])(Common.Null))))*90);
if (_usefrontcamera) { 
// The front camera's preview is mirrored, so its angle turns the other way.
_result = (int) ((BA.ObjectToNumber(_info.GetField("orientation"))+_degrees)%360);
// Example: a front orientation of 270 at rotation 0 gives 270 and then 90; at 90 degrees of
// rotation it gives 0, which stays 0.
_result = (int) ((360-_result)%360);
 }else {
// Example: a back orientation of 90 at rotation 1 (90 degrees) gives (90 - 90 + 360) % 360 = 0;
// adding 360 keeps the value non-negative before the modulo.
_result = (int) ((BA.ObjectToNumber(_info.GetField("orientation"))-_degrees+360)%360);
 };
_nativecam.RunMethod("setDisplayOrientation",new Object[]{(Object)(_result)});
return "";
}
public String  _camera_picturetaken(byte[] _data) throws Exception{
// Data is passed on untouched; SavePictureToFile writes such an array as it is.
Common.CallSubNew2(ba,_target,_event+"_PictureTaken",(Object)(_data));
return "";
}
public String  _camera_preview(byte[] _data) throws Exception{
Common.CallSubNew2(ba,_target,_event+"_Preview",(Object)(_data));
return "";
}
public String  _startpreview() throws Exception{
_cam.StartPreview();
return "";
}
public String  _stoppreview() throws Exception{
_cam.StopPreview();
return "";
}
// On: every preview frame raises <EventName>_Preview (Data() As Byte). Off: frames are dropped.
public String  _enablepreviewcallback(boolean _enabled) throws Exception{
if (_enabled) { 
// The CameraW object itself is given as the callback, and that is what makes frames reach
// camera_preview.
_nativecam.RunMethod("setPreviewCallback",new Object[]{(Object)(_cam)});
 }else {
_nativecam.RunMethod("setPreviewCallback",new Object[]{Common.Null});
 };
return "";
}
public String  _takepicture() throws Exception{
_cam.TakePicture();
return "";
}
public String  _savepicturetofile(byte[] _data,String _dir,String _filename) throws Exception{
File.OutputStreamWrapper _out = null;
// Append is False, so an existing file of that name is written over from the start.
_out = Common.File.OpenOutput(_dir,_filename,Common.False);
_out.WriteBytes(_data,(int) (0),_data.length);
_out.Close();
return "";
}
public String  _releasecamera() throws Exception{
_cam.Release();
return "";
}
// Sends the changed parameters to the camera. A device refuses the whole set when one value is out
// of its range, and keeps what it had.
public String  _commitparameters() throws Exception{
try { 
// Sends the whole copy, including values that are set without a supported check, such as
// JpegQuality and PictureSize.
_nativecam.RunMethod("setParameters",new Object[]{_parameters.getObject()});
 } 
       catch (Exception e3) {
			// The error stops here: the caller returns normally and learns of it only through the
			// log and the toast.
			ba.setLastException(e3);
Common.LogImpl("46946819",Common.LastException(ba).getMessage(),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error setting parameters."),Common.True);
 };
return "";
}
// The values the camera lists through Getter (getSupportedFlashModes and the like). A camera that
// lists none gives an uninitialized List.
public List  _supportedlist(String _getter) throws Exception{
List _lst = null;
_lst = new List();
// When the camera lists nothing, the getter returns null, and that gives an uninitialized List.
_lst = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_parameters.RunMethod(_getter,(Object[])(Common.Null))));
// An empty list is also turned into an uninitialized one, so callers only need to test
// IsInitialized to know that no values exist.
if (_lst.IsInitialized() && _lst.getSize()==0) { 
_lst = new List();};
return _lst;
}
public boolean  _issupported(List _lst,String _value) throws Exception{
// An uninitialized list answers False without calling IndexOf; the match is on the exact string.
return _lst.IsInitialized() && _lst.IndexOf((Object)(_value))>-1;
}
// Calls Setter with Value when the camera lists Value, so that CommitParameters is not refused.
public String  _setifsupported(String _getter,String _setter,String _value) throws Exception{
if (_issupported(_supportedlist(_getter),_value)) { 
// A value the camera does not list is dropped silently, and the setting keeps its old value.
_parameters.RunMethod(_setter,new Object[]{(Object)(_value)});};
return "";
}
public String  _geteffect() throws Exception{
return BA.ObjectToString(_parameters.RunMethod("getColorEffect",(Object[])(Common.Null)));
}
public String  _seteffect(String _effect) throws Exception{
_setifsupported("getSupportedColorEffects","setColorEffect",_effect);
return "";
}
public List  _getsupportedeffects() throws Exception{
return _supportedlist("getSupportedColorEffects");
}
public String  _getflashmode() throws Exception{
return BA.ObjectToString(_parameters.RunMethod("getFlashMode",(Object[])(Common.Null)));
}
public String  _setflashmode(String _mode) throws Exception{
_setifsupported("getSupportedFlashModes","setFlashMode",_mode);
return "";
}
public List  _getsupportedflashmodes() throws Exception{
return _supportedlist("getSupportedFlashModes");
}
// The lit shots need the flash as a torch.
public boolean  _isflashsupported() throws Exception{
// Example: a camera that lists off, auto and on, but not torch, answers False.
return _issupported(_getsupportedflashmodes(),"torch");
}
public String  _setfocusmode(String _mode) throws Exception{
_setifsupported("getSupportedFocusModes","setFocusMode",_mode);
return "";
}
// Changes the focus mode while the preview runs: focusing in the old mode is cancelled first.
public String  _setcurrentfocusmode(String _mode) throws Exception{
_setautofocus(Common.False);
// The new mode stays only in the parameter copy until CommitParameters.
_setfocusmode(_mode);
return "";
}
// The first mode the camera lists of continuous-picture, auto, macro, edof, fixed and infinity, or ""
// when it lists none of them.
public String  _getpreferredfocusmode() throws Exception{
List _modes = null;
_modes = _supportedlist("getSupportedFocusModes");
{
// Searched in this order, so continuous-picture wins whenever the camera lists it.
final String[] group2 = new String[]{"continuous-picture","auto","macro","edof","fixed","infinity"};
final int groupLen2 = group2.length
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
String _m = group2[index2];
if (_issupported(_modes,_m)) { 
if (true) return _m;};
 }
};
return "";
}
// On: the "auto" and "macro" modes focus once (the continuous ones focus by themselves). Off: any
// focusing is cancelled. A camera that is not previewing refuses to focus; that is only logged.
public String  _setautofocus(boolean _enabled) throws Exception{
String _mode = "";
try { 
// The mode is read from the parameter copy, so a mode that is set but not yet committed already
// decides what happens here.
_mode = BA.ObjectToString(_parameters.RunMethod("getFocusMode",(Object[])(Common.Null)));
if (_enabled==Common.False) { 
_nativecam.RunMethod("cancelAutoFocus",(Object[])(Common.Null));
 }else if ((_mode).equals("auto") || (_mode).equals("macro")) { 
// A null callback: focusing runs, but no completion comes back to this class.
_nativecam.RunMethod("autoFocus",new Object[]{Common.Null});
 };
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
Common.LogImpl("47274504","AutoFocus: "+Common.LastException(ba).getMessage(),0);
 };
return "";
}
public String  _setwhitebalance(String _balance) throws Exception{
_setifsupported("getSupportedWhiteBalance","setWhiteBalance",_balance);
return "";
}
public String  _setjpegquality(int _quality) throws Exception{
// Not checked against a range; a value the camera refuses makes the next CommitParameters fail as
// a whole.
_parameters.RunMethod("setJpegQuality",new Object[]{(Object)(_quality)});
return "";
}
// Near, optimal and far focus distances in metres (Infinity for infinity).
public float[]  _getfocusdistances() throws Exception{
float[] _f = null;
_f = new float[(int) (3)];
// The call fills the array in place, with the values held in the parameter copy.
_parameters.RunMethod("getFocusDistances",new Object[]{(Object)(_f)});
return _f;
}
public _camerasize  _getpicturesize() throws Exception{
JavaObject _size = null;
_size = new JavaObject();
// The size held in the parameter copy, which SetPictureSize changes before any commit.
_size.setObject(_parameters.RunMethod("getPictureSize",(Object[])(Common.Null)));
return _tocamerasize(_size.getObject());
}
public String  _setpicturesize(int _width,int _height) throws Exception{
_parameters.RunMethod("setPictureSize",new Object[]{(Object)(_width),(Object)(_height)});
return "";
}
public _camerasize[]  _getsupportedpicturesizes() throws Exception{
List _lst = null;
_camerasize[] _sizes = null;
int _i = 0;
_lst = _supportedlist("getSupportedPictureSizes");
if (_lst.IsInitialized()==Common.False) { 
// A camera that lists no sizes gives an empty array, so callers can loop without a check.
if (true) return new _camerasize[(int) (0)];};
_sizes = new _camerasize[_lst.getSize()];
{
final int step5 = 1;
final int limit5 = (int) (_lst.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ; _i = ((int)(0 + _i + step5))  ) {
// The sizes keep the order in which the camera lists them.
_sizes[_i] = _tocamerasize(_lst.Get(_i));
 }
};
return _sizes;
}
// A CameraSize from an android.hardware.Camera.Size.
public _camerasize  _tocamerasize(Object _size) throws Exception{
JavaObject _jo = null;
_camerasize _cs = null;
_jo = new JavaObject();
_jo.setObject(_size);
_cs = new _camerasize();
_cs.Initialize();
_cs.Width = (int) (BA.ObjectToNumber(_jo.GetField("width")));
_cs.Height = (int) (BA.ObjectToNumber(_jo.GetField("height")));
return _cs;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
