package com.syvovex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import unnamed.AllContentManager;
import unnamed.MediaIdCursor;

public class DtvContentProvider extends ContentProvider {
  private final AllContentManager contentManager;

  /**
   * The content list: authority "provider", path "content_list", fragment "all". A content
   * resolver reaches only "content" URIs, so the parts sit under that scheme; query matches with
   * Uri.equals.
   */
  private static Uri contentListUri = Uri.parse("content://provider/content_list#all");

  /**
   * The system's: made before the Application's onCreate sets the injector, so the content manager
   * is reached when queried.
   */
  public DtvContentProvider() {
    this(null);
  }

  @Inject
  public DtvContentProvider(AllContentManager contentManager) {
    this.contentManager = contentManager;
  }

  @Override
  public boolean onCreate() {
    return false;
  }

  @Nullable
  @Override
  public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
    // Only a URI equal to contentListUri gets a cursor; any other URI returns null. The
    // projection, selection and sort arguments are ignored.
    if (contentListUri.equals(uri)) {
      // Each query fetches a fresh snapshot of every item and wraps it in a MediaIdCursor.
      ArrayList items = (contentManager != null ? contentManager : AllContentManager.getInstance()).getAllItems();
      return new MediaIdCursor(items);
    }
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
    return 0;
  }
}
