package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Disk cache of serialized objects (e.g. an information item for offline reading), one file per
 * key in a cache folder.
 */
public class HtmlCache {

	private final FileCache.Snapshot files;

	private HtmlCache(File dir) {
		dir.mkdirs();
		files = new FileCache.Snapshot(dir);
	}

	public static HtmlCache create(File dir) {
		return new HtmlCache(dir);
	}

	/** A folder of that name in the app's cache directory. */
	public static HtmlCache create(Context context, String dirName) {
		return new HtmlCache(new File(context.getCacheDir(), dirName));
	}

	private File fileOf(String key) {
		return new File(files.dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, Serializable value) {
		File file = fileOf(key);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
			files.put(file);
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
	}

	public void save(String key, Serializable value) {
		put(key, value);
	}

	/** The stored object, or null when none is stored. */
	public Object get(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream fin = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(fin);
				return in.readObject();
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
