/*
 * Holds fixed values shared across the app: the database and shared-preferences names, the upload
 * service namespace, the module label, the VRATNICA_NFC_PLOMBY_ENABLED switch and the upload
 * endpoint addresses, of which only SERVER_URL is public.
 */
package dis.ccsi.vratnica.config;

public class AppConstants {

    public static final String DATABASE_NAME = "disVratnica";
    public static final String PREF_NAME = "CCSISharedPrefVratnica";
    public static final String UPLOAD_SERVICE_NAMESPACE = "dis.ccsi.vratnica";
    public static final String MODULE = "VRATNICA";
    /**
     * A compile-time constant, so classes that read it are compiled with the value itself;
     * changing it needs those classes rebuilt.
     */
    public static final boolean VRATNICA_NFC_PLOMBY_ENABLED = true ;

    /**
     * Upload endpoint used by the app: the system property vratnica.server.url, else the same
     * address as PRODUCTION below.
     */
    public static final String SERVER_URL = System.getProperty("vratnica.server.url", "http://api.upload-host.example/exp-sbs-obch/upload.php");

    public static final String SETTINGS_PSWD = "SETTINGS_PASSWORD_PLACEHOLDER";


    private static final String LOCALHOST = "http://192.168.1.110:8888/bokovky/dis-ccsi-php/upload.php";
    private static final String WORK = "http://10.32.0.17:8888/bokovky/dis-ccsi-php/upload.php";
    private static final String PRODUCTION = "http://api.upload-host.example/exp-sbs-obch/upload.php";

}
