/*
 * Checks the JSON text produced by JsonEncoderBuilder for a small Clip type whose encoder writes a
 * string, a boolean, a Date, a nested object and a list. Output is checked both compact and
 * indented. Encoders are registered once through configure and once directly on the builder. A
 * type with no encoder must fail with EncodingException.
 */
package json;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonEncoderBuilderTest {

  static final class Clip {
    final String title;
    final boolean liked;
    final Date created;

    Clip(String title, boolean liked, Date created) {
      this.title = title;
      this.liked = liked;
      this.created = created;
    }
  }

  private static final ObjectEncoder<Clip> CLIP = (clip, context) -> {
    // add returns the context, so calls chain; nested opens a child object named stats, written in
    // the position where it is opened.
    context.add("title", clip.title).add("liked", clip.liked).add("created", clip.created);
    context.nested("stats").add("views", 12);
    context.add("tags", Arrays.asList("a", "b"));
  };

  @Test
  public void registeredEncodersWriteJson() {
    DataEncoder encoder = new JsonEncoderBuilder()
        .configure(config -> config.registerEncoder(Clip.class, CLIP))
        .createJsonEncoder();
    // The embedded quotes come out escaped. The Date of 86,400,000 ms, exactly one day after the
    // epoch, is written as the UTC timestamp 1970-01-02T00:00:00.000Z.
    assertEquals("{\"title\":\"Hi \\\"there\\\"\",\"liked\":true,"
            + "\"created\":\"1970-01-02T00:00:00.000Z\",\"stats\":{\"views\":12},"
            + "\"tags\":[\"a\",\"b\"]}",
        encoder.encode(new Clip("Hi \"there\"", true, new Date(86_400_000L))));
  }

  @Test
  public void indentedOutputPutsFieldsOnTheirOwnLines() {
    DataEncoder encoder = new JsonEncoderBuilder()
        .registerEncoder(Clip.class, (ObjectEncoder<Clip>) (clip, context) -> context.add("t", clip.title))
        .setIndentOutput(true)
        .createJsonEncoder();
    // Indentation is two spaces, with a space after the colon; the null created field never
    // appears because this encoder adds only t.
    assertEquals("{\n  \"t\": \"x\"\n}", encoder.encode(new Clip("x", false, null)));
  }

  @Test(expected = EncodingException.class)
  public void typesWithoutEncoderFail() {
    // A plain Object has no registered encoder, so encode throws EncodingException.
    new JsonEncoderBuilder().createJsonEncoder().encode(new Object());
  }
}
