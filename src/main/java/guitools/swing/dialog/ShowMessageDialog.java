package guitools.swing.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message dialogs.
 */
public class ShowMessageDialog {
	/** Shows message in a modal dialog over parent. */
	public static void showMessageDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message);
	}
}
