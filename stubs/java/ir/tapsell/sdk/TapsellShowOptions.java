/*
 * Stand-in for the plain Tapsell SDK's show options: the app sets them; the stand-in shows no
 * video, so none of them changes what it does.
 */
package ir.tapsell.sdk;

public class TapsellShowOptions {
    public void setBackDisabled(boolean backDisabled) {
    }

    public void setShowDialog(boolean showDialog) {
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    public void setBackDisabledToastMessage(String message) {
    }

    public void setVideoBannerDeviceBackButton(boolean backButton) {
    }

    public void setRotationMode(int rotationMode) {
    }
}
