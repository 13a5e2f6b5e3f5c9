// Stand-in for Flutter's FlutterFragment, which renders the Flutter UI and can't be had here: it
// keeps its arguments, shows a plain view in their place and, while attached, hands a
// FlutterEngineConfigurator host a FlutterEngine.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment {
    public final Delegate delegate = new Delegate();
    private FlutterEngineConfigurator host;
    private FlutterEngine engine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof FlutterEngineConfigurator) {
            host = (FlutterEngineConfigurator) getActivity();
            engine = new FlutterEngine(context);
            host.configureFlutterEngine(engine);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onDetach() {
        if (host != null) {
            host.cleanUpFlutterEngine(engine);
            host = null;
        }
        super.onDetach();
    }

    public boolean isAttachedForEvent(String event) {
        return isAdded();
    }

    public void onTrimMemory(int level) {
    }

    /** Takes the activity's events that Flutter would pass on to the Dart side. */
    public static class Delegate {
        public void onNewIntent(Intent intent) {
        }

        public void onPostResume() {
        }

        public void onUserLeaveHint() {
        }
    }
}
