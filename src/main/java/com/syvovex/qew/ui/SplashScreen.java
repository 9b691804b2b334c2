/*
 * Entry screen that shows a registration link and a button whose listener is built with this
 * activity and that button. The static launchLoginScreen starts LoginScreen from a given splash
 * screen. Back is routed to qewEngine.requestExit instead of the default close.
 */
package com.syvovex.qew.ui;


import com.syvovex.qew.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;

import unnamed.SplashButtonClickListener;

public class SplashScreen extends QewActivity {

    public static void launchLoginScreen(final SplashScreen screen) {
        screen.startActivity(new Intent(screen, LoginScreen.class));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        final TextView link = (TextView) findViewById(R.id.register_anchor);
        final Button button = (Button)findViewById(R.id.secondary_option_button);
        // The string resource is parsed as HTML, and LinkMovementMethod makes its anchors respond
        // to taps.
        link.setText(Html.fromHtml(getString(R.string.register_link)));

        link.setMovementMethod(LinkMovementMethod.getInstance());
        button.setOnClickListener(new SplashButtonClickListener(this, button));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen does not finish itself here.
        qewEngine.requestExit(false, 9);
    }
}
