/*
 * Background thread that sleeps five minutes (300000 ms) between calls to the service's scan(),
 * until cancel() clears the flag and interrupts the sleep so run() exits.
 */
package jet.web.dhtml;

public class DHTMLTimer extends Thread
{
	DHTMLService service;
	long waitTime = 1000 * 60 * 5;
	boolean loop = true;

	public DHTMLTimer(DHTMLService service)
	{
		this.service = service;
	}
	
	public void run() 
	{ 
		while(loop()) {
			try {
				Thread.sleep(waitTime); 
				service.scan();
			} 
			catch (InterruptedException e) {} 
			catch (Throwable e) {
				e.printStackTrace();
			} 
		}
	}
	public void cancel() 
	{
		synchronized (this) {
			loop = false;
			interrupt();
		}
	}
	public boolean loop()
	{
		synchronized (this) {
			return loop;
		}
	}
}
