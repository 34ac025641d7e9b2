/*
 * Draws simple line charts on a panel. A caller fills a linedata with points through addpoint and
 * setlinecolor, describes the axes in a graph, then calls drawmarker. drawmarker clears the panel
 * and draws the title, axes, y ticks, x labels, line and marker in one pass. Points are placed by
 * their index in the list, evenly spaced across the width, so their order sets the x axis.
 */
package b4a.aqi;

import anywheresoftware.b4a.BA;

public class charts {
private static charts mostCurrent = new charts();
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Layout numbers that drawmarker works out on each draw and keeps on the graph.
 */
public static class _graphinternal{
public boolean IsInitialized;
public float originX;
public float intervalX;
public void Initialize() {
IsInitialized = true;
}}
public static class _graph{
public boolean IsInitialized;
public String Title;
public String XAxis;
public String YAxis;
public float YStart;
public float YEnd;
public float YInterval;
public int AxisColor;
/**
 * Made new by Initialize and filled only when the chart is drawn.
 */
public _graphinternal GI;
public void Initialize() {
IsInitialized = true;
Title = "";
XAxis = "";
YAxis = "";
GI = new _graphinternal();
}}
public static class _linepoint{
public boolean IsInitialized;
public String X;
public float Y;
public boolean ShowLabel;
public void Initialize() {
IsInitialized = true;
X = "";
}}
public static class _linedata{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.PanelWrapper Target;
public anywheresoftware.b4a.objects.collections.List Points;
public int LineColor;
public void Initialize() {
IsInitialized = true;
Points = new anywheresoftware.b4a.objects.collections.List();
Points.Initialize();
}}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Added at the end, so a point's index, and with it its x position, is the order in which it was
 * added.
 */
public static String  _addpoint(BA _ba,_linedata _ld,String _label,float _value,boolean _showlabel) throws Exception{
_linepoint _p = null;
_p = new _linepoint();
_p.Initialize();
_p.X = _label;
_p.Y = _value;
_p.ShowLabel = _showlabel;
_ld.Points.Add((Object)(_p));
return "";
}
public static String  _setlinecolor(BA _ba,_linedata _ld,int _color) throws Exception{
_ld.LineColor = _color;
return "";
}
// Draws the whole chart anew on the line's Target: the axes with the y values every YInterval, the
// labels of the points that ask for one, the line, and a vertical marker at point _x. Point i sits
// at GI.originX + i * GI.intervalX, so (x - originX) / intervalX gives a point index back.
public static String  _drawmarker(BA _ba,_graph _g,_linedata _ld,int _color,float _x) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
float _top = 0f;
float _bottom = 0f;
float _right = 0f;
float _y = 0f;
float _px = 0f;
float _py = 0f;
int _i = 0;
_linepoint _p = null;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs.Initialize((android.view.View)(_ld.Target.getObject()));
_cvs.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_top = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_bottom = (float) (_ld.Target.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (36)));
_right = (float) (_ld.Target.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// Margins in dip: 40 on the left and top for the y labels and title, 36 below for the x labels,
// and 10 on the right.
_g.GI.originX = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// Example: 10 points across 300 px give a step of 300 / 9; with one point or none, the width is
// divided by 1 instead of 0.
_g.GI.intervalX = (float) ((_right-_g.GI.originX)/(double)anywheresoftware.b4a.keywords.Common.Max(1,_ld.Points.getSize()-1));
_cvs.DrawText(_ba,_g.Title,(float) ((_g.GI.originX+_right)/(double)2),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT_BOLD,(float) (12),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
_cvs.DrawText(_ba,_g.YAxis,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),(float) (_top-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8))),anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT,(float) (10),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_cvs.DrawText(_ba,_g.XAxis,(float) ((_g.GI.originX+_right)/(double)2),(float) (_ld.Target.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT,(float) (10),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
_cvs.DrawLine(_g.GI.originX,_top,_g.GI.originX,_bottom,_g.AxisColor,(float) (2));
_cvs.DrawLine(_g.GI.originX,_bottom,_right,_bottom,_g.AxisColor,(float) (2));
// The y values from YStart to YEnd, one every YInterval, with a tick on the y axis.
for (_i = 0; _i <= (int) ((_g.YEnd-_g.YStart)/(double)_g.YInterval + 1e-6); _i++) {
_y = (float) (_g.YStart+_i*_g.YInterval);
// YStart maps to the bottom line and YEnd to the top: on a 0 to 80 axis, a value of 40 sits
// halfway.
_py = (float) (_bottom-(_y-_g.YStart)/(double)(_g.YEnd-_g.YStart)*(_bottom-_top));
_cvs.DrawLine((float) (_g.GI.originX-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))),_py,_g.GI.originX,_py,_g.AxisColor,(float) (1));
_cvs.DrawText(_ba,BA.NumberToString(_y),(float) (_g.GI.originX-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(float) (_py+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT,(float) (10),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"RIGHT"));
}
for (_i = 0; _i < _ld.Points.getSize(); _i++) {
_p = (_linepoint)(_ld.Points.Get(_i));
_y = (float) (_bottom-(_p.Y-_g.YStart)/(double)(_g.YEnd-_g.YStart)*(_bottom-_top));
_px = (float) (_g.GI.originX+_i*_g.GI.intervalX);
if (_p.ShowLabel) { 
_cvs.DrawLine(_px,_bottom,_px,(float) (_bottom+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))),_g.AxisColor,(float) (1));
_cvs.DrawText(_ba,_p.X,_px,(float) (_bottom+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (14))),anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT,(float) (10),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
 };
// The first point starts the line; each later point joins the previous one, whose y _py still
// holds.
if (_i>0) { 
_cvs.DrawLine((float) (_px-_g.GI.intervalX),_py,_px,_y,_ld.LineColor,(float) (2));};
_py = _y;
}
// The marker position may be fractional and fall between points; the marker is a bar 2 dip wide
// from the top to the bottom of the plot.
_px = (float) (_g.GI.originX+_x*_g.GI.intervalX);
_cvs.DrawRect2((float) (_px-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),_top,(float) (_px+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),_bottom,_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
}
