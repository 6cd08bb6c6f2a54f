package jet.controls;

/**
 * An object that can be made invisible or suppressed.
 */
public interface VisualBox {
	public JetBoolean getInvisible();

	public JetBoolean getSuppressed();
}
