// Stand-in for the B4A runtime's Common keywords: logging, files, toasts, starting and stopping
// components and calling their subs, done through Android's classes.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.widget.Toast;
import anywheresoftware.b4a.BA;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Common {
	public static final boolean True = true, False = false;

	public static class File {
		public static String getDirInternalCache() {
			return BA.applicationContext.getCacheDir().toString();
		}

		public static boolean Exists(String dir, String name) {
			return new java.io.File(dir, name).exists();
		}

		public static String ReadString(String dir, String name) throws java.io.IOException {
			return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
		}

		public static void WriteString(String dir, String name, String text) throws java.io.IOException {
			Files.write(Paths.get(dir, name), text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void Log(String text) {
		BA.LogInfo(text);
	}

	public static void ToastMessageShow(String text, boolean longDuration) {
		Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	private static BA processBA(Object component) throws Exception {
		return (BA) ((Class<?>) component).getField("processBA").get(null);
	}

	public static boolean IsPaused(BA ba, Object component) throws Exception {
		BA target = processBA(component);
		return target == null || target.isActivityPaused();
	}

	public static void StartActivity(BA ba, Object component) {
		BA.applicationContext.startActivity(new Intent(BA.applicationContext, (Class<?>) component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void StartService(BA ba, Object component) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) component));
	}

	public static void StopService(BA ba, Object component) {
		BA.applicationContext.stopService(new Intent(BA.applicationContext, "".equals(component) ? ba.service.getClass() : (Class<?>) component));
	}

	// A module named by text is looked up as B4A names its class: the package and the name in lower case.
	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
		if (component instanceof String)
			component = Class.forName(BA.applicationContext.getPackageName() + "." + ((String) component).toLowerCase());
		return processBA(component).raiseEvent(null, sub, argument);
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
		anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
		list.setObject(new java.util.ArrayList<>(java.util.Arrays.asList(array)));
		return list;
	}
}
