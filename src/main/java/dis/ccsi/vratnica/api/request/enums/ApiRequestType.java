/*
 * Names the kinds of API request the client can make, ten constants in all.
 */
package dis.ccsi.vratnica.api.request.enums;

public enum ApiRequestType {
  SETTINGS,
  UPDATE_APK,
  USER_LOGIN_NFC,
  USER_LOGOUT,
  USER_LOGOUT_NFC,
  VRATNICA_VSTUP,
  VRATNICA_VYSTUP,
  VRATNICA_UPDATE_VSTUP,
  VRATNICA_UPDATE_VYSTUP,
  VRATNICA_NFC,
}
