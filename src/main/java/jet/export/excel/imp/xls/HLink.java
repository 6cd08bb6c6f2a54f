/*
 * Builds and parses a hyperlink record covering a cell range, for one of three kinds of target:
 * file, URL or bookmark. The constructors store the target as a char array and precompute len (the
 * count field written before the text) and length (the body size). output writes the Biff header,
 * the row and column bounds, then hands off to _output for the identifier bytes, the kind-specific
 * bytes, len and the text. input reverses this order, and _input chooses the kind from the first
 * byte after the identifier. A non-empty screen tip is kept as a separate Tip that callers fetch
 * through getTip.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class HLink extends Biff {
    private static final byte URL = 3;
    private static final byte BOOKMARK = 8;
    private static final byte FILE = 1;
    /**
     * Identifier bytes written at the start of every link body and skipped unread on input. Each
     * of the three kind-specific arrays below begins with its kind code, which _input reads back
     * to choose a branch.
     */
    final static byte[] id = {-48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11, 2, 0, 0, 0};
    byte[] urlId = {URL, 0, 0, 0, -32, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11};
    byte[] bmId = {BOOKMARK, 0, 0, 0};
    byte[] fileId = {FILE, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0, 0, -64, 0, 0, 0, 0, 0, 0, 70, 1, 0};
    byte[] fileId1 = {-1, -1, -83, -34, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int rwF, rwL;
    short colF, colL;
    /**
     * Count written before the text. For FILE and BOOKMARK it is characters plus a terminator; for
     * URL it is bytes, two per character plus a two-byte terminator.
     */
    int len;
    char[] name;
    private String str;
    int type;

    private Tip tip;

    /**
     * Public constructor for a link on a cell range; a null or empty tip creates no Tip, so getTip
     * then returns null.
     */
    public HLink(int rwF, int rwL, short colF, short colL, String url, int type, String screenTip) {
        this(rwF, rwL, colF, colL, url, type);

        if (screenTip != null && screenTip.length() != 0) {
            tip = new Tip(rwF, rwL, colF, colL, screenTip);
        }
    }

    Tip getTip() {
        return tip;
    }

    public HLink() {
    }

    /**
     * Worked example for a 10-character URL: len = (10 + 1) * 2 = 22 and length = 22 + 12 + 20 +
     * 20 = 74. The 12 covers the four row and column shorts written by output plus the four-byte
     * len field.
     */
    private HLink(int rwF, int rwL, short colF, short colL, String linkStr, int type) {
        this.rwF = rwF;
        this.rwL = rwL;
        this.colF = colF;
        this.colL = colL;
        // Bookmark targets pass through formatLinkStr so that a hyphenated sheet name is quoted;
        // linkStr must not be null, because str.length() is called right after.
        if (type == BOOKMARK) {
            str = formatLinkStr(linkStr);
        } else {
            str = linkStr;
        }

        name = new char[str.length()];
        str.getChars(0, name.length, name, 0);
        this.type = type;
        switch (type) {
            case FILE:
                len = name.length + 1;
                length = len + 12 + id.length + fileId.length + fileId1.length;
                break;
            case URL:
                len = (name.length + 1) * 2;
                length = len + 12 + id.length + urlId.length;
                break;
            case BOOKMARK:
                len = name.length + 1;
                // Bookmark text takes two bytes per character, so len counts characters here and
                // the body size uses len * 2.
                length = len * 2 + 12 + id.length + bmId.length;
                break;
        }
    }

    /**
     * Builds a link with no cell range, as ImgInfo.getLink does. The sizes add 4 rather than 12
     * because only the len field precedes the text in _output; the row and column shorts come from
     * output.
     */
    public HLink(String linkStr, int type) {
        if (type == BOOKMARK) {
            str = formatLinkStr(linkStr);
        } else {
            str = linkStr;
        }
        name = new char[str.length()];
        str.getChars(0, name.length, name, 0);
        this.type = type;
        switch (type) {
            case FILE:
                len = name.length + 1;
                length = len + 4 + id.length + fileId.length + fileId1.length;
                break;
            case URL:
                len = (name.length + 1) * 2;
                length = len + 4 + id.length + urlId.length;
                break;
            case BOOKMARK:
                len = name.length + 1;
                length = len * 2 + 4 + id.length + bmId.length;
                break;
        }
    }

    public int opcode() {
        return 0x1b8;
    }

    /**
     * Order matters: the header, then the range, then the body. The returned size adds the four
     * header bytes to length.
     */
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, rwF);
        writeShort(stream, rwL);
        writeShort(stream, colF);
        writeShort(stream, colL);
        _output(stream);
        return length + 4;
    }

    int _output(RandomAccessStream stream) throws IOException {
        stream.writeByteArray(id);
        // FILE and URL text fits in len bytes; the bookmark branch below widens the buffer to len
        // * 2 because its len counts characters.
        byte[] temp = new byte[len];
        switch (type) {
            case FILE:
                stream.writeByteArray(fileId);
                break;
            case URL:
                stream.writeByteArray(urlId);
                break;
            case BOOKMARK:
                stream.writeByteArray(bmId);
                temp = new byte[len * 2];
                break;
        }
        writeInt(stream, len);
        // Each file-path character is written as its low byte only, so a character above 255 loses
        // its high byte. The final byte is the terminator, and fileId1 follows the text.
        if (type == FILE) {
            for (int i = 0; i < name.length; i++) {
                temp[i] = (byte) name[i];
            }

            temp[len - 1] = 0;
            stream.writeByteArray(temp);
            stream.writeByteArray(fileId1);
        } else {
            // URL and bookmark text is written low byte first with a two-byte zero terminator; for
            // example, 'A' becomes 0x41 0x00.
            int index = 0;
            for (int i = 0; i < name.length; i++) {
                temp[index++] = (byte) name[i];
                temp[index++] = (byte) (name[i] >> 8);
            }
            temp[index++] = 0;
            temp[index++] = 0;
            stream.writeByteArray(temp);
        }
        return length + 4;
    }

    public void input(RandomAccessStream stream)
            throws IOException {
        rwF = readIntWithShortFormat(stream);
        rwL = readIntWithShortFormat(stream);
        colF = readShort(stream);
        colL = readShort(stream);
        _input(stream);
    }

    void _input(RandomAccessStream stream)
            throws IOException {
        stream.skip(id.length);
        // The byte after the identifier is the kind code that begins each kind-specific array, so
        // only the rest of that array is skipped.
        type = stream.readByte();
        switch (type) {
            case FILE:
                stream.skip(fileId.length - 1);
                break;
            case URL:
                stream.skip(urlId.length - 1);
                break;
            case BOOKMARK:
                stream.skip(bmId.length - 1);
                break;
        }

        len = readInt(stream);
        byte[] temp = new byte[len];
        // Each branch turns len back into a character count without the terminator. FILE reads len
        // bytes for len - 1 characters, URL reads len bytes for len / 2 - 1, and BOOKMARK reads
        // len * 2 bytes for len - 1.
        if (type == FILE) {
            temp = stream.readByteArray(len);
            name = new char[len - 1];
            int index = 0;
            for (int i = 0; i < name.length; i++) {
                name[i] = (char) (temp[i] & 0xff);
            }
            stream.skip(fileId1.length);
        } else {
            if (type == URL) {
                temp = stream.readByteArray(len);
                name = new char[len / 2 - 1];
            } else if (type == BOOKMARK) {
                temp = stream.readByteArray(len * 2);
                name = new char[len - 1];
            }
            for (int i = 0; i < name.length; i++) {
                // Rebuilds each character from a low and a high byte; the masks undo Java's sign
                // extension of negative bytes.
                short v = (short) (temp[i * 2] & 0xff);
                v += ((temp[i * 2 + 1] << 8) & 0xff00);
                name[i] = (char) v;
            }
        }
        str = new String(name);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return str;
    }

    public void setValue(String value) {
        str = value;
    }

    public short getColF() {
        return colF;
    }

    public short getColL() {
        return colL;
    }

    public int getRowF() {
        return rwF;
    }

    public int getRowL() {
        return rwL;
    }

    /**
     * Quotes the sheet part when the target contains a hyphen, splitting at the first '!'; for
     * example, My-Sheet!A1 becomes 'My-Sheet'!A1. Targets that are already quoted or contain no
     * hyphen are returned unchanged.
     */
    private String formatLinkStr(String linkinfo) {
        if (linkinfo == null)
            return null;
        if (linkinfo.startsWith("'"))
            return linkinfo;

        if (linkinfo.indexOf('-') >= 0) {
            String sheetName = linkinfo.substring(0, linkinfo.indexOf('!'));
            String place = linkinfo.substring(linkinfo.indexOf('!'));
            sheetName = "'" + sheetName + "'";
            return sheetName + place;
        }

        return linkinfo;
    }

}
