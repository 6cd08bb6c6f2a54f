package jet.controls;

/**
 * An object that is attached to another object of its report.
 */
public interface JetAttachable {
}
