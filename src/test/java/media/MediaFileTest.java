/*
 * Checks how MediaFile picks a subclass from a path's extension, returns null for unknown kinds
 * and fails on missing files, while isSupported judges a path by its name alone.
 */
package media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaFileTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void createPicksTheKindFromTheExtension() throws Exception {
    // The upper-case MP3 still maps to audio, so extension matching ignores case.
    assertTrue(MediaFile.create(folder.newFile("song.MP3").getPath(), null) instanceof AudioMediaFile);
    assertTrue(MediaFile.create(folder.newFile("clip.mp4").getPath(), null) instanceof VideoMediaFile);
    // An existing file with an unsupported extension gives null, not an exception.
    assertNull(MediaFile.create(folder.newFile("notes.txt").getPath(), null));
  }

  @Test(expected = FileNotFoundException.class)
  public void createOfAMissingFileFails() throws Exception {
    // gif is a supported extension, so the exception here comes from the file not existing.
    MediaFile.create(new File(folder.getRoot(), "gone.gif").getPath(), null);
  }

  @Test
  public void supportIsDecidedByTheNameAlone() {
    // Paths under /nowhere are never created, so isSupported does not look at the disk; a name
    // with no extension is unsupported.
    assertTrue(MediaFile.isSupported("/nowhere/photo.jpeg"));
    assertFalse(MediaFile.isSupported("/nowhere/photo"));
    assertTrue(java.util.Arrays.asList(MediaFile.getSupportedExtensions()).contains("gif"));
  }
}
