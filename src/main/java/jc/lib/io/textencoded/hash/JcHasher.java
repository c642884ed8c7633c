package jc.lib.io.textencoded.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import jc.lib.observer.JcProgessType;
import jc.lib.observer.JcProgressListenerIf;

public class JcHasher {

	public enum EhashMode {
		MD5
	}

	private static final int BLOCK_SIZE = 1024 * 1024;

	/**
	 * Returns the lower-case hex digest of the file's contents, or null when the file can't be
	 * read. The listener, if any, hears of every block read and of the end.
	 */
	public static String getFileHash(final File pFile, final EhashMode pMode, final JcProgressListenerIf<Object> pListener) {
		try (InputStream is = new FileInputStream(pFile)) {
			final MessageDigest digest = MessageDigest.getInstance(pMode.name());
			final byte[] buffer = new byte[BLOCK_SIZE];
			final long total = pFile.length();
			long done = 0;
			int read;
			while ((read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
				done += read;
				if (pListener != null) pListener.update(JcProgessType.HASHING, done, total, pFile);
			}
			if (pListener != null) pListener.update_complete();
			return HexFormat.of().formatHex(digest.digest());
		} catch (final IOException | NoSuchAlgorithmException e) {
			System.err.println("Could not hash " + pFile + ": " + e);
			return null;
		}
	}
}
