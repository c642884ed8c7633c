/*
 * Describes a file by path, a length fixed when the object is built, and an MD5 hash computed on
 * first need and then kept. loadFiles and saveFiles read and write lists of these as
 * "path<TAB>length<TAB>hash" lines, with an empty hash field when none is known, so a saved list
 * restores hashes without reading the files again. The static signal prints a dot per hash start
 * and per progress update from the hasher, with the total after every 50 dots. Sorting compares
 * paths.
 */
package jc.killdoublefiles.v2;

import java.io.File;
import java.io.IOException;

import jc.lib.collection.list.JcList;
import jc.lib.io.textencoded.hash.JcHasher;
import jc.lib.lang.JcUFile;
import jc.lib.observer.JcProgessType;
import jc.lib.observer.JcProgressListenerIf;

public class FileInfo implements Comparable<FileInfo>{

	public static void signal() {
		System.out.print(".");

		++_SignalCounter;
		++_TotalCounter;
		if (_SignalCounter>=50) {
			_SignalCounter = 0;
			System.out.println(" ("+_TotalCounter+")");
		}
	}

	private static int	_SignalCounter	= 0;
	private static int	_TotalCounter	= 0;

	private final File	mFile;
	/**
	 * Length recorded at construction or read from the list file; getSize returns it, not the
	 * file's current length.
	 */
	private final long	mFileLen;



	public static final JcList<FileInfo> loadFiles(final String pFileName) throws IOException{
		final JcList<FileInfo> ret = new JcList<>();
		// A missing list file gives an empty list, not an error.
		if (new File(pFileName).exists()==false) return ret;
		final String[] lines = JcUFile.loadStringArray(pFileName);
		int counter = 0;
		for (final String l : lines) {
			++counter;
			final String[] segs = l.split("\t");
			// Lines without a length field, and lines whose length fails to parse, are reported
			// with their 1-based number and skipped.
			if (segs.length<2) {
				System.err.println("Error on line "+counter+". Wrong index size. File name: "+pFileName);
				continue;
			}
			long fileLen = -1;
			try {
				fileLen = Long.parseLong(segs[1]);
			}catch(final Exception e) {
				System.err.println("Error on line "+counter+". Wrong length data. File name: "+pFileName);
				continue;
			}
			String hash = null;
			// An empty third field, as saveFiles writes for unhashed files, reads back as null, so
			// the hash is computed again when needed.
			if (segs.length>=3&&"".equals(segs[2])==false)
				hash = segs[2];
			final FileInfo fi = new FileInfo(segs[0], fileLen, hash);
			ret.addItem(fi);
		}
		return ret;
	}

	public static final void saveFiles(final String pFileName, final JcList<FileInfo> pFileInfos) throws IOException {
		final String[] lines = new String[pFileInfos.getItemCount()];
		int index = 0;
		for (final FileInfo fi : pFileInfos)
			lines[index++] = fi.getFileName()+"\t"+fi.getSize()+"\t"+ (fi.getRawHash()==null?"":fi.getHash());
		JcUFile.saveStringLines(pFileName, lines);
	}

	private String getRawHash() {
		return mHash;
	}

	private String	mHash	= null;

	public FileInfo(final File pFile) {
		this.mFile = pFile;
		this.mFileLen = pFile.length();
		mHash = null;
	}

	public FileInfo(final String pFileName, final long pFileLen, final String pHash) {
		this.mFile = new File(pFileName);
		this.mFileLen = pFileLen;
		this.mHash = pHash;
	}

	/**
	 * Leaves mFile null; of the methods here only toString checks for that.
	 */
	@Deprecated
	public FileInfo() {
		this.mFile = null;
		this.mFileLen = -1;
		this.mHash = null;
	}

	public String getFileName() {
		return mFile.getAbsolutePath();
	}

	public File getFile() {
		return mFile;
	}

	public long getSize() {
		return this.mFileLen;
	}

	public String getHash() {
		if (this.mHash==null) {
			signal();
			final long lenMb = this.mFileLen / 1024 / 1024;
			// lenMb is whole MB, so the extra output appears only from 11 MB (11,534,336 bytes)
			// up.
			final boolean showInfo = lenMb>10;
			if (showInfo) System.out.print("\n [ Hashing "+lenMb+" MB of file "+this.mFile+"... ");
			final long time1 = System.currentTimeMillis();
			this.mHash = JcHasher.getFileHash(this.mFile, JcHasher.EhashMode.MD5, new JcProgressListenerIf<Object>(){

				@Override
				public void update(final JcProgessType pType, final long pDone, final long pTotal, final Object pMessageObject) {
					signal();
				}});
			if (showInfo) {
				final long dtSec = (System.currentTimeMillis() - time1)/1000;
				// A hash taking under a second gives dtSec 0, and the MB count is shown as the
				// rate instead of dividing by zero.
				final float mbps = dtSec!=0?((float) lenMb/dtSec):lenMb;
				System.out.println("OK ("+mbps+"MB/s) ] ");
			}
		}
		return this.mHash;
	}

	public boolean delete() {
		return this.mFile.delete();
	}



	public boolean exists() {
		return this.mFile.exists();
	}

	@Override
	public String toString() {
		if (mFile == null) return " ";
		return this.mFile.getName()+": "+(this.getSize()/1024/1024)+" MB";
	}

	@Override
	public int compareTo(final FileInfo pO) {
		// File.compareTo orders by abstract path name.
		return this.mFile.compareTo(pO.getFile());
	}

}
