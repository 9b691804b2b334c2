/*
 * Shows a text view explaining remote access, with its links made clickable. Back closes the
 * screen, menu and search are swallowed, and every other key is reported unhandled.
 */
package com.syvovex.qew.ui.outhomeaccess;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.ContentListTask;

/**
 * Shows text describing remote access, with its links made clickable.
 * 
 * @deprecated
 */
@Deprecated
public class WhatOutHomeAccess extends QewActivity {
    
    @Inject private ContentItem activation;
    
    private TextView linkText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This injects into QewActivity, any @Inject fields/variables
        ContentListTask.injectInto(this);
                
        // no title bar, indeterminate progress
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        // set the content view
        setContentView(R.layout.outhomeaccess_what);
                
        linkText = (TextView) findViewById(R.id.link_text);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // text tappable.
        Linkify.addLinks(linkText, Linkify.ALL);
    }
    


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and search are consumed so that they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {            
            finish();
            return true;
        }
        // Returns false without calling super, so the default Activity key handling is skipped for
        // every other key.
        return false;
    }
    

}
