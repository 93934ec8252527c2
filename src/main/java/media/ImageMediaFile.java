package media;

/**
 * An image file, picked by MediaFile.create from its extension.
 */
public class ImageMediaFile extends MediaFile {
	public static Provider provider() {
		return new Provider() {
			public MediaFile createMedia() {
				return new ImageMediaFile();
			}

			public String[] getExtensions() {
				return new String[] { "jpg", "jpeg", "png", "webp", "bmp" };
			}
		};
	}
}
