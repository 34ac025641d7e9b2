/*
 * Tests the calibration page (equalizer), reached through main's Measure and campage's Calibrate
 * menu. They drag sliders, tap the chart and read the red line's points, the marker drawn in the
 * chart bitmap and the label values. They save, cancel, reset to default and exit, and check what
 * Calibrate.txt then holds. One test also checks that campage reads the saved file back into its
 * correction of a reading.
 */
package b4a.aqi;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CalibrateTest extends AppTestBase {
    /**
     * Kept across calls within a test, so a second open() goes back through the same campage
     * instead of relaunching main.
     */
    private campage measure;

    /** Opened as the user does: main's Measure, then campage's menu Calibrate. */
    private equalizer open() {
        if (measure == null)
            measure = openFromMain("", 0, campage.class);
        clickMenu(measure, "Calibrate");
        return deliver(equalizer.class);
    }

    private static float point(int i) {
        // Y of the red line's point i. Uncorrected, point i has Y = i, for example point 125 has Y
        // 125.
        return ((charts._linepoint) equalizer.mostCurrent._redline.Points.Get(i)).Y;
    }

    /** Drags a slider to its right end as a finger would (the bar sits in a scroll view). */
    private static void dragToEnd(View bar) {
        // Presses at the middle, then moves and lifts 100 px past the right edge, so the slider
        // ends at its maximum.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() + 100, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() + 100, y, 0));
        idle(100);
    }

    /** The centre of the columns at the chart's mid height that hold the marker's colour. */
    private static float markerX(int color) {
        // Scans the row of pixels at half the bitmap height. If the marker colour runs from x 200
        // to x 204, the result is 202.
        View chart = equalizer.mostCurrent._pnllineeq.getObject();
        Bitmap b = ((BitmapDrawable) chart.getBackground()).getBitmap();
        int first = -1, last = -1;
        for (int x = 0; x < b.getWidth(); x++)
            if (b.getPixel(x, b.getHeight() / 2) == color) {
                if (first < 0) first = x;
                last = x;
            }
        assertTrue("no marker drawn", first >= 0);
        return (first + last) / 2f;
    }

    private static String saved(String key) throws Exception {
        // String.valueOf turns a missing key into "null".
        return String.valueOf(File.ReadMap(File.getDirInternal(), "Calibrate.txt").Get(key));
    }

    @Test
    public void sliderBendsTheCurveAndTapMovesTheMarkerAndShowsTheCorrectedValue() {
        equalizer e = open();
        // 501 points, one for each PM10 value from 0 to 500.
        assertEquals(501, e._redline.Points.getSize());
        assertEquals(125f, point(125), 1e-3);
        assertEquals("0", e._lblwind.getText());

        // tap the chart at PM10 125: (x - originX) / intervalX gives the point back
        charts._graph g = e._graph;
        // originX + 125 * intervalX is where PM10 125 sits on the chart.
        float x = g.GI.originX + 125 * g.GI.intervalX;
        e._pnllineeq.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        assertEquals(125f, equalizer._selectedpm, 1e-3);
        assertEquals("125", e._lblwind.getText());
        // The value label is centred on the tapped x.
        assertEquals((int) (x - e._lblwind.getWidth() / 2f), e._lblwind.getLeft());
        assertEquals(x, markerX(0xFF000000), 1.5f);

        // the Low slider to its end: +30 % at the Low node, ends unmoved, marker and label follow
        dragToEnd(e._seekbar1.getObject());
        assertEquals("30", e._seekv1.getText());
        assertTrue(equalizer._userchanged);
        // +30 % at the Low node: 125 * 1.3 = 162.5. Points 0 and 500 stay where they were.
        assertEquals(162.5f, point(125), 1e-2);
        assertEquals(0f, point(0), 1e-3);
        assertEquals(500f, point(500), 1e-2);
        assertEquals("162.5", e._lblwind.getText());
        assertEquals(e._graph.GI.originX + 125 * e._graph.GI.intervalX, markerX(0xFF000000), 1.5f);
    }

    @Test
    public void saveByMenuExitYesAndBackYesWritesCalibrationThatMeasurementUsesExitNoKeepsIt() throws Exception {
        equalizer e = open();
        // Position 30 is 0 % on these sliders, so 40 is +10 % and 25 is -5 %. The all slider's 0 %
        // is at 50, so 60 is +10 %.
        e._seekbar1.setValue(40);   // +10 %
        e._seekbar2.setValue(25);   // -5 %
        e._seekbarall.setValue(60); // +10 % on all
        clickMenu(e, "Save");
        assertEquals("10", saved("Perc1"));
        assertEquals("-5", saved("Perc2"));
        assertEquals("10", saved("PercAll"));
        assertEquals("75", saved("AQ3"));
        // a following measurement reads the file back: Low node 125 -> 137.5, +10 % -> 151.25
        for (int[] r : starter._gint_eq)
            java.util.Arrays.fill(r, 0);
        campage._loadcalibration();
        campage._loadequalizertable("Calibrate.txt");
        // 125 becomes 137.5 with +10 % at the Low node, then 151.25 with +10 % on all.
        assertEquals(151.25, campage._interpolatevalue(125), 1e-6);

        // Exit, then No: the file stays as it was
        e._btn_default.getObject().performClick();
        answerNextDialog(AlertDialog.BUTTON_NEGATIVE, null);
        e._btn_exit.getObject().performClick();
        assertTrue(e.isFinishing());
        assertEquals("10", saved("Perc1"));

        // Exit, then Yes: the sliders (restored from the last save) go to Default and are saved
        e = open();
        assertEquals("10", e._seekv1.getText());
        e._btn_default.getObject().performClick();
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, null);
        e._btn_exit.getObject().performClick();
        assertTrue(e.isFinishing());
        assertEquals("0", saved("Perc1"));
        assertEquals("0", saved("PercAll"));

        // Back, then Yes after a user's change
        e = open();
        dragToEnd(e._seekbar3.getObject());
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, null);
        // Back after a change also asks to save; Yes stores the slider at its +30 % end.
        e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(e.isFinishing());
        assertEquals("30", saved("Perc3"));
    }

    @Test
    public void cancelRestoresTheSlidersAndDefaultSetsNoCorrection() {
        measure = openFromMain("", 0, campage.class);
        // 10 % at the Low node and -20 % on all. Their sliders should then show 30 + 10 = 40 and
        // 50 - 20 = 30.
        starter._gint_eq[1][1] = 10; // as campage loads them from Calibrate.txt
        starter._gint_eq[5][1] = -20;
        equalizer e = open();
        assertEquals(40, e._seekbar1.getValue());
        assertEquals(30, e._seekbarall.getValue());
        dragToEnd(e._seekbar1.getObject());
        assertEquals("30", e._seekv1.getText());

        e._btn_cancel.getObject().performClick();
        assertEquals(40, e._seekbar1.getValue());
        assertEquals("10", e._seekv1.getText());
        assertEquals("-20", e._seekvall.getText());
        assertFalse(equalizer._userchanged);

        e._btn_default.getObject().performClick();
        // Default puts the node sliders at 30 and the all slider at 50, all meaning 0 %.
        assertEquals(30, e._seekbar1.getValue());
        assertEquals(50, e._seekbarall.getValue());
        assertEquals("0", e._seekv1.getText());
        assertEquals("0", e._seekvall.getText());
        assertEquals(125f, point(125), 1e-3);
        assertEquals(375f, point(375), 1e-3);
        assertTrue(equalizer._defaultclicked);
    }
}
