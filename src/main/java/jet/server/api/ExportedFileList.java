package jet.server.api;

/**
 * The files that an export of a report made.
 */
public interface ExportedFileList {
}
