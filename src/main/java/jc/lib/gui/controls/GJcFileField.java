package jc.lib.gui.controls;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.window.dialog.files.JcEFileSelectionMode;
import jc.lib.gui.window.dialog.files.JcFileChooser;

/**
 * A label, a path field and a button that fills the field from a file chooser.
 */
public class GJcFileField extends JPanel {
	private static final long serialVersionUID = 4101660447786624045L;

	private final JTextField gTxtFile = new JTextField(40);

	public GJcFileField(final String pLabel, final JcEFileSelectionMode pMode) {
		this.add(new JLabel(pLabel));
		this.add(this.gTxtFile);
		this.add(new JcCButton("...", b -> {
			final File file = JcFileChooser.choose(this.gTxtFile.getText(), pMode);
			if (file != null) this.setFile(file.getAbsolutePath());
		}));
	}

	/**
	 * The typed or chosen path, or null when the field is empty.
	 */
	public File getFile() {
		final String text = this.gTxtFile.getText().trim();
		return text.isEmpty() ? null : new File(text);
	}

	public void setFile(final String pFileName) {
		this.gTxtFile.setText(pFileName);
	}
}
