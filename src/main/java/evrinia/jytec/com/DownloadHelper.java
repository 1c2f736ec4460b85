package evrinia.jytec.com;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class DownloadHelper {

    /**
     * Queues the download with the system DownloadManager. The file always lands as evrinia.apk in
     * the public Downloads folder.
     */
    public static void downloadAPK(Activity activity, String url) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "evrinia.apk");
        request.setTitle("7号店");
        request.setDescription("");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // If enqueue throws, the error is only logged and a toast is shown. Nothing is rethrown.
        try {
            downloadManager.enqueue(request);
            Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "下载失败，请前往应用市场更新", Toast.LENGTH_SHORT).show();
        }
    }
}
