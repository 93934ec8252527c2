package media;

/**
 * An audio file, picked by MediaFile.create from its extension.
 */
public class AudioMediaFile extends MediaFile {
	public static Provider provider() {
		return new Provider() {
			public MediaFile createMedia() {
				return new AudioMediaFile();
			}

			public String[] getExtensions() {
				return new String[] { "mp3", "wav", "aac", "m4a", "amr", "ogg" };
			}
		};
	}
}
