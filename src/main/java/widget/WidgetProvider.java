/*
 * onUpdate redraws each id the host passes, and onDeleted hands each deleted id to
 * SquircleWidgetConfigureActivity.removeWidgetPrefs. updateAppWidget always reads the non-temp
 * settings, so only saved values show, not a settings screen's working copy. It fills one
 * RemoteViews from the settings and the stored picture path, and squircle does the bitmap work.
 * The host shows nothing new until the final updateAppWidget call.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.RemoteViews;

import com.pelmetra.widgetshare.R;
import com.pelmetra.widgetshare.SquircleWidgetConfigureActivity;
import com.pelmetra.widgetshare.WidgetPrefs;

/**
 * Draws a widget: the picture shared under the widget's Firebase id as a squircle, with the
 * name below it, as the widget's settings say.
 */
public class WidgetProvider extends AppWidgetProvider {
    /** The picture is drawn at this size (dp), so that the corner radius and margin are in scale. */
    private static final int PICTURE_SIZE = 250;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            SquircleWidgetConfigureActivity.removeWidgetPrefs(context, appWidgetId);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.squircle_widget);
        // Converts the dp settings to pixels.
        float density = context.getResources().getDisplayMetrics().density;

        views.setTextViewText(R.id.widget_name, SquircleWidgetConfigureActivity.getWidgetName(context, appWidgetId));
        views.setViewVisibility(R.id.widget_name,
                WidgetPrefs.loadShowName(context, appWidgetId, false) ? View.VISIBLE : View.GONE);
        // A stored value that is not integer text makes parseInt throw, and the widget is not
        // updated; the default "1" gives a single line.
        views.setInt(R.id.widget_name, "setMaxLines",
                Integer.parseInt(WidgetPrefs.loadMaxLinesName(context, appWidgetId, false)));

        // For example, a 4 dp margin at density 2.0 becomes 8 px of padding on every side.
        int margin = Math.round(WidgetPrefs.loadMargin(context, appWidgetId, false) * density);
        views.setViewPadding(R.id.widget_image, margin, margin, margin, margin);

        String firebaseId = SquircleWidgetConfigureActivity.getFirebaseId(context, appWidgetId);
        // When the Flutter side stored no path for this id, path is null and the placeholder is
        // drawn.
        String path = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.image_" + firebaseId, null);
        // decodeFile returns null for a missing or undecodable file, so a deleted picture also
        // falls back to the placeholder.
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            views.setImageViewResource(R.id.widget_image, R.drawable.widget_placeholder);
        } else {
            // The radius stays a float pixel value, while the size is rounded: 250 dp at density
            // 2.0 gives 500 px.
            views.setImageViewBitmap(R.id.widget_image, squircle(picture,
                    WidgetPrefs.loadCropToFit(context, appWidgetId, false),
                    WidgetPrefs.loadCornerRadius(context, appWidgetId, false) * density,
                    Math.round(PICTURE_SIZE * density)));
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Crops the picture to a centred square or keeps it whole, scales its longer side to size and
     * rounds its corners by radius (pixels).
     */
    private static Bitmap squircle(Bitmap picture, boolean cropToFit, float radius, int size) {
        if (cropToFit) {
            // For a 200×100 picture, side is 100 and the crop starts at x 50, y 0.
            int side = Math.min(picture.getWidth(), picture.getHeight());
            picture = Bitmap.createBitmap(picture,
                    (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        }
        // The longer side becomes size: a 100×100 crop at size 500 scales by 5.0, and an uncropped
        // 200×100 picture scales by 2.5 to 500×250. Math.max(1, …) keeps a very thin side from
        // rounding to 0 pixels.
        float scale = (float) size / Math.max(picture.getWidth(), picture.getHeight());
        picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                Math.max(1, Math.round(picture.getHeight() * scale)), true);

        // A new ARGB_8888 bitmap starts fully transparent, so the corners outside the rounded rect
        // stay transparent.
        Bitmap rounded = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rect covers exactly the scaled bitmap, so the shader maps it one to one onto the
        // output.
        paint.setShader(new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, rounded.getWidth(), rounded.getHeight()), radius, radius, paint);
        return rounded;
    }
}
