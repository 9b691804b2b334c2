package com.syvovex.qew.application;

import android.app.Application;

/**
 * Common base for the application class; it adds no behaviour.
 */
public abstract class BaseApplication extends Application
{
}
