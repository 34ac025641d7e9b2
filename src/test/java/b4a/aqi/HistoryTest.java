/*
 * Tests History (listpage). Rows are written straight into the database file that the starter put
 * in place. The tests check which texts the table shows and which row is highlighted, and what
 * Delete, Edit, Share, Send to service and AQI do with the selected row. They check what stays
 * stored, what intents go out and what toasts or boxes show.
 */
package b4a.aqi;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History (listpage): the table of HISTORY rows and the row actions of its menu. */
public class HistoryTest extends AppTestBase {
    private static final String OLD = "2024-05-01 08:00:00", NEW = "2024-05-02 09:30:00";

    /** A HISTORY row: DataTime, Name, PM10, then Lat ... DEV. */
    private static Object[] row(String time, String name, double pm10) {
        // 17 values, in the order of HISTORY's columns. Index 14 is MAX, 15 is NOISE and 16 is
        // DEV.
        return new Object[] {time, name, pm10, 45.5, 9.25, 1.5, 2.5, 3.5, 0.25, 12.7, 20, 30, 40, 5, 480, 3, 1.5};
    }

    private static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(new java.io.File(File.getDirDefaultExternal(), "aqm.jet").getPath(), null, 0);
    }

    /** Starts the app, stores rows in the database the starter put in place and opens History. */
    private static listpage history(String mode, Object[]... rows) {
        main m = launchMain();
        insert(rows);
        return openHistory(m, mode);
    }

    private static void insert(Object[]... rows) {
        SQLiteDatabase db = db();
        for (Object[] r : rows)
            db.execSQL("INSERT INTO HISTORY VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", r);
        db.close();
    }

    private static listpage openHistory(main m, String mode) {
        ((EditText) m.findViewById(idOf("txtMode"))).setText(mode);
        m.findViewById(idOf("btnHistory")).performClick();
        return deliver(listpage.class);
    }

    /** "DataTime|Name" of each stored row, oldest first. */
    private static List<String> stored() {
        List<String> l = new ArrayList<>();
        SQLiteDatabase db = db();
        // rowid breaks ties, so rows with the same time keep their insert order.
        try (Cursor c = db.rawQuery("SELECT DataTime, Name FROM HISTORY ORDER BY DataTime, rowid", null)) {
            while (c.moveToNext())
                l.add(c.getString(0) + "|" + c.getString(1));
        }
        db.close();
        return l;
    }

    /** The texts the table shows, line by line (the header first). */
    private static List<String> shown(listpage a) {
        List<TextView> l = new ArrayList<>();
        collect(a.findViewById(idOf("Table1")), l);
        List<String> s = new ArrayList<>();
        for (TextView t : l)
            s.add(t.getText().toString());
        return s;
    }

    private static void collect(View v, List<TextView> out) {
        // isShown skips the labels of hidden columns, so only the columns the mode shows are
        // listed.
        if (v instanceof TextView && v.isShown())
            out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView cell(listpage a, String text) {
        List<TextView> l = new ArrayList<>();
        collect(a.findViewById(idOf("Table1")), l);
        for (TextView t : l)
            if (t.getText().toString().equals(text))
                return t;
        throw new AssertionError("no cell " + text);
    }

    private static int background(TextView t) {
        return ((ColorDrawable) t.getBackground()).getColor();
    }

    @Test
    public void rowsShowNewestFirstWithTheColumnsOfEachMode() {
        // The default mode shows 4 columns. LIST.TEC shows 10, so 3 lines give 30 texts, and
        // LIST.ALL shows 17, giving 51.
        main m = launchMain();
        insert(row(OLD, "Home", 12.3456), row(NEW, "Park", 55.5));
        assertEquals(Arrays.asList("DataTime", "Name", "PM10", "ERR", NEW, "Park", "55.5", "5", OLD, "Home", "12.3456", "5"),
                shown(openHistory(m, "")));
        List<String> tec = shown(openHistory(m, "LIST.TEC"));
        assertEquals(Arrays.asList("DataTime", "Name", "PM10", "Mis1", "Mis2", "Mix", "Prec", "ERR", "NOISE", "DEV", NEW),
                tec.subList(0, 11));
        assertEquals(30, tec.size());
        List<String> all = shown(openHistory(m, "LIST.ALL"));
        assertEquals(Arrays.asList("DataTime", "Name", "PM10", "Lat", "Lon", "Mis1", "Mis2", "Mix", "Prec", "PA", "PH", "PM",
                "PL", "ERR", "MAX", "NOISE", "DEV", NEW), all.subList(0, 18));
        assertEquals(51, all.size());
    }

    @Test
    public void aTapSelectsTheRowThatDeleteRemovesOnYesAndKeepsOnCancel() {
        listpage a = history("", row(OLD, "Home", 12.3456), row(NEW, "Park", 55.5));
        // The newest row starts out selected.
        assertNotEquals(Colors.White, background(cell(a, NEW)));
        cell(a, "Home").performClick();
        assertEquals(Colors.White, background(cell(a, NEW)));
        assertNotEquals(Colors.White, background(cell(a, OLD)));

        // No keeps both rows.
        answerNextDialog(AlertDialog.BUTTON_NEGATIVE, null);
        clickMenu(a, "Delete row");
        assertEquals(Arrays.asList(OLD + "|Home", NEW + "|Park"), stored());

        answerNextDialog(AlertDialog.BUTTON_POSITIVE, null);
        clickMenu(a, "Delete row");
        assertEquals(Arrays.asList(NEW + "|Park"), stored());
        assertEquals(Arrays.asList("DataTime", "Name", "PM10", "ERR", NEW, "Park", "55.5", "5"), shown(a));
    }

    @Test
    public void editRenamesEveryRowOfTheSelectedTimeOnSaveOnly() {
        // Two rows share the time NEW. Edit renames both, because it works on every row of the
        // selected time.
        listpage a = history("", row(OLD, "Home", 12), row(NEW, "Park", 100), row(NEW, "Park", 20));
        answerNextDialog(AlertDialog.BUTTON_NEGATIVE, "Lake");
        clickMenu(a, "Edit row");
        assertEquals(Arrays.asList(OLD + "|Home", NEW + "|Park", NEW + "|Park"), stored());

        answerNextDialog(AlertDialog.BUTTON_POSITIVE, "River");
        clickMenu(a, "Edit row");
        assertEquals(Arrays.asList(OLD + "|Home", NEW + "|River", NEW + "|River"), stored());
        assertEquals(Arrays.asList("DataTime", "Name", "PM10", "ERR", NEW, "River"), shown(a).subList(0, 6));
    }

    @Test
    public void shareRowOffersTheRowTextInAChooser() {
        listpage a = history("", row(NEW, "Park", 12.3456));
        clickMenu(a, "Share row");
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share measure", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // PM10 12.3456 is shown to three decimals, 12.346.
        assertEquals("TIME= " + NEW + "\nNAME= Park\nPM10= 12.346\n", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("QA Meter", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sendRowToServiceMailsTheRowWithFallbacksForMissingValues() {
        Object[] r = row(NEW, "Park", 12.3456), noDev = row(OLD, "Home", 12.3456);
        // The newest row lacks MAX, NOISE and DEV, and the mail shows 500, 0 and 0 for them. The
        // older row lacks only DEV.
        r[14] = r[15] = r[16] = null;
        noDev[16] = null;
        listpage a = history("", r, noDev);
        clickMenu(a, "Send row to service");
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("QA Meter 1.0 Service ticket: " + NEW, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // PA 12.7 shows as 12.
        assertEquals("Describe current issue:\n\nCurrent measure data:\nTIME= " + NEW + "\nNAME= Park\nPM10= 12.346\n"
                + "MIS1= 1.5\nMIS2= 2.5\nMIX= 3.5\nPRE= 0.25\nERR= 5\nPA= 12\nPH= 20\nPM= 30\nPL= 40\n"
                + "MAX= 500\nNOISE= 0\nDEV= 0\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        // A row without a DEV keeps its NOISE.
        cell(a, "Home").performClick();
        clickMenu(a, "Send row to service");
        String text = shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Its stored MAX 480 and NOISE 3 are kept, and DEV falls back to 0.
        assertTrue(text, text.endsWith("MAX= 480\nNOISE= 3\nDEV= 0\n"));
    }

    /** The AQI box's message for the selected row; its title is the scale. */
    private static String aqi(listpage a, String scale) {
        // Set up before the menu click, since the AQI box waits for an answer.
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, null);
        clickMenu(a, "AQI");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scale, shadowOf(d).getTitle().toString());
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void aqiShowsTheRowsIndexOnTheScaleInUse() {
        listpage a = history("", row(NEW, "Park", 100), row(OLD, "Home", 54.5), row("2024-04-30 07:00:00", "Lake", 20));
        // The newest row is selected first: (100 - 55) * 49 / 99 + 51 = 73.2727...
        assertEquals("73.27272727272728", aqi(a, "EPA"));
        // A reading between two bands falls in the upper one.
        cell(a, "Home").performClick();
        // 54.5 lies between the first band's top (54) and the second band's start (55), and is
        // taken by the second band.
        assertEquals(String.valueOf((54.5 - 55) * 49 / 99.0 + 51), aqi(a, "EPA"));
        // CITEAIR's second band starts where its first ends, as its colours do.
        starter._gstr_aqi = "CITEAIR";
        cell(a, "Lake").performClick();
        assertEquals(String.valueOf((20 - 16) * 24 / 34.0 + 26), aqi(a, "CITEAIR"));
    }

    @Test
    public void withNoRowsEachActionAsksToSelectARow() {
        listpage a = history("");
        // Edit row is expected to show the same toast text as Delete row.
        String[][] cases = {{"Delete row", "Select a row before deleting"}, {"Edit row", "Select a row before deleting"},
                {"Share row", "Select a row before sharing"}, {"Send row to service", "Select a row before creating a service ticket"},
                {"AQI", "Select a row before calculating AQI"}};
        for (String[] c : cases) {
            clickMenu(a, c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the actions started an activity.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
