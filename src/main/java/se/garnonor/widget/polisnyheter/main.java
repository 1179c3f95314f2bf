/*
 * Shows the app's one screen and passes each lifecycle callback to the sub of the same name
 * through the process BA. The first onCreate in a process builds that BA, runs the process globals
 * and registers main's underscore methods as subs. After that, raiseEvent can reach
 * _activity_create, _activity_resume and _activity_pause. The subs are static and reach this
 * activity's fields through mostCurrent.
 */
package se.garnonor.widget.polisnyheter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class main extends android.app.Activity {
    static main mostCurrent;
	public static BA processBA;
    static boolean processGlobalsRun = false;
    public static Class<?> getObject() {
		return main.class;
	}
    // Runs once per process, from main or from widgetservice, whichever starts first.
    public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                widgetservice._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before activity_create is raised, because the static subs reach
        // _wvinstruktion and the layout through mostCurrent.
        mostCurrent = this;
        if (processBA == null) {
            // processBA is static, so it lasts as long as the process. Later instances of main
            // reuse it and its subs, and they skip this block.
            processBA = new BA(this, null, null, "se.garnonor.widget.polisnyheter", "se.garnonor.widget.polisnyheter.main");
            initializeProcessGlobals();
            // Without this registration raiseEvent finds no sub, and every lifecycle event below
            // would do nothing.
            processBA.loadHtSubs(this.getClass());
        }
        BA.LogInfo("** Activity (main) Create **");
        // The literal true becomes _firsttime on every create, including creates after a rotation.
        processBA.raiseEvent(null, "activity_create", true);
    }
    @Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        // This is cleared before activity_resume runs, so Common.IsPaused on main reads false
        // while the activity is in front.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    @Override
	public void onPause() {
        super.onPause();
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        processBA.setActivityPaused(true);
        processBA.raiseEvent(null, "activity_pause", isFinishing());
    }

public ViewWrapper<android.webkit.WebView> _wvinstruktion = null;
public se.garnonor.widget.polisnyheter.widgetservice _widgetservice = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
// Loading the layout binds the view with id wvinstruktion to _wvinstruktion, and _startshowing
// relies on that.
anywheresoftware.b4a.keywords.LayoutBuilder.loadLayout(mostCurrent,"startlayout5");
// the widget service reads the feed address from the links file
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),mostCurrent._widgetservice._links_file)==anywheresoftware.b4a.keywords.Common.False) { 
// The address is written only when the file is missing, so an address saved earlier is kept.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),mostCurrent._widgetservice._links_file,"https://polisen.se/aktuellt/rss/hela-landet/handelser-i-hela-landet/");
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// a tap on the widget's news started or resumed the app: show that news
if (mostCurrent._widgetservice._shownews) { 
// The flag is cleared first, so a later resume without a new tap does not load the same link
// again.
mostCurrent._widgetservice._shownews = anywheresoftware.b4a.keywords.Common.False;
_startshowing(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),mostCurrent._widgetservice._qilink_file));
 };
return "";
}
public static String  _startshowing(String _link) throws Exception{
mostCurrent._wvinstruktion.getObject().loadUrl(_link);
return "";
}
}
