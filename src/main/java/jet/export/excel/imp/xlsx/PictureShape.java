package jet.export.excel.imp.xlsx;

/**
 * A picture drawn in a drawing part (xdr:pic).
 */
public class PictureShape {
}
