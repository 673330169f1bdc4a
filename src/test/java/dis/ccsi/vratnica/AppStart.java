package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dis.ccsi.vratnica.api.response.ApiSettingsResponse;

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
        // The main screen counts as reached only if its visible texts include the Vstup label.
        assertTrue(texts.contains("Vstup"));
        ApiSettingsResponse settings = activity.getIntent().getParcelableExtra("apiSettings");
        // The splash passes the settings it fetched to the main screen under apiSettings; the
        // server answers with six groups.
        assertEquals(6, settings.getResponse().getSkupiny().size());
    }
}
