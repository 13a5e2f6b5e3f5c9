package handlers;

import io.flutter.plugin.common.MethodChannel;

/**
 * The handler of the main method channel. The Dart side names no method for this channel, so
 * every call is answered with notImplemented.
 */
public class ChannelHandler implements MethodChannel.MethodCallHandler {

    /** MainActivity passes a number that no call here depends on. */
    public ChannelHandler(int value) {
    }

    @Override
    public void onMethodCall(MethodChannel.MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
