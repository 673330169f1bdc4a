/*
 * Names the two kinds of splash screen, TIMER and INIT.
 */
package dis.ccsi.vratnica.splash;

public enum SplashType {
    TIMER   ,
    INIT;
}
