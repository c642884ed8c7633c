/*
 * Wraps a file with its length, read once at construction, and an MD5 hash computed on the first
 * getHash call and cached, reporting progress to the status line while hashing. Equality, hash
 * code and ordering all use the file path, so instances match on path and sort by path string.
 * setFile changes the path but keeps the stored size and hash.
 */
package jc.killdoublefiles.v3.logic;

import java.io.File;

import jc.killdoublefiles.v3.JcKillDoubleFiles3;
import jc.lib.io.textencoded.hash.JcHasher;
import jc.lib.observer.JcProgessType;
import jc.lib.observer.JcProgressListenerIf;

public class FileInfo implements Comparable<FileInfo> {
	private File mFile;
	private final long mSize;
	private String mHash;

	public FileInfo(final File pFile) {
		this.mFile = pFile;
		this.mSize = this.mFile.length();
	}

	public void setFile(final File pNewFile) {
		this.mFile = pNewFile;
	}

	public File getFile() { return this.mFile; }

	public long getSize() { return this.mSize; }

	public boolean exists() {
		return this.mFile.exists();
	}

	public String getHash() {
		if (this.mHash == null)
			this.mHash = JcHasher.getFileHash(this.mFile, JcHasher.EhashMode.MD5, new JcProgressListenerIf<Object>() {
				@Override public void update(final JcProgessType pType, final long pDone, final long pTotal, final Object pMessageObject) {
					// Share of bytes hashed, e.g. 512 of 2048 gives "Hashe 25%"; completion clears
					// the sub status.
					JcKillDoubleFiles3.setFrequentSubStatus("Hashe " + (100 * pDone / pTotal) + "%");
				}
				@Override public void update_complete() {
					JcKillDoubleFiles3.setFrequentSubStatus(null);
				}
			});
		return this.mHash;
	}

	@Override
	public int compareTo(final FileInfo pO) {
		return this.mFile.toString().compareTo(pO.mFile.toString());
	}

	@Override public String toString() {
		return this.mFile.toString();
	}

	@Override
	public boolean equals(final Object pObj) {
		if (!(pObj instanceof FileInfo))
			return false;
		final FileInfo other = (FileInfo) pObj;
		return this.mFile.equals(other.mFile);
	}



	@Override
	public int hashCode() {
		return this.mFile.hashCode();
	}
}
