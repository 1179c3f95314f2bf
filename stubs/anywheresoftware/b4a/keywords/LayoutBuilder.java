// Stand-in for the B4A runtime's LayoutBuilder: inflates a layout into an activity, binds each view
// with an id to the activity's field "_" + id, and runs the layout's designer script: LS_general,
// then the variant whose size at its scale is nearest the screen.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.lang.reflect.Method;
import java.util.HashMap;

public class LayoutBuilder {
	// The rate only matters to AutoScale, which the designer scripts do not use.
	public static void setScaleRate(double rate) {
	}

	public static void loadLayout(Activity activity, String file) throws Exception {
		String pkg = activity.getPackageName();
		// This stub inflates an Android layout resource. B4A's LayoutBuilder instead reads the
		// designer's .bal layout file from the assets.
		View root = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier(file, "layout", pkg), null);
		activity.setContentView(root);
		HashMap<String, ViewWrapper<?>> views = new HashMap<>();
		wrap(activity, root, views);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Class<?> script = Class.forName(pkg + ".designerscripts.LS_" + file);
		script.getMethod("LS_general", HashMap.class, int.class, int.class, float.class).invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
		Method nearest = null;
		double best = Double.MAX_VALUE;
		for (Method m : script.getMethods()) {
			String[] p = m.getName().split("[_x]");
			if (!m.getName().startsWith("LS_") || p.length != 4)
				continue;
			double s = Double.parseDouble(p[3]);
			double d = Math.abs(Integer.parseInt(p[1]) * s - dm.widthPixels) + Math.abs(Integer.parseInt(p[2]) * s - dm.heightPixels);
			if (d < best) {
				best = d;
				nearest = m;
			}
		}
		if (nearest != null)
			nearest.invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
	}

	private static void wrap(Activity activity, View v, HashMap<String, ViewWrapper<?>> views) throws Exception {
		if (v.getId() != View.NO_ID) {
			ViewWrapper<View> vw = new ViewWrapper<>();
			vw.setObject(v);
			String name = activity.getResources().getResourceEntryName(v.getId());
			views.put(name, vw);
			try {
				activity.getClass().getField("_" + name.toLowerCase()).set(activity, vw);
			} catch (NoSuchFieldException e) {
			}
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				wrap(activity, ((ViewGroup) v).getChildAt(i), views);
	}
}
