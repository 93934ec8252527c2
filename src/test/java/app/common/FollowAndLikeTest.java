/*
 * Drives follow and like actions through AppUtils against the local backend and checks their
 * effect in the feed. feedItem posts the feed request as a given viewer and returns the entry for
 * one video id, so each test reads that entry before and after the action. The callback built here
 * stores the success or failure text, and the tests wait on it through ApiRequestTest.await.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import backend.LocalBackend;

import java.util.ArrayList;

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
public class FollowAndLikeTest {

  private LocalBackend backend;
  private Context context;
  private String success;
  private String failure;

  @Before
  public void startBackend() {
    backend = LocalBackend.start();
    context = RuntimeEnvironment.getApplication();
  }

  @After
  public void stopBackend() {
    if (backend != null) backend.stop();
    System.clearProperty(ApiClient.BACKEND_PROPERTY);
  }

  @Test
  public void followedOwnerShowsAsFollowedInTheFeed() throws Exception {
    // Viewer 101 is not shown as following the owner of video 302 before the call.
    assertFalse(feedItem("101", "302").getBoolean("followStatus"));

    AppUtils.followUser(context, "101", "102", "1", callback());
    ApiRequestTest.await(() -> success != null);

    assertTrue(success.contains("success"));
    assertTrue(feedItem("101", "302").getBoolean("followStatus"));
  }

  @Test
  public void likedVideoShowsLikedWithOneMoreLikeInTheFeed() throws Exception {
    // User id 103 is stored in these preferences before the like, and the feed is read as viewer
    // 103 both before and after it.
    context.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit().putString("u_id", "103").commit();
    JSONObject before = feedItem("103", "302");
    assertEquals("0", before.getString("liked"));

    AppUtils.likeVideo(context, "302", "1", "shots", callback());
    ApiRequestTest.await(() -> success != null);

    JSONObject after = feedItem("103", "302");
    assertEquals("1", after.getString("liked"));
    // The like count, which comes as a string in the reply, goes up by one.
    assertEquals(count(before) + 1, count(after));
  }

  @Test
  public void actionWithoutAnswerReachesOnFail() throws Exception {
    // Stops the backend but keeps its address, so the follow request gets no answer and ends in
    // onFail.
    String base = backend.baseUrl();
    backend.stop();
    backend = null;
    System.setProperty(ApiClient.BACKEND_PROPERTY, base);

    AppUtils.followUser(context, "101", "102", "1", callback());
    ApiRequestTest.await(() -> failure != null);

    // Only the failure path was taken.
    assertNull(success);
  }

  private ApiCallback callback() {
    return new ApiCallback() {
      @Override
      public void onSuccess(String response) {
        success = response;
      }

      @Override
      public void onFail(String error) {
        failure = error;
      }

      @Override
      public void onListLoaded(ArrayList list) {
      }
    };
  }

  /**
   * Posts the feed request as the given viewer and waits for the reply; the one-slot array lets
   * the lambda store it.
   */
  private JSONObject feedItem(String viewer, String videoId) throws Exception {
    String[] reply = new String[1];
    ApiClient.post(context, "https://api.videoapp.example/api/showAllVideos_1",
        new JSONObject().put("fb_id", viewer).put("page", "1"), response -> reply[0] = response);
    ApiRequestTest.await(() -> reply[0] != null);
    JSONArray videos = new JSONObject(reply[0]).getJSONArray("msg");
    for (int i = 0; i < videos.length(); i++) {
      if (videos.getJSONObject(i).getString("id").equals(videoId)) return videos.getJSONObject(i);
    }
    // Given null, this assertion always fails with a message naming the missing video, so the
    // return below is not reached.
    assertNotNull("video " + videoId + " not listed", null);
    return null;
  }

  /**
   * like_count is read as a string inside the count object.
   */
  private static int count(JSONObject video) throws Exception {
    return Integer.parseInt(video.getJSONObject("count").getString("like_count"));
  }
}
