/*
 * Cold start check: main is built first but runs none of its own code until the starter service is
 * created. The starter sets the EPA and 500 defaults, creates aqm.jet and sets up the file
 * provider, and only then does main fill its views. The trimmed mode box becomes starter's
 * parameter before History or Measure opens its page.
 */
package b4a.aqi;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void coldStartCreatesStarterFirstThenMainOpensMeasureAndHistoryInTheChosenMode() {
        org.robolectric.Robolectric.buildActivity(main.class).setup();
        // Idling alone is not enough: _txtmode stays null until the starter service exists.
        idle(100);
        // main waits for the starter: nothing of main's own has run yet
        assertNull(main.mostCurrent._txtmode);
        createStartedService();
        assertEquals("EPA", starter._gstr_aqi);
        assertEquals("500", starter._gstr_max);
        assertTrue(File.Exists(File.getDirDefaultExternal(), "aqm.jet"));
        assertNotNull(starter._fileprovider._dirpath);
        idle(100);
        main m = main.mostCurrent;
        assertNotNull(m._txtmode);

        ((android.widget.EditText) m.findViewById(idOf("txtMode"))).setText(" LIST.TEC ");
        m.findViewById(idOf("btnHistory")).performClick();
        assertEquals("LIST.TEC", starter._gstr_parameter);
        nextStarted(listpage.class);

        ((android.widget.EditText) m.findViewById(idOf("txtMode"))).setText("");
        m.findViewById(idOf("btnMeasure")).performClick();
        assertEquals("", starter._gstr_parameter);
        nextStarted(campage.class);
    }
}
