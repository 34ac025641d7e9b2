package b4a.aqi;

import anywheresoftware.b4a.BA;

public class table extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
public anywheresoftware.b4a.objects.collections.List _rows = null;
public static class _rowcol{
public boolean IsInitialized;
public int Row;
public int Col;
public void Initialize() {
IsInitialized = true;
}}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
return "";
}
public String _getcell(int _col,int _row) throws Exception{ return ""; }
public String _setwidth(int _w) throws Exception{ return ""; }
public String _setheight(int _h) throws Exception{ return ""; }
public String _setrowheight(int _h) throws Exception{ return ""; }
public int _getdefaultrowheight() throws Exception{ return 0; }
public String _settextcolor(int _c) throws Exception{ return ""; }
public String _loadfromsql(anywheresoftware.b4a.sql.SQL _sql,String _query,boolean _numbercolumns) throws Exception{ return ""; }
public int _getrowcount() throws Exception{ return 0; }
public String _selectrow(_rowcol _rc) throws Exception{ return ""; }
public String _hidecolumn(int _col) throws Exception{ return ""; }
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
