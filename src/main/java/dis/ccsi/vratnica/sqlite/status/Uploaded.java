/*
 * Pairs each upload state with the integer 0 or 1 that getInt returns.
 */
package dis.ccsi.vratnica.sqlite.status;

public enum Uploaded {

    FALSE(0),
    TRUE(1);

    private int status;

    Uploaded(int status) {
        this.status = status;
    }

    public Integer getInt() {
        return status;
    }
}
