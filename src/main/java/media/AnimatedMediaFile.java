package media;

/**
 * An animated file, picked by MediaFile.create from its extension.
 */
public class AnimatedMediaFile extends MediaFile {
	public static Provider provider() {
		return new Provider() {
			public MediaFile createMedia() {
				return new AnimatedMediaFile();
			}

			public String[] getExtensions() {
				return new String[] { "gif" };
			}
		};
	}
}
