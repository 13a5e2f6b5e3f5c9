// Stand-in for Flutter's method channel: a named channel on a BinaryMessenger.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Only notImplemented here; Flutter's Result also offers success and error for sending a
     * reply.
     */
    public interface Result {
        void notImplemented();
    }

    public static class MethodCall {
        public final String method;
        public final Object arguments;

        public MethodCall(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }
    }
}
