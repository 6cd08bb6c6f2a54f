/*
 * Buffers log4j events in memory per engine, keyed by the current thread's NDC string, so callers
 * can later read back the errors one engine produced. getMemoryAppender gives the single instance,
 * and setUsedMemoryAppender(true) must be called first, because append, registerEngine and
 * releaseEngine all return at once while the switch is off. An engine is registered explicitly or
 * on its first stored event, and releaseEngine discards its buffer. Only JRLoggingEvent instances
 * at or above the threshold level are kept, up to bufferSize per engine. The class also holds a
 * list of attached appenders whose methods lock on that list.
 */
package jet.log;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.NDC;
import org.apache.log4j.helpers.AppenderAttachableImpl;
import org.apache.log4j.spi.LoggingEvent;

public class JRMemoryAppender extends AppenderSkeleton {
	private static JRMemoryAppender instance;
	/**
	 * This is the cap on stored events per engine; it is static, so setBufferSize changes it for
	 * every engine, and lowering it does not trim Vectors already longer than the new size.
	 */
	private static int bufferSize = 10;
	
	private int count;
	private boolean active = true;
	/**
	 * Maps an engine ID to the Vector of its kept events; registerEngine creates the entries and
	 * releaseEngine removes them.
	 */
	private Hashtable errorsById = new Hashtable();
	Vector activeEngines;
	
	AppenderAttachableImpl appenders;
	
	private String name;
	private Hashtable appenderTable;
    /**
     * With the default FATAL threshold, only FATAL events are kept until setLevel lowers it.
     */
    private Level level = Level.FATAL;
    private boolean usedMemoryAppender = false;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the instance is
     * named with the fully qualified class name.
     */
    public static synchronized JRMemoryAppender getMemoryAppender() {
        if (instance == null) {
            instance = new JRMemoryAppender();
            instance.setName(JRMemoryAppender.class.getName());
        }
        
        return instance;
    }

    private JRMemoryAppender() {
        activeEngines = new Vector();
        appenders = new AppenderAttachableImpl();
    }

    public void append(LoggingEvent event) {
        if (!usedMemoryAppender)
            return;

        // For example, after setLevel(Level.ERROR), an ERROR or FATAL event passes, while WARN
        // fails because its int value is lower.
        if (event.getLevel().toInt() >= level.toInt()) {
            JRLoggingEvent jrEvent = null;
            
            if (event instanceof JRLoggingEvent) {
                jrEvent = (JRLoggingEvent) event;
                
                // NDC.get() returns the thread's whole NDC context string, which serves as the
                // engine ID; an event logged with no NDC context gives null and is not stored.
                String engine = NDC.get();
                
                if (engine != null) {
                    // Registering an unknown engine here creates its Vector, so the lookup below
                    // finds one.
                    if (!activeEngines.contains(engine)) {
                    	registerEngine(engine);
                    }
                    
                    Vector vector = (Vector)errorsById.get(engine);
                    
                    // Once the buffer is full, later events are dropped, not rotated: with the
                    // default size of 10, events 1 to 10 stay and the 11th is ignored.
                    if (vector.size() < bufferSize) {
                        vector.addElement(event);
                    }
                }
                
            }
        }
    }
    
    public void setLevel(Level level) {
        this.level = level;
    }
  
    
    //当引擎开始运行时，将引擎ID加入引擎列表并创建出对应的Vector。
    public synchronized void registerEngine(String engine) {
        if (!usedMemoryAppender)
            return;

        // Registering an engine that is already active adds a second entry to activeEngines and
        // replaces its Vector with an empty one, losing the events buffered so far.
        activeEngines.add(engine);
        errorsById.put(engine, new Vector());
    }
    
    //当引擎运行完成后，将该引擎从引擎列表中去除并将出错信息清空。
    public synchronized void releaseEngine(String engine) {
        if(!usedMemoryAppender)
            return;
        
    	activeEngines.remove(engine);
    	clearEngine(engine);
    }

    //返回当前已登记的引擎列表。
    public Vector getActiveEngines() {
    	return activeEngines;
    }

    //未实现，始终返回null。
    private File getFile(String name) {
        return null;
    }
    
    private void clearEngine(String engine) {
    	Vector vector = null;
    	vector = (Vector) errorsById.get(engine);
    	if (vector != null) {
    		vector.removeAllElements();
    		errorsById.remove(engine);
    	}
    }
    
    private void reset() {
        errorsById.clear();
        count = 0;
    }

    /**
     * Returns the stored Vector itself, so changes the caller makes alter the buffer; returns null
     * for an unregistered ID.
     */
    public Vector getErrorsByID(String id) {
        Object found = errorsById.get(id);
        
        if (found != null) {
            return (Vector)found; 
        } else {
            return null;
        }
    }

    /**
     * An unregistered or released engine counts as 0 errors.
     */
    public int getErrorCount(String id) {
        Vector vector = null;
    	vector = (Vector) errorsById.get(id);
        if (vector != null)
            return vector.size();
        else
            return 0;
    }
    
    private int getCount(File file) { 
        return 0;
    }

    public void close() {
    }

    public String toString() {
        return errorsById.toString();
    }

    public boolean requiresLayout() {
        return false;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public int getBufferSize() {
        return bufferSize;
    }


    /**
     * Each change to the attached appender list locks on that list, so callers on different
     * threads do not change it at the same time.
     */
    public void addAppender(Appender newAppender) {
      synchronized(appenders) {
    	appenders.addAppender(newAppender);
      }
    }

    public Enumeration getAllAppenders() {
      synchronized(appenders) {
      	return appenders.getAllAppenders();
      }
    }

    public Appender getAppender(String name) {
      synchronized(appenders) {
         return appenders.getAppender(name);
      }
    }

    public boolean isAttached(Appender appender) {
      return appenders.isAttached(appender);
    }

    public void removeAllAppenders() {
      synchronized(appenders) {
    	appenders.removeAllAppenders();
      }
    }

    public void removeAppender(Appender appender) {
      synchronized(appenders) {
    	appenders.removeAppender(appender);
      }
    }

    public void removeAppender(String name) {
      synchronized(appenders) {
    	appenders.removeAppender(name);
      }
    }
    
    /**
     * Until this is set to true, no engine is registered or released and no event is stored.
     */
    public void setUsedMemoryAppender(boolean used) {
        usedMemoryAppender = used;
    }
}
