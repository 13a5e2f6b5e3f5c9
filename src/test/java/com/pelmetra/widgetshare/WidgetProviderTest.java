/*
 * Runs with native graphics so bitmaps carry real pixels. One test writes a red 200×100 PNG,
 * stores its path, and checks the name and picture across three states. Those states are cropped,
 * fitted and with the file deleted. The other test checks that updateAll reaches the widgets of
 * every provider.
 */
package com.pelmetra.widgetshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import updater.WidgetUpdater;
import widget.WidgetProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {

    @Test
    public void drawsSharedPictureAndNameWithTheWidgetsSettings() throws Exception {
        File file = new File(Widgets.context().getFilesDir(), "share.png");
        Bitmap shared = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        shared.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            shared.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // updateAppWidget looks up the picture under "flutter.image_" plus the Firebase id that
        // place gives the widget.
        Widgets.flutterPrefs().edit().putString("flutter.image_f1", file.getPath()).commit();
        int widgetId = Widgets.place(LargeSquircleWidget.class, "f1", "Ann");
        // Saved to the non-temp copy, because drawing reads only that one.
        WidgetPrefs.saveMaxLinesName(Widgets.context(), widgetId, false, "2");
        redraw(widgetId);

        TextView name = Widgets.name(widgetId);
        assertEquals("Ann", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(2, name.getMaxLines());
        Bitmap cropped = picture(widgetId);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // Crop to fit defaults to true, so the picture is square. The default 20 dp radius leaves
        // the corner pixel transparent.
        assertEquals(Color.TRANSPARENT, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));

        WidgetPrefs.saveShowName(Widgets.context(), widgetId, false, false);
        WidgetPrefs.saveCropToFit(Widgets.context(), widgetId, false, false);
        redraw(widgetId);
        assertEquals(View.GONE, Widgets.name(widgetId).getVisibility());
        Bitmap fitted = picture(widgetId);
        // Without cropping the 2:1 shape survives scaling.
        assertEquals(fitted.getWidth(), 2 * fitted.getHeight());

        file.delete();
        redraw(widgetId);
        ImageView image = Widgets.host().getViewFor(widgetId).findViewById(R.id.widget_image);
        // decodeFile finds no file, so the placeholder resource is drawn.
        assertEquals(R.drawable.widget_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void updateAllRedrawsEveryProvidersWidgets() {
        int[] widgetIds = {
                Widgets.place(SquircleWidget.class, "f1", "Ann"),
                Widgets.place(LargeSquircleWidget.class, "f1", "Ann"),
                Widgets.place(LargeSquircleWidget1.class, "f1", "Ann"),
                Widgets.place(LargeSquircleWidget2.class, "f1", "Ann")};
        WidgetUpdater.updateAll(Widgets.context());
        for (int widgetId : widgetIds) {
            // place does not draw, so each name shows only if updateAll redrew that provider's
            // widget.
            assertEquals("Ann", Widgets.name(widgetId).getText().toString());
        }
    }

    private static void redraw(int widgetId) {
        WidgetProvider.updateAppWidget(Widgets.context(), android.appwidget.AppWidgetManager.getInstance(Widgets.context()), widgetId);
    }

    private static Bitmap picture(int widgetId) {
        ImageView image = Widgets.host().getViewFor(widgetId).findViewById(R.id.widget_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
