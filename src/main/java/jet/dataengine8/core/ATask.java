/*
 * Runs one asynchronous unit of work through a status lifecycle and reports how it ends to query
 * listeners. execute moves a fresh task to processing and calls the subclass's doTask, either on
 * the caller's thread or on a new thread named after the task. The outcome then goes through
 * complete or error, while cancel and close can change the status from other threads. Every status
 * change happens under the private lock object and is followed by notifyAll, and delivery to
 * listeners is serialized on the listener list. getResult turns an error, cancel or close status
 * into an exception and otherwise asks the subclass for its result.
 */
package jet.dataengine8.core;

import com.mirevo.util.JRLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine.listener.JListenerContainer;
import jet.dataengine.listener.JQueryListener;
import jet.dataengine.listener.QueryEvent;
import jet.dataengine.util.DSLog;
import jet.util.EngineErrorListener;

/**
 * 异步任务抽象类，支持通过@link QueryEvent @link CancelEvent 的方式通知事件
 */
public abstract class ATask implements JListenerContainer, JCancelListener {
    /**
     * 任务状态
     */
    protected class TaskState {
        /**
         * 状态 0 初始状态 1未开始 2处理中 3处理成功 4取消 5错误 6关闭
         */
        private volatile int status = 0;

        boolean isCreated() {
            return status == 0;
        }

        boolean isReady() {
            return status == 1;
        }

        boolean isProcessing() {
            return status == 2;
        }

        boolean isCanceled() {
            return status == 4;
        }

        boolean isSuccess() {
            return status == 3;
        }

        boolean isError() {
            return status == 5;
        }

        boolean isClosed() {
            return status == 6;
        }

        /**
         * Writes only when the value changes. Callers in this class pass 2 from execute, 3 from
         * complete, 4 from cancel, 5 from error and 6 from close; the code shown here never sets
         * 1.
         */
        void setState(int newStatus) {
            if (status != newStatus) {
                status = newStatus;
            }
        }

    }

    protected final DSLog log = DSLog.getDSLog(getClass().getName());

    // 任务名字
    protected final String taskName;

    // 任务状态
    protected volatile TaskState state = new TaskState();

    // 是否单线程运行
    protected boolean isSingleThread;

    // 真正执行任务的线程
    protected Thread thread = null;

    /**
     * Holds EngineErrorListener objects that sendErrorEvent reads; when it is null, error
     * listeners are skipped.
     */
    protected Vector errorListenerContainer;

    /**
     * Raw list of JQueryListener. Its monitor also serializes delivery, so a listener added while
     * the task completes receives the complete event exactly once, either by replay or by the
     * send.
     */
    private final List listeners = new LinkedList<>();

    /**
     * Set by error from the event's error, which may be null; getResult wraps it in DSException
     * 1085.
     */
    protected Throwable exception;

    // 锁
    private Object lock = new Object();

    // 执行结束事件，含异常
    protected QueryEvent queryEvent;

    // 执行取消的事件
    protected CancelEvent cancelEvent;

    // 线程优先级
    private int threadPriority = -1;

    protected ATask(String taskName) {

        this.taskName = taskName;
    }

    /**
     * Only a task still in the created state starts. A second call, or a call after cancel,
     * returns silently, and a call after close throws DSException 1090 from checkClose. The status
     * becomes processing under the lock before doTask runs, so a cancel that arrives later goes
     * through onCancel.
     */
    public final void execute() throws DSException {

        synchronized (lock) {

            checkClose();

            if (!isCreated())
                return;

            state.setState(2);

            lock.notifyAll();

        }

        // In single-thread mode doTask runs on the caller's thread, so execute returns only after
        // the task has ended.
        if (isSingleThread) {

            runTask();
        } else {

            thread = new Thread(new Runnable() {
                public void run() {
                    runTask();
                }
            });
            thread.setName(taskName);

            // If setting the priority fails, for example because the value is out of range,
            // warning 1147 is logged and the thread is still started.
            if (threadPriority != -1) {
                try {
                    thread.setPriority(threadPriority);
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, "Thread name in data engine:" + thread.getName()
                                + " set prioriy as: " + threadPriority);
                    }

                } catch (Throwable e) {
                    if (log.isWarnEnabled()) {
                        log.warn(1147,
                                new Object[]{thread.getName()}, e);
                    }
                }
            }

            thread.start();
        }
    }

    public void setThreadPriority(int priority) {
        this.threadPriority = priority;
    }

    /**
     * A JRStopEngineException from doTask is swallowed and the task counts as completed. Any other
     * throwable becomes an error event, including one thrown by complete or by its listeners.
     */
    private final void runTask() {

        try {

            try {

                doTask();
            } catch (JRStopEngineException e) {
            }

            complete(new QueryEvent(this));

        } catch (Throwable e) {

            error(new QueryEvent(this, e));
        }

    }

    /**
     * Does nothing once the status has left processing, for example after a cancel or close during
     * doTask, so no complete event follows those. onComplete runs under both monitors before the
     * status becomes success, and the listener monitor is held through delivery.
     */
    private final void complete(QueryEvent queryEvent) {

        synchronized (listeners) {

            synchronized (lock) {

                if (!isProcessing())
                    return;

                onComplete();

                this.queryEvent = queryEvent;

                state.setState(3);

                lock.notifyAll();
            }

            sendCompleteEvent();
        }

    }

    /**
     * Called when a task this one depends on fails. onCancel receives a CancelEvent built from the
     * dependency's error, or from this task when the event is null. A DSException from onCancel is
     * only logged at debug, and the task then ends in error with the dependency's event, whatever
     * its status was.
     */
    protected final void dependTaskError(QueryEvent queryEvent) {

        try {

            cancelEvent = new CancelEvent(queryEvent == null ? this : queryEvent.getError());

            onCancel(cancelEvent);

        } catch (DSException e) {

            log.debug("when the depend task fail, cancel current task fail.", e);
        }

        error(queryEvent == null ? new QueryEvent(this) : queryEvent);

    }

    /**
     * Unlike complete, this checks no state, so it overrides cancelled or closed. onError receives
     * the error of this event, since the fields are updated before it is called.
     */
    private final void error(QueryEvent queryEvent) {

        synchronized (lock) {

            exception = queryEvent.getError();

            this.queryEvent = queryEvent;

            onError(exception);

            state.setState(5);

            lock.notifyAll();
        }

        sendErrorEvent();

    }

    /**
     * A created task goes straight to canceled without calling onCancel. A processing task runs
     * onCancel first, and a DSException from it leaves the status unchanged and sends no event. A
     * task that has ended or been closed is left as it is.
     */
    public final void cancel(CancelEvent cancelEvent) throws DSException {

        synchronized (lock) {

            if (!isCreated()) {

                if (!isProcessing())
                    return;

                onCancel(cancelEvent);
            }

            state.setState(4);

            lock.notifyAll();
        }

        this.cancelEvent = cancelEvent;

        // The cancel event carries a plain QueryEvent for this task with no error.
        queryEvent = new QueryEvent(this);

        sendCancelEvent();
    }

    protected abstract void doTask() throws DSException, JRStopEngineException;

    protected void onComplete() {
    }

    protected void onError(Throwable e) {
    }

    /**
     * 里处理取消事件的逻辑可以由子类自己实现
     */
    protected void onCancel(CancelEvent cancelEvent) throws DSException {
    }

    protected abstract void onClose() throws DSException;

    /**
     * A listener added after the task has ended is told at once with the stored queryEvent; one
     * added earlier is told later by the send methods. A closed task replays nothing, because
     * closed is not one of the three statuses checked.
     */
    public final void addListener(JQueryListener listener) {
        synchronized (listeners) {

            listeners.add(listener);

            if (isError()) {

                listener.error(queryEvent);

            } else if (isSuccess()) {

                listener.complete(queryEvent);

            } else if (isCanceled()) {

                listener.cancel(queryEvent);
            }
        }
    }

    public final void removeListener(JQueryListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Error listeners receive the worker thread, or the current thread when no worker thread was
     * started, along with the fixed arguments 1 and "0".
     */
    protected void sendErrorEvent() {
        synchronized (listeners) {
            for (JQueryListener listener : (List<JQueryListener>) listeners) {
                listener.error(queryEvent);
            }

            if (errorListenerContainer != null) {

                Thread thread = this.thread == null ? Thread.currentThread() : this.thread;
                Throwable error = queryEvent.getError();
                for (EngineErrorListener listener : (Vector<EngineErrorListener>) errorListenerContainer) {
                    listener.noteError(thread, error, 1, "0");
                }
            }
        }
    }

    /**
     * Returns -1 when getQueryId throws; with assertions enabled it raises an AssertionError
     * instead.
     */
    private int queryIdSafe() {
        try {
            return getQueryId();
        } catch (DSException e) {
            assert false : "not expect the exception " + e;
            return -1;
        }
    }

    protected abstract int getQueryId() throws DSException;

    protected void sendCompleteEvent() {
        synchronized (listeners) {
            for (JQueryListener listener : (List<JQueryListener>) listeners) {
                listener.complete(queryEvent);
            }
        }
    }

    protected void sendCancelEvent() {
        synchronized (listeners) {
            for (JQueryListener listener : (List<JQueryListener>) listeners) {
                listener.cancel(queryEvent);
            }
        }
    }

    /**
     * Does not wait for the task: in the created or processing state it goes straight to
     * getCrroectResult. For GroupQueryTask the same checks run without taking the lock.
     */
    public final Object getResult() throws DSException, JRStopEngineException {

        if (this instanceof GroupQueryTask) {
            if (isError()) {
                // exception can be null when the error had no cause; 1085 is then thrown
                // without a cause.
                throw exception == null ? new DSException(1085)
                        : new DSException(1085, new Object[]{exception.getMessage()}, exception);
            }
            if (isCanceled()) {
                throw new JRStopEngineException();
            }
            if (isClosed()) {
                throw new DSException(1087);
            }
            return getCrroectResult();
        } else {
            synchronized (lock) {

                if (isError()) {

                    throw exception == null ? new DSException(1085)
                            : new DSException(1085, new Object[]{exception.getMessage()}, exception);
                }

                if (isCanceled()) {
                    throw new JRStopEngineException();
                }

                if (isClosed()) {
                    throw new DSException(1087);
                }

                return getCrroectResult();
            }
        }
    }

    protected abstract Object getCrroectResult() throws DSException, JRStopEngineException;

    public final boolean isCreated() {
        return state.isCreated();
    }

    public final boolean isReady() {
        return state.isReady();
    }

    public final boolean isProcessing() {
        return state.isProcessing();
    }

    /**
     * Closed does not count as ended, even though close can follow any status.
     */
    public final boolean isEnd() {
        return isSuccess() || isCanceled() || isError();
    }

    public final boolean isSuccess() {
        return state.isSuccess();
    }

    public final boolean isCanceled() {
        return state.isCanceled();
    }

    public final boolean isError() {
        return state.isError();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    /**
     * 关闭任务
     */
    public final void close() throws DSException {

        if (JRLog.isTrace(6)) {
            log.externalDebug(1021, new Object[]{taskName, "[" + hashCode() + "]"});
        }

        // A second close returns at once. A processing task gets onCancel with an event for
        // itself, but its status then becomes closed rather than canceled and no cancel event is
        // sent. An end status is overwritten by closed as well.
        synchronized (lock) {

            if (isClosed())
                return;

            // 关闭时若仍在处理中，先取消
            if (isProcessing()) {
                onCancel(new CancelEvent(this));
            }

            state.setState(6);

            lock.notifyAll();
        }

        // Listeners are dropped so that later sends reach nobody, and onClose runs outside both
        // monitors.
        synchronized (listeners) {
            listeners.clear();
        }

        onClose();
    }

    protected void checkClose() throws DSException {
        if (isClosed())
            throw new DSException(1090);
    }

    /**
     * Empty until execute starts a worker thread, and stays empty in single-thread mode.
     */
    public Thread[] getThreadList() {
        if (thread == null) {
            return new Thread[0];
        } else {
            return new Thread[]{thread};
        }
    }

}
