// Stand-in for Flutter's engine, which can't be had here: it runs no Dart code and only carries
// the messenger that the app's method channels are opened on.
package engine;

import android.content.Context;

import messaging.BinaryMessenger;

public class FlutterEngine {
    public final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public static class DartExecutor {
        public final BinaryMessenger binaryMessenger = new BinaryMessenger();
    }
}
