package dis.ccsi.vratnica.api.dto.enums;

import dis.ccsi.vratnica.manager.RequestManager;

/**
 * Enumi klasa koji opisuje vrijednost potrebnu za opis podatka za provjeru korisnika
 */
public enum WithLogin {

    TRUE("1"),
    FALSE("0");

    private String value;

    WithLogin(final String value) {
        this.value = value;
    }

    public String val() {
        return this.value;
    }

    /**
     * Compares the stored setting string with this constant's code, so TRUE matches only "1" and
     * FALSE only "0"; any other stored value matches neither.
     */
    public boolean equal(RequestManager requestManager){
        return requestManager.getAppManager().getMobileSettings().getWithLogin().equals(value);
    }

}
