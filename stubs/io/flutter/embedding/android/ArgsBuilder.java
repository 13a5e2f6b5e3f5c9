// Stand-in for the argument builder of Flutter's FlutterFragment.
package io.flutter.embedding.android;

import android.os.Bundle;

public class ArgsBuilder {
    public String initialRoute;
    public boolean shouldDelegate;

    public Bundle createArgs() {
        Bundle args = new Bundle();
        args.putString("initialRoute", initialRoute);
        args.putBoolean("shouldDelegate", shouldDelegate);
        return args;
    }
}
