package dis.ccsi.vratnica.sqlite.constants;

/**
 * Sorting of query results
 */
public final class TableOrder {
    /**
     * SQL sort direction keywords for an ORDER BY clause.
     */
    public static final String ASC = "ASC";
    public static final String DESC = "DESC";
}
