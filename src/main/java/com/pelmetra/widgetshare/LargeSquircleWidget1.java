/*
 * A second widget class with WidgetProvider's behaviour, unchanged and without additions.
 */
package com.pelmetra.widgetshare;

import widget.WidgetProvider;

public class LargeSquircleWidget1 extends WidgetProvider {
}
