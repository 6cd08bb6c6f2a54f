package jet.export.excel.imp.xlsx;

/**
 * A simple shape drawn in a drawing part (xdr:sp).
 */
public class SimpleShape {
}
