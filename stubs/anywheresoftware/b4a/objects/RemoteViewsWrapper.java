// Stand-in for the B4A runtime's RemoteViewsWrapper: the widget's RemoteViews, a click intent to
// the module's receiver for each view with a <view>_click sub, and the widget events raised as subs.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import anywheresoftware.b4a.BA;

public class RemoteViewsWrapper {
	private RemoteViews views;
	private String eventName;
	private Class<?> receiver;

	public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) throws Exception {
		RemoteViewsWrapper rv = new RemoteViewsWrapper();
		Context c = BA.applicationContext;
		rv.views = new RemoteViews(c.getPackageName(), layoutId);
		rv.eventName = eventName.toLowerCase();
		rv.receiver = Class.forName(ba.className + "$" + ba.className.substring(ba.className.lastIndexOf('.') + 1) + "_BR");
		for (java.lang.reflect.Field f : Class.forName(c.getPackageName() + ".R$id").getFields()) {
			String view = f.getName().toLowerCase();
			if (ba.htSubs.containsKey(view + "_click")) {
				Intent click = new Intent(c, rv.receiver).putExtra("b4a_rv_click", view);
				rv.views.setOnClickPendingIntent(f.getInt(null), PendingIntent.getBroadcast(c, f.getInt(null), click, PendingIntent.FLAG_IMMUTABLE));
			}
		}
		return rv;
	}

	private static int id(String viewName) {
		return BA.applicationContext.getResources().getIdentifier(viewName, "id", BA.applicationContext.getPackageName());
	}

	public void SetText(BA ba, String viewName, Object text) {
		views.setTextViewText(id(viewName), String.valueOf(text));
	}

	public void SetProgress(BA ba, String viewName, int progress) {
		views.setProgressBar(id(viewName), 100, progress, false);
	}

	public void UpdateWidget(BA ba) {
		AppWidgetManager m = AppWidgetManager.getInstance(BA.applicationContext);
		m.updateAppWidget(m.getAppWidgetIds(new ComponentName(BA.applicationContext, receiver)), views);
	}

	public boolean HandleWidgetEvents(BA ba, Intent intent) {
		String action = intent.getAction();
		if (intent.hasExtra("b4a_rv_click"))
			ba.raiseEvent(null, intent.getStringExtra("b4a_rv_click") + "_click");
		else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
			ba.raiseEvent(null, eventName + "_requestupdate");
		else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action))
			ba.raiseEvent(null, eventName + "_disabled");
		else
			return false;
		return true;
	}
}
