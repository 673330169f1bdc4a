/*
 * Table name constant, used by TableCreate when it builds the create statement.
 */
package dis.ccsi.vratnica.sqlite.constants;

/**
 * Table names
 */
public class Tables {
    public static final String PHOTOS = "offlinePhotos";
}
