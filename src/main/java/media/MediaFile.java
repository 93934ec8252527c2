/*
 * Chooses a media handler from a file's extension and holds the state those handlers share. A
 * static block walks the provider array once, when the class loads, and records each extension in
 * a list and a map. create and isSupported look up the lowercased text after the last dot in that
 * map. create then builds an instance from the matching provider and gives it the listener and the
 * file, in that order.
 */
package media;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaFile {
	public interface Callback {
		boolean onProgress(double n);
	}
	
	public interface Provider {
		public abstract MediaFile createMedia();
		public abstract String[] getExtensions();
	}
	
	/**
	 * If two providers list the same extension, the later one in this array wins in the map, while
	 * the list holds the extension twice.
	 */
	static Provider[] providers = {
		ImageMediaFile.provider(),
		AnimatedMediaFile.provider(),
		VideoMediaFile.provider(),
		AudioMediaFile.provider(),
	};
	
	static ArrayList<String> extensions = new ArrayList<String>() ;
	static HashMap<String, Provider> providersByExtension = new HashMap<String, Provider>();
	
	static {
		for (Provider p: providers) {
			for (String e: p.getExtensions()) {
				extensions.add(e);
				providersByExtension.put(e, p);
			}
		}
	}
	
	protected Callback listener = null;
	protected File file = null;
	
	protected MediaFile() {}
	
	/**
	 * Only a missing file throws; a name with no extension or an unknown one gives null. For
	 * example, "Clip.MP4" is looked up as "mp4", and "archive.tar.gz" as "gz".
	 */
	public static MediaFile create(String name, Callback listener) throws IOException {
		File fileName = new File(name);
		if (!fileName.exists())
			throw new FileNotFoundException(name);


		Log.d("cheapsou", "create:name "+name);

		// split drops trailing empty strings, so "a." gives one part and is rejected, while
		// ".hidden" gives two parts and the extension "hidden".
		String[] nameParts = fileName.getName().toLowerCase().split("\\.");
		if (nameParts.length < 2)
			return null;
		
		String extension = nameParts[nameParts.length - 1];
		
		Provider p = providersByExtension.get(extension);
		if (p == null)
			return null;
		
		MediaFile media = p.createMedia();
		media.setListener(listener);
		media.setFile(fileName);
		return media;
	}
	
	/**
	 * Builds a new array on each call, in provider order.
	 */
	public static String[] getSupportedExtensions() {
		return extensions.toArray(new String[extensions.size()]);
	}
	
	/**
	 * Same extension rule as create, applied to the bare name without checking that the file
	 * exists.
	 */
	public static boolean isSupported(String name) {
		String[] nameParts = name.toLowerCase().split("\\.");
		if (nameParts.length < 2)
			return false;
		
		String extension = nameParts[nameParts.length - 1];
		
		return providersByExtension.containsKey(extension);
	}
	
	public void setFile(File f) throws IOException {
		file = f;
	}
	
	public int getFrameCount() {
		throw null;
	}
	
	/**
	 * Gives -1 for every time value.
	 */
	public int getFrameIndex(int time) {
		return -1;
	}
	
	public int[] getDimensions() {
		throw null;
	}
	
	public int getWidth() {
		throw null;
	}
	
	public int getHeight() {
		throw null;
	}
	
	public int getDuration() {
		throw null;
	}
	
	public void createThumbnail(File file, int width, int height) {
		throw null;
	}
	
	public  String getTitle() {
		throw null;
	}
	
	public void setListener(Callback cb) {
		listener = cb;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
}
