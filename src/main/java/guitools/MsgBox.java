package guitools;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Message boxes.
 */
public class MsgBox {
	/** Shows message as an error in a modal box owned by frame (which may be null). */
	public static void promptError(Frame frame, String message) {
		final Dialog d = new Dialog(frame, "Error", true);
		d.setLayout(new BorderLayout());
		d.add(new Label(message == null ? "" : message), BorderLayout.CENTER);
		Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));
		Button ok = new Button("OK");
		ok.addActionListener(e -> d.dispose());
		p.add(ok);
		d.add(p, BorderLayout.SOUTH);
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				d.dispose();
			}
		});
		d.pack();
		d.setLocationRelativeTo(frame);
		d.setVisible(true);
	}
}
