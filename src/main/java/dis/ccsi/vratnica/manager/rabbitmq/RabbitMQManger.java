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

    public void setupConnectionFactory() {
        factory.setHost(System.getProperty("vratnica.rabbitmq.host", "localhost"));
        factory.setAutomaticRecoveryEnabled(false);
    }

    public void publishMessage(String message) {
        queue.offerLast(message);
    }

    public void publishToAMQP() {
        publishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Connection connection = factory.newConnection();
                         Channel channel = connection.createChannel()) {
                        channel.exchangeDeclare(EXCHANGE, "fanout");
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
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        Log.d(CLASS_TAG, "publish, connection broken: " + e);
                        if (!sleep()) {
                            return;
                        }
                    }
                }
            }
        });
        publishThread.start();
    }

    public void subscribe(final Handler handler) {
        subscribeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Connection connection = factory.newConnection();
                         Channel channel = connection.createChannel()) {
                        channel.exchangeDeclare(EXCHANGE, "fanout");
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
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        Log.d(CLASS_TAG, "subscribe, connection broken: " + e);
                    }
                    if (!sleep()) {
                        return;
                    }
                }
            }
        });
        subscribeThread.start();
    }

    /**
     * Waits before the next connection attempt; false when the thread was interrupted meanwhile.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(RECONNECT_DELAY);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void interruptPublish() {
        publishThread.interrupt();
    }

    public void interruptSubscribe() {
        subscribeThread.interrupt();
    }
}
