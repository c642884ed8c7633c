/*
 * Finds files with equal content under directories the user picks and deletes all but the first of
 * each equal set. The constructor fixes the order: loadHashes fills the static mFile2Hash from
 * hashfiles.jclist, getSearchDirs asks for directories, findFiles groups FileInfo objects by
 * length in mLen2File, and getMd5Hashes compares MD5 hashes only inside each length group.
 * FileInfo.getHash reads mFile2Hash and, for each hash it computes, adds it there and calls
 * appendHash, which writes through one appending writer kept in mBufWriter.
 */
package jc.killdoublefiles.v1;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JFileChooser;

import jc.lib.collection.list.JcList;
import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.container.queue.JcQueueIterator;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.lang.JcUFile;
import jc.lib.session.JcSettings;

public class KillDoubleFiles {


	public static void main(final String[] args) {
		new KillDoubleFiles();
	}

	public static final String EXTENSION = ".jchash";
	/**
	 * Null until the first appendHash opens it in append mode; after that it stays open for the
	 * rest of the run.
	 */
	private static BufferedWriter mBufWriter = null;

	/**
	 * A relative name, so new File resolves it against the working directory.
	 */
	public static final String HASHES_FILENAME = "hashfiles.jclist";

	/**
	 * Each line is "key<TAB>hash", the key as FileInfo.getCacheKey gives it. Lines with fewer than
	 * two fields are skipped, and a repeated key keeps the last hash read. The printed count
	 * includes skipped lines.
	 */
	static void loadHashes() {
		try {
			System.out.print("Loading hash values... ");
			final String[] lines = JcUFile.loadStringArray(HASHES_FILENAME);
			for (final String line : lines) {
				final String[] la = line.split("\t");

				if (la.length>=2) {
					final String key = la[0];
					final String hash = la[1];
					mFile2Hash.put(key, hash);
				}
			}
			System.out.println("OK, "+lines.length+" loaded");
		} catch (final FileNotFoundException e) {
			System.out.println("[ NO FILE]");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so FileInfo.getHash can read and extend it without a reference to this object.
	 */
	public static final HashMap<String,String> mFile2Hash = new HashMap<String, String>();

	/**
	 * Rewrites the whole hash file, one "key<TAB>hash" line per map entry, in the map's iteration
	 * order.
	 */
	static void saveHashes() {
		System.out.print("Saving "+mFile2Hash.size()+" hash values... ");

		final StringBuilder sb = new StringBuilder();
		for (final Map.Entry<String, String> e : mFile2Hash.entrySet()) {
			sb.append(e.getKey()+"\t"+e.getValue()+"\n");
		}
		try {
			JcUFile.writeString(HASHES_FILENAME, sb.toString());
			System.out.println("OK");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	static void appendHash(final String pKey, final String pValue) {
		// If opening fails the hash is kept only in memory; mBufWriter stays null, so the next
		// call tries to open the file again.
		if (KillDoubleFiles.mBufWriter==null) {
			final File file = new File(HASHES_FILENAME);


			FileWriter fos = null;
			try {
				fos = new FileWriter(file, true);
			} catch (final IOException e) {
				e.printStackTrace();
				return;
			}

			KillDoubleFiles.mBufWriter = new BufferedWriter(fos);
		}

		final String text = pKey+"\t"+pValue+"\n";
		try {
			KillDoubleFiles.mBufWriter.write(text);
			// Flushing every line puts each hash on disk at once, so an abrupt end of the run
			// loses none already computed.
			KillDoubleFiles.mBufWriter.flush();

			System.out.println("Hash appended: "+pKey+"\t"+pValue);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	JcSettings						mSettings	= new JcSettings(this.getClass());
	LinkedList<FileInfo>			mFiles		= new LinkedList<FileInfo>();
	/**
	 * Only files of equal length can have equal content, so these groups bound the comparisons.
	 */
	JcMultiMap<Long, FileInfo>		mLen2File	= new JcMultiMap<Long, FileInfo>();

	KillDoubleFiles() {
		// Must come before getMd5Hashes so getHash finds hashes from earlier runs instead of
		// reading the files again.
		KillDoubleFiles.loadHashes();


		final File[] dirs = this.getSearchDirs();
		if (dirs==null) {
			System.out.println("Program aborted.");
			return;
		}

		this.findFiles(dirs);

		this.getMd5Hashes();

		System.out.println("END!");
	}



	File[] getSearchDirs() {
		final String path = this.mSettings.loadString("path", null);
		final JFileChooser jfc = new JFileChooser(path);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setMultiSelectionEnabled(true);
		jfc.showOpenDialog(null);
		if (jfc.getSelectedFile()==null) return null;
		this.mSettings.saveString("path", jfc.getSelectedFile().getAbsolutePath());
		return jfc.getSelectedFiles();
	}

	private void findFiles(final File[] pDirs) {
		System.out.print("Searching files... ");
		final JcFileFinder ff = new JcFileFinder();
		for (final File dir : pDirs) {
			System.out.print("Scanning "+dir+"... ");
			final JcList<File> foundFiles = ff.findFiles(dir, true);

			for (final File file : foundFiles) {
				final FileInfo fi = new FileInfo(file);
				this.mFiles.add(fi);
				this.mLen2File.put(fi.mSize, fi);
			}
		}
		System.out.println("OK, found "+this.mFiles.size()+" files");
	}

	private void getMd5Hashes() {
		long deletedSize = 0;

		// The outer loop calls getHash for every file, even one alone in its length group.
		for (final Long key : this.mLen2File.getAllKeys()) {
			final FastEqualsList<FileInfo> files = this.mLen2File.getValues(key);

			final Iterator<FileInfo> outerIter = files.iterator();
			while (outerIter.hasNext()) {
				final FileInfo fi = outerIter.next();
				final String hash = fi.getHash();
				// The inner scan starts from a copy of the outer iterator; its first next() is
				// discarded and the identity check below skips fi if it comes up.
				final JcQueueIterator<FileInfo> innerIter = new JcQueueIterator<FileInfo>((JcQueueIterator<FileInfo>) outerIter);
				innerIter.next();
				while (innerIter.hasNext()) {
					final FileInfo fi2 = innerIter.next();
					if (fi == fi2) continue;
					// Equal length and equal MD5 count as equal content; the bytes themselves are
					// not compared.
					if (!hash.equals(fi2.getHash())) continue;
					System.out.println(fi.mFile+"\t\t"+fi2.mFile);

					// Both must still exist because earlier passes may have deleted either: with
					// equal files A, B and C, the pass for A deletes B and C, and later passes for
					// B and C skip them.
					if (fi.exists() && fi2.exists()) {
						// Read before deleting, since File.length gives 0 once the file is gone.
						final long tmpSize = fi2.getSize();
						final boolean delSucc = fi2.delete();
						if (delSucc) deletedSize+=tmpSize;
					}
				}
			}
		}

		// Whole MB by integer division, so 1,572,864 deleted bytes print as 1.
		System.out.println("Deleted "+(deletedSize/(1024*1024))+" MB");

	}

}
