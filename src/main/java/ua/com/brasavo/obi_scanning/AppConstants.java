/*
 * Holds app-wide settings: the build's app type (PRO) and the document count and row limits.
 */
package ua.com.brasavo.obi_scanning;

public class AppConstants
{
    public static final AppType appType = AppType.PRO;

    public enum AppType
    {
        FREE, PAID, PRO
    }

    /// Documents

    public static final int MAX_DOCS_COUNT = 2;
    public static final int MAX_DOC_ROWS = 10;
}
