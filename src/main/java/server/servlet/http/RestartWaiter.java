/*
 * Runnable that calls restart on the given HttpServer when run.
 */
package server.servlet.http;

class RestartWaiter implements Runnable{
	HttpServer server;

	RestartWaiter(HttpServer server){
		this.server = server;
	}

	public void run(){
		server.restart();
	}
}
