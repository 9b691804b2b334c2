/*
 * Rebuilds the add-device screen's device list from a discovery result, then either picks a device
 * or asks the user to pick one. run disables and hides the search button and marks the screen as
 * searching. When the search field holds text, it scans the devices with a name matcher, and if
 * none matches it hands off to the screen's no-devices handling and stops. Otherwise it refills
 * the screen's adapter with every device and then reports the matched device, reports the only
 * device, or opens a list dialog built on that same adapter and selector.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.common.base.Optional;
import com.syvovex.qew.ui.AddDeviceScreen;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceListUpdater implements Runnable {

  private DiscoveryListener wrapper;
  private ArrayList         devices;

  DeviceListUpdater( DiscoveryListener wrapper, ArrayList list ) {
    this.wrapper = wrapper;
    this.devices = list;
  }

  @Override
  public final void run() {
    wrapper.screen.searchButton.setEnabled( false );
    wrapper.screen.searchButton.setVisibility( View.INVISIBLE );

    wrapper.screen.searching = true;

    NamedItem selectedDevice = null;
    boolean   foundMatchingDevice = false;
    // A null text from the field is turned into an empty string, so the search step below is
    // skipped.
    String searchField   = Optional.<CharSequence>fromNullable( AddDeviceScreen.getSearchField( wrapper.screen ).getText() ).or( "" ).toString();

    // with a search term set, go on only if some device matches it
    if ( !TextUtils.isEmpty( searchField ) ) {
      DeviceListWrapper wrappedDevices = new DeviceListWrapper<>( devices );
      DeviceNameMatcher matcher = new DeviceNameMatcher( this, searchField );
      Iterator iterator = wrappedDevices.items.iterator();
      // The loop stops at the first device for which the matcher returns non-null, and rejected
      // devices are skipped by continue; reaching the end with no match yields absent, which ends
      // run early.
      while ( true ) {
        Optional matchingDevice;
        if ( iterator.hasNext() ) {
          NamedItem candidate = matcher.match( iterator.next() );
          if ( candidate == null ) {
            continue;
          }
          selectedDevice = candidate;
          matchingDevice = Optional.of( candidate );
        } else {
          matchingDevice = Optional.absent();
        }
        if ( !( foundMatchingDevice = matchingDevice.isPresent() ) ) {
          AddDeviceScreen.handleNoDevices( wrapper.screen );
          return;
        }
        break;
      }
    }

    AddDeviceScreen.getDeviceAdapter( wrapper.screen ).clear();
    for ( NamedItem dev : (ArrayList<NamedItem>) devices ) {
      // selectedDevice keeps a matched device; otherwise it ends up as the first device in the
      // list, or stays null if the list is empty.
      if ( selectedDevice == null ) {
        selectedDevice = dev;
      }
      AddDeviceScreen.getDeviceAdapter( wrapper.screen ).add( dev );
    }

    AddDeviceScreen.getDeviceAdapter( wrapper.screen ).notifyDataSetChanged();

    // A match is reported directly even when the list holds several devices; with no search match,
    // a single listed device is reported without asking.
    if ( foundMatchingDevice == true ) {
      AddDeviceScreen.getDeviceSelector( wrapper.screen ).onResult( selectedDevice );
    } else if ( AddDeviceScreen.getDeviceAdapter( wrapper.screen ).getCount() == 1 ) {
      AddDeviceScreen.getDeviceSelector( wrapper.screen ).onResult( AddDeviceScreen.getDeviceAdapter( wrapper.screen ).getItem( 0 ) );
    } else {
      // Reached with no match and zero or two or more devices, so an empty list also opens the
      // dialog; its title depends on the screen's mode.
      final CustomDialog customDialog = new CustomDialog();
      if ( AddDeviceScreen.isQewPlayerMode( wrapper.screen ) ) {
        customDialog.showDeviceListDialog( wrapper.screen, "Available QewPlayers", AddDeviceScreen.getDeviceAdapter( wrapper.screen ), AddDeviceScreen.getDeviceSelector( wrapper.screen ));
      } else {
        customDialog.showDeviceListDialog( wrapper.screen, "Available GenieGOs", AddDeviceScreen.getDeviceAdapter( wrapper.screen ), AddDeviceScreen.getDeviceSelector( wrapper.screen ));
      }
    }
  }
}
