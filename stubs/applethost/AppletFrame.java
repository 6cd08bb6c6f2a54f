/*
 * Stand-in for a browser's applet host (no browser with a Java plug-in runs on this machine): shows
 * the first <applet> of an HTML page in a frame, its <param>s given through an AppletStub and its
 * code loaded from the archive beside the page. It needs a display (e.g. Xvfb):
 *
 *     java -cp <this class> applethost.AppletFrame page.html [picture.png]
 *
 * With a picture file it writes the applet as painted once it shows, then closes.
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AppletFrame implements AppletStub, AppletContext {
	private final URL page;
	private final Map<String, String> params = new HashMap<>();
	private Applet applet;

	AppletFrame(URL page) {
		this.page = page;
	}

	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		String html = Files.readString(file.toPath());
		Matcher tag = Pattern.compile("<applet([^>]*)>(.*?)</applet>", Pattern.DOTALL).matcher(html);
		if (!tag.find())
			throw new IllegalArgumentException("no <applet> in " + file);
		AppletFrame host = new AppletFrame(file.toURI().toURL());
		Matcher p = Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(tag.group(2));
		while (p.find())
			host.params.put(p.group(1).toLowerCase(), decode(p.group(2)));
		String attrs = tag.group(1);
		URL archive = new URL(host.page, attribute(attrs, "archive"));
		ClassLoader loader = new URLClassLoader(new URL[] { archive }, ClassLoader.getPlatformClassLoader());
		host.applet = (Applet) loader.loadClass(attribute(attrs, "code")).getDeclaredConstructor().newInstance();
		host.applet.setStub(host);
		int width = Integer.parseInt(attribute(attrs, "width")), height = Integer.parseInt(attribute(attrs, "height"));
		host.applet.setSize(width, height);

		Frame frame = new Frame(file.getName());
		frame.add(host.applet);
		host.applet.init();
		frame.pack();
		frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
				height + frame.getInsets().top + frame.getInsets().bottom);
		frame.setVisible(true);
		host.applet.start();
		if (args.length > 1) {
			Thread.sleep(1000);
			BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			host.applet.printAll(g);
			g.dispose();
			ImageIO.write(picture, "png", new File(args[1]));
			frame.dispose();
		}
	}

	private static String attribute(String attrs, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? m.group(1) : null;
	}

	private static String decode(String s) {
		return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	public boolean isActive() {
		// Always true, even before start runs; a browser treats an applet as active only between
		// its start and stop calls.
		return true;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		return page;
	}

	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	public AudioClip getAudioClip(URL url) {
		// Always null here, whereas a browser returns an AudioClip for the URL.
		return null;
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		// Always null, so no applet can be found by name, unlike a browser, which searches the
		// page.
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		// Only prints the request; a browser would show the page in the target.
		System.out.println("showDocument " + url + " " + target);
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	/**
	 * The stream is dropped and getStream always returns null, whereas AppletContext keeps it
	 * under its key.
	 */
	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
