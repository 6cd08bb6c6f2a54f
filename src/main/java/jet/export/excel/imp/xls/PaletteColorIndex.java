/*
 * Holds one integer palette index.
 */
package jet.export.excel.imp.xls;

class PaletteColorIndex {
    int index;

    PaletteColorIndex(int index) {
        this.index = index;
    }
}
