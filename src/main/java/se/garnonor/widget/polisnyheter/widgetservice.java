/*
 * Runs a home-screen widget service that downloads a feed, parses its item elements into a list
 * and lets the user page through the list. A broadcast receiver forwards widget broadcasts into
 * the service, and the start handler passes them to the widget views, which raise the click,
 * update and disable subs below. Process globals hold the shared list, the current position and
 * the cache file names. service_create configures the views, registers this service as the
 * download callback target and restores cached state. After a download, UrlDone parses each stream
 * and JobDone shows, caches and refreshes.
 */
package se.garnonor.widget.polisnyheter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

public class widgetservice extends android.app.Service {
	/**
	 * Wraps any received broadcast as an extra on an explicit intent for the service, so that
	 * handleStart can unwrap it and pass the original broadcast on.
	 */
	public static class widgetservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, widgetservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set on create and cleared on destroy; the static subs reach _httputils and _main through it,
     * so they need a live service instance.
     */
    static widgetservice mostCurrent;
	/**
	 * Shared by every static sub here to raise events and reach the widget views; it outlives
	 * single service instances.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return widgetservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's process-globals
        // initializer by reflection and loads this class's subs; later restarts reuse them.
        if (processBA == null) {
				processBA = new BA(this, null, null, "se.garnonor.widget.polisnyheter", "se.garnonor.widget.polisnyheter.widgetservice");
            try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                    c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				// Any reflection failure aborts creation, because the subs below rely on the
				// globals being set.
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Service (widgetservice) Create **");
        // Raised last, so service_create already sees processBA.service and mostCurrent set.
        processBA.raiseEvent(null, "service_create");
    }
        
    @Override
	public void onStart(android.content.Intent intent, int startId) {
        handleStart(intent);
    }
    @Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        // The system does not restart the service after killing it; a new broadcast through the
        // receiver starts it again.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (widgetservice) Start **");
        // Looks up the start sub by name. If it takes a parameter, it gets the starting intent,
        // unwrapped from the receiver's extra when present; a null intent gives an empty wrapper.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (widgetservice) Destroy **");
		// Static state stays in place after destroy; only the service reference and the current
		// instance are cleared.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

/**
 * Widget views; text and progress changes are pushed to the screen with UpdateWidget.
 */
public static RemoteViewsWrapper _rv = null;
public static anywheresoftware.b4a.objects.SaxParser _parser = null;
/**
 * Holds _newsitem entries in display order; the parser fills it, and it is saved to and restored
 * from Newss.dat.
 */
public static anywheresoftware.b4a.objects.collections.List _newss = null;
public static int _time = 0;
/**
 * Index of the shown item, stored as text in currentNews.txt; it is -1 while a reload is pending.
 */
public static int _currentnews = 0;
public static _newsitem _newsitemforparsing = null;
/**
 * True only until the first item of a parse is stored, so that item goes to index 0.
 */
public static boolean _firstitem = false;
public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
public static String _newss_file = "";
public static String _currentnews_file = "";
public static String _links_file = "";
public static String _form_file = "";
public static String _qilink_file = "";
public static int _count = 0;
public static String _link1 = "";
public static int _form = 0;
public static boolean _flag = false;
public static boolean _shownews = false;
public static String _qilink = "";
public static String _datum = "";
public static String _nyhet = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public se.garnonor.widget.polisnyheter.main _main = null;
public se.garnonor.widget.polisnyheter.httputilsservice _httputilsservice = null;
public se.garnonor.widget.polisnyheter.httputils _httputils = null;
/**
 * One feed entry: Text is the title, followed by ": " and the description when one exists; Link is
 * the item's link.
 */
public static class _newsitem{
public boolean IsInitialized;
public String Link;
public String Text;
public void Initialize() {
IsInitialized = true;
Text = "";
Link = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String  _changepb(int _position) throws Exception{
// position in the news list shown as a percentage on the progress bar
int _prog = 0;
if (_position<0) { 
_position = 0;};
// Example with 20 items at position 5: 5/20.0*100 gives 25. On an empty list the double division
// gives NaN, which the int cast turns into 0.
_prog = (int) ((_position/(double)_newss.getSize())*100);
_rv.SetProgress(processBA,"ProgressBar1",_prog);
anywheresoftware.b4a.keywords.Common.Log("###pbar: "+BA.NumberToString(_prog));
return "";
}
public static String  _choosenewsfromlist(int _step) throws Exception{
// moves the current position by the given step (wrapping around), shows that item and stores the position
_newsitem _ni = null;
anywheresoftware.b4a.keywords.Common.Log("¤¤¤¤Chosenewsfromlist :"+BA.NumberToString(_step));
// Java's % keeps the dividend's sign, so stepping back from 0 gives -1, which is clamped to 0
// rather than wrapped to the end. With 10 items, 9+1 gives 0 and 3-1 gives 2. An empty list would
// make the modulo throw, so each caller checks the size first.
_currentnews = (_currentnews+_step) % _newss.getSize();
if (_currentnews<0) { 
_currentnews = 0;
 };
if (_currentnews>_newss.getSize()) { 
_currentnews = _newss.getSize();
 };
_ni = (_newsitem)(_newss.Get(_currentnews));
// texts that start with a date are split into date and news text
if (_ni.Text.startsWith("201")) { 
_datum = _ni.Text.substring(0,16);
_nyhet = _ni.Text.substring(18);
_rv.SetText(processBA,"lblDatum",_datum);
_rv.SetText(processBA,"lblNews",_nyhet);
anywheresoftware.b4a.keywords.Common.Log("...###DATUM : "+_datum);
 }else {
_rv.SetText(processBA,"lblDatum","");
_rv.SetText(processBA,"lblNews",_ni.Text);
 };
// Saved after each move so that readfiles can restore the position on the next create.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_currentnews_file,BA.NumberToString(_currentnews));
return "";
}
public static String  _configwidget() throws Exception{
// Must run before any other use of _rv; service_create calls it first.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widgetservice_layout,"WidgetLayout3","rv");
return "";
}
public static String  _execleft() throws Exception{
_lblleft_click();
return "";
}
public static String  _execnews() throws Exception{
_lblnews_click();
return "";
}
public static String  _execright() throws Exception{
_lblright_click();
return "";
}
/**
 * Runs once the download job finishes, after UrlDone has filled _newss; an empty result shows a
 * no-news message instead of an item.
 */
public static String  _jobdone(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("###Number of News: "+BA.NumberToString(_newss.getSize()));
if (_newss.getSize()==0) { 
_rv.SetText(processBA,"lblNews","Inga polisnyheter är tillgängliga:(");
 }else {
_count = 1;
_choosenewsfromlist(_count);
anywheresoftware.b4a.keywords.Common.Log("!!!jobdone");
 };
_rv.UpdateWidget(processBA);
// the downloaded list is cached for the next start
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_newss_file,anywheresoftware.b4a.keywords.Common.False);
// The whole list is written as one object at position 0, where readfiles reads it back without
// downloading.
_raf.WriteObject(_newss.getObject(),anywheresoftware.b4a.keywords.Common.True,0);
_raf.Close();
return "";
}
public static String  _lblleft_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Left klickad");
// An empty list starts a fresh download; otherwise the view steps back one item unless it is
// already at the start.
if (_newss.getSize()==0) { 
_rv_requestupdate();
 }else if(_currentnews==0 || _currentnews<0) { 
// at the start of the list a step back triggers a reload instead
_currentnews = 0;
// Reading the files first refreshes _link1, the URL that rv_requestupdate downloads.
_readfiles();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Uppdaterar data",anywheresoftware.b4a.keywords.Common.False);
_changepb(_currentnews);
_rv_requestupdate();
anywheresoftware.b4a.keywords.Common.Log("### Uppdatering begärd");
 }else {
_count = -1;
_choosenewsfromlist(_count);
_changepb(_currentnews);
_rv.UpdateWidget(processBA);
 };
anywheresoftware.b4a.keywords.Common.Log("###currentNews = "+BA.NumberToString(_currentnews));
return "";
}
public static String  _lblnews_click() throws Exception{
_newsitem _qi = null;
if (_newss.getSize()>0) { 
_qi = (_newsitem)(_newss.Get(_currentnews));
_qilink = _qi.Link;
// Saves the selected item's link to qilink.dat before control is handed to main.
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_qilink_file,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_qilink_file,_qilink);
_raf.Close();
_shownews = anywheresoftware.b4a.keywords.Common.True;
// start the app if it is not running, otherwise hand the link to it directly
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
_flag = anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"StartShowing",_qilink);
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Inga nyheter",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _lblright_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Right klickad");
// With no items, the progress bar is reset and a download is requested, as the left button does.
if (_newss.getSize()==0) { 
_changepb(_currentnews);
_rv_requestupdate();
 }else {
_count = 1;
_choosenewsfromlist(_count);
_changepb(_currentnews);
_rv.UpdateWidget(processBA);
anywheresoftware.b4a.keywords.Common.Log("rightclick");
 };
anywheresoftware.b4a.keywords.Common.Log("###currentNews = "+BA.NumberToString(_currentnews));
return "";
}
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
// Parents holds the open element names, so text is collected only inside an item. Description
// appends to Text, so a title closing before it yields "title: description".
if (_parser.Parents.IndexOf("item")>=0) { 
switch (BA.switchObjectToInt(_name,"title","description","link")) {
case 0: {
_newsitemforparsing.Text = _text.ToString();
 break; }
case 1: {
_newsitemforparsing.Text = _newsitemforparsing.Text+": "+_text.ToString();
 break; }
case 2: {
_newsitemforparsing.Link = _text.ToString();
 break; }
}
;
 }else if((_name).equals("item")) { 
// the first item of a download is put at the top of the list
if (_firstitem==anywheresoftware.b4a.keywords.Common.True) { 
_newss.InsertAt(0,_newsitemforparsing);
_firstitem = anywheresoftware.b4a.keywords.Common.False;
 }else {
_newss.Add(_newsitemforparsing);
 };
 };
return "";
}
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
// Each item element gets a new object, so entries already in the list are not overwritten.
if ((_name).equals("item")) { 
_newsitemforparsing = new _newsitem();
_newsitemforparsing.Initialize();
 };
return "";
}
/**
 * Resets every global and assigns the cache file names that readfiles, jobdone, choosenewsfromlist
 * and lblnews_click use.
 */
public static String  _process_globals() throws Exception{
_rv = new RemoteViewsWrapper();
_parser = new anywheresoftware.b4a.objects.SaxParser();
_newss = new anywheresoftware.b4a.objects.collections.List();
_time = 0;
_currentnews = 0;
_newsitemforparsing = new _newsitem();
_firstitem = false;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_newss_file = "";
_currentnews_file = "";
_links_file = "";
_form_file = "";
_qilink_file = "";
_count = 0;
_newss_file = "Newss.dat";
_links_file = "links.dat";
_form_file = "form.dat";
_qilink_file = "qilink.dat";
_currentnews_file = "currentNews.txt";
_link1 = "";
_form = 0;
_flag = false;
_shownews = false;
_qilink = "";
_datum = "";
_nyhet = "";
return "";
}
/**
 * Restores the feed URL from links.dat, the list from Newss.dat (an empty list when that file is
 * missing) and the position from currentNews.txt; a missing file leaves _link1 or _currentnews
 * unchanged.
 */
public static String  _readfiles() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_links_file)) { 
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_links_file,anywheresoftware.b4a.keywords.Common.True);
_link1 = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_links_file);
_raf.Close();
anywheresoftware.b4a.keywords.Common.Log("###Links-fil läst i Service: "+_link1);
 }else {
anywheresoftware.b4a.keywords.Common.Log("###Links-fil finns ej!!!! ");
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_newss_file)) { 
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_newss_file,anywheresoftware.b4a.keywords.Common.True);
_newss.setObject((java.util.List)(_raf.ReadObject(0)));
_raf.Close();
anywheresoftware.b4a.keywords.Common.Log("###Newss-fil läst : ");
 }else {
_newss.Initialize();
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_currentnews_file)) { 
// The position is parsed as a double and truncated, so "3" and "3.0" both give 3.
_currentnews = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_currentnews_file)));
 };
anywheresoftware.b4a.keywords.Common.Log("###Form-, Links- och News-fil läst:");
return "";
}
public static String  _rv_disabled() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
// The position -1 makes the progress bar show 0, and JobDone's +1 step then lands on index 0,
// since (-1+1) % size is 0.
_newss.Clear();
_currentnews = -1;
_changepb(_currentnews);
// Downloads the single URL in _link1 as job "Newss"; the results come back through UrlDone and
// JobDone.
mostCurrent._httputils._downloadlist(processBA,"Newss",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_link1}));
return "";
}
public static String  _service_create() throws Exception{
_configwidget();
// Registers this service by name as the callback target, so the download helper calls UrlDone and
// JobDone here; this must happen before any download.
mostCurrent._httputils._callbackactivity = "WidgetService";
mostCurrent._httputils._callbackurldonesub = "UrlDone";
mostCurrent._httputils._callbackjobdonesub = "JobDone";
_parser.Initialize(processBA);
// Loads the cached list and position so the widget can page through the earlier data without
// downloading.
_readfiles();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// HandleWidgetEvents checks the intent and raises the matching rv_ subs; its boolean result is
// only logged.
anywheresoftware.b4a.keywords.Common.Log("### rv.HandleWidgetEvents(StartingIntent): "+String.valueOf(_rv.HandleWidgetEvents(processBA,_startingintent.getObject())));
return "";
}
public static String  _urldone(String _url) throws Exception{
// the first parsed item is put at the top of the list
_firstitem = anywheresoftware.b4a.keywords.Common.True;
// Parsing raises parser_startelement and parser_endelement for each element and finishes before
// this sub returns.
_parser.Parse(mostCurrent._httputils._getinputstream(processBA,_url).getObject(),"parser");
return "";
}
}
