/*
 * Derives a string key from the MD5 digest of a byte array or of an image's pixels, so identical
 * content yields the same key. getKey(Image) grabs every pixel, splits each int into four bytes
 * and passes them to getKey(byte[]). That method digests the bytes and joins the sixteen signed
 * digest values as decimal text.
 */
package jet.export.excel.imp.xls;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


class MessageKey {

    private MessageDigest maker;

    public MessageKey() {
        try {
            maker = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
        }
    }

    /**
     * digest() resets the shared MessageDigest, so each call starts from a clean state.
     */
    byte[] getDigest(byte[] content) {
        maker.update(content);
        return maker.digest();
    }

    String getKey(byte[] content) {
        byte[] ct = getDigest(content);
        StringBuffer buf = new StringBuffer();
        // Bytes are appended as signed decimals with no separator; for example, -3 followed by 12
        // gives "-312".
        for (int i = 0; i < ct.length; i++) {
            buf.append(ct[i]);
        }
        return buf.toString();
    }

    String getKey(Image img) {
        int w = img.getWidth(null);
        int h = img.getHeight(null);

        int[] pixels = new int[w * h];
        PixelGrabber pg = new PixelGrabber(img, 0,
                0, w, h, pixels, 0, w);

        // The thread's interrupt flag is restored after the loop, so callers still see the
        // interruption.
        boolean interrupted = false;
        while (true) {
            try {
                // An interrupt is logged and the wait goes on until the pixels are in.
                pg.grabPixels();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                if (JRLog.isError(2)) {
                    JRLog.error(2, "interrupted waiting for pixels!",
                            e);
                }
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();

        byte[] bits;
        // An aborted grab yields an empty byte array, so every such image maps to the same key.
        if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "image fetch aborted or errored");
            }
            bits = new byte[0];
        } else {
            int length = pixels.length;
            bits = new byte[length * 4];
            int i = 0;
            int pointer = 0;

            // Each pixel becomes four bytes, highest first; for example, 0xFF102030 gives FF 10 20
            // 30.
            for (int index = 0; index < pixels.length; index++) {
                i = pixels[index];
                bits[pointer++] = (byte) (((i >>> 24) & 0xff));
                bits[pointer++] = (byte) (((i >>> 16) & 0xff));
                bits[pointer++] = (byte) (((i >>> 8) & 0xff));
                bits[pointer++] = (byte) (((i >>> 0) & 0xff));
            }
        }

        return getKey(bits);
    }

}
