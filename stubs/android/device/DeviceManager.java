/*
 * Stand-in for android.device.DeviceManager from the Urovo device SDK (the vendor jar that ships
 * on Urovo terminals and is not served by any repository). It exists so the app builds and runs
 * off a Urovo device, e.g. under Robolectric. The app only creates one and calls nothing on it,
 * so that is all this class offers. On a real terminal the system's own class is used instead.
 */
package android.device;

public class DeviceManager {

    public DeviceManager() {
    }
}
