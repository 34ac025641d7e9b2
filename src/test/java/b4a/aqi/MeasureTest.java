/*
 * Drives campage end to end under Robolectric, using a PhoneCamera shadow whose pictures are
 * solid-colour JPEG frames, brighter while the app has the torch flash mode set. phone() resets
 * the cameras, frame colours and EXIF exposures before every test. Each test opens campage through
 * main, clicks OK on the requirements box, idles past the timed shots and reads the results box.
 * Expected figures come from decoding the same frames the app decodes and applying the formulas in
 * expectedPm10, so JPEG rounding affects both sides alike. Saving is checked against the HISTORY
 * table in aqm.jet, and sharing against the started chooser intent.
 */
package b4a.aqi;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.View;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Measure, save and share a result, and the camera controls, on a phone camera the test makes. */
@Config(shadows = MeasureTest.PhoneCamera.class)
public class MeasureTest extends AppTestBase {
    /**
     * LIT exceeds DARK in both red and green, so lit minus unlit is positive. Swapping the two
     * makes every unlit shot the brighter one.
     */
    static final int LIT = 0x3C3228, DARK = 0x342B1E; // RGB 60,50,40 with the torch on, 52,43,30 off

    /** A phone's camera: each picture is a plain frame of the picture size, lit while the torch is on. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * These fields are static so the test can set them before Robolectric creates the shadow
         * instance the app's camera uses.
         */
        static int lit, dark;
        static String litExposure, darkExposure; // the frames' EXIF ExposureTime, none when null
        /**
         * Both are captured in setParameters, so takePicture uses whatever the app set last.
         */
        private String flash;
        private Camera.Size size;

        @Override
        @Implementation
        protected void setParameters(Camera.Parameters p) {
            // The super call keeps the parameters stored, so getParameters still returns what the
            // app set.
            super.setParameters(p);
            flash = p.getFlashMode();
            size = p.getPictureSize();
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the "torch" mode counts as lit; "on", "auto" and "off" all give the dark frame.
            boolean torch = "torch".equals(flash);
            // The shutter and raw callbacks are never called; only the JPEG callback receives the
            // frame.
            jpeg.onPictureTaken(withExposure(frame(torch ? lit : dark, size.width, size.height), torch ? litExposure : darkExposure), null);
        }
    }

    /**
     * A null exposure returns the frame untouched, with no ExposureTime tag. Otherwise the bytes
     * go through a temp file, because ExifInterface edits a file and saveAttributes rewrites it.
     */
    static byte[] withExposure(byte[] jpeg, String exposureTime) {
        if (exposureTime == null)
            return jpeg;
        try {
            java.nio.file.Path f = java.nio.file.Files.createTempFile("frame", ".jpg");
            java.nio.file.Files.write(f, jpeg);
            ExifInterface exif = new ExifInterface(f.toString());
            exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            exif.saveAttributes();
            return java.nio.file.Files.readAllBytes(f);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills a w by h image with one colour and JPEG-encodes it with ImageIO. JPEG compression can
     * shift the colour slightly, which is why decodedRedGreen decodes the frame instead of using
     * the constants.
     */
    static byte[] frame(int rgb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /** The red and green of a frame as the app decodes it. */
    static int[] decodedRedGreen(int rgb) {
        // The frame is uniform, so the centre pixel stands for all of them.
        byte[] j = frame(rgb, 640, 480);
        int c = BitmapFactory.decodeByteArray(j, 0, j.length).getPixel(320, 240);
        return new int[] {(c >> 16) & 0xff, (c >> 8) & 0xff};
    }

    /**
     * Registers a camera, then opens it once to set the supported value lists the app reads, and
     * releases it. The orientation is always 90.
     */
    static void addCamera(int id, int facing, String flashModes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
        Camera c = Camera.open(id);
        Camera.Parameters p = c.getParameters();
        // Removed first so that passing null really leaves the camera without a flash list, rather
        // than keeping a default one.
        p.remove("flash-mode-values");
        if (flashModes != null)
            p.set("flash-mode-values", flashModes);
        p.set("whitebalance-values", "auto,daylight");
        p.set("focus-mode-values", "auto,infinity,continuous-picture");
        p.set("effect-values", "none,mono,negative");
        p.set("effect", "none");
        c.setParameters(p);
        c.release();
    }

    @Before
    public void phone() {
        // ShadowCamera's camera info is static, so cameras added by an earlier test would
        // otherwise remain.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,auto,on,torch");
        PhoneCamera.lit = LIT;
        PhoneCamera.dark = DARK;
        PhoneCamera.litExposure = PhoneCamera.darkExposure = null;
    }

    /** The process ends: campage's history database closes with it. */
    @After
    public void closeDatabase() {
        // campage._database is static, so without this it would stay open into the next test.
        if (campage._database != null && campage._database.IsInitialized())
            campage._database.Close();
    }

    static void click(anywheresoftware.b4a.objects.ViewWrapper<?> v) {
        ((View) v.getObject()).performClick();
    }

    /** Start on the requirements box, then the countdown, the arming shot and three lit/unlit pairs. */
    static String runMeasurement(campage c) {
        // idle advances 5000 + 7 × 2000 + 1000 = 20000 ms, covering the countdown, two seconds for
        // each of the seven shots (one arming shot plus three pairs), and one more second.
        assertTrue(c._defaultdialog._lblbody.getText().startsWith("Requirements:"));
        click(c._defaultdialog._btnok);
        // After OK, the requirements shade panel is detached from its parent.
        assertNull(c._defaultdialog._pnlshade.getObject().getParent());
        idle(5000 + 7 * 2000 + 1000);
        assertEquals("Sampling results", c._resultsdialog._lbltitle.getText());
        assertNotNull("the results box is on the screen", c._resultsdialog._pnlshade.getObject().getParent());
        return c._resultsdialog._lblbody.getText();
    }

    static campage openMeasure() {
        return openFromMain("", 0, campage.class);
    }

    static double number(String body, String label) {
        // The label is quoted because "PM2.5= " contains a dot. Commas are stripped as thousands
        // separators, so "PM10= 1,234.5" gives 1234.5.
        Matcher m = Pattern.compile(Pattern.quote(label) + "([0-9.,]+)").matcher(body);
        assertTrue(label + " in " + body, m.find());
        return Double.parseDouble(m.group(1).replace(",", ""));
    }

    /** PM10 as campage's formulas give it for the frames: pairs all alike, calibration as shipped. */
    static double expectedPm10() {
        // Worked example with the undecoded constants: red 60−52 = 8 and green 50−43 = 7 give mix
        // 15. Then 100·log10(16) = 120.41, minus 10, minus 20·95/255 = 7.45, gives 102.96.
        int[] l = decodedRedGreen(LIT), d = decodedRedGreen(DARK);
        double mix = Math.abs(l[0] - d[0]) + Math.abs(l[1] - d[1]);
        return 100 * Math.log10(mix + 1) - 10 - 20 * (d[0] + d[1]) / 255.0;
    }

    @Test
    public void aMeasurementEndsInTheResultsBoxWithPm10Pm25AndAqi() {
        campage c = openMeasure();
        // Cancel on the requirements shows the Measure button, which shows them again.
        click(c._defaultdialog._btncancel);
        assertTrue(c._btntakepicture.getVisible());
        click(c._btntakepicture);
        assertFalse(c._btntakepicture.getVisible());
        String body = runMeasurement(c);
        double pm10 = expectedPm10();
        // This band check makes the AQI formula below apply. For PM10 103: AQI = 48·49/99 + 51 ≈
        // 74.8, and PM2.5 = 0.75·103 − 1.72 ≈ 75.5.
        assertTrue("within EPA's 55-154 band", pm10 > 55 && pm10 < 154);
        assertEquals(pm10, number(body, "PM10= "), 0.5);
        assertEquals(0.75 * pm10 - 1.72, number(body, "PM2.5= "), 0.5);
        assertEquals((pm10 - 55) * 49 / 99 + 51, number(body, "AQI= "), 0.5);
        assertFalse(body, body.contains("Error"));
        // _resulttext is static and holds the summary that sharing and saving use.
        assertTrue(campage._resulttext.contains("PM10= "));
    }

    @Test
    public void unlitShotsBrighterThanLitOnesShowTheLightingError() {
        // Swapping makes every unlit shot brighter than its lit partner.
        PhoneCamera.lit = DARK;
        PhoneCamera.dark = LIT;
        String body = runMeasurement(openMeasure());
        assertTrue(body, body.contains("Error, unstable LIGHTING!"));
        // The lighting error is shown in the box but kept out of _resulttext.
        assertFalse(campage._resulttext.contains("Error"));
    }

    @Test
    public void anUnlitShotTakenLongerIsScaledDownByThePairsExposureRatio() {
        // The exposure ratio is 0.02/0.04 = 0.5, so PIC2 is half the unlit red plus green; 52 + 43
        // = 95 would give 47.5.
        PhoneCamera.litExposure = "0.02";
        PhoneCamera.darkExposure = "0.04";
        String body = runMeasurement(openFromMain("LIST.TEC", 0, campage.class));
        int[] d = decodedRedGreen(DARK);
        assertEquals(0.5 * (d[0] + d[1]), number(body, "PIC2= "), 0.01);
    }

    static int historyRows(String where) {
        // Opens its own read-only handle on aqm.jet. The where text is appended as raw SQL, and
        // "1" counts every row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(File.getDirDefaultExternal() + "/aqm.jet", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM HISTORY WHERE " + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void saveStoresOneRowWithAGroupNameAndNoneOnCancelOrAnEmptyName() {
        campage c = openMeasure();
        int before = historyRows("1");
        runMeasurement(c);
        // The answer is queued before the click that opens the name dialog. Negative with a name
        // stores nothing.
        answerNextDialog(AlertDialog.BUTTON_NEGATIVE, "Garden");
        click(c._resultsdialog._btnok);
        assertEquals(before, historyRows("1"));
        // Cancel shows the Measure button, which shows the requirements again.
        assertTrue(c._btntakepicture.getVisible());
        click(c._btntakepicture);
        runMeasurement(c);
        // Positive with an empty name also stores nothing.
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, "");
        click(c._resultsdialog._btnok);
        assertEquals(before, historyRows("1"));
        click(c._btntakepicture);
        runMeasurement(c);
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, "Garden");
        click(c._resultsdialog._btnok);
        int[] l = decodedRedGreen(LIT), d = decodedRedGreen(DARK);
        assertEquals(before + 1, historyRows("1"));
        // The single stored row holds PM10 rounded, Mis1 = lit red plus green, Mis2 = unlit red
        // plus green, and Mix = their signed difference. ERR, MAX, NOISE and DEV are fixed. MAX
        // 500 matches starter's default, and each underscore in the DataTime pattern matches one
        // character.
        assertEquals(1, historyRows("Name = 'Garden' AND PM10 = " + Math.round(expectedPm10()) + " AND Mis1 = " + (l[0] + l[1])
                + " AND Mis2 = " + (d[0] + d[1]) + " AND Mix = " + (l[0] - d[0] + l[1] - d[1])
                + " AND ERR = 0 AND MAX = 500 AND NOISE = 3 AND DEV = 0 AND DataTime LIKE '____-__-__ __:__:__'"));
    }

    @Test
    public void supportStartsAShareChooserHoldingTheResultText() {
        campage c = openMeasure();
        runMeasurement(c);
        click(c._resultsdialog._btnneutral);
        // The chooser wraps the SEND intent in EXTRA_INTENT, and that intent carries the result
        // text.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(campage._resulttext, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(c._btntakepicture.getVisible());
    }

    @Test
    public void aCameraWithoutFlashGetsTheHardwareMessageAndTheScreenCloses() {
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, null);
        // The dialog appears while campage is being created, so its answer must be queued before
        // openMeasure.
        answerNextDialog(AlertDialog.BUTTON_POSITIVE, null);
        campage c = openMeasure();
        assertEquals("HW requirement missing", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertTrue(c.isFinishing());
    }

    @Test
    public void theCameraControlsCycleTheSettingsAndSwitchCameras() {
        // Camera 1 faces front and has only "off,torch" flash modes; camera 0 comes from phone().
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "off,torch");
        campage c = openMeasure();
        Camera.Parameters p = c._camera1._cam.camera.getParameters();
        // These are the settings campage applies at start: infinity focus, daylight white balance
        // and a 640-wide picture size.
        assertEquals("infinity", p.getFocusMode());
        assertEquals("daylight", p.getWhiteBalance());
        assertEquals(640, p.getPictureSize().width);
        c.findViewById(idOf("btnFlash")).performClick();
        // Flash cycles through the list "off,auto,on,torch", and the toast names the new mode.
        assertEquals("auto", ShadowToast.getTextOfLatestToast()); // the mode after "off"
        assertEquals("auto", c._camera1._cam.camera.getParameters().getFlashMode());
        c.findViewById(idOf("btnEffect")).performClick();
        assertEquals("mono", c._camera1._cam.camera.getParameters().getColorEffect());
        c.findViewById(idOf("btnPictureSize")).performClick();
        assertEquals("800x600", ShadowToast.getTextOfLatestToast());
        c.findViewById(idOf("ChangeCamera")).performClick();
        // idle lets queued work from the camera switch run before the checks.
        idle(100);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(campage._usesecondcamera);
        assertEquals("off", c._camera1._cam.camera.getParameters().getFlashMode());
    }

    @Test
    public void noCameraGivesTheCameraError() {
        ShadowCamera.clearCameraInfo();
        // With no camera registered, opening the camera fails and campage shows the toast.
        openMeasure();
        assertEquals("Camera Error!", ShadowToast.getTextOfLatestToast());
    }
}
