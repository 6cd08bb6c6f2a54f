/*
 * Stores report images in a Hashtable that maps a key to a two-element list: either an Image or a
 * file path, then an Integer image type. save writes each entry as a flag, then either the path or
 * the encoded image bytes, GZip-compressed when isZip is set, followed by the type. load reverses
 * this and reads the type only when the file version is new enough. manage runs after load; it
 * replaces path entries with images loaded from disk and drops path entries whose key is empty.
 * The isZip and version given to the constructor must match the stream being read or written.
 */
package jet.ie;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import jet.export.util.ExportUtil;
import jet.export.util.ImageEncoder;
import jet.util.ImageLoader;
import jet.util.PictureFileFormatDetector;

public class RSDImages implements RSDObject
{

    /**
     * Null until load or setSrc is called; clear sets it back to null, and save then fails with a
     * VersionException.
     */
    private Hashtable images;

    private boolean isZip;

    /**
     * Only load consults it, to decide whether an image type int follows each entry.
     */
    private int version;

    /**
     * @param isZip 图片数据是否经过GZip压缩
     * @param version RSO文件版本
     */
    public RSDImages(boolean isZip, int version)
    {
        this.isZip = isZip;
        this.version = version;
    }

    /* (non-Javadoc)
     * @see jet.ie.RSDObject#save(java.io.DataOutputStream)
     */
    public void save(DataOutputStream out) throws VersionException
    {
        try
        {
            if (images == null)
            {
                throw new VersionException(new Exception(
                        "image source not exist!!!"));
            } else
            {
                int size = images.size();
                out.writeInt(size);
                Enumeration keys = images.keys();
                while (keys.hasMoreElements())
                {
                    String key = (String) keys.nextElement();
                    out.writeUTF(key);
                    List list = (List) images.get(key);
                    Object obj = list.get(0);
                    // Each list must hold the image or path at index 0 and an Integer type at
                    // index 1, which is how load and manage build it.
                    int imageType = ((Integer)list.get(1)).intValue();
                    if (obj instanceof String)
                    {
                        out.writeBoolean(false);
                        out.writeUTF((String) obj);
                    } else
                    {
                        out.writeBoolean(true);
                        Image image = (Image) obj;
                        byte[] bytes =getBytesFromImage(image,imageType);
                        // The length written is that of the bytes actually stored, compressed or
                        // not, so load can read exactly that many before unzipping.
                        if (isZip)
                        {
                            byte[] buffer = ZipToolkit.GZip(bytes);
                            bytes = null;
                            out.writeInt(buffer.length);
                            out.write(buffer);
                        } else
                        {
                            out.writeInt(bytes.length);
                            out.write(bytes);
                        }
                       
                    }
                    // The type is written for every entry, including path entries, but load reads
                    // it only at or above its version threshold, so the stream must be read back
                    // with such a version.
                    out.writeInt(imageType);
                }
            }
        } catch (IOException e)
        {
            throw new VersionException(e);
        }

    }

    /**
     * Type 3 goes through the PNG encoder; every other type, including the unknown marker -100,
     * uses the other encoder, whose output is collected from an in-memory stream.
     */
    private byte[] getBytesFromImage(Image img,int imageType) throws IOException
    {
        // 3: PNG
        if (imageType==3)
        {
            ImageEncoder encoder = new ImageEncoder();
            return encoder.renderImageToPNG(img);
        }else
        {
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            com.mirevo.image.encoder.ImageEncoder converter = new com.mirevo.image.encoder.ImageEncoder();
            DataOutputStream output = new DataOutputStream(bos);
            converter.encode(img,output);
            
            return bos.toByteArray();
        }
    }

    /* (non-Javadoc)
     * @see jet.ie.RSDObject#load(java.io.DataInput)
     */
    public Object load(DataInput in) throws VersionException
    {
        images = new Hashtable();
        try
        {
            int size = in.readInt();
            for (int i = 0; i < size; i++)
            {
                String key = in.readUTF();
                List value = new ArrayList(2);
                if (in.readBoolean())// read image
                {
                    // readBytes copies the data in chunks, so a huge declared length fails at end
                    // of stream instead of being allocated all at once.
                    byte[] buffer = readBytes(in, in.readInt());
                    Image image = null;
                    if (isZip)
                    {
                        byte[] bytes = ZipToolkit.UnGZip(buffer);
                        image = getImageFromBytes(bytes);
                      
                    } else
                    {
                        image = getImageFromBytes(buffer);
                    }
                    
                    ExportUtil.waitImage(image);
                    value.add(0, image);
                } else
                // read path
                {
                    String path = in.readUTF();
                    value.add(0, path);
                }
                // -100 marks an unknown type and stays in place when the stream predates stored
                // types.
                int imageType = -100;
                // 从此版本起文件中写有图片类型
                if (version >= 131329)
                {
                    imageType = in.readInt();
                }
                value.add(1, new Integer(imageType));

                images.put(key, value);

            }
            
        } catch (IOException e)
        {
            throw new VersionException(e);
        }

        return images;
    }

    /**
     * 将以路径保存的图片加载为图片对象，key为空的项被移除。
     */
    public boolean manage() throws VersionException
    {
        if (images != null)
        {
            Enumeration keys = images.keys();
            while (keys.hasMoreElements())
            {
                String key = (String) keys.nextElement();
                List list = (List) images.get(key);
                Object obj = list.get(0);
                    // Only path entries are touched; entries that already hold an Image stay as
                    // they are.
                    if (obj instanceof String)
                    {
                        String path = (String) obj;
                        if (!key.equals(""))
                        {
                            Image image = loadImage(path);
                            // If loading fails the path is kept, so save later writes the entry
                            // back as a path.
                            if (image != null)
                            {
                                list.set(0, image);
                                int imgType;
                                try
                                {
                                    imgType = getImageType(path);
                                } catch (IOException e)
                                {
                                    // If the file header can't be read, the loaded image is still
                                    // kept, with the unknown type -100.
                                    imgType = -100;
                                }
                                list.set(1, new Integer(imgType));
                            }
                        } else
                        {
                            // An empty key marks a path entry that is discarded instead of loaded.
                            images.remove(key);
                        }
                    }
                 
            }
            return true;
        }
        return false;
    }

    /**
     * Up to the first 10 bytes of the file go to the format detector; a shorter file leaves the
     * rest of the buffer as zeros.
     */
    private int getImageType(String imgFile) throws IOException
    {
        byte[] b = new byte[10];
        FileInputStream ins = new FileInputStream(imgFile);
        ins.read(b);
        ins.close();
        int type = PictureFileFormatDetector.getPictureFileType(b);
        return type;
    }

    public void setSrc(Object obj)
    {
        images = (Hashtable) obj;
    }

    public Object getSrc()
    {
        return images;
    }

    private Image getImageFromBytes(byte[] bytes) throws IOException
    {
        // An empty array goes to the toolkit rather than ImageIO; ImageIO.read returns null when
        // no reader recognises the data.
        if (bytes.length==0)
        {
            return Toolkit.getDefaultToolkit().createImage(bytes);
        }else
        {
            ByteArrayInputStream ins = new ByteArrayInputStream(bytes);
            return ImageIO.read(ins);
        }
    }

    private static byte[] readBytes(DataInput in, int length) throws IOException
    {
        if (length < 0)
        {
            throw new IOException("Invalid data length: " + length);
        }
        // For example, a length of 20000 is read as 8192, 8192 and 3616 bytes; the output buffer
        // starts at no more than 8192 bytes and grows only as data actually arrives.
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0)
        {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            bos.write(chunk, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    private Image loadImage(String imagePath)
    {
        return ImageLoader.loadImage("",imagePath);
    }
    
    /* (non-Javadoc)
     * @see jet.ie.RSDObject#clear()
     */
    public void clear()
    {
        if (null!=images)
        {
            images.clear();
            images = null;
        }
    }

}
