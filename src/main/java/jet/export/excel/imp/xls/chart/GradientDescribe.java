/*
 * Gradient fill record that adds no bytes after the shared layout.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

public class GradientDescribe extends GelFrame
{
    public GradientDescribe(int[] data) {
        this.data = data;
        // 29 entries give 29*6+6 = 180 for len; adding the 8-byte header gives length 188.
        len = data.length * 6 + 6;
        length = len + 8;
    }

    int _output(RandomAccessStream stream) throws IOException {
        return 0;
    }

    void _input(RandomAccessStream stream) throws IOException {
    }
}
