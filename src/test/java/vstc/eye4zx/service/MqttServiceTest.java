/*
 * Starts an in-process Moquette MQTT broker on a free local port and points the app at it through
 * the "eye4.mqtt" system property. It then starts VendorServer and signs a user in over HTTP,
 * storing the returned userid in shared preferences. Each test starts MqttService through
 * actionStart and builds it from the intent that call issued. The broker's intercept handler
 * pushes every subscribed topic filter into a queue, which tells the test which topic the service
 * listens on. The test then publishes JSON on that topic as the "push-server" client. The broker
 * must be running before the property is set, and the property and userid must be set before the
 * service starts.
 */
package vstc.eye4zx.service;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.mk.data.source.Injection;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {
    /**
     * A new broker and queue per test instance, stopped in stopBroker after each test.
     */
    private final Server broker = new Server();
    /**
     * Filled from the broker's network threads, so a blocking queue lets the test thread poll it
     * with a timeout.
     */
    private final BlockingQueue<String> subscribed = new LinkedBlockingQueue<>();

    @Before
    public void startBrokerAndSignIn() throws Exception {
        start(broker, subscribed);
        // getPort is only valid once start has waited for the bind, which is why this line follows
        // start.
        System.setProperty("eye4.mqtt", "127.0.0.1:" + broker.getPort());
        VendorServer.start();
        // The userid must be in preferences before MqttService starts, since the test relies on it
        // being there when the service asks the push server for its token.
        String userid = SignIn.overHttp("mqtt-user");
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", userid);
    }

    /** Starts a broker on a free port that reports every subscription to subscribed. */
    private static void start(Server broker, final BlockingQueue<String> subscribed) throws Exception {
        // Port "0" lets the system pick a free port, so parallel or repeated runs do not clash.
        // WebSockets are off, anonymous clients are allowed and nothing is persisted, so every
        // test starts from an empty broker.
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(config));
        // Waits up to 50 × 100 ms = 5 s for the broker to report a bound port. It does not fail on
        // timeout; a port of 0 or less would then surface in the callers.
        for (int i = 0; i < 50 && broker.getPort() <= 0; i++) {
            Thread.sleep(100);
        }
        // Added after startServer, so only subscriptions made after start are reported; the
        // service only connects after this in both tests.
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                // Matches the client id passed to internalPublish.
                return "push-server";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                // The topic filter, not the client id, is queued: tests compare it with the topic
                // they publish to and expect on the new broker.
                subscribed.add(message.getTopicFilter());
            }

            // Session loop errors are swallowed, so they do not disturb the test.
            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    @After
    public void stopBroker() {
        broker.stopServer();
    }

    @Test
    public void aCloudExpiryNoticeFromTheBrokerIsKeptForItsCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MqttService.actionStart(app);
        // getNextStartedService returns the intent actionStart issued. The service is created from
        // it and given one start command with flags 0 and start id 1.
        Robolectric.buildService(MqttService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // the service listens on the topic of the token that the push server gave it (its answers come to the main thread)
        SignIn.idleUntil(() -> !subscribed.isEmpty());
        // The queue is already non-empty after idleUntil, so this poll returns at once; the 10 s
        // timeout is only a guard.
        String topic = subscribed.poll(10, TimeUnit.SECONDS);
        assertTrue(topic.startsWith("$SYS/"));
        // A D004 event whose payload names camera VSTC123456 with its expiration time; the service
        // is expected to store it for that camera.
        String notice = "[{\"event\":\"D004\",\"payload\":[{\"uid\":\"VSTC123456\",\"expirationTime\":\"2030-01-01\"}]}]";
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE)
                .retained(false).payload(Unpooled.copiedBuffer(notice, StandardCharsets.UTF_8)).build(), "push-server");
        // Delivery and handling are asynchronous, so this waits up to 50 × 100 ms for the task
        // manager to report a notice for the camera.
        for (int i = 0; i < 50 && !Injection.provideTasksManager().getMqttPushTaskNotify("VSTC123456"); i++) {
            Thread.sleep(100);
        }
        assertEquals("2030-01-01", Injection.provideTasksManager().getMqttPushTask("VSTC123456").getExpirationTime());
    }

    /** The push server may move the service to another broker: it then listens on the new one. */
    @Test
    public void aBrokerReplacementFromThePushServerMovesTheServiceToTheNewBroker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MqttService.actionStart(app);
        Robolectric.buildService(MqttService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        SignIn.idleUntil(() -> !subscribed.isEmpty());
        String topic = subscribed.poll(10, TimeUnit.SECONDS);
        // A second broker with its own subscription queue plays the replacement that the push
        // server names.
        Server other = new Server();
        BlockingQueue<String> movedTo = new LinkedBlockingQueue<>();
        start(other, movedTo);
        try {
            // The replaceMQTT event carries the new broker's address and the port it actually
            // bound.
            String replace = "[{\"event\":\"replaceMQTT\",\"ip\":\"127.0.0.1\",\"port\":" + other.getPort() + "}]";
            broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE)
                    .retained(false).payload(Unpooled.copiedBuffer(replace, StandardCharsets.UTF_8)).build(), "push-server");
            // The service must subscribe on the new broker to the same topic it used on the first
            // one within 10 s; a null poll result fails the equality.
            assertEquals(topic, movedTo.poll(10, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the second broker bound.
            other.stopServer();
        }
    }
}
