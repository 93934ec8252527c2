/*
 * Sends the feed request through ApiClient to a local backend and checks both the answered and the
 * unanswered case. When the backend is stopped, its old address is set through the backend
 * property so the request fails, and the callback gets a JSON reply with code 500 instead. The
 * await helper, also used by other tests, keeps idling the main looper so that replies posted
 * there are delivered.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.LocalBackend;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {

  private static final String FEED = "https://api.videoapp.example/api/showAllVideos_1";

  private LocalBackend backend;
  private String reply;
  private Thread replyThread;

  @Before
  public void startBackend() {
    backend = LocalBackend.start();
  }

  @After
  public void stopBackend() {
    if (backend != null) backend.stop();
    // Clears the address override so that a stopped backend does not carry into the next test.
    System.clearProperty(ApiClient.BACKEND_PROPERTY);
  }

  @Test
  public void feedRequestReachesTheBackendAndAnswersOnTheMainThread() throws Exception {
    post(FEED, new JSONObject().put("fb_id", "102").put("page", "1"));

    // The callback runs on the main looper's thread, not on the thread that made the request.
    assertSame(Looper.getMainLooper().getThread(), replyThread);
    JSONObject json = new JSONObject(reply);
    assertEquals("200", json.getString("code"));
    JSONArray videos = json.getJSONArray("msg");
    assertTrue(videos.length() > 0);
  }

  @Test
  public void requestWithoutAnswerReachesTheCallbackAsServerError() throws Exception {
    // The address is read before stopping, so the request goes to a port with nothing listening.
    String base = backend.baseUrl();
    backend.stop();
    backend = null;
    System.setProperty(ApiClient.BACKEND_PROPERTY, base);

    post(FEED, new JSONObject().put("fb_id", "102"));

    assertSame(Looper.getMainLooper().getThread(), replyThread);
    assertEquals("500", new JSONObject(reply).getString("code"));
  }

  private void post(String url, JSONObject body) throws InterruptedException {
    ApiClient.post(RuntimeEnvironment.getApplication(), url, body, response -> {
      reply = response;
      replyThread = Thread.currentThread();
    });
    await(() -> reply != null);
  }

  /**
   * Polls up to 500 times at 10 ms each, about 5 seconds, idling the paused main looper every
   * round; it fails with "no reply" if the condition never holds.
   */
  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("no reply", done.getAsBoolean());
  }
}
