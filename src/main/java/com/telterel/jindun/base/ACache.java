/*
 * Keeps strings on disk, one UTF-8 file per key inside one ACache folder under the app cache
 * directory. JSON arrays and string lists are stored as their JSON text and parsed back when read.
 * One shared instance is made lazily by get, and each read or write opens and closes its own
 * stream. Failures end in a deleted file or a null result.
 */
package com.telterel.jindun.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Small file cache (ASimpleCache style): one UTF-8 file per key under the app's cache directory.
 */
public class ACache {
	private static ACache instance;
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// The result is ignored; if the folder can't be made, later writes fail and are handled in
		// put.
		dir.mkdirs();
	}

	public static synchronized ACache get(Context ctx) {
		if (instance == null) {
			instance = new ACache(new File(ctx.getCacheDir(), "ACache"));
		}
		return instance;
	}

	private File file(String key) {
		// The file is named by the key's hashCode, so two keys with equal hash codes share one
		// file.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			// A failed write deletes the partly written file, so a later read returns null rather
			// than cut-off text.
			file(key).delete();
		} finally {
			close(out);
		}
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	/** Stores a list of strings (as a JSON array). */
	public void put(String key, List<String> value) {
		put(key, new JSONArray(value));
	}

	/** The stored text, or null when the key is not cached. */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] buf = new byte[(int) f.length()];
			int n = 0;
			// Loops because one read may return fewer bytes than asked; it stops early if the file
			// ends sooner than its reported length.
			while (n < buf.length) {
				int r = in.read(buf, n, buf.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			// Only the n bytes actually read are decoded.
			return new String(buf, 0, n, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String s = getAsString(key);
		try {
			// Text that is not a JSON array gives null, the same as a missing key.
			return s == null ? null : new JSONArray(s);
		} catch (JSONException e) {
			return null;
		}
	}

	public ArrayList<String> getAsArrayList(String key) {
		JSONArray a = getAsJSONArray(key);
		if (a == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			// Every index yields a string, so the list always has exactly a.length() entries.
			list.add(a.optString(i));
		}
		return list;
	}

	public boolean remove(String key) {
		// False when the file did not exist or could not be deleted.
		return file(key).delete();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
