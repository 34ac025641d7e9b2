/*
 * Builds a dialog out of plain views. Initialize makes a dimmed full-screen shade panel holding a
 * bordered box with a title label, a body label and three buttons, each button wrapped in its own
 * panel, all left at zero size. Between Initialize and Draw the button texts can be filled and
 * SetButtonColors applied. Draw then hides every panel whose button text is still empty, lays the
 * rest out at the bottom of the box, fits the body between title and buttons, and adds the shade
 * to the activity. A click runs Close, which stores the answer, removes the shade and raises the
 * module's callback. The instance fields carry the state from Initialize to Draw and Close.
 */
package b4a.aqi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A message box drawn over an activity: a title, a rich-text body and the buttons OK, Cancel and
 * neutral, each on its own panel (a button left without text is left out). A button sets
 * UserClickedAnswer ("yes" OK, "no" Cancel, "cancel" neutral, as B4A's DialogResponse names them),
 * closes the box and calls <EventName>_Click on the module. The box does not wait for the answer.
 */
public class custommsgbox extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance: the first instance to initialize loads it from
     * this class, and later instances hand it to their own BA.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call creates this object's BA, so a second Initialize on the same object
        // keeps the one it has.
        if (ba == null) {
            this.ba = new BA(_ba, this, htSubs, "b4a.aqi.custommsgbox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Either branch runs class_globals on every call, so every view wrapper field is replaced
        // by a fresh, uninitialized one before _initialize fills it.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", custommsgbox.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    public Object _mmodule = null;
    public String _meventname = "";
    public ActivityWrapper _mactivity = null;
    public String _morientation = "";
    public PanelWrapper _pnlshade = null;
    public PanelWrapper _pnlbox = null;
    /**
     * Stays "" until a button is clicked, because Close is the only place that sets it.
     */
    public String _userclickedanswer = "";
    public LabelWrapper _lbltitle = null;
    public LabelWrapper _lblbody = null;
    public ButtonWrapper _btnok = null;
    public ButtonWrapper _btncancel = null;
    public ButtonWrapper _btnneutral = null;
    public PanelWrapper _pnlfirstbutton = null;
    public PanelWrapper _pnlsecondbutton = null;
    public PanelWrapper _pnlthirdbutton = null;
    public b4a.aqi.main _main = null;
    public b4a.aqi.campage _campage = null;
    public b4a.aqi.commonsubs _commonsubs = null;
    public b4a.aqi.listpage _listpage = null;
    public b4a.aqi.equalizer _equalizer = null;
    public b4a.aqi.chartpage _chartpage = null;
    public b4a.aqi.charts _charts = null;
    public b4a.aqi.starter _starter = null;
public String  _class_globals() throws Exception{
_mmodule = new Object();
_meventname = "";
_mactivity = new ActivityWrapper();
_morientation = "";
_pnlshade = new PanelWrapper();
_pnlbox = new PanelWrapper();
_userclickedanswer = "";
_lbltitle = new LabelWrapper();
_lblbody = new LabelWrapper();
_btnok = new ButtonWrapper();
_btncancel = new ButtonWrapper();
_btnneutral = new ButtonWrapper();
_pnlfirstbutton = new PanelWrapper();
_pnlsecondbutton = new PanelWrapper();
_pnlthirdbutton = new PanelWrapper();
return "";
}
// Builds the box of Width x Height, centred on the activity, with a border of BorderWidth dip.
// Orientation "V" stacks the buttons, any other puts them side by side. Icon is not drawn (campage
// passes Null). Draw shows the box.
public String  _initialize(BA _ba,ActivityWrapper _activity,Object _module,String _eventname,String _orientation,int _borderwidth,int _width,int _height,CanvasWrapper.BitmapWrapper _icon) throws Exception{
innerInitialize(_ba);
_mactivity = _activity;
_mmodule = _module;
_meventname = _eventname;
_morientation = _orientation;
// The event name pnlShade routes the shade's touches to _pnlshade_touch.
_pnlshade.Initialize(ba,"pnlShade");
_pnlshade.setColor(Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
// Above the activity's buttons, which are raised a little: the box covers them and takes their touches.
_pnlshade.setElevation((float) (Common.DipToCurrent((int) (20))));
_pnlbox.Initialize(ba,"");
// The border width and the 10 dip corner radius go through DipToCurrent, but Width and Height
// below are used as given.
_pnlbox.SetColorAndBorder(Common.Colors.ARGB((int) (235),(int) (30),(int) (30),(int) (30)),Common.DipToCurrent(_borderwidth),Common.Colors.LightGray,Common.DipToCurrent((int) (10)));
// Centres the box by halving the free space on each axis: a 600 px wide box on a 720 px wide
// activity starts at x = (720 - 600) / 2 = 60.
_pnlshade.AddView((android.view.View)(_pnlbox.getObject()),(int) ((_activity.getWidth()-_width)/(double)2),(int) ((_activity.getHeight()-_height)/(double)2),_width,_height);
_lbltitle.Initialize(ba,"");
_lbltitle.setTextSize((float) (20));
_lbltitle.setGravity(Common.Gravity.CENTER_VERTICAL);
// The title spans the box less 10 dip on each side, sits 5 dip from the top and is 50 dip tall;
// Draw places the body one gap below its bottom edge.
_pnlbox.AddView((android.view.View)(_lbltitle.getObject()),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (5)),(int) (_width-Common.DipToCurrent((int) (20))),Common.DipToCurrent((int) (50)));
// Draw gives the body its place, between the title and the buttons.
_lblbody.Initialize(ba,"");
_lblbody.setTextSize((float) (16));
_pnlbox.AddView((android.view.View)(_lblbody.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
// The event names btnOK, btnCancel and btnNeutral route clicks to the three _click subs below.
_btnok.Initialize(ba,"btnOK");
_addbutton(_pnlfirstbutton,_btnok);
_btncancel.Initialize(ba,"btnCancel");
_addbutton(_pnlsecondbutton,_btncancel);
_btnneutral.Initialize(ba,"btnNeutral");
_addbutton(_pnlthirdbutton,_btnneutral);
return "";
}
/**
 * Wraps one button in a freshly initialized panel and adds the panel to the box, both at zero size
 * until Draw sets their bounds. The text is cleared here, so Draw hides the button unless text is
 * set afterwards.
 */
public String  _addbutton(PanelWrapper _pnl,ButtonWrapper _btn) throws Exception{
JavaObject _jo = null;
_pnl.Initialize(ba,"");
_btn.setText(BA.ObjectToCharSequence(""));
_btn.setTextColor(Common.Colors.White);
// Narrow buttons keep their whole text on one line.
_jo = new JavaObject();
_jo.setObject((java.lang.Object)(_btn.getObject()));
_jo.RunMethod("setPadding",new Object[]{(Object)(0),(Object)(0),(Object)(0),(Object)(0)});
_pnl.AddView((android.view.View)(_btn.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_pnlbox.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
return "";
}
// Fills each button with NormalColor, and with PressedColor while it is held down.
public String  _setbuttoncolors(int _normalcolor,int _pressedcolor) throws Exception{
JavaObject _sld = null;
{
final ButtonWrapper[] group1 = new ButtonWrapper[]{_btnok,_btncancel,_btnneutral};
final int groupLen1 = group1.length
;int index1 = 0;
;
for (; index1 < groupLen1;index1++){
ButtonWrapper _b = group1[index1];
_sld = new JavaObject();
_sld.InitializeNewInstance("android.graphics.drawable.StateListDrawable",(Object[])(Common.Null));
// The empty state set matches every other state.
_sld.RunMethod("addState",new Object[]{(Object)(new int[]{android.R.attr.state_pressed}),_colordrawable(_pressedcolor)});
// Added after the pressed entry because a StateListDrawable uses the first entry whose states
// match; in the reverse order the empty set would also win while the button is pressed.
_sld.RunMethod("addState",new Object[]{(Object)(new int[(int) (0)]),_colordrawable(_normalcolor)});
_b.setBackground((android.graphics.drawable.Drawable)(_sld.getObject()));
 }
};
return "";
}
/**
 * Wraps a color int in a new ColorDrawable and returns the raw drawable, the form addState takes.
 */
public Object  _colordrawable(int _color) throws Exception{
JavaObject _cd = null;
_cd = new JavaObject();
_cd.InitializeNewInstance("android.graphics.drawable.ColorDrawable",new Object[]{(Object)(_color)});
return _cd.getObject();
}
// Shows the box with Text as its body, aligned "L" left, "C" centre or "R" right.
public String  _draw(RichStringBuilder.RichString _text,String _align) throws Exception{
ButtonWrapper[] _buttons = null;
PanelWrapper[] _panels = null;
JavaObject _jo = null;
int _gap = 0;
int _h = 0;
int _n = 0;
int _k = 0;
int _i = 0;
int _bartop = 0;
int _w = 0;
int _top = 0;
_lblbody.setText(BA.ObjectToCharSequence(_text.getObject()));
if ((_align).equals("C")) { 
_lblbody.setGravity((int) (Common.Gravity.CENTER_HORIZONTAL+Common.Gravity.TOP));}
else if ((_align).equals("R")) { 
_lblbody.setGravity((int) (Common.Gravity.RIGHT+Common.Gravity.TOP));}
else {
// Any value other than "C" or "R", including "", falls to left alignment.
_lblbody.setGravity((int) (Common.Gravity.LEFT+Common.Gravity.TOP));};
// A body longer than its place scrolls.
_jo = new JavaObject();
_jo.setObject((java.lang.Object)(_lblbody.getObject()));
_jo.RunMethod("setMovementMethod",new Object[]{new JavaObject().InitializeNewInstance("android.text.method.ScrollingMovementMethod",(Object[])(Common.Null)).getObject()});
_buttons = new ButtonWrapper[]{_btnok,_btncancel,_btnneutral};
_panels = new PanelWrapper[]{_pnlfirstbutton,_pnlsecondbutton,_pnlthirdbutton};
_n = (int) (0);
{
final int step15 = 1;
final int limit15 = (int) (2);
for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15) ; _i = ((int)(0 + _i + step15))  ) {
// A panel is shown only when its button has text, and n counts the shown ones. A button whose text
// is still "" takes no space.
_panels[_i].setVisible((_buttons[_i].getText()).equals("")==Common.False);
if (_panels[_i].getVisible()) { 
_n = (int) (_n+1);};
 }
};
_gap = Common.DipToCurrent((int) (5));
_h = Common.DipToCurrent((int) (50));
// Vertical: the n rows of h plus gap end at the bottom of the box. At one pixel per dip, a 400 px
// box with three buttons gives bartop = 400 - 3*55 = 235. Horizontal: there is a single row, so
// bartop = 400 - 55 = 345.
if ((_morientation).equals("V")) { 
_bartop = (int) (_pnlbox.getHeight()-_n*(_h+_gap));}
else {
_bartop = (int) (_pnlbox.getHeight()-_h-_gap);};
_k = (int) (0);
{
final int step25 = 1;
final int limit25 = (int) (2);
// k counts only the visible panels placed so far, so hidden buttons leave no hole in the row or
// column.
for (_i = (int) (0) ; (step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25) ; _i = ((int)(0 + _i + step25))  ) {
if (_panels[_i].getVisible()) { 
if ((_morientation).equals("V")) { 
_panels[_i].SetLayout(_gap,(int) (_bartop+_k*(_h+_gap)),(int) (_pnlbox.getWidth()-2*_gap),_h);}
else {
// Splits the width into n equal parts after n+1 gaps, truncated to int: a 300 px box with two
// buttons gives (300 - 15) / 2 = 142, placed at x 5 and 152. n is at least 1 here, since this
// branch runs only for a visible panel.
_w = (int) ((_pnlbox.getWidth()-_gap*(_n+1))/(double)_n);
_panels[_i].SetLayout((int) (_gap+_k*(_w+_gap)),_bartop,_w,_h);};
// The panel's color shows as a frame around its button.
_buttons[_i].SetLayout(Common.DipToCurrent((int) (3)),Common.DipToCurrent((int) (3)),(int) (_panels[_i].getWidth()-Common.DipToCurrent((int) (6))),(int) (_h-Common.DipToCurrent((int) (6))));
_k = (int) (_k+1);
 };
 }
};
// The body runs from one gap under the title down to one gap above the button bar. With no visible
// button, vertical mode puts bartop at the full box height, while horizontal mode still leaves
// room for one row.
_top = (int) (_lbltitle.getTop()+_lbltitle.getHeight()+_gap);
_lblbody.SetLayout(Common.DipToCurrent((int) (10)),_top,(int) (_pnlbox.getWidth()-Common.DipToCurrent((int) (20))),(int) (_bartop-_gap-_top));
// The shade is attached to the activity only here, at full size, so nothing shows before Draw.
_mactivity.AddView((android.view.View)(_pnlshade.getObject()),(int) (0),(int) (0),_mactivity.getWidth(),_mactivity.getHeight());
_pnlshade.BringToFront();
return "";
}
/**
 * The answer is stored before the callback so the handler, EventName_Click on the module, can read
 * UserClickedAnswer. The shade is removed before the call, so the box is already gone when the
 * handler runs.
 */
public String  _close(String _answer) throws Exception{
_userclickedanswer = _answer;
_pnlshade.RemoveView();
Common.CallSubNew(ba,_mmodule,_meventname+"_Click");
return "";
}
public String  _btnok_click() throws Exception{
_close("yes");
return "";
}
public String  _btncancel_click() throws Exception{
_close("no");
return "";
}
public String  _btnneutral_click() throws Exception{
_close("cancel");
return "";
}
// The shade takes the touches meant for the views under the box.
public String  _pnlshade_touch(int _action,float _x,float _y) throws Exception{
return "";
}
/**
 * Stores the sender and always reports SubNotFound, so no sub is served through this method.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
