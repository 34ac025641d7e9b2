/*
 * Static helpers shared by the app's screens: they send support email, share text, open a bundled
 * help PDF, and map pollution readings to colors and to index values on three scales. The email
 * and share helpers build an intent and start it through the process-level BA when one exists. On
 * any exception they record it as the last exception and show a toast instead of failing. Opening
 * help relies on mostCurrent._starter._fileprovider already holding its folder path, since it
 * copies the PDF into that folder and attaches it through that object. The color and index
 * functions keep no state and use the same band limits for each scale.
 */
package b4a.aqi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class commonsubs {
/**
 * Single static instance; the resumable help routine reaches the starter module through it.
 */
private static commonsubs mostCurrent = new commonsubs();
public Common __c = null;
public main _main = null;
public campage _campage = null;
public listpage _listpage = null;
public equalizer _equalizer = null;
public chartpage _chartpage = null;
public charts _charts = null;
public starter _starter = null;

public commonsubs() {
}
public static Object getObject() {
// A code module has only static subs, so there is no instance object to hand out.
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _sendappemail(BA ba,String _body) throws Exception{
anywheresoftware.b4a.phone.Phone.Email _email = null;
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
String _fullname = "";
try { 
// An exception from the label or version lookup also lands in the catch below and shows the same
// toast.
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// Subject is the app label followed by its version name
_fullname = _pm.GetApplicationLabel("b4a.aqi")+" "+_pm.GetVersionName("b4a.aqi");
_email = new anywheresoftware.b4a.phone.Phone.Email();
_email.Subject = _fullname;
_email.Body = _body;
// The recipient is fixed; only the subject and body vary between calls.
_email.To.Add("support@app.example");
// Starts the activity through the process-level BA when this BA has one, otherwise through the
// given BA.
anywheresoftware.b4a.keywords.Common.StartActivity(ba.processBA == null ? ba : ba.processBA,(Object)(_email.GetIntent()));
 } 
       catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No Email app installed!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Works like _sendappemail, except that the caller supplies the subject instead of the app label
 * and version.
 */
public static String  _sendemail(BA ba,String _body,String _subject) throws Exception{
anywheresoftware.b4a.phone.Phone.Email _email = null;
try { 
_email = new anywheresoftware.b4a.phone.Phone.Email();
_email.Subject = _subject;
_email.Body = _body;
_email.To.Add("support@app.example");
anywheresoftware.b4a.keywords.Common.StartActivity(ba.processBA == null ? ba : ba.processBA,(Object)(_email.GetIntent()));
 } 
       catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No Email app installed!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}

	public static void _openhelp(BA ba) throws Exception{
// A null parent works here because the routine reads only the static mostCurrent through it, and
// Java resolves a static field through a null reference without throwing.
ResumableSub_OpenHelp rsub = new ResumableSub_OpenHelp(null,ba);
// Runs the state machine from state 0 until the Sleep call returns; the remaining steps run when
// resume is called again.
rsub.resume(ba.processBA == null ? ba : ba.processBA, null);
}
// Copies the help PDF to the shared folder and opens it in a PDF viewer.
public static class ResumableSub_OpenHelp extends BA.ResumableSub {
public ResumableSub_OpenHelp(commonsubs parent,BA ba) {
this.parent = parent;
this._ba = ba;
}
commonsubs parent;
String _filename = "";
anywheresoftware.b4a.objects.IntentWrapper _in = null;
BA _ba;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one case: break goes back round the loop to dispatch the next state, and
    // return leaves until the next resume.
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// From here until case 5 or 6 resets it, any exception jumps to state 5 instead of propagating.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
_filename = "aqmhelp.pdf";
// Copies the asset into the folder that the fileprovider exposes, so a viewer app can read it
// through the intent's URI.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,parent.mostCurrent._starter._fileprovider._dirpath,_filename);
// Sleep schedules a later resume after 200 ms, and state 7 is where it picks up; returning here
// hands control back to the caller.
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,200);
this.state = 7;
return;
case 7:
this.state = 6;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.VIEW","");
parent.mostCurrent._starter._fileprovider._attachfiletointent(_in,_filename);
_in.SetType("application/pdf");
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_in.getObject()));
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
// Shows the recorded exception in a message box; a failure in state 3 or state 7 leads here.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(_ba).getObject()),BA.ObjectToCharSequence("Error"),_ba);
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
;
if (true) break;

            }
        }
        catch (Exception e) {
            // With no handler active the exception propagates; otherwise control moves to the
            // handler state and the exception is stored for LastException.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            }
        }
    }
}
}
// Replaces the alpha channel of the color with the given value (0-255).
public static int  _setcoloralpha(BA ba,int _clr,int _alpha) throws Exception{
int _r = 0;
// The mask keeps the RGB bits and puts _alpha in the top byte. Only the low 8 bits of _alpha survive
// the shift.
_r = anywheresoftware.b4a.keywords.Common.Bit.Or((int) (0xffffff),anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_alpha,(int) (24)));
// The result's alpha is the AND of the color's alpha and _alpha. An opaque color (alpha 255) with
// _alpha 128 gets alpha 128, and a color with alpha 0 stays at 0.
_r = anywheresoftware.b4a.keywords.Common.Bit.And(_clr,_r);
// Example with an out-of-range alpha: 300 is 0x12C, so shifting it left by 24 keeps only 0x2C, and
// the mask becomes 0x2CFFFFFF.
if (true) return _r;
return 0;
}
public static String  _sharetext(BA ba,String _text,String _title) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
try { 
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.SEND","");
_in.SetType("text/plain");
_in.PutExtra("android.intent.extra.TEXT",(Object)(_text));
// The subject extra is fixed text; _title only labels the chooser.
_in.PutExtra("android.intent.extra.SUBJECT",(Object)("QA Meter"));
// Wrapping makes the system show an app picker titled _title instead of launching a default app.
_in.WrapAsIntentChooser(_title);
anywheresoftware.b4a.keywords.Common.StartActivity(ba.processBA == null ? ba : ba.processBA,(Object)(_in.getObject()));
 } 
       catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);
// Reached when no activity can take the intent or any other step throws.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No suitable apps installed!"),anywheresoftware.b4a.keywords.Common.True);
 };
if (true) return "";
return "";
}
// Returns the display color for a reading on the given scale (EPA, CITEAIR24 or CITEAIR).
public static int  _getaqicolor(BA ba,String _scale,double _reading) throws Exception{
// _scale must not be null and is matched case-sensitively. A reading below 0 or an unknown scale
// gives 0, which as a color is fully transparent.
int _color = 0;
_color = 0;
if ((_scale).equals("EPA")) { 
// The upper limit of each band is inclusive: 54 is green and 54.5 is yellow, so a fractional
// reading between two limits takes the higher band.
if (_reading<=54 && _reading>=0) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Green;};
if (_reading<=154 && _reading>54) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Yellow;};
if (_reading<=254 && _reading>154) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (125),(int) (0));};
if (_reading<=354 && _reading>254) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;};
if (_reading<=424 && _reading>354) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (153),(int) (0),(int) (76));};
// Above 424, every band shares one color.
if (_reading<=504 && _reading>424) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (126),(int) (0),(int) (35));};
if (_reading<=604 && _reading>504) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (126),(int) (0),(int) (35));};
if (_reading>604) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (126),(int) (0),(int) (35));};
 };
if ((_scale).equals("CITEAIR24")) { 
// CITEAIR24 and CITEAIR use the same colors with different limits: a reading of 40 is yellow on
// CITEAIR24 (above 30 up to 50) and light green on CITEAIR (above 15 up to 50).
if (_reading<=15 && _reading>=0) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Green;};
if (_reading<=30 && _reading>15) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (125),(int) (255),(int) (125));};
if (_reading<=50 && _reading>30) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Yellow;};
if (_reading<=100 && _reading>50) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (125),(int) (0));};
if (_reading>100) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;};
 };
if ((_scale).equals("CITEAIR")) { 
if (_reading<=15 && _reading>=0) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Green;};
if (_reading<=50 && _reading>15) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (125),(int) (255),(int) (125));};
if (_reading<=90 && _reading>50) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Yellow;};
if (_reading<=180 && _reading>90) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (125),(int) (0));};
if (_reading>180) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;};
 };
if (true) return _color;
return 0;
}
// Linear correction of a raw sensor value, clamped at zero.
public static double  _getadjustedvalue(BA ba,double _value) throws Exception{
double _adjval = 0;
_adjval = 0;
// Example: 10 gives 0.75*10-1.72 = 5.78, while any value below about 2.29 gives a negative result
// and returns 0.
_adjval = 0.75*_value-1.72;
if (_adjval<0) { 
_adjval = 0;};
if (true) return _adjval;
return 0;
}
// Converts a reading to an index value on the given scale (EPA, CITEAIR24 or CITEAIR).
public static double  _getaqiindex(BA ba,String _scale,double _reading) throws Exception{
// _scale must not be null and is matched case-sensitively. A reading below 0 or an unknown scale
// gives 0.
double _index = 0;
_index = 0;
if ((_scale).equals("EPA")) { 
// Each band maps linearly onto its index range. Example: 100 lies in the second band, so
// (100-55)*49/99+51 = 73.27.
if (_reading<=54 && _reading>=0) { 
_index = (_reading-0)*50/(double)(54)+0;};
// This formula starts at 55 while the band starts just above 54, so 54.5 gives (54.5-55)*49/99+51
// = 50.75.
if (_reading<=154 && _reading>54) { 
_index = (_reading-55)*49/(double)(99)+51;};
if (_reading<=254 && _reading>154) { 
_index = (_reading-155)*49/(double)(99)+101;};
if (_reading<=354 && _reading>254) { 
_index = (_reading-255)*49/(double)(99)+151;};
if (_reading<=424 && _reading>354) { 
_index = (_reading-355)*99/(double)(69)+201;};
if (_reading<=504 && _reading>424) { 
_index = (_reading-425)*99/(double)(79)+301;};
if (_reading<=604 && _reading>504) { 
_index = (_reading-505)*99/(double)(99)+401;};
if (_reading>604) { 
// Readings above 604 are capped at 501.
_index = 501;};
 };
if ((_scale).equals("CITEAIR24")) { 
if (_reading<=15 && _reading>=0) { 
// Example: 20 falls in the second band and gives (20-16)*24/14+26 = 32.86.
_index = (_reading-0)*25/(double)(15)+0;};
if (_reading<=30 && _reading>15) { 
_index = (_reading-16)*24/(double)(14)+26;};
if (_reading<=50 && _reading>30) { 
_index = (_reading-31)*24/(double)(19)+51;};
if (_reading<=100 && _reading>50) { 
_index = (_reading-51)*24/(double)(49)+76;};
if (_reading>100) { 
// Readings above 100 are capped at 101.
_index = 101;};
 };
if ((_scale).equals("CITEAIR")) { 
if (_reading<=15 && _reading>=0) { 
_index = (_reading-0)*25/(double)(15)+0;};
if (_reading<=50 && _reading>15) { 
_index = (_reading-16)*24/(double)(34)+26;};
if (_reading<=90 && _reading>50) { 
_index = (_reading-51)*24/(double)(39)+51;};
if (_reading<=180 && _reading>90) { 
_index = (_reading-91)*24/(double)(89)+76;};
// As on CITEAIR24, readings above the top band are capped at 101.
if (_reading>180) { 
_index = 101;};
 };
if (true) return _index;
return 0;
}
}
