/*
 * Builds an object record out of subrecords and parses it back. output writes ftCmo, then ftcf and
 * ftPioGrbit when present, then ftEnd, and the record length is the sum of the parts present.
 * input reads type and length pairs until type 0, keeping the types 7, 8 and 21, skipping the
 * rest, and treating type 0 as the end marker.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Obj extends Biff {
    FtCmo ftCmo;
    private FtEnd ftEnd;
    private FtCf ftcf;
    private FtPioGrbit ftPioGrbit;

    public Obj() {
    }

    public Obj(FtCmo ftCmo, FtEnd ftEnd, FtCf ftcf, FtPioGrbit ftpio) {
        this.ftCmo = ftCmo;
        this.ftEnd = ftEnd;
        this.ftcf = ftcf;
        this.ftPioGrbit = ftpio;
        this.getLen();
    }

    /**
     * ftCmo and ftEnd must be non-null; the other two count as 0 when absent.
     */
    private void getLen() {
        this.length = this.ftCmo.getLength() + this.ftEnd.getLength() + (this.ftcf == null ? 0 : this.ftcf.getLength()) + (this.ftPioGrbit == null ? 0 : this.ftPioGrbit.getLength());
    }

    public final int opcode() {
        return 93;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        this.ftCmo.output(stream);
        if (this.ftcf != null) {
            this.ftcf.output(stream);
        }

        if (this.ftPioGrbit != null) {
            this.ftPioGrbit.output(stream);
        }

        this.ftEnd.output(stream);
        // Body length plus 4.
        return this.length + 4;
    }

    /**
     * Each known subrecord gets its length from the stream before its own input runs. Subrecords
     * may arrive in any order, but if no type 21 appears, ftCmo stays null and getLen fails.
     */
    public void input(RandomAccessStream stream) throws IOException {
        int type = this.readShort(stream);

        while(type != 0) {
            switch(type) {
                case 7:
                    this.ftcf = new FtCf();
                    this.ftcf.length = this.readShort(stream);
                    this.ftcf.input(stream);
                    type = this.readShort(stream);
                    break;
                case 8:
                    this.ftPioGrbit = new FtPioGrbit();
                    this.ftPioGrbit.length = this.readShort(stream);
                    this.ftPioGrbit.input(stream);
                    type = this.readShort(stream);
                    break;
                case 21:
                    this.ftCmo = new FtCmo();
                    this.ftCmo.length = this.readShort(stream);
                    this.ftCmo.input(stream);
                    type = this.readShort(stream);
                    break;
                default:
                    // skip an unknown subrecord
                    int skipLen = this.readShort(stream);
                    stream.readByteArray(skipLen);
                    type = this.readShort(stream);
            }
        }

        // Only the end marker's length is read here; its input is not called.
        this.ftEnd = new FtEnd();
        this.ftEnd.length = this.readShort(stream);
        this.getLen();
    }
}
