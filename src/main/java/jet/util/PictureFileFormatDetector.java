package jet.util;

/**
 * Tells the format of a picture from its first bytes: 1 a Windows bitmap, 4 a JPEG, 0 another
 * format the AWT toolkit reads (GIF, PNG), -1 none of these. (2, in a media type, means "find
 * out with this class".)
 */
public class PictureFileFormatDetector {
	public static final int TOOLKIT = 0;
	public static final int BMP = 1;
	public static final int JPEG = 4;
	public static final int UNKNOWN = -1;

	public static int getPictureFileType(byte[] data) {
		if (data == null || data.length < 4)
			return UNKNOWN;
		int b0 = data[0] & 0xFF, b1 = data[1] & 0xFF, b2 = data[2] & 0xFF, b3 = data[3] & 0xFF;
		if (b0 == 'B' && b1 == 'M')
			return BMP;
		if (b0 == 0xFF && b1 == 0xD8)
			return JPEG;
		if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8')
			return TOOLKIT;
		if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G')
			return TOOLKIT;
		return UNKNOWN;
	}
}
