package b4a.aqi;

import anywheresoftware.b4a.BA;

public class cameraexclass extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
public boolean _usefrontcamera = false;
public static class _camerasize{
public boolean IsInitialized;
public int Width;
public int Height;
public void Initialize() {
IsInitialized = true;
}}
public String _initialize(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _panel,boolean _frontcamera,Object _targetmodule,String _eventname) throws Exception{ return ""; }
public String _commitparameters() throws Exception{ return ""; }
public String _enablepreviewcallback(boolean _b) throws Exception{ return ""; }
public String _geteffect() throws Exception{ return ""; }
public String _getflashmode() throws Exception{ return ""; }
public float[] _getfocusdistances() throws Exception{ return new float[3]; }
public _camerasize _getpicturesize() throws Exception{ return new _camerasize(); }
public String _getpreferredfocusmode() throws Exception{ return ""; }
public anywheresoftware.b4a.objects.collections.List _getsupportedeffects() throws Exception{ return new anywheresoftware.b4a.objects.collections.List(); }
public anywheresoftware.b4a.objects.collections.List _getsupportedflashmodes() throws Exception{ return new anywheresoftware.b4a.objects.collections.List(); }
public _camerasize[] _getsupportedpicturesizes() throws Exception{ return new _camerasize[0]; }
public boolean _isflashsupported() throws Exception{ return false; }
public String _releasecamera() throws Exception{ return ""; }
public String _savepicturetofile(byte[] _data,String _dir,String _filename) throws Exception{ return ""; }
public String _setautofocus(boolean _b) throws Exception{ return ""; }
public String _setcurrentfocusmode(String _m) throws Exception{ return ""; }
public String _seteffect(String _e) throws Exception{ return ""; }
public String _setflashmode(String _m) throws Exception{ return ""; }
public String _setfocusmode(String _m) throws Exception{ return ""; }
public String _setjpegquality(int _q) throws Exception{ return ""; }
public String _setpicturesize(int _w,int _h) throws Exception{ return ""; }
public String _setwhitebalance(String _w) throws Exception{ return ""; }
public String _startpreview() throws Exception{ return ""; }
public String _takepicture() throws Exception{ return ""; }
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
