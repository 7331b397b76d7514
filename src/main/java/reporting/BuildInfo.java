package reporting;

/**
 * The app's build information, handed to crash reporting.
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.gn.anilist";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    private BuildInfo() {
    }
}
