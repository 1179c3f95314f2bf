// Stand-in for the B4A runtime's ServiceHelper: a plain placeholder, since the widget calls nothing
// of it beyond init and the constructor.
package anywheresoftware.b4a.objects;

public class ServiceHelper {
	public ServiceHelper(android.app.Service service) {
	}

	public static void init() {
	}
}
