/*
 * Runs one download job at a time. _downloadlist puts the job name and URL list in statics and
 * starts httputilsservice, which reads them. _working stays true until the service clears it, and
 * it makes later requests return at once. _bodyfile maps each URL to its file in the internal
 * cache, and _getinputstream opens that file, which fails if the URL was never saved.
 */
package se.garnonor.widget.polisnyheter;

import anywheresoftware.b4a.BA;

public class httputils {
public static String _callbackactivity = "";
public static String _callbackurldonesub = "";
public static String _callbackjobdonesub = "";
public static String _job = "";
public static anywheresoftware.b4a.objects.collections.List _tasks = null;
public static boolean _working = false;
public static String  _downloadlist(BA _ba,String _jobname,anywheresoftware.b4a.objects.collections.List _urls) throws Exception{
// a request while a download runs is dropped: that download fills the list the request cleared
if (_working) { 
return "";
 };
_working = true;
// httputilsservice fetches the URLs and calls back the subs named above
_job = _jobname;
_tasks = _urls;
anywheresoftware.b4a.keywords.Common.StartService(_ba,httputilsservice.getObject());
return "";
}
public static java.io.File  _bodyfile(String _url) throws Exception{
// The name is "http" plus the URL's hash code, so the same URL always gets the same file, and each
// new download of it overwrites the last one.
return new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"http"+_url.hashCode());
}
public static anywheresoftware.b4a.AbsObjectWrapper<java.io.InputStream>  _getinputstream(BA _ba,String _url) throws Exception{
anywheresoftware.b4a.AbsObjectWrapper<java.io.InputStream> _in = new anywheresoftware.b4a.AbsObjectWrapper<>();
_in.setObject(new java.io.FileInputStream(_bodyfile(_url)));
return _in;
}
}
