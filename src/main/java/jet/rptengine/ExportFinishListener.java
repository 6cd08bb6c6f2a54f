package jet.rptengine;

/**
 * Told when an export of a report result has finished.
 */
public interface ExportFinishListener {
}
