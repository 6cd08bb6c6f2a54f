/*
 * Carries one chart message: a type code, an optional chart type, either a single value name or an
 * array of value names, and a Vector of messages. Each constructor fills only the fields it takes
 * and leaves the rest at 0 or null. Every accessor reads or writes a field directly, with no
 * checks or copying.
 */
package chart.properties;

import java.util.Vector;

public class ChartMessageProperties
{
    /**
     * Codes 0 to 3 for messageType; nothing in this class checks that messageType holds one of
     * them.
     */
    public static int MESSAGE_TYPE_AXIS     = 0;

    public static int MESSAGE_TYPE_ZAXIS    = 1;

    public static int MESSAGE_TYPE_LEGNEND  = 2;

    public static int MESSAGE_TYPE_VALUE    = 3;

    private int     messageType;

    private int     chartType;

    private String  valueName;

    Vector  messages;
    
    private String[] orgValueNames;

    public ChartMessageProperties()
    {

    }

    public ChartMessageProperties(int messageType, Vector messages)
    {
        this.messageType = messageType;
        this.messages = messages;
    }

    /**
     * A bare null as the third argument matches both this overload and the String[] one, so such a
     * call needs a cast to compile.
     */
    public ChartMessageProperties(int messageType, int chartType,
            String valueName, Vector messages)
    {
        this.messageType = messageType;
        this.chartType = chartType;
        this.valueName = valueName;
        this.messages = messages;
    }
    
    public ChartMessageProperties(int messageType, int chartType,
    		String[] orgName, Vector messages)
    {
        this.messageType = messageType;
        this.chartType = chartType;
        this.orgValueNames = orgName;
        this.messages = messages;
    }
    
	public int getMessageType() {
		return messageType;
	}
	
	public void setMessageType(int type ) {
		this.messageType = type;
	}
	
	public int getChartType() {
		return chartType;
	}
	
	public void setChartType(int type) {
		this.chartType = type;
	}
	
	public String getValueName() {
		return valueName;
	}
	
	public void setValueName(String valueName) {
		this.valueName = valueName;
	}
	
	/**
	 * Returns the stored Vector itself, so a caller's changes to it are seen by every other holder
	 * of this object.
	 */
	public Vector getMessage() {
		return messages;
	}
	
	public void setMessage(Vector messages) {
		this.messages = messages;
	}

	public String[] getOrignValueNames() {
		return orgValueNames;
	}

	public void setOrignValueNames(String[] valueNames) {
		orgValueNames = valueNames;
	}    
    
}
