package dis.ccsi.vratnica.error;

/**
 * Project specific error codes when needed, no errors defined yet
 */
public enum ErrorCode {
}
