package b4a.aqi;

import anywheresoftware.b4a.BA;

public class charts {
private static charts mostCurrent = new charts();
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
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
public _graphinternal GI;
public void Initialize() {
IsInitialized = true;
GI = new _graphinternal();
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
public static String  _addpoint(BA _ba,_linedata _ld,String _label,float _value,boolean _showlabel) throws Exception{
return "";
}
public static String  _setlinecolor(BA _ba,_linedata _ld,int _color) throws Exception{
return "";
}
public static String  _drawmarker(BA _ba,_graph _g,_linedata _ld,int _color,float _x) throws Exception{
return "";
}
}
