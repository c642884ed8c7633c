/*
 * Deletes the files whose absolute path ends in ".jchash" among those JcFileFinder returns for
 * directories the user picks. The constructor runs the whole job in order: getSearchDirs shows a
 * directory chooser and remembers a path for next time, then findFiles lists each directory's
 * files, wraps them in FileInfo, adds them to mFiles and deletes the matching ones, printing a
 * star per deletion attempt.
 */
package jc.killdoublefiles.killhash;

import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;

import jc.killdoublefiles.v1.FileInfo;
import jc.lib.collection.list.JcList;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.session.JcSettings;

public class KillHashFiles {

	public static void main(String[] args) {
		new KillHashFiles();
	}

	final private JcSettings	mSettings	= new JcSettings(this.getClass());
	final private LinkedList<FileInfo>	mFiles		= new LinkedList<>();


	KillHashFiles() {
		final File[] dirs = this.getSearchDirs();
		// A null result means the chooser gave no selection, and nothing is searched then.
		if (dirs==null) return;

		this.findFiles(dirs);

		System.out.println("END!");
	}


	File[] getSearchDirs() {
		final String path = this.mSettings.loadString("path", null);
		final JFileChooser jfc = new JFileChooser(path);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setMultiSelectionEnabled(true);
		jfc.showOpenDialog(null);
		// Whatever button closed the dialog, no selected directory means the program stops here.
		if (jfc.getSelectedFile()==null) return null;
		// Only the first selected directory is stored, and it becomes the chooser's start folder
		// on the next run.
		this.mSettings.saveString("path", jfc.getSelectedFile().getAbsolutePath());
		return jfc.getSelectedFiles();
	}


	private void findFiles(final File[] pDirs) {
		System.out.print("Searching files... ");
		final JcFileFinder ff = new JcFileFinder();
		for (final File dir : pDirs) {
			System.out.println("Scanning "+dir);
			final JcList<File>			foundFiles	= ff.findFiles(dir, true);
			final LinkedList<FileInfo>	fileInfos	= new LinkedList<FileInfo>();

			for (final File file : foundFiles)
				fileInfos.add(new FileInfo(file));

			// mFiles also keeps the files deleted below, so the final count is of files found, not
			// files kept.
			this.mFiles.addAll(fileInfos);

			for (final FileInfo fi : fileInfos)
				if (fi.mFile.getAbsolutePath().endsWith(".jchash")) {
					fi.delete();
					System.out.print("*");
				}

		}
		System.out.println("OK");
		System.out.println("Found "+this.mFiles.size()+" files");
	}

}
