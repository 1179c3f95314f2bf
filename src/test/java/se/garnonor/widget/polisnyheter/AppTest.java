/*
 * Runs the app end to end against a local HTTP server that serves a three-item RSS feed at /rss.
 * Each test writes the feed address into links.dat, binds widget id 1 to widgetservice's receiver,
 * and sends broadcasts or clicks. host then works through everything the app started. It keeps one
 * controller for widgetservice and waits for each httputilsservice download to stop itself. The
 * tests check the widget's labels and progress, the cache files, the toasts, the number of
 * downloads and what main's web view loads.
 */
package se.garnonor.widget.polisnyheter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

// Robolectric is the host: it starts main, shows the widget and runs each service the app starts.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The text has a ": " inside, which item splits on, so this item's title and description join
	 * back into this text on the widget.
	 */
	static final String FIRST = "Trafikolycka, Stockholm: Två bilar krockade.";
	static String feed;
	android.app.Application app = RuntimeEnvironment.getApplication();
	AppWidgetManager manager = AppWidgetManager.getInstance(app);
	ServiceController<widgetservice> service;
	int downloads;

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 lets the system pick a free port, and the port is read back into feed.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] rss = ("<rss><channel><title>Polisen</title>" + item("2016-05-12 14:32, " + FIRST, 1)
				+ item("2020-01-03 08:00, Brand: Malmö", 2) + item("2016-05-11 22:10, Stöld: Umeå", 3) + "</channel></rss>").getBytes("UTF-8");
		server.createContext("/rss", x -> {
			x.sendResponseHeaders(200, rss.length);
			x.getResponseBody().write(rss);
			x.close();
		});
		server.start();
		// feed ends in "/", so showWidget's path picks the context. "rss" gets the feed, and any
		// other path, such as "missing", gets the server's default 404.
		feed = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static String item(String text, int n) {
		String[] t = text.split(": ");
		return "<item><title>" + t[0] + "</title><description>" + t[1] + "</description><link>http://news/" + n + "</link></item>";
	}

	// Each test starts as a new process: the process-wide statics are reset.
	@Before
	public void newProcess() {
		// Clearing these statics makes the next activity create or service start build a new BA
		// and run the process globals again, as after a process restart. The files in the cache
		// stay.
		widgetservice.processBA = null;
		main.processBA = null;
		main.processGlobalsRun = false;
		service = null;
	}

	void host() throws Exception {
		// The first idle delivers the broadcasts that were sent. Each started service is then
		// handled in order, and the looper is idled after it, so services that one starts are
		// handled too.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle())
			if (i.getComponent().getClassName().endsWith(".widgetservice")) {
				if (service == null)
					service = Robolectric.buildService(widgetservice.class, i).create();
				service.withIntent(i).startCommand(0, 0);
			} else {
				// Every start of httputilsservice counts as one download. The tests compare this
				// count to tell fresh fetches from cache reads.
				downloads++;
				httputilsservice s = Robolectric.buildService(httputilsservice.class, i).create().startCommand(0, 0).get();
				// The loop waits up to 500 × 10 ms, about 5 s. The fetch runs on its own thread,
				// and its callbacks only run when the main looper is idled here.
				for (int n = 0; n < 500 && !shadowOf(s).isStoppedBySelf(); n++) {
					Thread.sleep(10);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
	}

	void send(String action) throws Exception {
		app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, widgetservice.widgetservice_BR.class)));
		host();
	}

	void showWidget(String path) throws Exception {
		Files.write(new File(app.getCacheDir(), "links.dat").toPath(), (feed + path).getBytes());
		// Binding id 1 lets UpdateWidget find the widget, and it is the id that view reads from.
		shadowOf(manager).bindAppWidgetId(1, new ComponentName(app, widgetservice.widgetservice_BR.class));
		send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	}

	View view(int id) {
		return shadowOf(manager).getViewFor(1).findViewById(id);
	}

	void tap(int id) throws Exception {
		view(id).performClick();
		host();
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	void assertShown(String datum, String news, int bar) {
		assertEquals(datum, text(R.id.lblDatum));
		assertEquals(news, text(R.id.lblNews));
		assertEquals(bar, ((ProgressBar) view(R.id.ProgressBar1)).getProgress());
	}

	int[] place(main m, int id) {
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) m.findViewById(id).getLayoutParams();
		return new int[] {p.x, p.y, p.width, p.height};
	}

	String cached(String name) throws Exception {
		return new String(Files.readAllBytes(new File(app.getCacheDir(), name).toPath()), "UTF-8");
	}

	@Test
	public void mainScreenIsSizedByItsDesignerScript() throws Exception {
		main m = Robolectric.buildActivity(main.class).setup().get();
		// These numbers are the place and size that the designer script gives on the default
		// screen. In landscape the script gives the web view a height of 250.
		assertArrayEquals(new int[] {15, 50, 290, 368}, place(m, R.id.wvinstruktion));
		assertArrayEquals(new int[] {0, 415, 320, 50}, place(m, R.id.webview1));
		assertTrue(cached("links.dat").startsWith("https://polisen.se/"));
		RuntimeEnvironment.setQualifiers("+land");
		m = Robolectric.buildActivity(main.class).setup().get();
		assertEquals(250, place(m, R.id.wvinstruktion)[3]);
	}

	@Test
	public void updateShowsTheFirstItemAndCachesTheList() throws Exception {
		showWidget("rss");
		assertShown("2016-05-12 14:32", FIRST, 0);
		// currentNews.txt holds the index of the item shown, so 0 is the first.
		assertEquals("0", cached("currentNews.txt"));
		assertTrue(new File(app.getCacheDir(), "Newss.dat").exists());
		newProcess();
		// The new process fetches a path that gets 404, and the widget shows its text for no news.
		showWidget("missing");
		assertEquals("Inga polisnyheter är tillgängliga:(", text(R.id.lblNews));
	}

	@Test
	public void aNewProcessGoesOnFromTheCache() throws Exception {
		showWidget("rss");
		newProcess();
		tap(R.id.lblRight);
		// The list comes from the Newss.dat cache, and no new fetch runs, since downloads stays 1.
		// The right tap shows item 2 of 3 with an empty date label. The progress values in these
		// tests are index × 100 / 3 rounded down: 0, 33, 66.
		assertShown("", "2020-01-03 08:00, Brand: Malmö", 33);
		assertEquals(1, downloads);
	}

	@Test
	public void tapsStepThroughTheList() throws Exception {
		showWidget("rss");
		tap(R.id.lblRight);
		tap(R.id.lblRight);
		assertShown("2016-05-11 22:10", "Stöld: Umeå", 66);
		assertEquals("2", cached("currentNews.txt"));
		// A right tap on the last item, index 2, wraps to index 0.
		tap(R.id.lblRight);
		assertShown("2016-05-12 14:32", FIRST, 0);
		tap(R.id.lblRight);
		tap(R.id.lblLeft);
		assertShown("2016-05-12 14:32", FIRST, 0);
		// A left tap on the first item refreshes the feed: it shows a toast and starts the second
		// download.
		tap(R.id.lblLeft);
		assertEquals("Uppdaterar data", ShadowToast.getTextOfLatestToast());
		assertEquals(2, downloads);
		// The click is not followed by host, so its broadcast and its service start stay queued
		// until the next tap's host runs them. The list still holds 3 items afterwards.
		view(R.id.lblLeft).performClick();
		tap(R.id.lblRight);
		assertEquals(3, widgetservice._newss.getSize());
	}

	@Test
	public void tapOnTheNewsShowsItsLinkInMain() throws Exception {
		showWidget("rss");
		tap(R.id.lblNews);
		assertEquals("http://news/1", cached("qilink.dat"));
		// Tapping the news saves its link and starts main. The test builds main from that started
		// intent.
		main m = Robolectric.buildActivity(main.class, shadowOf(app).getNextStartedActivity()).setup().get();
		WebView wv = m.findViewById(R.id.wvinstruktion);
		assertEquals("http://news/1", shadowOf(wv).getLastLoadedUrl());
		tap(R.id.lblRight);
		tap(R.id.lblNews);
		assertEquals("http://news/2", shadowOf(wv).getLastLoadedUrl());
		// main is already showing, so the second tap starts no activity, yet the web view loads
		// the link of item 2.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anEmptyListAsksForAnUpdate() throws Exception {
		showWidget("missing");
		tap(R.id.lblNews);
		// With no items, a tap on the news shows a toast and starts nothing.
		assertEquals("Inga nyheter", ShadowToast.getTextOfLatestToast());
		tap(R.id.lblRight);
		tap(R.id.lblLeft);
		// The first download comes from showWidget, and each arrow tap on the empty list starts
		// one more.
		assertEquals(3, downloads);
	}

	@Test
	public void disabledStopsTheService() throws Exception {
		showWidget("rss");
		send(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
		assertEquals(widgetservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
