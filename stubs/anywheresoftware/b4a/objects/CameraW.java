// Stand-in for B4A's Camera object, written from this app's callers: one android.hardware.Camera
// shown in a SurfaceView that fills the given panel. Raises <EventName>_Ready (Success),
// <EventName>_PictureTaken (Data() As Byte) and, while it is the camera's preview callback,
// <EventName>_Preview (Data() As Byte).
package anywheresoftware.b4a.objects;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.io.IOException;

public class CameraW implements Camera.PreviewCallback {
    /** The open camera, or null before Ready and after Release. */
    public Camera camera;
    private BA ba;
    private String event;
    private SurfaceView view;
    private boolean surfaceReady;

    /** Adds the preview to the panel and opens camera cameraId on a later pass of the message loop. */
    public void Initialize2(BA ba, ViewGroup panel, String eventName, final int cameraId) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul);
        final SurfaceView sv = new SurfaceView(ba.context);
        view = sv;
        panel.addView(sv, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sv.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                showPreview();
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
        BA.handler.post(new Runnable() {
            public void run() {
                if (view != sv) // released, or initialized again, before it opened
                    return;
                boolean ok;
                try {
                    camera = Camera.open(cameraId);
                    showPreview();
                    ok = true;
                } catch (RuntimeException e) {
                    Log.w("B4A", "Camera " + cameraId + " failed to open", e);
                    CameraW.this.ba.setLastException(e);
                    ok = false;
                }
                CameraW.this.ba.raiseEvent(CameraW.this, event + "_ready", ok);
            }
        });
    }

    /** The preview shows on the surface once both the camera and the surface are there. */
    private void showPreview() {
        if (camera == null || !surfaceReady)
            return;
        try {
            camera.setPreviewDisplay(view.getHolder());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void StartPreview() {
        camera.startPreview();
    }

    public void StopPreview() {
        camera.stopPreview();
    }

    /** The JPEG comes as PictureTaken on a later pass of the message loop, as on a device. */
    public void TakePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(final byte[] data, Camera c) {
                BA.handler.post(new Runnable() {
                    public void run() {
                        if (camera != null)
                            ba.raiseEvent(CameraW.this, event + "_picturetaken", data);
                    }
                });
            }
        });
    }

    public void onPreviewFrame(byte[] data, Camera c) {
        ba.raiseEvent(this, event + "_preview", data);
    }

    /** Closes the camera and takes the preview out of its panel; nothing to do when none is open. */
    public void Release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        surfaceReady = false;
    }
}
