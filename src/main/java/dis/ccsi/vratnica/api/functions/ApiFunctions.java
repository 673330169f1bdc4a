package dis.ccsi.vratnica.api.functions;

/**
 * Pokazuje listu funkcija koje se nalaze u katalogu servera
 */
public enum ApiFunctions {

    /**
     * Names are sent as-is through toString(), so renaming a constant changes the function name
     * sent to the server.
     */
    GetSettings,
    GetApkVersion,
    GetUserLoginNfc,
    SetUserLogout,
    SetUserLogoutNfc,
    InsertVratnicaNfc

}
