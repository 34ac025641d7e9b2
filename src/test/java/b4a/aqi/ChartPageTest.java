/*
 * Tests the chart page reached from History's menu. The database gets rows for two names and the
 * T2 row is tapped. For each of the PM10, AQI and PM2.5 charts, the test checks the title, the
 * three points of the selected name oldest first, the Y range, and the red marker at the selected
 * row's point.
 */
package b4a.aqi;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChartPageTest extends AppTestBase {
    private static final String T1 = "2024-03-01 09:00:00", T2 = "2024-03-02 10:00:00", T3 = "2024-03-03 08:00:00";

    /**
     * Depth-first search for the first TextView whose text equals text exactly; null if none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    @Test
    public void eachChartTypeShowsTheGroupsValuesOldestFirstWithTheMarkerAtTheSelectedRow() {
        main m = launchMain();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new java.io.File(File.getDirDefaultExternal(), "aqm.jet").getPath(), null, 0);
        // Rows are inserted out of time order. The "Work" row has another name, so the "Home"
        // charts leave it out.
        Object[][] rows = {{T2, "Home", 100}, {"2024-03-02 11:00:00", "Work", 999}, {T3, "Home", 200}, {T1, "Home", 40}};
        for (Object[] r : rows)
            db.execSQL("INSERT INTO HISTORY (DataTime, Name, PM10) VALUES (?,?,?)", r);
        db.close();
        m.findViewById(idOf("btnHistory")).performClick();
        listpage list = deliver(listpage.class);
        // Selects the T2 row. Oldest first it is point 1, which is where the marker should be
        // drawn.
        find(list.getWindow().getDecorView(), T2).performClick();

        String[][] menus = {{"PM10 Chart", "PM10"}, {"AQI Chart", "AQI"}, {"PM2.5 Chart", "PM2.5"}};
        // PM10 40 falls in the first band (0 to 54 gives 0 to 50). PM10 100 falls in 55 to 154
        // (giving 51 to 100), and 200 falls in 155 to 254 (giving 101 to 150).
        double[][] values = {{40, 100, 200},
                {40 * 50 / 54.0, (100 - 55) * 49 / 99.0 + 51, (200 - 155) * 49 / 99.0 + 101},
                {0.75 * 40 - 1.72, 0.75 * 100 - 1.72, 0.75 * 200 - 1.72}};
        for (int c = 0; c < 3; c++) {
            clickMenu(list, menus[c][0]);
            chartpage p = deliver(chartpage.class);
            assertEquals("Home - " + menus[c][1], p._graph.Title);
            assertEquals("Home - " + menus[c][1], p.getTitle().toString());
            assertEquals(3, p._line.Points.getSize());
            String[] times = {T1, T2, T3};
            for (int i = 0; i < 3; i++) {
                charts._linepoint pt = (charts._linepoint) p._line.Points.Get(i);
                assertEquals(times[i], pt.X);
                assertEquals(values[c][i], pt.Y, 1e-3);
                assertTrue(pt.ShowLabel);
                assertTrue(pt.Y <= p._graph.YEnd);
            }
            assertEquals(0f, p._graph.YStart, 0);
            // The Y range is 0 to 200 for every chart type.
            assertEquals(200f, p._graph.YEnd, 0);

            Bitmap b = ((BitmapDrawable) p._pnlchart.getObject().getBackground()).getBitmap();
            int first = -1, last = -1;
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, b.getHeight() / 2) == 0xFFFF0000) {
                    if (first < 0) first = x;
                    last = x;
                }
            // The middle of the red pixels on the bitmap's middle row is point 1's x, within 1.5
            // px.
            assertEquals(p._graph.GI.originX + 1 * p._graph.GI.intervalX, (first + last) / 2f, 1.5f);
        }
    }
}
