/*
 * Drives the section opened by menu item 6 against a broker on localhost. It waits until a test
 * ping published to the "vratnica" fanout exchange reaches a bound queue, then publishes two texts
 * through the screen and checks that they come back as the last two lines, each stamped with a
 * time. Finally it leaves the section and waits until no thread is running code of RabbitMQManger.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import dis.ccsi.vratnica.manager.rabbitmq.RabbitMQManger;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * Against the real broker on localhost, which .ci/run starts.
 */
public class RabbitMQTest extends AppTestCase {

    /** Waits until the screen's own queue is bound to the exchange, so nothing published is lost. */
    private static void awaitSubscribed() throws Exception {
        // A default ConnectionFactory connects to localhost on the standard port with the default
        // credentials, which is the broker named in the class comment.
        ConnectionFactory factory = new ConnectionFactory();
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // Redeclaring an existing exchange with the same name and type does nothing, so this
            // works whether or not the screen has declared it yet; a different type would fail the
            // channel.
            channel.exchangeDeclare("vratnica", "fanout");
            AtomicBoolean unroutable = new AtomicBoolean();
            // A mandatory publish that no queue can take is returned by the broker, and the
            // listener records that here.
            channel.addReturnListener(r -> unroutable.set(true));
            // With publisher confirms on, waitForConfirmsOrDie blocks until the broker has handled
            // the ping, and the return of an unroutable message comes before its confirm, so the
            // flag is settled when it is read.
            channel.confirmSelect();
            await(() -> {
                try {
                    // The flag is reset on each attempt, so only a return of this ping counts.
                    unroutable.set(false);
                    channel.basicPublish("vratnica", "", true, null, "ping".getBytes(StandardCharsets.UTF_8));
                    channel.waitForConfirmsOrDie(5000);
                    // This is true once the ping was routed, meaning a queue is bound; until then
                    // the poll repeats. These pings go to the same exchange, which is why the
                    // regex below allows lines before the two texts.
                    return !unroutable.get();
                } catch (Exception e) {
                    // A timeout or broker error becomes a test failure carrying its cause.
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void publishedTextsComeBackWithTheirTime() throws Exception {
        MainActivity activity = start();
        // Idling the main looper runs what the menu click posted before the queue check starts.
        shadowOf(activity).clickMenuItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        // Without this wait the first text could be published before the screen's queue is bound
        // and be dropped by the fanout exchange.
        awaitSubscribed();

        EditText text = activity.findViewById(R.id.text);
        TextView received = activity.findViewById(R.id.textView);
        text.setText("Príchod dodávky");
        activity.findViewById(R.id.publish).performClick();
        text.setText("Odchod dodávky");
        activity.findViewById(R.id.publish).performClick();

        await(() -> received.getText().toString().contains("Odchod dodávky"));
        String lines = received.getText().toString();
        // The leading (?s).* accepts any earlier lines; the two texts must be last and in order,
        // each after an HH:MM:SS time and ending with a newline.
        assertTrue(lines, lines.matches("(?s).*\\d\\d:\\d\\d:\\d\\d Príchod dodávky\n\\d\\d:\\d\\d:\\d\\d Odchod dodávky\n"));
        assertTrue(text.getText().toString().isEmpty());

        // leaving the section stops the publishing and the subscribing thread
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Each thread's stack is searched for frames whose class name starts with
        // RabbitMQManger's, which includes its nested and anonymous classes, so the test passes
        // only once all such threads have ended.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(RabbitMQManger.class.getName())));
    }
}
