/*
 * Keeps an ordered, growable list of exported file names shared by a thread that produces pages
 * and threads that read them, with all coordination through this object's monitor using wait and
 * notifyAll. The producer adds names with add or insert, marks the page in progress with update
 * and ends it with refresh, which reports that page to refresh listeners. Readers block in
 * getFilename until a name exists and is not in progress. stop, exit and fault end the run through
 * finish, which wakes every waiter.
 */
package jet.bean;

import java.util.List;
import java.util.Vector;

public class Filenames
{

    /**
     * STOP and EXIT match the levels 1 and 2 that stop and exit pass to stop listeners and to
     * finish.
     */
    public static final int GOON = 0;
    public static final int STOP = 1;
    public static final int EXIT = 2;
    boolean finished;
    int length;
    /**
     * Index of the page being written, or -1 when none; getFilename and updateFilename wait while
     * a requested name sits at this index.
     */
    int curPage;
    int lastPage;
    String filenames[];
    Vector listeners;
    Vector stopListeners;
    
    private List<String> rstFiles;

    public Filenames()
    {
        curPage = -1;
        lastPage = -1;
        filenames = new String[4];
        listeners = new Vector();
        stopListeners = new Vector();
    }

    /**
     * @return the rstFiles
     */
    public List<String> getRstFiles() {
        return rstFiles;
    }

    /**
     * @param rstFiles the rstFiles to set
     */
    public void setRstFiles(List<String> rstFiles) {
        this.rstFiles = rstFiles;
    }
    
    public void add(String filename)
    {
        insert(filename, length);
    }

    public synchronized void insert(String filename, int index)
        throws ArrayIndexOutOfBoundsException
    {
        if(index < 0 || index > length)
            throw new ArrayIndexOutOfBoundsException("void index " + index);
        if(length == filenames.length)
        {
            // Doubles the capacity when full, so 4 slots grow to 8, then 16.
            String temp[] = new String[length + length];
            System.arraycopy(filenames, 0, temp, 0, length);
            filenames = temp;
        }
        // Shifts the tail right by one to open the slot; with length 3 and index 1, entries 1 and
        // 2 move to 2 and 3.
        System.arraycopy(filenames, index, filenames, index + 1, length - index);
        filenames[index] = filename;
        length++;
        notifyAll();
    }

    public synchronized void remove(String filename)
    {
        // An absent name gives index -1, so remove(int) throws.
        remove(indexOf(filename));
    }

    public synchronized void remove(int index)
        throws ArrayIndexOutOfBoundsException
    {
        if(index < 0 || index >= length)
        {
            throw new ArrayIndexOutOfBoundsException("void index " + index);
        } else
        {
            System.arraycopy(filenames, index + 1, filenames, index, (length - index) - 1);
            filenames[--length] = null;
            return;
        }
    }

    public int indexOf(String filename)
    {
        // Scans from the end, so a duplicated name returns its highest index; returns -1 when
        // absent.
        int i = length;
        do
        {
            if(--i < 0)
                break;
            if(filenames[i].equals(filename))
                return i;
        } while(true);
        return -1;
    }

    public int size()
    {
        return length;
    }

    public synchronized String getFilename(int index)
        throws ArrayIndexOutOfBoundsException
    {
        // After finish, index 0 passes even on an empty list, and filenames[0] is then returned,
        // which is null.
        if(index < 0 || finished && index > 0 && index >= length)
            throw new ArrayIndexOutOfBoundsException("void index " + index);
        // Until finished, waits for the name to be inserted and for its page to stop being the one
        // in progress; interrupts are ignored and the wait resumes.
        while(!finished && (index >= length || curPage == index)) 
            try
            {
                wait();
            }
            catch(InterruptedException ie) { }
        notifyAll();
        if(index >= length && index != 0)
        {
            throw new ArrayIndexOutOfBoundsException("void index " + index);
        } else
        {
            return filenames[index];
        }
    }

    public synchronized String getLastPage()
        throws ArrayIndexOutOfBoundsException
    {
        // Waits first for finish, then for setLastPage, and resolves that index through
        // getFilename, which reenters this monitor.
        while(!finished) 
            try
            {
                wait();
            }
            catch(InterruptedException ie) { }
        while(lastPage == -1) 
            try
            {
                wait();
            }
            catch(InterruptedException ie) { }
        notifyAll();
        return getFilename(lastPage);
    }

    public void addListener(ExportRefreshListener listener)
    {
        synchronized(listeners)
        {
            if(!listeners.contains(listener))
                listeners.addElement(listener);
        }
    }

    public void removeListener(ExportRefreshListener listener)
    {
        synchronized(listeners)
        {
            listeners.removeElement(listener);
        }
    }

    public void addStopListener(StopExportListener listener)
    {
        synchronized(stopListeners)
        {
            if(!stopListeners.contains(listener))
                stopListeners.addElement(listener);
        }
    }

    public void removeStopListener(StopExportListener listener)
    {
        synchronized(stopListeners)
        {
            stopListeners.removeElement(listener);
        }
    }

    public synchronized void update(int page)
    {
        curPage = page;
    }

    public synchronized void setLastPage(int page)
    {
        lastPage = page;
        notifyAll();
    }

    public synchronized void refresh()
    {
        if(curPage != -1)
        {
            // Listeners are called in reverse order of registration while this monitor is held.
            for(int i = listeners.size(); --i >= 0;)
                ((ExportRefreshListener)listeners.elementAt(i)).exportRefreshed(curPage);

        }
        curPage = -1;
        notifyAll();
    }

    public void fault(Throwable t)
    {
        for(int i = listeners.size(); --i >= 0;)
            ((ExportRefreshListener)listeners.elementAt(i)).exportFault(t);

        // A fault ends the run at level 2 after the listeners are told, so all listeners are then
        // dropped.
        exit();
    }

    public synchronized void updateFilename(String filename)
    {
        int index = indexOf(filename);
        while(index != -1 && index == curPage) 
            try
            {
                wait();
            }
            catch(InterruptedException ie) { }
        notifyAll();
    }

    public void stop()
    {
        for(int i = stopListeners.size(); --i >= 0;)
            ((StopExportListener)stopListeners.elementAt(i)).stop(1);

        finish(1);
    }

    public void exit()
    {
        for(int i = stopListeners.size(); --i >= 0;)
            ((StopExportListener)stopListeners.elementAt(i)).stop(2);

        finish(2);
    }

    public synchronized void finish(int level)
    {
        finished = true;
        if(level == 2)
        {
            // Level 2 drops all listeners; level 1 keeps them registered.
            listeners.removeAllElements();
            stopListeners.removeAllElements();
        }
        notifyAll();
    }

    public boolean isFinished()
    {
        return finished;
    }
}
