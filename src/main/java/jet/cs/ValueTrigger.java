/*
 * Holds a named trigger made of a boolean value and a task given as Properties, and converts it to
 * and from flat Properties under the jrs.trg_name, jrs.trg_val and jrs.trg_task keys. The task is
 * nested as a query string through CSUtil.parseQuery and CSUtil.makeNoHeadQuery, and the string
 * constructor reads a whole trigger from such a query. The static methods store a Vector of
 * triggers under jrs.trigger keys numbered by position, and rebuild triggers from every key with
 * that prefix.
 */
package jet.cs;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ValueTrigger {
    private String name;

    private boolean val;

    private Properties triggerTask;

    public ValueTrigger() {
        name = null;
        // An empty trigger has no name or task and a value of true.
        val = true;
        triggerTask = null;
    }

    public ValueTrigger(Properties prop) {
        this();
        this.initFromHt(prop);
    }

    public void initFromHt(Properties ht) {
        if (ht == null)
            return;
        // A missing name or task key leaves the current value in place, but the value is always
        // reassigned, with true passed to CSUtil.getBoolean as the fallback.
        String s = (String) ht.get("jrs.trg_name");
        if (s != null)
            name = s;
        val = CSUtil.getBoolean((String) ht.get("jrs.trg_val"), true);
        s = (String) ht.get("jrs.trg_task");
        if (s != null)
            triggerTask = CSUtil.parseQuery(s);
    }

    public ValueTrigger(String str) {
        this(CSUtil.parseQuery(str));
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValue() {
        return this.val;
    }

    public void setValue(boolean val) {
        this.val = val;
    }

    public Properties getTask() {
        return triggerTask;
    }

    public void setTask(Properties prop) {
        triggerTask = prop;
    }

    public Properties toProperties(Properties ht_in) {
        Properties ht = ht_in;
        if (ht == null)
            ht = new Properties();
        // A blank name or empty task query is left out rather than written as an empty string,
        // while the value is always written.
        if (name != null && name.trim().length() > 0)
            ht.put("jrs.trg_name", name);
        if (triggerTask != null) {
            String s = CSUtil.makeNoHeadQuery(triggerTask);
            if (s != null && s.trim().length() > 0)
                ht.put("jrs.trg_task", s);
        }
        ht.put("jrs.trg_val", val ? "true" : "false");
        return ht;
    }

    public static Properties toProperties(Vector triggers_in, Properties ht_in) {
        Properties ht = ht_in;
        if (ht == null)
            ht = new Properties();
        int sz;
        // The key suffix is the element's position in the vector, so null or non-trigger elements
        // leave gaps; triggers at positions 0 and 2 become jrs.trigger0 and jrs.trigger2.
        if (triggers_in != null && (sz = triggers_in.size()) > 0) {
            for (int i = 0; i < sz; i++) {
                Object o = triggers_in.elementAt(i);
                if (o != null && o instanceof ValueTrigger) {
                    String s = CSUtil.makeNoHeadQuery(((ValueTrigger) o).toProperties(null));
                    if (s != null && s.trim().length() > 0)
                        ht.put("jrs.trigger" + String.valueOf(i), s);
                }
            }
        }
        return ht;
    }

    public static Vector getTriggers(Properties ht_in) {
        Vector triggers = new Vector();
        if (ht_in != null) {
            // Keys come in the hash order of the Properties, not by numeric suffix, so the
            // returned order need not match the stored one; the prefix test skips a single
            // trigger's jrs.trg_ keys.
            for (Enumeration e = ht_in.keys(); e.hasMoreElements();) {
                String k = (String) e.nextElement();
                Object v = ht_in.get(k);
                if (v instanceof String) {
                    String s = (String) v;
                    if (k == null || s == null || s.trim().length() <= 0 || !k.startsWith("jrs.trigger")) {
                        continue;
                    }
                    triggers.addElement(new ValueTrigger(s));
                }
            }
        }
        return triggers;
    }

    @Override
    public String toString() {
        return super.toString() + "\r\n" + "name=" + name + "\r\n" + "value=" + val + "\r\n" + "task=" + triggerTask;
    }

}
