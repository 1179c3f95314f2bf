// Stand-in for the B4A runtime's BA: a module's process state, its subs found by name, and the
// number and type helpers that the compiled code calls.
package anywheresoftware.b4a;

import android.content.Context;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public final HashMap<String, Method> htSubs = new HashMap<>();
	public final String className;
	public android.app.Service service;
	private boolean paused = true;

	public BA(Context context, Object eventsTarget, Object unused, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		this.className = className;
	}

	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1), m);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		Method m = htSubs.get(event.toLowerCase());
		try {
			return m == null ? null : m.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isActivityPaused() {
		return paused;
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	public static void LogInfo(String text) {
		android.util.Log.i("B4A", text);
	}

	public static String NumberToString(double d) {
		return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
	}

	public static String TypeToString(Object o, boolean unused) {
		return o.getClass().getSimpleName() + "@" + Integer.toHexString(o.hashCode());
	}

	public static int switchObjectToInt(Object o, Object... options) {
		return java.util.Arrays.asList(options).indexOf(o);
	}
}
