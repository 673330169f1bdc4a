/*
 * Names two UI actions: saving NFC data and saving a photo.
 */
package dis.ccsi.vratnica.api.response.enums;

public enum UiAction {
	VRATNICA_SAVE_NFC,
	VRATNICA_SAVE_PHOTO,
}
