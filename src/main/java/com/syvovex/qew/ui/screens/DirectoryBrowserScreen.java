/*
 * Lets the user browse the file system and pick a writable folder. onCreate resolves the starting
 * folder and wires the buttons to listeners that are given this screen. onResume and openDirectory
 * both go through selectDirectory, which alone updates currentDir, the path and space lines, the
 * adapter's child-folder names and whether the select and create-folder buttons are enabled.
 */
package com.syvovex.qew.ui.screens;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.DirectoryEntryAdapter;
import unnamed.DirectoryItemClickListener;
import unnamed.DirectoryNameComparator;
import unnamed.DirectoryBrowserCancelListener;
import unnamed.DirectoryBrowserConfirmListener;
import unnamed.HomeButtonListener;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaItemInfo2;
import unnamed.NewDirectoryClickListener;
import unnamed.ParentDirectoryClickListener;
import unnamed.StorageManager2;

public class DirectoryBrowserScreen extends QewActivity {

  private static final String TAG = "DirectoryBrowserScreen";
 
  private ListView directoryList;
  private Button homeButton;
  private Button upButton;
  private Button createFolderButton;
  private Button cancelButton;
  private Button selectButton;
  private TextView pathText;
  private File currentDir;
  private TextView spaceText;

  /**
   * Set on the first listing that reaches them and shared by every instance in the process, since
   * they are static.
   */
  private static String privateDirPrefix = null;
  private static String privateDirPath = null;

  @Inject
  private Logger logger;

  @Inject
  private StorageManager2 storageManager;

  /**
   * Static accessors that return one screen instance's list view and current folder.
   */
  public static ListView getDirectoryList(
      DirectoryBrowserScreen directoryBrowserScreen) {
    return directoryBrowserScreen.directoryList;
  }

  public static File getCurrentDir(
      DirectoryBrowserScreen directoryBrowserScreen) {
    return directoryBrowserScreen.currentDir;
  }

  public final void openDirectory(File directory) {
    selectDirectory(directory);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    this.setContentView(R.layout.directorybrowser_screen);
    String specifiedDirectory = null;

    Bundle extras = getIntent().getExtras();
    if (null != extras) {
      specifiedDirectory = extras.getString("INITIAL_PATH");
    }

    // An absent or empty INITIAL_PATH extra uses the same default as getDefaultDirectory: the
    // external storage root when it is mounted, otherwise "/".
    if (null == specifiedDirectory || "".equals(specifiedDirectory)) {
      String sdcardDirectory = null;
      if (Environment.MEDIA_MOUNTED.equals(Environment
          .getExternalStorageState())) {
        sdcardDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
      }

      if (null == sdcardDirectory) {
        sdcardDirectory = "/";
      }

      specifiedDirectory = sdcardDirectory;
      
      LogUtil.warn (TAG, "No directory was specified.  Using default:  '"  + specifiedDirectory + "'");
    }

    try {
      File dir = new File(specifiedDirectory);
      
      // A path that does not exist or is not a folder is replaced by that same default.
      if (!dir.exists() || !dir.isDirectory()) {
        String sdcardDirectory = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
            .getExternalStorageState())) {
          sdcardDirectory = Environment.getExternalStorageDirectory()
              .getAbsolutePath();
        }

        if (null == sdcardDirectory) {
          sdcardDirectory = "/";
        }

        LogUtil.warn (TAG, "Specified directory does not exist:  '"  + specifiedDirectory + "'.  Using default:  '" + sdcardDirectory + "'");

        specifiedDirectory = sdcardDirectory;
        
        dir = new File(specifiedDirectory);
      }
      
      currentDir = dir;
      
    } catch (Exception ex) {
      // Any exception closes the screen with the same hold/slide-down animation pair that the back
      // key uses.
      LogUtil.logException (TAG, "Caught exception applying specified directory '" + specifiedDirectory + "'", ex);
      finish ();
      overridePendingTransition(R.anim.hold, R.anim.slide_down);
      return;
    }

    pathText = (TextView) this.findViewById(R.id.directory_browser_path_text);
    pathText.setText(currentDir.getAbsolutePath());
    spaceText = (TextView) this.findViewById(R.id.directory_browser_space_text);

    directoryList = (ListView) this.findViewById(R.id.DirectoryList);
    
    // The adapter starts with no entries and is filled by selectDirectory when onResume runs.
    DirectoryEntryAdapter entryAdapter = new DirectoryEntryAdapter(this, currentDir.getAbsolutePath(), new ArrayList<String>());
    directoryList.setAdapter(entryAdapter);
    directoryList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    directoryList
        .setOnItemClickListener(new DirectoryItemClickListener(this));


    homeButton = (Button) this.findViewById(R.id.action_button1);
    homeButton.setOnClickListener(new HomeButtonListener(this));

    upButton = (Button) this.findViewById(R.id.action_button2);
    upButton.setOnClickListener(new ParentDirectoryClickListener(this));

    createFolderButton = (Button) this.findViewById(R.id.action_button3);
    createFolderButton.setOnClickListener(new NewDirectoryClickListener(this));

    selectButton = (Button) this.findViewById(R.id.button_confirm);
    cancelButton = (Button) this.findViewById(R.id.button_cancel);

    // Select starts disabled and is enabled by selectDirectory only when the shown folder is
    // writable.
    selectButton.setEnabled(false);
    selectButton.setText(R.string.directory_browser_select_directory_label);
    selectButton.setOnClickListener(new DirectoryBrowserConfirmListener(this));

    cancelButton.setEnabled(true);
    cancelButton.setText(R.string.cancel_label);
    cancelButton.setOnClickListener(new DirectoryBrowserCancelListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    selectDirectory(currentDir);
  }

  public final void selectDirectory(File directory) {
    // A null argument, or one that is not a folder, leaves currentDir, the path text and the list
    // unchanged and only shows a toast.
    if(directory == null || !directory.isDirectory()){
      LogUtil.error(TAG, "setDirectory:  called with an invalid path:  '" +directory +"'");
      Toast.makeText(this,"No access to directory", Toast.LENGTH_SHORT).show(); 
      return;
    }
    try {

      currentDir = directory;
      pathText.setText(directory.getAbsolutePath());
      
      // The returned location's downloaded bytes are its volume's total (the capacity) and its total
      // bytes the available space. The space line is hidden when the volume has no size.
      MediaItemInfo2 mediaInfo = storageManager.createTaskWithUrl (0, "", directory.getAbsolutePath(), logger);
      mediaInfo.delete();
      
      if (0 < mediaInfo.getDownloadedBytes()) {
        String total = QewUIUtility.formatSize(this, mediaInfo.getDownloadedBytes());
        String available = QewUIUtility.formatSize(this, mediaInfo.getTotalBytes());
        spaceText.setText (getString (R.string.capacity_total_available_format, total, available));
        spaceText.setVisibility(View.VISIBLE);
      } else {
        spaceText.setVisibility(View.GONE);
      }
      
      // The list is cleared before the folder is read. If listFiles returns null, the list stays
      // empty and the return skips the sort, the button update and notifyDataSetChanged.
      DirectoryEntryAdapter adapter = (DirectoryEntryAdapter) directoryList.getAdapter();
      adapter.clear();
      
      File[] files = directory.listFiles();
      if (null == files) {
        return;
      }

      // Compute once the paths of the application's private storage, which is never offered
      if (null == privateDirPath) {
        String appPrivateDir = getFilesDir().getAbsolutePath();
        // Example: for "/data/data/pkg/files", indexOf("/", 1) gives 5. privateDirPrefix becomes
        // "/data/" and privateDirPath becomes "/data", so "/data" and every child under "/data/"
        // are left out of the list.
        int count = appPrivateDir.indexOf(File.separator, File.separator.length());
        privateDirPrefix = appPrivateDir.substring(0, File.separator.length() + count);
        privateDirPath = appPrivateDir.substring(0, count);
      }

      for (File file : files) {
        // Only folders are listed; plain files are never added.
        if (file.isDirectory()) {
          String filepath = file.getAbsolutePath();
          if ( !filepath.equals(privateDirPath) && !filepath.startsWith(privateDirPrefix)) {
            adapter.add(file.getName());
          } else {
            logger.info ("[DirectoryBrowserScreen] Not offering child directory " + file + " to protect the application private storage");
          }
        }
      }
      
      // Sorting happens once, after all names are added, and then a single notifyDataSetChanged
      // redraws the list.
      adapter.sort (new DirectoryNameComparator (this));
      
      // currentDir equals directory at this point. Its write permission decides both whether this
      // folder can be chosen and whether a subfolder can be created in it.
      boolean writable = currentDir.canWrite();
      selectButton.setEnabled(writable);
      createFolderButton.setEnabled(writable);

      adapter.notifyDataSetChanged();
    } catch (Exception e) {
      // Failures are only logged. Steps already done, such as the new path text and the cleared
      // list, stay as they are.
      LogUtil.logException(TAG,"selectDirectory:  caught exception", e);
    }
  }
  
  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
      switch(keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Only the first back event closes the screen, so repeats from a held key do nothing more.
        // After the break the event still goes to super.onKeyDown.
        if (0 == event.getRepeatCount()) {
          this.finish ();
          overridePendingTransition (R.anim.hold, R.anim.slide_down);
        }
        break;
      case KeyEvent.KEYCODE_MENU:
      // Menu and search are consumed here and do nothing.
      case KeyEvent.KEYCODE_SEARCH:
        return true;
      }
      return super.onKeyDown(keyCode, event);
  }


  /**
   * Returns the default used by onCreate: the external storage root when it is mounted, otherwise
   * "/".
   */
  public static String getDefaultDirectory() {
    String sdcardDirectory = null;
    if (Environment.MEDIA_MOUNTED.equals (Environment.getExternalStorageState())) {
      sdcardDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    if (null == sdcardDirectory) {
      sdcardDirectory = "/";
    }
    return sdcardDirectory;
  }
}
