/*
 * A LinearLayout that inflates the not_connected layout and adds a button row inside its
 * no_internet_layout container. The retry button gets a RefreshClickListener and the cancel button
 * a HelpClickListener, each built with this view. The view also holds the hosting Activity and a
 * LoadingScreen.ScreenStateHolder passed in through setLoadingScreenFactory; both are read back
 * through the static getters.
 */
package com.syvovex.qew.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.LoadingScreen;

import unnamed.HelpClickListener;
import unnamed.RefreshClickListener;

public class NotConnected extends LinearLayout {
    private Button retryButton;
    private Button cancelButton;
    private Activity activity;
    private LoadingScreen.ScreenStateHolder loadingScreenFactory;

    public NotConnected(Context context) {
        super(context);
        // activity stays null when the context is not an Activity, so getActivity can then return
        // null.
        if (context instanceof Activity)
            activity = (Activity) context;
        initViews(context);
    }

    public NotConnected(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity)
            activity = (Activity) context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.not_connected, this, true);
        ViewGroup container = (ViewGroup) findViewById(R.id.no_internet_layout);
        // With attachToRoot true, inflate returns the container, so the buttons are found beneath
        // it and not directly in this view.
        View v = inflater.inflate(R.layout.no_internet_button, container, true);
        retryButton = (Button) v.findViewById(R.id.try_again_button);
        retryButton.setOnClickListener(new RefreshClickListener(this));
        cancelButton = (Button) v.findViewById(R.id.cancel_nointernet_button);
        cancelButton.setOnClickListener(new HelpClickListener(this));
    }

    public void setLoadingScreenFactory(LoadingScreen.ScreenStateHolder loadingScreenFactory) {
        this.loadingScreenFactory = loadingScreenFactory;
    }

    public static Activity getActivity(NotConnected view) {
        return view.activity;
    }

    public static LoadingScreen.ScreenStateHolder getLoadingScreenFactory(NotConnected view) {
        return view.loadingScreenFactory;
    }
}
