/*
 * A named Thread carrying a volatile stop flag that interruptThread sets and isThreadInterrupted
 * reads, separate from Thread's own interrupt status.
 */
package oracle.jdevimpl.xml.schema.diagram;

public class BackGroundThread extends Thread{
    private volatile boolean _isInterrupted = false;
    public BackGroundThread(Runnable runnable, String name) {
        super(runnable, name);
    }
    public synchronized void interruptThread(){
        _isInterrupted = true;
    }
    public synchronized boolean isThreadInterrupted(){
        return _isInterrupted;
    }
}
