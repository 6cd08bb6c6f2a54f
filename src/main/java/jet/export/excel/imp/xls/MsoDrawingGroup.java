/*
 * Builds one drawing group record and only writes it. The content is an 8-byte header (ver 15,
 * type -4096, len) followed by group info, an optional store of added images, an option block and
 * a color block. Each block is a DrawingBase that writes its own 8-byte header (version and
 * instance, type, content length) before its content. handleLast sizes everything once and caches
 * the result, and both getLength and output call it, so all images must be added before either is
 * first called. output then splits the content into chunks of at most 8224 bytes, giving each
 * later chunk its own 4-byte header.
 */
package jet.export.excel.imp.xls;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.ArrayList;

import util.RandomAccessStream;

class MsoDrawingGroup extends Biff {
    private short ver;
    private short recType;
    private int len;
    private DrawingGroupInfo drawingGroup;
    private BlipStore blipStore;
    private DrawingOption option;
    private ColorContainer color;
    /**
     * True until handleLast has run; after that the cached sizes are never recomputed.
     */
    private boolean notHandle;
    private int addContinue;
    /**
     * Total content size including the 8-byte group header, before splitting into chunks.
     */
    private int tempLen;
    /**
     * Set by handleLast from the first image's size; output then labels one later chunk 235
     * instead of 60 and clears the flag.
     */
    private boolean isF;

    MsoDrawingGroup() {
        this.ver = 15;
        this.recType = -4096;
        this.notHandle = true;
        this.addContinue = 0;
        this.tempLen = 0;
        this.isF = false;
        this.drawingGroup = new DrawingGroupInfo();
        this.option = new DrawingOption();
        this.color = new ColorContainer();
    }

    public int opcode() {
        return 235;
    }

    /**
     * addImage must have run first so blipStore exists; imgIndex counts images in the order they
     * were added.
     */
    public void addOneRef(int imgIndex) {
        this.blipStore.addOneRef(imgIndex);
    }

    /**
     * Counts the content plus 4 header bytes for every chunk. For example, tempLen 20000 gives 2
     * full chunks with remainder 3552, so size 3, addContinue 2 and 20000 + 4 + 8 = 20012. A
     * failure is only logged, and the length comes from whatever values the fields hold.
     */
    public int getLength() {
        try {
            this.handleLast();
        } catch (IOException e) {
            JRLog.error(2, e);
        }

        return this.tempLen + 4 + this.addContinue * 4;
    }

    /**
     * Serializes the whole content into a memory stream first so it can be cut into chunks. The
     * return is the precomputed getLength, not a count of bytes written.
     */
    public int output(RandomAccessStream stream) throws IOException {
        int ret = this.getLength();
        super.output(stream);
        RandomAccessStream tempStream = new RandomAccessStream();
        tempStream.seek(0);
        this.writeShort(tempStream, this.ver);
        this.writeShort(tempStream, this.recType);
        this.writeInt(tempStream, this.len);
        this.drawingGroup.output(tempStream);
        if (this.blipStore != null) {
            this.blipStore.output(tempStream);
        }

        this.option.output(tempStream);
        this.color.output(tempStream);
        byte[] tempCont = tempStream.close();
        boolean isNotFirstWrite = false;

        // content larger than 8224 bytes is split into continuation records
        while(true) {
            int copyLen = tempCont.length;
            byte[] temp;
            if (copyLen > 8224) {
                copyLen = 8224;
                temp = new byte[copyLen];
                System.arraycopy(tempCont, 0, temp, 0, copyLen);
                // The first chunk follows the header from super.output. Each later chunk gets two
                // shorts of its own: 235 once if isF is set, else 60, then the chunk size.
                if (isNotFirstWrite) {
                    if (this.isF) {
                        this.writeShort(stream, 235);
                        this.isF = false;
                    } else {
                        this.writeShort(stream, 60);
                    }

                    this.writeShort(stream, temp.length);
                }

                stream.writeByteArray(temp);
                // Keep the bytes beyond the first 8224 for the next pass; an exact multiple of
                // 8224 leaves an empty array, which the next pass writes as an empty chunk.
                copyLen = tempCont.length - copyLen;
                temp = new byte[copyLen];
                System.arraycopy(tempCont, 8224, temp, 0, copyLen);
                tempCont = temp;
            } else {
                if (isNotFirstWrite) {
                    if (this.isF) {
                        this.writeShort(stream, 235);
                        this.isF = false;
                    } else {
                        this.writeShort(stream, 60);
                    }

                    this.writeShort(stream, tempCont.length);
                }

                stream.writeByteArray(tempCont);
                tempCont = null;
            }

            isNotFirstWrite = true;
            if (tempCont == null) {
                return ret;
            }
        }
    }

    private void handleLast() throws IOException {
        if (this.notHandle) {
            this.tempLen = 8;
            this.tempLen += this.drawingGroup.getLength();
            if (this.blipStore != null) {
                // Checked before the store's own size is added, so it compares the bytes ahead of
                // the store plus the first image against 16448, twice the chunk size.
                this.isF = this.blipStore.checkLength(this.tempLen);
                this.tempLen += this.blipStore.getLength();
            }

            this.tempLen += this.option.getLength();
            this.tempLen += this.color.getLength();
            int size;
            int remainder;
            // length holds only the first chunk's size, and the rest goes out as added chunks.
            if (this.tempLen > 8224) {
                this.length = 8224;
                size = this.tempLen / 8224;
                remainder = this.tempLen - size * 8224;
                if (remainder != 0) {
                    ++size;
                }

                this.addContinue = size - 1;
            } else {
                this.length = this.tempLen;
            }

            // Excludes the 8-byte group header itself.
            this.len = this.tempLen - 8;
            this.notHandle = false;
        }

    }

    /**
     * Reads nothing and leaves the stream position unchanged.
     */
    public void input(RandomAccessStream stream) throws IOException {
    }

    /**
     * Creates the store on first use, so with no images output writes no store at all.
     */
    public void addImage(byte[] img, byte[] md5Digest) {
        ImageObjInfo info = new ImageObjInfo(md5Digest, img);
        if (this.blipStore == null) {
            this.blipStore = new BlipStore();
        }

        this.blipStore.addImage(info);
    }

    class ColorContainer extends DrawingBase {
        ColorContainer() {
            super((short)64, (short)-3810);
        }

        protected int getContentLength() {
            return 16;
        }

        protected void writeContent(RandomAccessStream stream) throws IOException {
            // Eight shorts, the 16 bytes reported above.
            short[] cont = new short[]{13, 2048, 12, 2048, 23, 2048, 247, 4096};
            this.writeShortArray(stream, cont);
        }
    }

    class DrawingOption extends DrawingBase {
        DrawingOption() {
            super((short)51, (short)-4085);
        }

        protected int getContentLength() {
            return 18;
        }

        protected void writeContent(RandomAccessStream stream) throws IOException {
            // Nine shorts, the 18 bytes reported above.
            short[] op = new short[]{191, 8, 8, 385, 9, 2048, 448, 64, 2048};
            this.writeShortArray(stream, op);
        }
    }

    class BlipStore extends DrawingBase {
        private ArrayList<ImageObjInfo> imgs;

        BlipStore() {
            super((short)31, (short)-4095);
            this.imgs = new ArrayList<>();
        }

        /**
         * Looks only at the first image; an empty store always returns false.
         */
        boolean checkLength(int tempLen) {
            if (this.imgs.size() > 0) {
                ImageObjInfo info = this.imgs.get(0);
                if (tempLen + info.getLength() > 16448) {
                    return true;
                }
            }

            return false;
        }

        public void addOneRef(int imgIndex) {
            ImageObjInfo info = this.imgs.get(imgIndex);
            info.addOneRef();
        }

        void addImage(ImageObjInfo info) {
            this.imgs.add(info);
        }

        /**
         * Stores the image count as the instance as a side effect. With ver 31 and 3 images,
         * setInstance gives 15 | 48 = 63. DrawingBase.output calls getLength before writing ver,
         * so the count is current when written.
         */
        protected int getContentLength() {
            this.setInstance((short)this.imgs.size());
            int ret = 0;

            for(int i = 0; i < this.imgs.size(); ++i) {
                ret += this.imgs.get(i).getLength();
            }

            return ret;
        }

        protected void writeContent(RandomAccessStream stream) throws IOException {
            for(int i = 0; i < this.imgs.size(); ++i) {
                this.imgs.get(i).output(stream);
            }

        }
    }

    class ImageObjInfo extends DrawingBase {
        private short typ;
        private byte[] imgKey;
        private short tag;
        private int size;
        /**
         * Starts at 0 and rises by one per addOneRef call.
         */
        private int refNm;
        private int unknow1;
        private byte unf1;
        private byte cname;
        private short unf2;
        private String name;
        private BLIPPng png;

        ImageObjInfo(byte[] key, byte[] img) {
            super((short)98, (short)-4089);
            this.typ = 1542;
            this.tag = 255;
            this.refNm = 0;
            this.unknow1 = 0;
            this.unf1 = 0;
            this.cname = 0;
            this.unf2 = 0;
            this.imgKey = key;
            this.png = new BLIPPng(key, img);
        }

        void addOneRef() {
            ++this.refNm;
        }

        public void input(RandomAccessStream stream) throws IOException {
        }

        /**
         * Also refreshes size and cname, which writeContent then writes. With a 16-byte key, no
         * name and a 1000-byte image, the blip is 16 + 1 + 1000 + 8 = 1025 bytes and the content
         * is 36 + 1025 = 1061.
         */
        protected int getContentLength() {
            this.size = this.png.getLength();
            if (this.name != null) {
                this.cname = (byte)(this.name.length() + 1);
            }

            return 2 + this.imgKey.length + 2 + 4 + 4 + 4 + 1 + 1 + 2 + this.cname + this.size;
        }

        protected void writeContent(RandomAccessStream stream) throws IOException {
            this.writeShort(stream, this.typ);
            stream.writeByteArray(this.imgKey);
            this.writeShort(stream, this.tag);
            this.writeInt(stream, this.size);
            this.writeInt(stream, this.refNm);
            this.writeInt(stream, this.unknow1);
            stream.writeByte(this.unf1);
            stream.writeByte(this.cname);
            this.writeShort(stream, this.unf2);
            if (this.name != null) {
                char[] chars = this.name.toCharArray();

                for(int i = 0; i < chars.length; ++i) {
                    this.writeShort(stream, chars[i]);
                }

                stream.writeByte((byte)0);
            }

            this.png.output(stream);
        }
    }

    class BLIPPng extends DrawingBase {
        private byte[] key;
        private byte flag;
        private byte[] img;

        public BLIPPng(byte[] key, byte[] img) {
            super((short)28160, (short)-4066);
            this.flag = -1;
            this.key = key;
            this.img = img;
        }

        protected int getContentLength() {
            return this.key.length + 1 + this.img.length;
        }

        protected void writeContent(RandomAccessStream stream) throws IOException {
            stream.writeByteArray(this.key);
            stream.writeByte(this.flag);
            stream.writeByteArray(this.img);
        }
    }

    class DrawingGroupInfo extends DrawingBase {
        private int maxSpid;
        private int cidSize;
        private int shapeNm;
        private int drawingNm;
        private ArrayList<int[]> cids;

        DrawingGroupInfo() {
            super((short)0, (short)-4090);
            this.maxSpid = 1026;
            this.cidSize = 2;
            this.shapeNm = 2;
            this.drawingNm = 1;
            this.cids = new ArrayList<>();
            this.cids.add(new int[]{1, 2});
        }

        protected int getContentLength() {
            // Written as one more than the number of pairs; each pair adds 8 bytes to the 16 fixed
            // ones, e.g. the single default pair gives cidSize 2 and 24 bytes.
            this.cidSize = this.cids.size() + 1;
            return 16 + (this.cidSize - 1) * 8;
        }

        protected void writeContent(RandomAccessStream stream) throws IOException {
            this.writeInt(stream, this.maxSpid);
            this.writeInt(stream, this.cidSize);
            this.writeInt(stream, this.shapeNm);
            this.writeInt(stream, this.drawingNm);

            for(int k = 0; k < this.cids.size(); ++k) {
                int[] temp = this.cids.get(k);
                this.writeInt(stream, temp[0]);
                this.writeInt(stream, temp[1]);
            }

        }
    }

    abstract class DrawingBase extends Biff {
        private short ver;
        private short type;
        /**
         * Holds this block's content size for its header, refreshed on every getLength call.
         */
        private int length;

        DrawingBase(short ver, short type) {
            this.ver = ver;
            this.type = type;
        }

        // keeps the low 4 version bits and stores the instance in the upper 12 bits
        void setInstance(short instance) {
            this.ver = (short)(this.ver & 0xf | instance << 4 & 0xfff0);
        }

        /**
         * Recomputes the content size each time, so later changes to the content show up; the 8 is
         * this block's own header.
         */
        public int getLength() {
            this.length = this.getContentLength();
            return this.length + 8;
        }

        protected abstract int getContentLength();

        public int output(RandomAccessStream stream) throws IOException {
            int ret = this.getLength();
            this.writeShort(stream, this.ver);
            this.writeShort(stream, this.type);
            this.writeInt(stream, this.length);
            this.writeContent(stream);
            return ret;
        }

        protected abstract void writeContent(RandomAccessStream stream) throws IOException;

        /**
         * Not a standalone record; these blocks are only written inside the group content.
         */
        public int opcode() {
            return -1;
        }
    }
}
