/*
 * For each provider class, updateAll asks AppWidgetManager for the ids of that provider's placed
 * widgets. It redraws each one through WidgetProvider.updateAppWidget, which reads that widget's
 * settings afresh.
 */
package updater;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.pelmetra.widgetshare.LargeSquircleWidget;
import com.pelmetra.widgetshare.LargeSquircleWidget1;
import com.pelmetra.widgetshare.LargeSquircleWidget2;
import com.pelmetra.widgetshare.SquircleWidget;

import widget.WidgetProvider;

/**
 * Redraws every placed widget of the app.
 */
public class WidgetUpdater {
    /**
     * A provider left out of this list has its widgets skipped by updateAll.
     */
    private static final Class<?>[] PROVIDERS = {
            SquircleWidget.class, LargeSquircleWidget.class, LargeSquircleWidget1.class, LargeSquircleWidget2.class};

    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : PROVIDERS) {
            for (int id : manager.getAppWidgetIds(new ComponentName(context, provider))) {
                WidgetProvider.updateAppWidget(context, manager, id);
            }
        }
    }
}
