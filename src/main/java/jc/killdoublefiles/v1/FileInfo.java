package jc.killdoublefiles.v1;

import java.io.File;

import jc.lib.io.textencoded.hash.JcHasher;

/**
 * The size is read once at construction. getSize instead reads the file's current length.
 */
public class FileInfo {
	public final File mFile;
	public final long mSize;

	private String mHash = null;

	public FileInfo(File pFile) {
		this.mFile = pFile;
		this.mSize = pFile.length();
	}

	/**
	 * Lookup order is this object's cache, then the shared key-to-hash map, then an MD5 of the
	 * contents. A new hash goes into both the map and the hash file, so later runs skip it.
	 */
	public String getHash() {
		if (this.mHash!=null) return this.mHash;

		// Taken before the file is read, so a change made while hashing is seen on the next run.
		final String key = this.getCacheKey();
		this.mHash = KillDoubleFiles.mFile2Hash.get(key);
		if (this.mHash==null) {
			this.signal();
			// Whole megabytes only. A 10.9 MB file gives 10, and progress shows only from 11 MB
			// up.
			final long lenMb = this.mFile.length() / 1024 / 1024;
			final boolean showInfo = lenMb>10;
			if (showInfo) System.out.print("\n [ Hashing "+lenMb+" MB of file "+this.mFile+"... ");
			final long time1 = System.currentTimeMillis();
			this.mHash = JcHasher.getFileHash(this.mFile, JcHasher.EhashMode.MD5, null);
			if (showInfo) {
				final long dtSec = (System.currentTimeMillis() - time1)/1000;
				final float mbps = dtSec!=0?((float) lenMb/dtSec):lenMb;
				System.out.println("OK ("+mbps+"MB/s) ] ");
			}

			KillDoubleFiles.mFile2Hash.put(key, this.mHash);
			KillDoubleFiles.appendHash(key, this.mHash);
		}
		return this.mHash;
	}

	/**
	 * The path with the length and the time of the last change, so a file changed since its hash
	 * was kept is hashed again.
	 */
	String getCacheKey() {
		return this.mFile.getAbsolutePath()+"|"+this.mSize+"|"+this.mFile.lastModified();
	}

	public boolean delete() {
		return this.mFile.delete();
	}

	public long getSize() {
		return this.mFile.length();
	}

	private static int mSignalCounter = 0;
	private static int mTotalCounter = 0;

	/**
	 * Prints one dot per call. Every 50th call also prints the running total and starts a new
	 * line.
	 */
	private static void signal() {
		System.out.print(".");

		++mSignalCounter;
		++mTotalCounter;
		if (mSignalCounter>=50) {
			mSignalCounter = 0;
			System.out.println(" ("+mTotalCounter+")");
		}
	}

	public boolean exists() {
		return this.mFile.exists();
	}

}
