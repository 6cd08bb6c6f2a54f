/*
 * Writes a texture fill block: a property table, then an embedded blob holding an id, image bytes
 * and a name; it can also read the blob part back. output emits a fixed 12-byte lead-in ending in
 * len, one 6-byte entry per data value, three fixed shorts, and then the blob through _output.
 * _input parses only the blob and relies on len already holding the total payload size.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

public class TextureDescribe extends GelFrame {

    byte[] id = new byte[]{0x08, 0x6c, 0x62, 0x73, (byte)0xdf, 0x70, (byte)0xb0, (byte)0xc5, (byte)0x92, (byte)0xfd,
            (byte)0xb1, (byte)0xac, (byte)0xfb, 0x5b, 0x66, (byte)0xed, (byte)0xff};

    int len1;
    byte[] imgData;
    char[] name;

    public TextureDescribe(int[] data) {
        this.data = data;
    }

    public TextureDescribe(int[] data, byte[] imgData, String name) {
        this.data = data;
        this.imgData = imgData;
        this.name = new char[name.length()];
        name.getChars(0, this.name.length, this.name, 0);
        // len1 counts the 17-byte id plus the image. len adds 6 bytes per property entry, the
        // three fixed shorts (6), the blob's header int and len1 (8), the id, the image, and the
        // name at two bytes per char plus a two-byte terminator. Example: 3 entries, 100 image
        // bytes and the name "ab" give len 155 and length 163, and output returns 167, the number
        // of bytes it writes.
        len1 = 17 + imgData.length;
        len = 6 * data.length + 6 + 8 + 17 + imgData.length + (this.name.length + 1) * 2;
        length = len + 8;
    }

    public int output(RandomAccessStream writer) throws IOException {
        writeShort(writer, (short) opcode());
        writeShort(writer, (short) 0x2020);
        writeShort(writer, (short) 0x01e3);
        writeShort(writer, (short) 0xf00b);
        writeInt(writer, len);
        for (int i = 0; i < data.length; i++) {
            // Entries 6, 7 and 23 use ids with the top two bits set (0xc180 + i, e.g. 0xc186);
            // every other entry uses 0x180 + i.
            if (i != 6 && i != 7 && i != 23) {
                writeShort(writer, (short) (0x180 + i));
            } else {
                writeShort(writer, (short) (0xc180 + i));
            }
            writeInt(writer, data[i]);
        }

        writeShort(writer, (short) 0x01bf);
        writeShort(writer, (short) 0x001c);
        writeShort(writer, (short) 0x001f);
        _output(writer);
        return length + 4;
    }

    int _output(RandomAccessStream writer) throws IOException {
        writeInt(writer, 0xf01d46a0);
        writeInt(writer, len1);
        writer.writeByteArray(id);
        writer.writeByteArray(imgData);
        // The array starts zeroed, so its last two bytes form the terminator; each char is written
        // low byte first.
        byte[] data = new byte[name.length * 2 + 2];
        int j = 0;
        for (int i = 0; i < name.length; i++) {
            data[j++] = (byte) name[i];
            data[j++] = (byte) (name[i] >> 8);
        }

        writer.writeByteArray(data);
        return 8 + id.length + imgData.length + data.length;
    }

    void _input(RandomAccessStream reader) throws IOException {
        readInt(reader);
        len1 = readInt(reader);
        // The 17 id bytes are skipped, not stored, so the id field keeps its initial value.
        reader.readByteArray(17);
        imgData = reader.readByteArray(len1 - 17);
        // The name's byte count is what len leaves after len1 and 188 more bytes; its last two
        // bytes are the terminator and are not kept. A count below two gives a name of zero chars,
        // and an odd count drops its last byte.
        int len2 = len - len1 - 188;
        byte[] data = reader.readByteArray(len2);
        name = new char[Math.max(len2 - 2, 0) / 2];
        int j = 0;
        for (int i = 0; i < name.length; i++) {
            name[j] = (char) (data[i * 2] & 0xff);
            // The high byte is masked to 0..255 before shifting, so a negative byte does not
            // sign-extend into the char.
            name[j++] += (((char) data[i * 2 + 1]) & 0xff) << 8;
        }
    }
}
