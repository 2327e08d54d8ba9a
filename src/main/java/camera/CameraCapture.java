/*
 * Camera capture contract: CameraPreview reports through CameraCallback that a camera opened
 * (onCameraEvent(id)) or failed (onCameraEvent(id, error)).
 */
package camera;

public interface CameraCapture {

    interface CameraCallback {
        void onCameraEvent(int cameraId);

        void onCameraEvent(int cameraId, String error);
    }
}
