/*
 * Selectable media durations, each carrying an int read through getVal. The month constants use 30
 * per month (M3 = 90, M6 = 180) and Y1 uses 365.
 */
package dis.ccsi.vratnica.settings.enums;

public enum MediaDuration {
    H24(24),    // hodina
    H48 (48),   // hodiny
    M1(30),     // mesiac
    M3(90),     // mesiac,mesiace
    M6(180),    // mesiac,mesiace
    Y1(365);    // rok

    private int value;

    private MediaDuration(int value) {
        this.value = value;
    }

    public int getVal() {
        return this.value;
    }
}
