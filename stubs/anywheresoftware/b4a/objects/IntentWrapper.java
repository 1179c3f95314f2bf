// Stand-in for the B4A runtime's IntentWrapper: the intent handed to service_start.
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
}
