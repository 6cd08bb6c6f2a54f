/*
 * Runs the layout of one report, either on the calling thread or on a new paging thread in the
 * engine's thread group, and tracks the run so other threads can wait on it. toStream starts the
 * run, run marks it started, and runNewWorkFlow builds an ExecuteEnv and a ReportCreator and lays
 * out the report. Whatever happens, runNewWorkFlow then releases the CPU token, marks the
 * communicator finished and wakes waiters. waitFinished and isEngineFinished read flags guarded by
 * waitRunLock and waitRunFinishLock, while runToPage, continueRunForFilterControl and stop steer a
 * run through the shared env. clearMem drops env after a run that was not DHTML on demand, and
 * refresh rebuilds it before running again.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.exception.UserException;
import jet.log.JRLoggingUtil;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.ReportCreator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.CPUToken;
import jet.util.ComponentEngineInfo;
import jet.util.EngineErrorListener;
import jet.util.JRInterruptedException;
import jet.util.StreamEngineInfo;
import jet.util.tokenChecker;

import timer.Clocker;

public class StreamEngine implements Runnable, tokenChecker {
    JCommunicator communicator;
    jet.rptengine.JReportEngine rptEngine;
    JetRptReport report;
    Thread engine;

    /**
     * Shared with the communicator by setListeners, and sent the paging message at the end of
     * runNewWorkFlow.
     */
    private Vector listeners;
    boolean bSortByServer = false;
    private boolean bStopping = false;
    int id;

    long start;
    long startRun;

    CPUToken token;

    /**
     * Stays true until setToken gets a non-null token; while it is false, runNewWorkFlow does not
     * release any token when the run ends.
     */
    private boolean tokenNull = true;
    private long tokStart = 0;

    private String logKey;

    /**
     * Per-run settings handed to the ReportCreator. clearMem sets it to null and refresh rebuilds
     * it, so getExecuteEnv may return null after a run.
     */
    ExecuteEnv env = new ExecuteEnv();
    ReportCreator reportCreator = null;


    private volatile boolean _threadSuspended = false;

    private static final long WAIT_TIME = 300;

    /**
     * Only slot 0 is written here, by toStream when it starts a paging thread; getAllThreads reads
     * it.
     */
    Thread[] mainStreamThreads = new Thread[ 3 ];

    /**
     * Error listener that layout failures are reported to. setListeners picks it from the listener
     * vector, and each run passes it to the env.
     */
    private EngineErrorListener rptEngineLS = null;

    /**
     * Set by toStream before the run starts and never cleared here.
     */
    private boolean ifRun = false;

    /**
     * Counts the paging threads started by this engine, giving each thread name a distinct suffix.
     */
    private int i = 0;

    private boolean paused = false;

    /**
     * Guards runFlag and errFlagBeforeRun; setRunFlag and setErrorFlag notify on it to release the
     * first phase of waitFinished.
     */
    protected final Object waitRunLock = new Object( );
    /**
     * Guards runningFinished, which runNewWorkFlow sets at its end to release the second phase of
     * waitFinished.
     */
    protected final Object waitRunFinishLock = new Object( );
    private volatile boolean runFlag = false;
    private volatile boolean errFlagBeforeRun = false;
    private volatile boolean runningFinished = false;

    /**
     * Read from the engine only when the report has no security. When true, clearMem is skipped at
     * the end of a run, so env and reportCreator stay set.
     */
    private boolean isDhtmlOndemand = false;
    JReportEngineListener rptEngineListener;

    /**
     * Saves the logging NDC of the creating thread so a paging thread can restore it, copies the
     * precision setting into the env and registers this engine with the communicator. start and id
     * are only set when level-5 tracing is on.
     */
    StreamEngine( JCommunicator communicator, JReportEngine rptEngine, JReportEngineListener listener ) {
        JRLog.indent( "Stream engine" );
        logKey = JRLoggingUtil.getNDC( );
        if ( JRLog.isTrace( 5 ) ) {
            start = System.currentTimeMillis( );
            id = rptEngine.id;
            JRLog.trace( 5, 5300058, new Boolean( rptEngine.singleThread ) );
        }
        this.communicator = communicator;
        this.rptEngine = rptEngine;
        this.rptEngineListener = listener;
        report = rptEngine.getReport( );

        boolean precision = communicator.isHighPrecision( );
        env.setHighPrecision( precision );

        if ( JRLog.isTrace( 6 ) ) {
            JRLog.trace( 6, "Get precision from communicator runtimeinfo:" + precision );
        }

        this.communicator.setStreamEngine( this );

        if ( JRLog.isTrace( 4 ) ) {
            Timestamp ts = new Timestamp( start );
            String name = toString( ) + '@';
            JRLog.trace( 4, 4300004,
                    new Object[]{ name, ts } );
        }
    }

    /**
     * The last EngineErrorListener in the vector becomes rptEngineLS. The same vector object is
     * handed to the communicator, so later changes show in both. A null vector only clears the
     * local field.
     */
    void setListeners( Vector listeners ) {
        this.listeners = listeners;

        if ( listeners == null ) {
            return;
        }

        communicator.listeners = listeners;

        for ( int i = 0; i < listeners.size( ); i++ ) {
            if ( listeners.elementAt( i ) instanceof EngineErrorListener ) {
                rptEngineLS = ( EngineErrorListener ) listeners.elementAt( i );
            }
        }
    }

    /**
     * Empties each vector before dropping the reference, so the contents are also gone for any
     * other holder of the same vector object.
     */
    public void removeAllListeners( ) {
        if ( listeners != null ) {
            listeners.removeAllElements( );
            listeners = null;
        }
        if ( communicator.listeners != null ) {
            communicator.listeners.removeAllElements( );
            communicator.listeners = null;
        }
    }

    /**
     * Marks the engine as run, then either lays out on the caller's thread when the engine is
     * single-threaded, or starts a paging thread. JRInterruptedException is rethrown; any other
     * failure before the run begins sets errFlagBeforeRun so that waitFinished does not block
     * forever.
     */
    void toStream( ) {
        try {
            if ( JRLog.isTrace( 4 ) ) {
                startRun = System.currentTimeMillis( );
                String name = toString( ) + '@';
                Timestamp ts = new Timestamp( startRun );
                JRLog.trace( 4, 4300005,
                        new Object[]{ name, ts, String.valueOf( startRun - start ) } );
            }
            if ( JRLog.isTrace( 6 ) ) {
                JRLog.trace( 6, "the streamengine is:" + this );

            }

            ifRun = true;

            if ( rptEngine.singleThread ) {
                run( );
            } else {
                // A destroyed thread group cannot take new threads, so a fresh group is created
                // and stored on the engine.
                if ( rptEngine.group.isDestroyed( ) ) {
                    rptEngine.group = new ThreadGroup( "report thread group" );
                }
                // Example: a caller thread named main starting its second paging thread names it
                // "main paging(2)".
                i++;
                engine = new Thread( rptEngine.group, this, Thread.currentThread( ).getName( ) + " " + "paging" + "(" + i + ")" );
                try {
                    // threadPri holds the last value passed to setThreadPriority. A failure here
                    // other than JRInterruptedException is only logged, and the thread still
                    // starts with the priority it inherited.
                    engine.setPriority( threadPri );
                } catch ( JRInterruptedException e ) {
                    if ( JRLog.isError( 2 ) ) {
                        JRLog.error( 2, "get JRInterruptedException ", e );
                    }
                    throw e;
                } catch ( Throwable th ) {
                    if ( JRLog.isError( 3 ) ) {
                        JRLog.error( 3, th );
                    }
                }
                mainStreamThreads[ 0 ] = engine;
                engine.start( );
            }

        } catch ( JRInterruptedException e ) {
            if ( JRLog.isError( 2 ) ) {
                JRLog.error( 2, "get JRInterruptedException ", e );
            }
            throw e;
        } catch ( Throwable th ) {
            if ( JRLog.isError( 3 ) ) {
                JRLog.error( 3, th );
            }
            // Releases waitFinished callers, who would otherwise wait for a run that never starts.
            setErrorFlag( );
        }
    }

    private void setErrorFlag( ) {
        synchronized ( waitRunLock ) {
            errFlagBeforeRun = true;
            waitRunLock.notifyAll( );
        }
    }

    /**
     * Reports with security are always laid out without DHTML on-demand or pipelining in
     * runNewWorkFlow.
     */
    private boolean hasSecurity( ) {
        return ObjectLogicFactory
                .getReportLogic( ).isSecurity( report );
    }

    /**
     * Does nothing once the communicator has finished. Otherwise it sets the env stop flag, which
     * ends runToPage's polling loop with JRStopEngineException.
     */
    void stop( ) {
        if ( communicator.isFinish( ) ) {
            return;
        }
        bStopping = true;
        env.setStopFlag( true );

        if ( JRLog.isTrace( 5 ) ) {
            long curTime = System.currentTimeMillis( );
            Timestamp ts = new Timestamp( curTime );
            JRLog.trace( 5, 5300059,
                    new Object[]{ toString( ), ts, String.valueOf( curTime - startRun ) } );
        }
    }

    /**
     * Sets runFlag before any layout work, so waitFinished moves to its second phase and waits for
     * runningFinished.
     */
    public void run( ) {
        setRunFlag( );
        runNewWorkFlow( );
    }

    private void setRunFlag( ) {
        synchronized ( waitRunLock ) {
            runFlag = true;
            waitRunLock.notifyAll( );
        }
    }

    /**
     * Always returns true; neither argument is read.
     */
    static boolean callDataSourceListener( JReportEngine rptEngine, JetRptGroupPanel groupPanel ) {
        boolean isSuc = true;

        return isSuc;
    }

    private static void peekRecordToListener( Group g, Vector v ) {
    }

    private static void peekRecordToListener( Group g, Vector v, int[] branches, boolean includeNeg, int secBreanchIdx ) {
    }

    /**
     * Removes from secFldName every name that already has a non-null value in paramBuff. The loop
     * runs from the end so that a removal does not shift entries not yet visited; for example, [a,
     * b, c] with only b in paramBuff becomes [a, c].
     */
    static void removeParam( Hashtable paramBuff, Vector secFldName ) {
        int iSize = secFldName.size( );
        for ( int i = iSize - 1; i >= 0; i-- ) {
            Object cur = secFldName.elementAt( i );
            if ( paramBuff.get( cur ) != null ) {
                secFldName.remove( i );
            }
        }
    }

    public void setSortByServer( boolean b ) {
        bSortByServer = b;
    }

    public boolean isSortByServer( ) {
        return bSortByServer;
    }

    /**
     * id stays 0 unless level-5 tracing was on at construction.
     */
    public String toString( ) {
        return super.toString( ) + '@' + id;
    }

    /**
     * Registers this engine with the token, and clears tokenNull so the token is released when the
     * run ends.
     */
    public void setToken( CPUToken token ) {
        this.token = token;
        if ( token != null ) {
            tokenNull = false;
            token.register( this );// register to token checker
        }
    }

    /**
     * Lays out the whole report with a new ReportCreator and the env set up for this run. On
     * failure it logs and reports the error unless it is a JRStopEngineException, sets the report
     * level to 4 and faults the communicator. If the Clocker has not been created when a throwable
     * escapes, the finally block's t.output call throws NullPointerException.
     */
    public void runNewWorkFlow( ) {
        Clocker t = null;// paging clocker
        try {
            if ( JRLog.isTrace( 4 ) ) {
                JRLog.trace( 4, "begin layout in self thread if in multiplethread env. streamEngine is:" + this + ",communicator is:" + communicator );
            }
            // A paging thread has a different NDC from the one saved by the constructor, so it is
            // restored for this report's log lines.
            if ( logKey != null && !logKey.equals( JRLoggingUtil.getNDC( ) ) ) {
                JRLoggingUtil.setNDC( logKey );
            }

            t = new Clocker( );
            t.reset( );

            env.setRptEngine( rptEngine );
            env.setRptListener( rptEngineLS );
            // With security, both on-demand and pipeline are off and isDhtmlOndemand is left
            // unchanged.
            if ( hasSecurity( ) ) {
                env.setOnDemand( false );
                env.setDhtmlPipeLine( false );
            } else {
                isDhtmlOndemand = rptEngine.isDhtmlOnDemand( );
                env.setOnDemand( isDhtmlOndemand );
                env.setDhtmlPipeLine( rptEngine.isDhtmlPipeLine( ) );
            }

            communicator.preDealFilterControl( rptEngine, 0 );

            reportCreator = new ReportCreator( report );



            env.setReportCreator( reportCreator );

            // Logic-page mode is chosen by a case-insensitive match of the report's page mode
            // against JetRptView.LOGIC_PAGE.
            env.setIsLogicPage( report.getPageMode( ).equalsIgnoreCase( JetRptView.LOGIC_PAGE ) ? true : false );

            reportCreator.setEnv( env );

            reportCreator.setStreamEngine( this );
            reportCreator.setToken( token );
            // A JRStopEngineException thrown out of the layout is treated below as a stop, not as
            // an error.
            reportCreator.doLayout( false );

            communicator.finish( );
        } catch ( Throwable th ) {
            if ( !( th instanceof JRStopEngineException ) ) {
                if ( JRLog.isError( 1 ) ) {
                    JRLog.error( 1, th );
                }
                if ( rptEngineLS != null ) {
                    rptEngineLS.noteError( Thread.currentThread( ), th, 1, th.getMessage( ) );
                }

            } else {
                if ( JRLog.isTrace( 4 ) ) {
                    JRLog.trace( 4, "Layout main work flow is stopped! StreamEngine is:" + this );
                }
            }
            try {
                report.setLevel( 4 );
            } catch ( UserException ue ) {
                if ( JRLog.isError( 2 ) ) {
                    JRLog.error( 2, ue );
                }
            }
            // Faults the communicator and returns; the finally block still runs afterwards.
            communicator.fault( );
            return;
        } finally {
            t.output( "Mem Paging" );
            EngineListenerTool.sendMsgOut( listeners, "Mem Paging" );
            communicator.listeners = listeners;

            if ( !tokenNull ) {
                token.release( this );
            }
            // Blocks until the linked report engines are finished, before the final timing and
            // cleanup.
            communicator.waitLinkedRptEnginesFinished( );
            t.output( "Paging" );

            if ( JRLog.isTrace( 4 ) ) {
                long curTime = System.currentTimeMillis( );
                Timestamp ts = new Timestamp( curTime );
                JRLog.trace( 4, 4300006, new Object[]{ toString( ), ts, new Long( curTime - startRun ) } );
            }
            if ( JRLog.isTrace( 6 ) ) {
                JRLog.trace( 6, "streamengine is" + this + " , communicator is:" + communicator + ", the dbbuffer vector from data is:" + communicator.getBuffersFromDataEngine( ) );
            }
            communicator.clearViewCenter( );

            // On-demand DHTML runs keep env and reportCreator, so runToPage and
            // continueRunForFilterControl can still use them.
            if ( !isDhtmlOndemand ) {
                if ( JRLog.isTrace( 6 ) ) {
                    JRLog.trace( 6, "invoke StreamEngine.clearMem() from method of runNewWorkFlow() in StreamEngine " );
                }
                clearMem( );
            }

            // runningFinished and the communicator's finish flag are set under waitRunFinishLock,
            // so a waiter in waitFinished cannot miss the notification.
            synchronized ( waitRunFinishLock ) {
                runningFinished = true;
                communicator.setFinish( true );
                waitRunFinishLock.notifyAll( );

            }
            if ( rptEngineListener != null ) {
                rptEngineListener.informStreamEngineFinished( );
            }
        }
    }

    /**
     * Returns false before the run has started or failed, true if it failed before running, and
     * otherwise whether runNewWorkFlow has completed. The flags are volatile, so no lock is taken.
     */
    public boolean isEngineFinished( ) {
        if ( !errFlagBeforeRun && !runFlag ) {
            return false;
        } else {
            if ( errFlagBeforeRun ) {
                return true;
            } else {
                return runningFinished;
            }
        }
    }

    /**
     * Waits in two phases: first until the run starts or fails early, then until the run finishes.
     * Each phase waits until its condition holds. An interrupt is logged and ends that phase, and
     * an interrupt in the first phase with neither flag set returns at once.
     */
    public void waitFinished( ) {
        // first wait until the stream engine runs or fails before running
        synchronized ( waitRunLock ) {
            while ( !errFlagBeforeRun && !runFlag ) {
                try {
                    waitRunLock.wait( );
                } catch ( InterruptedException e ) {
                    if ( JRLog.isError( 2 ) ) {
                        JRLog.error( 2, e );
                    }
                    if ( JRLog.isTrace( 6 ) ) {
                        JRLog.trace( 6, "Wait of streamEngine.waitFinished() is interrupted!" );
                    }
                    break;
                }
            }
        }

        if ( runFlag ) {
            if ( JRLog.isTrace( 6 ) ) {
                JRLog.trace( 6, "streamengine is:" + this + " ,it is running now, wait till it is over!" );
            }
            synchronized ( waitRunFinishLock ) {
                while ( !runningFinished ) {
                    try {
                        waitRunFinishLock.wait( );
                    } catch ( InterruptedException ie ) {
                        if ( JRLog.isError( 2 ) ) {
                            JRLog.error( 2, ie );
                        }
                        if ( JRLog.isTrace( 6 ) ) {
                            JRLog.trace( 6, "Waiting Communicator.isEngineFinished() is interrupted!" );
                        }
                        break;
                    }
                }
            }
            if ( JRLog.isTrace( 6 ) ) {
                JRLog.trace( 6, "streamengine is:" + this + ", it running over, StreamEngine waitfinish return!" );
            }
        } else {
            if ( errFlagBeforeRun ) {
                if ( JRLog.isTrace( 6 ) ) {
                    JRLog.trace( 6, "streamengine is:" + this + " ,before run, it appear error and not run, StreamEngine waitFinished return directly!" );
                }
            } else {
                if ( JRLog.isTrace( 6 ) ) {
                    JRLog.trace( 6, "Wait of streamEngine.waitFinished() is interrupted! return directly!" );
                }
            }
        }
    }

    public void refresh( ) {
        // A finished run that was not on demand has cleared env and left the communicator with
        // no current page, so a fresh env is made as the constructor makes it and the
        // communicator is reset for another run.
        if ( env == null ) {
            env = new ExecuteEnv( );
            env.setHighPrecision( communicator.isHighPrecision( ) );
            communicator.clear( );
        }
        runNewWorkFlow( );
    }

    /**
     * Makes layout reach page pageNumber, where -1 asks for the whole report. Single-threaded, it
     * lays out directly: a full on-demand run if there is no reportCreator, otherwise the existing
     * creator continues, and errors are logged and reported rather than thrown. Multi-threaded, it
     * sets the target page on the env and polls.
     */
    public void runToPage( int pageNumber ) throws JRStopEngineException {
        // in a single-thread env lay out directly, otherwise poll.
        if ( rptEngine.singleThread ) {
            if ( reportCreator == null ) {
                // runNewWorkFlow creates the creator, and sets on-demand again from the security
                // check and the engine settings.
                env.setOnDemand( true );
                // Clearing the container list and the filter index removes any filter-control
                // target set by continueRunForFilterControl.
                env.setInspectContainerList( null );
                env.setFilterSubIdx( -1 );
                env.setDemandPageNum( pageNumber );

                runNewWorkFlow( );
            } else {
                env.setInspectContainerList( null );
                env.setFilterSubIdx( -1 );
                env.setDemandPageNum( pageNumber );
                try {
                    reportCreator.doLayout( false );
                } catch ( JRScheduleException e ) {
                    if ( JRLog.isError( 2 ) ) {
                        JRLog.error( 2, e );
                    }
                    if ( rptEngineLS != null ) {
                        rptEngineLS.noteError( Thread.currentThread( ), e, 1, e.getMessage( ) );
                    }
                } catch ( UserException e ) {
                    if ( JRLog.isError( 2 ) ) {
                        JRLog.error( 2, e );
                    }
                    if ( rptEngineLS != null ) {
                        rptEngineLS.noteError( Thread.currentThread( ), e, 1, e.getMessage( ) );
                    }
                } catch ( DSException e ) {
                    if ( JRLog.isError( 2 ) ) {
                        JRLog.error( 2, e );
                    }
                    if ( rptEngineLS != null ) {
                        rptEngineLS.noteError( Thread.currentThread( ), e, 1, e.getMessage( ) );
                    }
                }
            }

        } else {
            // curEnv keeps the env in use even if clearMem sets the field to null while polling.
            ExecuteEnv curEnv = env;
            curEnv.setInspectContainerList( null );
            curEnv.setFilterSubIdx( -1 );
            curEnv.setDemandPageNum( pageNumber );

            if ( JRLog.isTrace( 6 ) ) {
                JRLog.trace( 6, "in method of runToPage() in StreamEngine, pageNumber is: " + pageNumber + "; SteamEngine is:" + this + "; env is:" + env );
            }

            // Polls every WAIT_TIME (300 ms) until the communicator finishes, a stop is requested
            // or the layout reaches pageNumber. Example: with pageNumber 5 and 3 pages laid out it
            // keeps waiting; with -1 it waits until finish or stop.
            while ( !communicator.isFinish( ) && !curEnv.beSotpping( ) && ( communicator.getPageNum( ) < pageNumber || pageNumber == -1 ) ) {
                try {
                    // polling until the expected page is finished
                    synchronized ( this ) {
                        wait( WAIT_TIME );
                    }
                } catch ( InterruptedException e ) {
                    if ( JRLog.isError( 2 ) ) {
                        JRLog.error( 2, e );
                    }

                    // An interrupt only ends the wait when a stop was requested; otherwise polling
                    // resumes.
                    if ( curEnv.beSotpping( ) ) {
                        throw new JRStopEngineException( );
                    }
                }
            }
            // A stop seen after the loop is reported as JRStopEngineException, whichever condition
            // ended the loop.
            if ( curEnv.beSotpping( ) ) {
                throw new JRStopEngineException( );
            }
        }
    }

    /**
     * Prepares the env to continue layout for one on-screen filter control. This happens only on a
     * separate thread, in DHTML on-demand mode, while paused and before the communicator finishes.
     * It sets the sub-engine index, demand page 1 and the containers the filter applies to,
     * without waking the layout itself. An unknown control name, or a control that applies to no
     * container, leaves the env unchanged.
     */
    public void continueRunForFilterControl( JReportEngine engine, String filterControlInstName ) throws JRStopEngineException {
        //only on demand dhtml report current page has unfinished filter control
        if ( !rptEngine.singleThread && isDhtmlOndemand && isPaused( ) && !communicator.isFinish( ) ) {
            // The report of the engine argument is used here, not the field.
            JetRptReport report = engine.getReport( );
            JetRptFilterControl rptFilterControl = ( JetRptFilterControl ) report.nameToObject( filterControlInstName );
            if ( null == rptFilterControl ) {
                if ( JRLog.isTrace( 6 ) ) {
                }

                return;
            }
            List containerList = ObjectLogicFactory.getControlObjectLogic( ).getOnScreenFilterAppliedTo( rptFilterControl, report, true );

            if ( null == containerList || 0 == containerList.size( ) ) {
                if ( JRLog.isTrace( 6 ) ) {
                }

                return;
            }
            int filterSubIdx = communicator.subIndex( engine );
            env.setFilterSubIdx( filterSubIdx );
            env.setDemandPageNum( 1 );
            env.setInspectContainerList( containerList );
            if ( JRLog.isTrace( 6 ) ) {
                JRLog.trace( 6, "in method of continueRunForFilterControl() in StreamEngine" +
                        ", rptFilterControl is: " + rptFilterControl + "; filterSubIdx is: " + filterSubIdx +
                        "; containerList which apply this filter control is: " + containerList +
                        "; SteamEngine is: " + this + "; env is:" + env );
            }

            return;

        } else {
            if ( JRLog.isTrace( 6 ) ) {
            }
        }
    }

    /**
     * Drops the creator and the env, detaching the creator from the env first; refresh builds a
     * new env when it finds null.
     */
    public void clearMem( ) {
        reportCreator = null;

        if ( env != null ) {
            env.setReportCreator( null );
        }//keep no reference for the reportCreator
        env = null;
    }

    /**
     * Index 0 holds the paging thread and the rest the threads of linked engines. Index 0 is null
     * if toStream has not started a paging thread, as in single-threaded mode.
     */
    public Thread[] getAllThreads( ) {
        Vector v = communicator.getAllThreadsInLinkEngines( );
        int vs = v.size( );
        Thread[] allT = new Thread[ vs + 1 ]; // add main stream thread

        allT[ 0 ] = mainStreamThreads[ 0 ]; // main stream thread

        for ( int i = 0; i < vs; i++ ) {
            allT[ i + 1 ] = ( Thread ) v.elementAt( i );
        }

        return allT;
    }

    public void setRptListener( EngineErrorListener el ) {
        this.rptEngineLS = el;
    }

    public EngineErrorListener getRptListener( ) {
        return rptEngineLS;
    }

    /**
     * Clears the listener here and in the current env, if any; a later runNewWorkFlow passes the
     * null listener to the env again.
     */
    public void removeRptListener( ) {
        this.rptEngineLS = null;
        if ( env != null ) {
            env.removeRptListener();
        }
    }

    public ExecuteEnv getExecuteEnv( ) {
        return env;
    }

    public boolean isRun( ) {
        return ifRun;
    }

    /**
     * Fills info with the page number, the finished flag, the paging thread and one entry per
     * sub-engine that passes every check below. The sub-engine list is read from index 1, so its
     * first entry is never reported.
     */
    public void getStreamEngineInfo( StreamEngineInfo info ) {
        if ( communicator == null ) {
            return;
        }
        info.setLayoutPageNumber( communicator.getCurPageNum( ) );
        info.setFinished( communicator.isFinish( ) );
        info.setThread( engine );

        Vector comInfos = new Vector( );//<ComponentEngineInfo>;

        Vector subEngines = communicator.getSubEngines( );
        int sz = subEngines == null ? 0 : subEngines.size( );
        for ( int i = 1; i < sz; i++ ) {
            Object eng = subEngines.elementAt( i );
            if ( !( eng instanceof JSubReportEngine ) ) {
                continue;
            }
            JSubReportEngine subEngine = ( JSubReportEngine ) eng;
            JetRptDataContainer dataContainer = subEngine.getDataContainer( );
            if ( dataContainer == null ) {
                continue;
            }
            if ( !subEngine.isCompEngine( ) ) {
                continue;
            }
            if ( !subEngine.canGetGroupQuery( dataContainer ) ) {
                continue;
            }
            if ( !subEngine.canGetQueryForSelf( dataContainer ) ) {
                continue;
            }
            ComponentEngineInfo comInfo = new ComponentEngineInfo( );
            comInfo.setEngineName( subEngine.toString( ) );
            DataSet dataSet = ReportTools.getDataSet( dataContainer );
            if ( dataSet != null ) {
                comInfo.setDatasetName( dataSet.getName( ) );
            } else {
                // A container with no dataset gets an empty dataset name.
                comInfo.setDatasetName( "" );
            }
            try {
                comInfo.setGroupQueryID( subEngine.getReportEngine( ).getQueryId( dataContainer ) );
            } catch ( JRScheduleException e ) {
                // -1 marks a query ID that could not be read.
                comInfo.setGroupQueryID( -1 );
            } catch ( JRStopEngineException e ) {
                comInfo.setGroupQueryID( -1 );
            }

            comInfos.addElement( comInfo );
        }
        info.setAllComponentEngineInfo( ( ComponentEngineInfo[] ) comInfos.toArray( new ComponentEngineInfo[ 0 ] ) );
    }

    // stream engine thread priority
    private volatile int threadPri = Thread.NORM_PRIORITY;

    /**
     * Stores the priority for paging threads that toStream starts later and applies it at once to
     * a live paging thread. JRInterruptedException is rethrown; other failures, such as
     * Thread.setPriority rejecting an out-of-range value, are only logged.
     */
    public void setThreadPriority( int pri ) {
        threadPri = pri;
        if ( engine != null && engine.isAlive( ) ) {
            try {
                engine.setPriority( pri );

            } catch ( JRInterruptedException e ) {
                if ( JRLog.isError( 2 ) ) {
                    JRLog.error( 2, "get JRInterruptedException ", e );
                }
                throw e;
            } catch ( Throwable th ) {
                if ( JRLog.isError( 3 ) ) {
                    JRLog.error( 3, th );
                }
            }
        }
        if ( JRLog.isTrace( 5 ) ) {
            JRLog.trace( 5, "\tStreamEngine set thread priority to self thread: " + threadPri );
        }
    }

    /**
     * continueRunForFilterControl acts only while this is true.
     */
    public boolean isPaused( ) {
        return paused;
    }

    public void setPaused( boolean paused ) {
        this.paused = paused;
    }
}
