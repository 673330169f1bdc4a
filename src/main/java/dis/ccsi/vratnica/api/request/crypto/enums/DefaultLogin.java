/*
 * Each constant supplies one fixed string through its own represent() override, so callers use the
 * constant and never the literal text.
 */
package dis.ccsi.vratnica.api.request.crypto.enums;

public enum DefaultLogin{
  NOT_LOGGED_KEY_PREFIX{
    public String represent(){
      return "KEY_PREFIX_PLACEHOLDER";
    }
  },
  NOT_LOGGED_DEVICEID{
    public String represent(){
      return "359435056272250";
    }
  },
  NOT_LOGGED_KEY_SUFIX{
    public String represent(){
      return "KEY_SUFFIX_PLACEHOLDER";
    }
  },
  LOGGED_PASSWORD_TEST{
    public String represent() {
      return "PASSWORD_PLACEHOLDER";
    }
  },
  LOGGED_EMAIL_TEST{
    public String represent() {
      return "tester@sample.example";
    }
  }
  ;

  /**
   * Every constant must override this; it returns that constant's fixed string and never null.
   */
  abstract public String represent();
}
