package jet.export.excel.api;

/**
 * A hyperlink of a cell or an image.
 */
public interface HyperLink {
}
