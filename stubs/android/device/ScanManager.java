/*
 * Stand-in for android.device.ScanManager from the Urovo device SDK (the vendor jar that ships on
 * Urovo terminals and is not served by any repository). It exists so the app builds and runs off
 * a Urovo device, e.g. under Robolectric. It carries only what the app calls: a device without a
 * built-in Urovo scanner has nothing to switch, so switchOutputMode changes nothing and reports
 * failure. On a real terminal the system's own class is used instead.
 */
package android.device;

public class ScanManager {

    public ScanManager() {
    }

    /**
     * On a Urovo terminal: sends decoded codes as a broadcast intent (0) or as key input to the
     * focused text field (1). Here there is no scanner, so nothing is switched.
     * @return false, the mode was not changed
     */
    public boolean switchOutputMode(int mode) {
        return false;
    }
}
