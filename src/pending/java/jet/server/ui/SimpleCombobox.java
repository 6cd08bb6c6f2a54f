package jet.server.ui;

public class SimpleCombobox {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
