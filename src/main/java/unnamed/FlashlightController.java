/*
 * Controls the device flashlight through the legacy camera API, using one shared instance.
 * openCamera must succeed first: it opens camera 0 and starts a preview on a detached texture.
 * After that, the no-argument torch methods read and change the flash mode of that held camera,
 * and release stops and frees it. Before openCamera, and after release, those methods do nothing
 * or report off. The overloads that take a Camera work on the caller's camera instead, and they
 * log failures rather than throw them.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

public final class FlashlightController {
    private final String tag = FlashlightController.class.getSimpleName();
    private Camera camera;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    static final class InstanceHolder {
        private static final FlashlightController instance = new FlashlightController();

        private InstanceHolder() {

        }
    }

    private FlashlightController() {

    }

    public static FlashlightController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false when the camera cannot be opened or the preview cannot start.
     */
    public boolean openCamera() {
        try {
            camera = Camera.open(0);
        } catch (Throwable e) {
            return false;
        }

        if (camera == null) {
            return false;
        }

        try {
            // A preview needs a surface, and this texture gives it a target without any view.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
        } catch (IOException e) {
            Logger.error(tag, e, "register");
            return false;
        }

        return true;
    }

    public void release() {
        if (camera == null) {
            return;
        }

        camera.stopPreview();
        camera.release();
        // A released camera must not be used again
        camera = null;
    }

    public void enableTorch() {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        // Parameters are written back only when the mode changes, so a repeated call costs just
        // one read.
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    public void disableTorch() {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        // Only torch mode is turned off; any other flash mode is left as it is.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public boolean isTorchOn() {
        if (camera == null) {
            return false;
        }

        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public static boolean hasFlashFeature() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Unlike enableTorch(), this sets the mode on every call and catches any exception instead of
     * letting it reach the caller.
     */
    public void enableTorch(Camera camera) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Logger.error(tag, e, "setFlashlightOn");
            }
        }
    }

    public void disableTorch(Camera camera) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Logger.error(tag, e, "setFlashlightOff");
            }
        }
    }

    /**
     * Any exception while reading the parameters is logged and reported as off.
     */
    public boolean isTorchOn(Camera camera) {
        if (camera != null) {
            try {
                return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
            } catch (Exception e) {
                Logger.error(tag, e, "isFlashlightOn");
            }
        }

        return false;
    }

}
