/*
 * Two outcomes a response status can take: OK or Error.
 */
package dis.ccsi.vratnica.api.response.enums;

public enum ApiResponseStatus {
	OK,
	Error
}
