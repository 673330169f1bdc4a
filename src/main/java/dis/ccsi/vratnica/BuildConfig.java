package dis.ccsi.vratnica;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
