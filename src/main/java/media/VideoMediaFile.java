package media;

/**
 * A video file, picked by MediaFile.create from its extension.
 */
public class VideoMediaFile extends MediaFile {
	public static Provider provider() {
		return new Provider() {
			public MediaFile createMedia() {
				return new VideoMediaFile();
			}

			public String[] getExtensions() {
				return new String[] { "mp4", "3gp", "mkv", "webm" };
			}
		};
	}
}
