// Stand-in for the B4A HttpUtils2 library's service: a type only, as the widget names it and calls
// nothing of it.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
}
