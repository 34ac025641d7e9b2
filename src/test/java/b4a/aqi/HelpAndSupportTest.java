/*
 * Tests main's Support menu, which sends an email whose subject is the app label and version. It
 * also tests History's Help menu: Help copies the bundled PDF and opens it through the
 * FileProvider, or shows an error box when no app can view a PDF.
 */
package b4a.aqi;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpAndSupportTest extends AppTestBase {
    @Test
    public void supportMenuOfMainSendsAnEmailWithTheAppLabelAndVersion() {
        main m = launchMain();
        clickMenu(m, "Support");
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertArrayEquals(new String[] {"support@app.example"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("QA Meter 1.0", i.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void helpCopiesThePdfAndOpensItThroughTheFileProvider() throws Exception {
        listpage l = openFromMain("", 1, listpage.class);
        clickMenu(l, "Help");
        idle(300);
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/pdf", i.getType());
        // The PDF is served from the provider's "shared" root.
        assertEquals("content://b4a.aqi.provider/shared/aqmhelp.pdf", String.valueOf(i.getData()));
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The bytes read through the content URI must equal the asset bundled with the app.
        byte[] served = app().getContentResolver().openInputStream(i.getData()).readAllBytes();
        byte[] shipped = app().getAssets().open("aqmhelp.pdf").readAllBytes();
        assertArrayEquals(shipped, served);
    }

    @Test
    public void helpWithoutAPdfViewerShowsTheErrorBox() {
        listpage l = openFromMain("", 1, listpage.class);
        // With checks on, an intent that no activity resolves fails to start, which acts as a
        // device with no PDF viewer.
        shadowOf(app()).checkActivities(true);
        // Set up before the click, because the error box blocks in a modal wait until it is
        // answered.
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, null);
        clickMenu(l, "Help");
        idle(300);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
