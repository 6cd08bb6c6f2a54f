/*
 * Holds the outcome of one report action: a result type fixed at construction, a settable error
 * code and channel id, and a string-keyed map. The map carries any named result, and the error
 * message, result bytes and result file path live in it under "msgs", "data" and "file", so
 * setErrorMessage and setResultByKey("msgs", …) write the same entry.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;

import jet.webreport.ActionResult;

public final class ActionResultImpl
    implements ActionResult, Serializable
{

    public ActionResultImpl(int type)
    {
        this.type = type;
        map = new HashMap();
    }

    public int getErrorCode()
    {
        return error;
    }

    public void setErrorCode(int error)
    {
        this.error = error;
    }

    public String getErrorMessage()
    {
        // Throws ClassCastException if "msgs" was stored through setResultByKey with a value that
        // is not a String.
        return (String)map.get("msgs");
    }

    public void setErrorMessage(String msg)
    {
        map.put("msgs", msg);
    }

    public int getResultType()
    {
        return type;
    }

    public String getChannelID()
    {
        return channel_id;
    }

    public void setChannelID(String channel_id)
    {
        this.channel_id = channel_id;
    }

    public Object getResultByKey(String key)
    {
        return map.get(key);
    }

    public void setResultByKey(String key, Object value)
    {
        map.put(key, value);
    }

    public Object removeResultByKey(String key)
    {
        return map.remove(key);
    }

    public byte[] getResultData()
    {
        // Returns null until something stores "data", which this class never does itself, so the
        // bytes must come through setResultByKey.
        return (byte[])map.get("data");
    }

    public String getResultFile()
    {
        return (String)map.get("file");
    }

    private static final long serialVersionUID = 4874143379680068303L;
    private int type;
    private int error;
    private String channel_id;
    private HashMap map;
}
