package jet.datastream;

import java.io.ByteArrayInputStream;

import jet.util.RandomAccessable;

// Random access is not supported; the RandomAccessable methods are no-ops returning -1.
class RandomByteArrayInputStream extends ByteArrayInputStream implements
        RandomAccessable {
    
    public RandomByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    /**
     * The read position stays where it is, so reads continue sequentially.
     */
    @Override
    public void seek(long position) {
    }

	@Override
	public int skipBytes(int n) {
		// Nothing is skipped; -1 comes back instead of a byte count.
		return -1;
	}

	@Override
	public long getPosition() {
		return -1;
	}

	@Override
	public long length() {
		return -1;
	}
}
