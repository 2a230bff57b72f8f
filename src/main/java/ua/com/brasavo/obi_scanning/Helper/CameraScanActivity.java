package ua.com.brasavo.obi_scanning.Helper;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera scanner screen, started through ScanOptions.setCaptureActivity. CaptureActivity does
 * the work: it opens the camera, decodes, hands the code back to the ScanContract caller, and
 * switches the flashlight with the volume keys (the hint shown as the prompt). Having the app's own
 * subclass lets the manifest declare it with the app's settings instead of the library's.
 */
public class CameraScanActivity extends CaptureActivity {
}
