package dis.ccsi.vratnica;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start command: launches the app from its splash against the server stand-in and prints the
 * screen it reaches.
 */
public class AppStart extends AppTestCase {

    @Test
    public void startsToMainScreen() {
        MainActivity activity = start();
        String texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("== " + activity.getClass().getSimpleName() + " | " + activity.getActionBar().getTitle());
        System.out.println(texts);
        assertTrue(texts.contains("Vstup"));
    }
}
