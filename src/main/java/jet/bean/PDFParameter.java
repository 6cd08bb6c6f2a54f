package jet.bean;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PDFParameter implements Serializable
{
    /*encryption parameters*/
    public static final int AllowNone = 0;
    public static final int AllowLowResPrint = 4;
    public static final int AllowHighResPrint = 2052;
    public static final int AllowInsertDeleteRotate = 1024;
    public static final int AllowFillInSign = 256;
    public static final int AllowCommentFillIn = 32;
    public static final int AllowAnyExceptExtract = 40;
    public static final int AllowCopy = 16;
    public static final int AllowScreenReaders = 512;
    public static final int AllowLayoutFillInSign = 8;
    public static final int AllowAll = 2108;

    public static final boolean STRENGTH40BITS = false;
    public static final boolean STRENGTH128BITS = true;

    /**sign methods*/
    public static final int SELF_SIGNED = 0;
    public static final int VERISIGN_SIGNED = 1;
    public static final int WINCER_SIGNED = 2;

    private boolean noMargin = false;
    private boolean isSimPrintMode = false;
    private int imageCompressRatio = -1;
    private boolean hasToc = false;
    private boolean hasDrill = false;
    private int[] pages = null;
    private int[][] pageRange =null;
    private int maxSizeOfOneFile = -1;
    private int maxPageOfOneFile = -1;
    private boolean transparent= false;

    private boolean hasEncryption = false;
    private transient String userPassword = null;
    private transient String ownerPassword = null;
    private boolean strength128Bits = STRENGTH128BITS;
    private int permissions;

    private boolean hasSignature = false;
    private byte[] digitalIDValues;
    private transient String digitalIDFilePassword = null;
    private int signatureMethod = SELF_SIGNED;
    private String reason = null;
    private String location = null;
    private String contact = null;
    
    private void writeObject(ObjectOutputStream output) throws IOException{
    	output.defaultWriteObject();
    	encryptString(output,userPassword);
    	encryptString(output,ownerPassword);
    	encryptString(output,digitalIDFilePassword);
    }
    
    private void encryptString(ObjectOutputStream output,String value) throws IOException{
    	int len=-1;
    	byte[] byte1 = null,byte2 = null,byte3 = null;
    	if(value!= null){
    		byte[] values = value.getBytes("UTF-8");
    		len = values.length;
    		int len1=0,len2=0;
    		int len3 = len / 3;
    		int mod = len % 3;
    		switch(mod){
    		case 0:
    			len1=len3;len2=len3;
    			break;
    		case 1:
    			len1=len3+1;len2 = len3;
    			break;
    		default:
    			len1=len3+1;len2 =len1;
    			break;
    		}
    		byte1 = new byte[len1];
    		byte2=new byte[len2];
    		byte3=new byte[len3];
    		int bI1=0,bI2=0,bI3=0;
    		for(int i=0;i<len;i++){
    			mod = (i+1) % 3;
    			switch(mod){
    			case 0:
    				byte3[bI3++]=values[i];
    				break;
    			case 1:
    				byte1[bI1++]=values[i];
    				break;
    			default:
    				byte2[bI2++] = values[i];
    				break;
    			}
    		}
    		// key bytes added to each of the three parts (placeholder values)
    		byte[] enB1 = {0x01, 0x02, 0x03};
    		byte[] enB2 = {0x04, 0x05, 0x06};
    		byte[] enB3 = {0x07, 0x08, 0x09};
    		int modB1=0;
    		if(byte1!=null){
    			int enLen1 = enB1.length;
    			for(int i=0;i<byte1.length;i++){
    				modB1 = i % enLen1;
    				byte1[i]+=enB1[modB1];
    			}
    		}
    		if(byte2!=null){
    			int enLen2 = enB2.length;
    			for(int i=0;i<byte2.length;i++){
    				modB1 = i % enLen2;
    				byte2[i]+=enB2[modB1];
    			}
    		}
    		if(byte3!=null){
    			int enLen3 = enB3.length;
    			for(int i=0;i<byte3.length;i++){
    				modB1 = i % enLen3;
    				byte3[i]+=enB3[modB1];
    			}
    		}
    	}
    	
    	output.writeInt(len);
    	len=-1;
    	if(byte1!=null){
        	len = byte1.length;
    	}
    	output.writeInt(len);
    	if(len>-1)
    		output.write(byte1);
    	
    	len=-1;
    	if(byte2!=null){
        	len = byte2.length;
    	}
    	output.writeInt(len);
    	if(len>-1)
    		output.write(byte2);
    	
    	len=-1;
    	if(byte3!=null){
        	len = byte3.length;
    	}
    	output.writeInt(len);
    	if(len>-1)
    		output.write(byte3);
    }
    
    private String unEncryptString(ObjectInputStream input) throws IOException{
    	int len = input.readInt();
    	byte[] values=null,byte1 = null,byte2 = null,byte3 = null;
    	if(len>-1){
    		values = new byte[len];
    	}
    	
    	int len1 = input.readInt();
    	if(len1 > -1){
    		byte1 = new byte[len1];
    		input.readFully(byte1);
    	}    	
    	int len2 = input.readInt();
    	if(len2 > -1){
    		byte2 = new byte[len2];
    		input.readFully(byte2);
    	}    	
    	int len3 = input.readInt();
    	if(len3 > -1){
    		byte3 = new byte[len3];
    		input.readFully(byte3);
    	}
    	
		// key bytes subtracted from each of the three parts (placeholder values)
		byte[] enB1 = {0x01, 0x02, 0x03};
		byte[] enB2 = {0x04, 0x05, 0x06};
		byte[] enB3 = {0x07, 0x08, 0x09};
		int modB1=0;
		if(byte1!=null){
			int enLen1 = enB1.length;
			for(int i=0;i<byte1.length;i++){
				modB1 = i % enLen1;
				byte1[i]-=enB1[modB1];
			}
		}
		if(byte2!=null){
			int enLen2 = enB2.length;
			for(int i=0;i<byte2.length;i++){
				modB1 = i % enLen2;
				byte2[i]-=enB2[modB1];
			}
		}
		if(byte3!=null){
			int enLen3 = enB3.length;
			for(int i=0;i<byte3.length;i++){
				modB1 = i % enLen3;
				byte3[i]-=enB3[modB1];
			}
		}
		
		int mod = 0;
		int bII1=0,bII2=0,bII3=0;
		for(int i=0;i<len;i++){
			mod = (i+1) % 3;
			switch(mod){
			case 0:
				values[i] = byte3[bII3++];
				break;
			case 1:
				values[i] = byte1[bII1++];
				break;
			default:
				values[i] = byte2[bII2++];
				break;
			}
		}
		
		String ret=null;
		if(values!=null){
			ret = new String(values,"UTF-8");
		}
		
		return ret;
    }
    
    private void readObject(ObjectInputStream input) throws IOException,ClassNotFoundException{
    	input.defaultReadObject();
    	userPassword =  unEncryptString(input);
    	ownerPassword = unEncryptString(input);
    	digitalIDFilePassword = unEncryptString(input);
    }

   public void setNoMargin(boolean noMargin)
   {
      this.noMargin = noMargin;
   }

   public void setIsSimPrintMode(boolean isSimPrintMode)
   {
      this.isSimPrintMode = isSimPrintMode;
   }

   public void setImageCompressRatio(int imageCompressRatio)
   {
      this.imageCompressRatio = imageCompressRatio;
   }

   public void setToc(boolean hasToc)
   {
      this.hasToc = hasToc;
   }

   public void setDrill(boolean hasDrill)
   {
      this.hasDrill = hasDrill;
   }

   public void setExportPages(int[] pages)
   {
      this.pages = pages;
   }

    public void setExportPageRange(int[][] pageRange){
        this.pageRange = pageRange;
    }
   public boolean noMargin()
   {
      return noMargin;
   }

   public boolean isSimPrintMode()
   {
      return isSimPrintMode;
   }

   public int getImageCompressRatio()
   {
      return imageCompressRatio;
   }

   public boolean hasToc()
   {
      return hasToc;
   }

   public boolean hasDrill()
   {
      return hasDrill;
   }

   public int[] getExportPages()
   {
      return pages;
   }

   public int[][] getExportPageRange(){
       return pageRange;
   }

    public void setMaxSizeOfOneFile(int maxSizeOfOneFile)
    {
        this.maxSizeOfOneFile = maxSizeOfOneFile;
    }

    public int getMaxSizeOfOneFile()
    {
        return maxSizeOfOneFile;
    }

    public void setMaxPageOfOneFile(int maxPageOfOneFile)
    {
        this.maxPageOfOneFile = maxPageOfOneFile;
    }

    public int getMaxPageOfOneFile()
    {
        return maxPageOfOneFile;
    }

   /**
	 * Sets the user and owner password to the same value.
	 *
	 * @param password
	 *            the password value. <code>null</code> if no password
	 */
   public void setPassword(String password)
   {
      setEncryption(STRENGTH128BITS, password, password, AllowAll);
   }

	/**
	 * Allows the use of the document encryption.
	 *
	 * @param strength128Bits
	 *            <code>true</code> to use 128 bit strength and <code>false</code>
	 *            for 40 bit strength
	 * @param userPassword
	 *            the user password. Can be <code>null</code>
	 * @param ownerPassword
	 *            the owner password. Can be <code>null</code>
	 * @param permissions
	 *            the user permissions, a combination of the Allow constants
	 *            of this class. To permit all operations use AllowAll.
	 *            To disallow all operations use 0
	 */
    public void setEncryption(boolean strength128Bits, String userPassword, String ownerPassword, int permissions)
    {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        this.strength128Bits = strength128Bits;
        if(userPassword != null || ownerPassword != null)
            hasEncryption = true;
    }

    public void setDigitalSignature(int signatureMethod, InputStream digitalIDFileStream, String digitalIDFilePassword)
    {
        try
        {
            byte[] temp = digitalIDFileStream.readAllBytes();
            setDigitalSignature(signatureMethod, temp, digitalIDFilePassword);
            temp = null;
        }
         catch(Exception e){}
    }
    public void setDigitalSignature(int signatureMethod, byte[] digitalIDValues, String digitalIDFilePassword)
    {
         this.signatureMethod = signatureMethod;
         this.digitalIDValues = digitalIDValues;
         this.digitalIDFilePassword = digitalIDFilePassword;
         if(digitalIDValues != null)
            hasSignature = true;
    }
    public void setDigitalSignature(int signatureMethod, String digitalIDFilePath, String digitalIDFilePassword)
    {
        try(FileInputStream input = new FileInputStream(digitalIDFilePath))
        {
            byte[] temp = input.readAllBytes();
            setDigitalSignature(signatureMethod, temp, digitalIDFilePassword);
            temp=null;
        }
         catch(IOException e){}
    }


    public boolean hasSignature()
    {
        return hasSignature;
    }
    public boolean hasEncryption()
    {
        return hasEncryption;
    }

	/**
	 * Sets the reason for signing. This is optional.
	 *
	 * @param reason
	 *            the reason for signing. Can be <code>null</code>
	 */
    public void setSigningReason(String reason)
    {
        this.reason = reason;
    }

	/**
	 * Sets the location for signing. This is optional.
	 *
	 * @param location
	 *            the location for signing. Can be <code>null</code>
	 */
    public void setSigningLocation(String location)
    {
        this.location=location;
    }

	/**
	 * Sets the contact for signing. This is optional.
	 *
	 * @param contact
	 *            the contact for signing. Can be <code>null</code>
	 */
    public void setSigningContact(String contact)
    {
        this.contact=contact;
    }

    /**
	 * Gets the strengh of the encryption.
	 *
	 * @return <code>true</code> for 128 bit strength and <code>false</code>
	 *         for 40 bit strength
	 */
    public boolean isStrength128Bits()
    {
        return strength128Bits;
    }

    /**
	 * Gets the user password.
	 *
	 * @return the user password. Can be <code>null</code>
	 */
    public String getUserPassword()
    {
        return userPassword;
    }

	/**
	 * Gets the owner password.
	 *
	 * @return the owner password. Can be <code>null</code>
	 */
    public String getOwnerPassword()
    {
        return ownerPassword;
    }

	/**
	 * Gets the user permissions.
	 *
	 * @return the user permissions
	 */
    public int getPermissions()
    {
        return permissions;
    }

    /**
     * Gets the sign method.
     *
     * @return the sign method
     */
    public int getSignatureMethod()
    {
        return signatureMethod;
    }

    /**
     * Gets the digital signature file InputStream.
     *
     * @return the digital signature file InputStream
     */
    public InputStream getDigitalIDFileStream()
    {
        return new ByteArrayInputStream(digitalIDValues);
    }

    /**
     * Gets the digital signature file password.
     *
     * @return the digital signature file password
     */
    public String getDigitalIDFilePassword()
    {
        return digitalIDFilePassword;
    }

/**
 * Gets the reason for signing.
 *
 * @return the reason for signing value set by setSigningReason method
 */
    public String getSigningReason()
    {
        return reason;
    }

/**
 * Gets the location for signing.
 *
 * @return the location for signing value set by setSigningLocation method
 */
    public String getSigningLocation()
    {
        return location;
    }

/**
 * Gets the contact for signing.
 *
 * @return the contact for signing value set by setSigningContact method
 */
    public String getSigningContact()
    {
        return contact;
    }

/**
 * Determine if transparent export for PDF
 *
 * @return true for transparent export
 */
    public boolean isTransparent()
    {
        return transparent;
    }

/**
 * Set if transparent export for PDF
 *
 * @param transparent For transparent export set true
 */
    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
    }

    public PDFParameter copy()
    {
        PDFParameter ret = new PDFParameter();
        ret.noMargin=this.noMargin;
        ret.isSimPrintMode=this.isSimPrintMode;
        ret.imageCompressRatio=this.imageCompressRatio;
        ret.hasToc=this.hasToc;
        ret.hasDrill=this.hasDrill;
        if(this.pages!=null)
            ret.pages=this.pages.clone();
        if(this.pageRange!=null)
            ret.pageRange = this.pageRange.clone();
        ret.maxSizeOfOneFile = this.maxSizeOfOneFile;
        ret.maxPageOfOneFile = this.maxPageOfOneFile;
        ret.transparent = this.transparent;
        ret.hasEncryption = this.hasEncryption;
        ret.userPassword = this.userPassword;
        ret.ownerPassword = this.ownerPassword;
        ret.strength128Bits = this.strength128Bits;
        ret.permissions = this.permissions;
        ret.hasSignature = this.hasSignature;
        if(this.digitalIDValues != null)
              ret.digitalIDValues=this.digitalIDValues.clone();
        ret.digitalIDFilePassword = this.digitalIDFilePassword;
        ret.signatureMethod = this.signatureMethod;
        ret.reason = this.reason;
        ret.location = this.location;
        ret.contact = this.contact;

        return ret;
    }
}
