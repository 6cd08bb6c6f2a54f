package jet.web.dhtml;

public class DHTMLTimer extends Thread
{
	DHTMLService service;
	long waitTime = 1000 * 60 * 5;
	boolean loop;

	public DHTMLTimer(DHTMLService service)
	{
		this.service = service;
	}
	
	public void run() 
	{ 
		loop = true;
		while(loop()) {
			try {
				Thread.sleep(waitTime); 
				service.scan();
			} 
			catch (Throwable e) {} 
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
