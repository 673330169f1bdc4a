package dis.ccsi.vratnica.manager.rabbitmq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Publishes queued texts to a fanout exchange and hands every message of that exchange to a
 * handler, each on its own thread; both threads reconnect after a lost connection until they are
 * interrupted.
 */
public class RabbitMQManger {

    private static final String CLASS_TAG = RabbitMQManger.class.getSimpleName();
    private static final String EXCHANGE = "vratnica";
    private static final long RECONNECT_DELAY = 5000;

    private final ConnectionFactory factory = new ConnectionFactory();
    private final BlockingDeque<String> queue = new LinkedBlockingDeque<>();
    private Thread publishThread;
    private Thread subscribeThread;

    /**
     * What a thread does with its channel, until the connection is lost.
     */
    private interface Session {
        void run(Connection connection, Channel channel) throws Exception;
    }

    public void setupConnectionFactory() {
        factory.setHost(System.getProperty("vratnica.rabbitmq.host", "localhost"));
        factory.setAutomaticRecoveryEnabled(false);
    }

    public void publishMessage(String message) {
        queue.offerLast(message);
    }

    public void publishToAMQP() {
        publishThread = startThread(new Session() {
            @Override
            public void run(Connection connection, Channel channel) throws Exception {
                channel.confirmSelect();
                while (true) {
                    String message = queue.takeFirst();
                    try {
                        channel.basicPublish(EXCHANGE, "", null, message.getBytes(StandardCharsets.UTF_8));
                        channel.waitForConfirmsOrDie();
                    } catch (Exception e) {
                        queue.offerFirst(message);
                        throw e;
                    }
                }
            }
        });
    }

    public void subscribe(final Handler handler) {
        subscribeThread = startThread(new Session() {
            @Override
            public void run(Connection connection, Channel channel) throws Exception {
                String queueName = channel.queueDeclare().getQueue();
                channel.queueBind(queueName, EXCHANGE, "");
                channel.basicConsume(queueName, true, new DefaultConsumer(channel) {
                    @Override
                    public void handleDelivery(String consumerTag, Envelope envelope,
                                               AMQP.BasicProperties properties, byte[] body) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", new String(body, StandardCharsets.UTF_8));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
                while (connection.isOpen()) {
                    Thread.sleep(500);
                }
            }
        });
    }

    /**
     * Runs the session on a new thread, connecting again after each lost connection, until the
     * thread is interrupted.
     */
    private Thread startThread(final Session session) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Connection connection = factory.newConnection();
                         Channel channel = connection.createChannel()) {
                        channel.exchangeDeclare(EXCHANGE, "fanout");
                        session.run(connection, channel);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        Log.d(CLASS_TAG, "connection broken: " + e);
                    }
                    try {
                        Thread.sleep(RECONNECT_DELAY);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.start();
        return thread;
    }

    public void interruptPublish() {
        publishThread.interrupt();
    }

    public void interruptSubscribe() {
        subscribeThread.interrupt();
    }
}
