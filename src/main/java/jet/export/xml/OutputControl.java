package jet.export.xml;

/**
 * Marks a writer that controls how report objects are output (the XML exporter is one).
 */
public interface OutputControl {
}
