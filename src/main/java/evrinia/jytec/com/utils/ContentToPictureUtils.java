package evrinia.jytec.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;

public class ContentToPictureUtils {

    /**
     * Draws the whole content of scrollView, also the part scrolled out of sight, into a PNG in
     * the shared Pictures folder. False when that fails (no permission, no space, not laid out).
     */
    public static boolean scrollviewContent2Png(Context context, ScrollView scrollView) {
        try {
            View content = scrollView.getChildAt(0);
            Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            content.draw(canvas);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "order_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            boolean saved;
            try {
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
