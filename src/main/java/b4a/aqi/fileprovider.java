package b4a.aqi;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class fileprovider extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance; it is filled by reflection over this class the first time an
     * instance is initialized.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call on an instance creates its BA, so a repeated initialization keeps
        // the same one.
        if (ba == null) {
            this.ba = new BA(_ba, this, htSubs, "b4a.aqi.fileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the globals sub is invoked directly by reflection; otherwise it runs as
        // the class_globals event. Either way, _class_globals resets the fields before _initialize
        // sets them.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", fileprovider.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _dirpath = "";
    public boolean _usefileprovider = false;
    public anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
    public b4a.aqi.main _main = null;
    public b4a.aqi.campage _campage = null;
    public b4a.aqi.commonsubs _commonsubs = null;
    public b4a.aqi.listpage _listpage = null;
    public b4a.aqi.equalizer _equalizer = null;
    public b4a.aqi.chartpage _chartpage = null;
    public b4a.aqi.charts _charts = null;
    public b4a.aqi.starter _starter = null;
public String  _class_globals() throws Exception{
_dirpath = "";
_usefileprovider = false;
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
anywheresoftware.b4a.phone.Phone _phone = null;
_phone = new anywheresoftware.b4a.phone.Phone();
// A FileProvider is needed from API 24 on, or when external storage is not writable
_usefileprovider = _phone.getSdkVersion()>=24 || anywheresoftware.b4a.keywords.Common.File.getExternalWritable()==anywheresoftware.b4a.keywords.Common.False;
// Without the provider, the folder is a shared subfolder of the app's default external directory,
// as returned by RuntimePermissions.
if (_usefileprovider==anywheresoftware.b4a.keywords.Common.False) { 
_usefileprovider = anywheresoftware.b4a.keywords.Common.False;
_dirpath = _runtimepermissions.GetSafeDirDefaultExternal("shared");
 }else {
_usefileprovider = anywheresoftware.b4a.keywords.Common.True;
_dirpath = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
// Creates the folder under internal storage; the empty first argument makes _dirpath act as the
// full path.
anywheresoftware.b4a.keywords.Common.File.MakeDir("",_dirpath);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("423527434","Using FileProvider? "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_usefileprovider)),0);
return "";
}
public String  _attachfiletointent(anywheresoftware.b4a.objects.IntentWrapper _in,String _filename) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((java.lang.Object)(_in.getObject()));
// Calls setData by reflection on the underlying Intent, passing whatever _getfileuri returns for
// the mode in use.
_jo.RunMethod("setData",new Object[]{_getfileuri(_filename)});
// The OR keeps any flags already set and adds the read grant, so the receiving app may open a
// content URI.
_in.setFlags(anywheresoftware.b4a.keywords.Common.Bit.Or(_in.getFlags(),android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION));
return "";
}
// Returns a file:// URI, or a FileProvider content URI, for a file in the shared folder.
public Object  _getfileuri(String _filename) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _fp = null;
if (_usefileprovider==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return new anywheresoftware.b4j.object.JavaObject().InitializeStatic("android.net.Uri").RunMethod("parse",new Object[]{(Object)("file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_dirpath,_filename))});
 };
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeNewInstance("java.io.File",new Object[]{(Object)(_dirpath),(Object)(_filename)});
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(ba);
_fp = new anywheresoftware.b4j.object.JavaObject();
_fp.InitializeStatic("android.support.v4.content.FileProvider");
// The authority is the package name plus ".provider" and must match the provider declared for the
// app; getUriForFile throws when the file lies outside the provider's configured paths.
if (true) return _fp.RunMethod("getUriForFile",new Object[]{(Object)(_context.getObject()),(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".provider"),(Object)(_jo.getObject())});
return null;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Stores the sender and reports every sub as not found, so this method dispatches no sub.
return BA.SubDelegator.SubNotFound;
}
}
