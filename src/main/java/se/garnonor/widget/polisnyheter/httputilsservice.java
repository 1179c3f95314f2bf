/*
 * onStartCommand takes the job name and URL list from httputils' statics and downloads the URLs in
 * order on a new thread. It then posts the results to the main looper. There it clears _working,
 * calls the URL-done sub once for each saved URL, calls the job-done sub once with the job name,
 * and stops the service. _working is cleared before the callbacks, so a callback can start the
 * next job with _downloadlist.
 */
package se.garnonor.widget.polisnyheter;

import anywheresoftware.b4a.keywords.Common;
import java.net.HttpURLConnection;

// Fetches the URLs of httputils' job off the main thread, keeps each body in the internal cache
// folder, then calls back on the main thread.
public class httputilsservice extends android.app.Service {
    public static Class<?> getObject() {
		return httputilsservice.class;
	}
    @Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        // Both values are read on the calling thread before the worker starts, so the worker keeps
        // the job it was started for.
        final String job = httputils._job;
        final anywheresoftware.b4a.objects.collections.List urls = httputils._tasks;
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(() -> {
            final java.util.List<String> done = new java.util.ArrayList<>();
            for (int i = 0; i < urls.getSize(); i++) {
                String url = (String) urls.Get(i);
                try {
                    HttpURLConnection c = (HttpURLConnection) new java.net.URL(url).openConnection();
                    // Only status 200 counts. Any other status writes no file and gives no
                    // URL-done call, but the job-done call still follows.
                    if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (java.io.InputStream in = c.getInputStream()) {
                            // REPLACE_EXISTING lets a later download of the same URL overwrite the
                            // file that an earlier job left.
                            java.nio.file.Files.copy(in, httputils._bodyfile(url).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        }
                        done.add(url);
                    }
                } catch (Exception e) {
                    // A failure only skips this URL; the loop goes on to the next one, and the
                    // job-done call still comes.
                    Common.Log("Download failed: " + url + " " + e);
                }
            }
            handler.post(() -> {
                httputils._working = false;
                try {
                    for (String url : done)
                        Common.CallSubNew2(null, httputils._callbackactivity, httputils._callbackurldonesub, url);
                    Common.CallSubNew2(null, httputils._callbackactivity, httputils._callbackjobdonesub, job);
                } catch (Exception e) {
                    // A Runnable cannot throw the checked Exception that CallSubNew2 declares. If
                    // a callback fails, this throw ends the runnable before stopSelf runs.
                    throw new RuntimeException(e);
                }
                stopSelf();
            });
        }).start();
        // START_NOT_STICKY: if the process is killed during a job, the system does not recreate
        // the service to finish it.
        return START_NOT_STICKY;
    }
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
}
