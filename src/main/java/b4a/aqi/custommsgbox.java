package b4a.aqi;

import anywheresoftware.b4a.BA;

public class custommsgbox extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
public String _userclickedanswer = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbody = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncancel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnneutral = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlfirstbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsecondbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlthirdbutton = null;
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,Object _module,String _eventname,String _orientation,int _buttons,int _width,int _height,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
return "";
}
public String  _setbuttoncolors(int _c1,int _c2) throws Exception{ return ""; }
public String  _draw(anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _rs,String _align) throws Exception{ return ""; }
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
