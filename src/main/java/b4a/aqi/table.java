/*
 * Shows the rows of an SQL query as a scrollable grid of labels, with a header line that scrolls
 * sideways with the cells but stays put when the rows scroll. Call _initialize first, then
 * _designercreateview to build the views, then _loadfromsql to fill them. _loadfromsql stores each
 * row's texts in _rows and its labels in _lines, and _addline grows _widths. _layoutcolumns then
 * places the labels from _widths and _hidden. A tap on a cell goes through _cellevent, which
 * highlights the row with _selectrow and calls the owner's CellClick or CellLongClick sub.
 */
package b4a.aqi;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class table extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Built once for the class and shared by every instance, so only the first instance loads the
     * sub table.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only on the first call. It then always raises class_globals,
     * which resets every field, so callers must set their own state after this returns.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            this.ba = new BA(_ba, this, htSubs, "b4a.aqi.table");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public anywheresoftware.b4a.objects.PanelWrapper _base = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _hsv = null;
public anywheresoftware.b4a.objects.PanelWrapper _header = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.collections.List _rows = null;
public anywheresoftware.b4a.objects.collections.List _lines = null;
public boolean[] _hidden = null;
public int[] _widths = null;
public int _rowheight = 0;
public int _textcolor = 0;
public int _selected = 0;
/**
 * Tag of every label. Row is the data row index, or -1 for a header label, and Col is the column
 * index.
 */
public static class _rowcol{
public boolean IsInitialized;
public int Row;
public int Col;
public void Initialize() {
IsInitialized = true;
}}
/**
 * Resets all state. Both arrays are empty, so _layoutcolumns does nothing before a query is
 * loaded.
 */
public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_base = new anywheresoftware.b4a.objects.PanelWrapper();
_hsv = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_header = new anywheresoftware.b4a.objects.PanelWrapper();
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_rows = new anywheresoftware.b4a.objects.collections.List();
// One array of labels a line: line 0 is the header, line r+1 shows row r.
_lines = new anywheresoftware.b4a.objects.collections.List();
_hidden = new boolean[0];
_widths = new int[0];
_textcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
// -1 means no row is selected.
_selected = -1;
return "";
}
/**
 * innerInitialize must run first: its class_globals call replaces the fields that the lines below
 * set.
 */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
_rows.Initialize();
_lines.Initialize();
_rowheight = _getdefaultrowheight();
return "";
}
/**
 * The header and the row scroll view both start 0 wide. _layoutcolumns later sets their width to
 * the sum of the shown columns, and that sum is what the outer view scrolls over.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _vbase,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_base = _vbase;
// The header scrolls sideways with the cells but stays on top when the rows scroll.
_hsv.Initialize(ba,"");
_base.AddView((android.view.View)(_hsv.getObject()),(int) (0),(int) (0),_base.getWidth(),_base.getHeight());
_header.Initialize(ba,"");
_hsv.getPanel().AddView((android.view.View)(_header.getObject()),(int) (0),(int) (0),(int) (0),_rowheight);
_sv.Initialize(ba,"");
// The row scroll view starts one row height down and takes the rest of the base height.
_hsv.getPanel().AddView((android.view.View)(_sv.getObject()),(int) (0),_rowheight,(int) (0),_base.getHeight()-_rowheight);
return "";
}
public String  _setwidth(int _w) throws Exception{
_base.setWidth(_w);
_hsv.setWidth(_w);
return "";
}
public String  _setheight(int _h) throws Exception{
_base.setHeight(_h);
_hsv.setHeight(_h);
// Keeps one row height free at the top for the header.
_sv.setHeight(_h-_rowheight);
return "";
}
/**
 * Moves only the header and the row scroll view. Labels already added keep the height and top they
 * were built with until the next load.
 */
public String  _setrowheight(int _h) throws Exception{
_rowheight = _h;
_header.setHeight(_h);
_sv.setTop(_h);
_sv.setHeight(_base.getHeight()-_h);
return "";
}
public int  _getdefaultrowheight() throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
return 0;
}
public String  _settextcolor(int _c) throws Exception{
_textcolor = _c;
return "";
}
/**
 * Always rebuilds from scratch. The old labels are taken out of their parents, both lists are
 * emptied and the selection is cleared. _widths is replaced by a zeroed array, so column widths
 * come only from the new texts.
 */
public String  _loadfromsql(anywheresoftware.b4a.sql.SQL _sql,String _query,boolean _numbercolumns) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
String[] _vals = null;
int _i = 0;
int _r = 0;
for (int _l = 0; _l < _lines.getSize(); _l++) {
for (anywheresoftware.b4a.objects.LabelWrapper _lb : (anywheresoftware.b4a.objects.LabelWrapper[]) _lines.Get(_l)) _lb.RemoveView();
}
_lines.Clear();
_rows.Clear();
_selected = -1;
_cur = _sql.ExecQuery(_query);
_vals = new String[_cur.getColumnCount()];
// Header texts are the query's column names.
for (_i = 0; _i < _vals.length; _i++) _vals[_i] = _cur.GetColumnName(_i);
_hidden = new boolean[_vals.length];
_widths = new int[_vals.length];
// Header line: row -1 puts it in _header and makes it index 0 of _lines, so data row r is _lines
// index r+1.
_addline(_header,_vals,-1,false);
for (_r = 0; _r < _cur.getRowCount(); _r++) {
_cur.setPosition(_r);
_vals = new String[_hidden.length];
// A NULL cell shows, and reads back, as an empty string.
for (_i = 0; _i < _vals.length; _i++) _vals[_i] = _cur.GetString2(_i) == null ? "" : _cur.GetString2(_i);
_rows.Add((Object)(_vals));
// Data row r goes into the scroll panel at top r * row height.
_addline(_sv.getPanel(),_vals,_r,_numbercolumns);
}
_cur.Close();
// Runs after every line is added, because a column's width is final only once its longest text has
// been seen.
_layoutcolumns();
return "";
}
/**
 * Builds one label per value, with left and width 0; _layoutcolumns places them. Each label widens
 * its column if needed. For example "PM10" needs DipToCurrent(9*4+20) = 56 dip.
 */
public String  _addline(anywheresoftware.b4a.objects.PanelWrapper _p,String[] _vals,int _row,boolean _numbercolumns) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper[] _l = new anywheresoftware.b4a.objects.LabelWrapper[_vals.length];
_rowcol _rc = null;
for (int _i = 0; _i < _vals.length; _i++) {
_l[_i] = new anywheresoftware.b4a.objects.LabelWrapper();
// Only cells raise Cell_Click / Cell_LongClick: the header gets no event name.
_l[_i].Initialize(ba,_row < 0 ? "" : "cell");
_l[_i].setText(BA.ObjectToCharSequence(_vals[_i]));
_l[_i].setTextColor(_textcolor);
_l[_i].setColor(_row < 0 ? anywheresoftware.b4a.keywords.Common.Colors.LightGray : anywheresoftware.b4a.keywords.Common.Colors.White);
// Right-aligns a cell only when numbercolumns is set and its text is a number. The header always
// passes false.
_l[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+(_numbercolumns && anywheresoftware.b4a.keywords.Common.IsNumber(_vals[_i]) ? anywheresoftware.b4a.keywords.Common.Gravity.RIGHT : anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_rc = new _rowcol();
_rc.Initialize();
_rc.Col = _i;
_rc.Row = _row;
_l[_i].setTag((Object)(_rc));
_l[_i].getObject().setPadding(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),(int) (0));
// A column is as wide as its longest text, at about 9 dip a character.
_widths[_i] = (int) (anywheresoftware.b4a.keywords.Common.Max(_widths[_i],anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9*_vals[_i].length()+20))));
// Max(row, 0) puts the header (row -1) at top 0 of its own panel.
_p.AddView((android.view.View)(_l[_i].getObject()),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.Max(_row,0)*_rowheight),(int) (0),_rowheight);
}
_lines.Add((Object)(_l));
return "";
}
/**
 * Lays out left to right. With widths {100, 50, 80} and column 1 hidden, the lefts are 0, 100 and
 * 100, and the total width is 180.
 */
public String  _layoutcolumns() throws Exception{
int _x = 0;
// Shown columns sit side by side: a hidden column takes no room.
for (int _i = 0; _i < _hidden.length; _i++) {
for (int _l = 0; _l < _lines.getSize(); _l++) {
// Every line holds one label per column, so index i is the same column on every line.
anywheresoftware.b4a.objects.LabelWrapper _lb = ((anywheresoftware.b4a.objects.LabelWrapper[]) _lines.Get(_l))[_i];
_lb.setLeft(_x);
_lb.setWidth(_widths[_i]);
_lb.setVisible(!_hidden[_i]);
}
if (!_hidden[_i]) _x = _x+_widths[_i];
}
_header.setWidth(_x);
_sv.setWidth(_x);
return "";
}
/**
 * Takes the column first, then the row. The row indexes _rows, not _lines. An index out of range
 * throws.
 */
public String  _getcell(int _col,int _row) throws Exception{
if (true) return ((String[]) _rows.Get(_row))[_col];
return "";
}
public int  _getrowcount() throws Exception{
if (true) return _rows.getSize();
return 0;
}
/**
 * Nothing clears _hidden again until the next _loadfromsql.
 */
public String  _hidecolumn(int _col) throws Exception{
_hidden[_col] = true;
_layoutcolumns();
return "";
}
public String  _selectrow(_rowcol _rc) throws Exception{
_selected = _rc.Row;
for (int _r = 0; _r < _rows.getSize(); _r++) {
// Data row r lives in _lines index r+1. Every other row is painted white again, so only one row is
// highlighted.
for (anywheresoftware.b4a.objects.LabelWrapper _lb : (anywheresoftware.b4a.objects.LabelWrapper[]) _lines.Get(_r+1)) _lb.setColor(_r == _selected ? anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (200),(int) (120)) : anywheresoftware.b4a.keywords.Common.Colors.White);
}
return "";
}
public String  _cell_click() throws Exception{
_cellevent("_CellClick");
return "";
}
public String  _cell_longclick() throws Exception{
_cellevent("_CellLongClick");
return "";
}
// A tapped cell selects its row, then the callback gets <EventName>_CellClick (or _CellLongClick)
// with the cell's column and row.
public String  _cellevent(String _event) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lb = new anywheresoftware.b4a.objects.LabelWrapper();
_rowcol _rc = null;
// Sender is the label that raised Cell_Click or Cell_LongClick, and its tag gives the row and
// column.
_lb.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_rc = (_rowcol)(_lb.getTag());
_selectrow(_rc);
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_mcallback,_meventname+_event,(Object)(_rc.Col),(Object)(_rc.Row));
return "";
}
/**
 * Stores the sender for the call and answers SubNotFound for every sub name.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
