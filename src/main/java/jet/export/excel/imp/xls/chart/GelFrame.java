/*
 * Abstract base for a fill description record whose body is a fixed header, 29 id/value entries
 * and a three-short trailer, followed by whatever a subclass writes. getInstance reads that layout
 * from a stream, picks the subclass from the first value, then lets the subclass read its own tail
 * through _input.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * the gradient and texture describe frame.
 */
public abstract class GelFrame extends Biff
{
    public static final int GRADIENT = 0;
    public static final int PATTERN = 1;
    int[] data = new int[29];
    int len;

    public final int opcode() {
        return 0x1066;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, (short) 0x1E3);
        writeShort(stream, (short) 0xF00B);
        writeInt(stream, len);
        // Each entry is a 2-byte id (0x180 plus its index) and a 4-byte value: 6 bytes each, 174
        // for all 29. Indexes 6, 7 and 23 also carry the 0xC000 bits in their id.
        for (int i = 0; i < data.length; i++) {
            if (i == 6 || i == 7 || i == 23) {
                writeShort(stream, (short) (0xC180 + i));
            } else {
                writeShort(stream, (short) (0x180 + i));
            }
            writeInt(stream, data[i]);
        }
        writeShort(stream, (short) 0x1BF);
        writeShort(stream, (short) 28);
        writeShort(stream, (short) 31);
        // The total is the stored length, plus the bytes _output reports, plus 4.
        return length + _output(stream) + 4;
    }

    abstract int _output(RandomAccessStream stream) throws IOException;

    public void input(RandomAccessStream stream) throws IOException {
    }

    abstract void _input(RandomAccessStream stream) throws IOException;

    public static GelFrame getInstance(RandomAccessStream stream) throws IOException {
        Tool tool = new Tool();
        GelFrame biff = null;
        // The header shorts and each entry's id are read and discarded; only len and the 29 values
        // are kept.
        tool.readShort(stream);
        tool.readShort(stream);
        int len = tool.readInt(stream);
        int[] data = new int[29];
        for (int i = 0; i < data.length; i++) {
            tool.readShort(stream);
            data[i] = tool.readInt(stream);
        }
        tool.readShort(stream);
        tool.readShort(stream);
        tool.readShort(stream);
        // 1 gives PatternDescribe, 2 gives TextureDescribe, and 5, 6, 7 or any other value gives
        // GradientDescribe, so biff is never null below.
        switch (data[0]) {
            case 1:
                biff = new PatternDescribe(data);
                break;
            case 2:
                biff = new TextureDescribe(data);
                break;
            case 5: //gradient
            case 6:
            case 7:
                biff = new GradientDescribe(data);
                break;
            default:
                biff = new GradientDescribe(data);
        }
        // The len read from the stream overrides the one the subclass constructor computed; _input
        // runs last because the subclass tail follows the trailer.
        biff.len = len;
        biff._input(stream);
        return biff;
    }

}
