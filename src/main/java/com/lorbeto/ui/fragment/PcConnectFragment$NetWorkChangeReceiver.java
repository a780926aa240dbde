/*
 * Listens for connectivity broadcasts for a PcConnectFragment and writes the results straight into
 * that fragment's package-visible fields and its static lastNetworkType. On a connected network it
 * records whether the network is Wi-Fi and labels mobile connections by generation in the main
 * activity's status. It then clears netNotAvailable and asks the fragment to redraw unless a
 * hotspot open is underway. With no connection it hides the tutorial overlay and resets the
 * network state. It then redraws the fragment if that fragment is the activity's current one, and
 * otherwise lets it announce a disconnect.
 */
package com.lorbeto.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.ApConnectionManager;

class PcConnectFragment$NetWorkChangeReceiver extends BroadcastReceiver
{
  final PcConnectFragment fragment;

  PcConnectFragment$NetWorkChangeReceiver(PcConnectFragment paramPcConnectFragment)
  {
    this.fragment = paramPcConnectFragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    Logger.debug(this.fragment.tag, "NetWorkChangeReceiver isOpeningWifi =" + this.fragment.openingWifi + "--isWifiApEnabled=" + ApConnectionManager.getInstance().isApEnabled());
    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
    Logger.debug(this.fragment.tag, "NetWorkChangeReceiver info =" + localNetworkInfo);
    if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()))
    {
      int j = localNetworkInfo.getType();
      this.fragment.wifiConnected = (j == ConnectivityManager.TYPE_WIFI);
      if (j != PcConnectFragment.lastNetworkType)
        PcConnectFragment.lastNetworkType = j;
      switch (localNetworkInfo.getType())
      {
      // mobile network: report its generation
      case ConnectivityManager.TYPE_MOBILE:
        // Subtype numbers are grouped into the 2G, 3G and 4G labels shown below; any subtype not
        // listed, such as 0, falls through to "unknown".
        switch (localNetworkInfo.getSubtype())
        {
        case 1:
        case 2:
        case 4:
        case 7:
        case 11:
          this.fragment.mainActivity.setCurrentStatus("2G");
          break;
        case 3:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
        case 12:
        case 14:
        case 15:
          this.fragment.mainActivity.setCurrentStatus("3G");
          break;
        case 13:
          this.fragment.mainActivity.setCurrentStatus("4G");
          break;
        default:
          this.fragment.mainActivity.setCurrentStatus("unknown");
          break;
        }
        break;
      // wifi
      case ConnectivityManager.TYPE_WIFI:
        this.fragment.wifiConnected = true;
        break;
      default:
        break;
      }
      this.fragment.netNotAvailable = false;
      // While a hotspot open is in progress the redraw is skipped; the success branch of the
      // fragment's CreateApEvent handler clears openingWifi and redraws instead.
      if (!this.fragment.openingWifi)
        this.fragment.refreshState();
      return;
    }
    if (this.fragment.isShowcaseShowing())
      this.fragment.hideShowcase();
    // -1 marks that there is no active network, so the next connection of any type differs from
    // the stored value.
    PcConnectFragment.lastNetworkType = -1;
    this.fragment.netNotAvailable = true;
    this.fragment.wifiConnected = false;
    Logger.debug(this.fragment.tag, "NetWorkChangeReceiver info2 =" + localNetworkInfo + "--currentFragment=" + this.fragment.mainActivity.currentFragment);
    // The connect screen is redrawn only when it is the current fragment; otherwise
    // notifyDisconnected runs, and it acts only when the success screen is current.
    if ((this.fragment.mainActivity.currentFragment instanceof PcConnectFragment))
    {
      Logger.debug(this.fragment.tag, "NetWorkChangeReceiver info2 =" + localNetworkInfo + "--isOpeningWifi=" + this.fragment.openingWifi);
      if (!this.fragment.openingWifi)
        this.fragment.refreshState();
      return;
    }
    this.fragment.notifyDisconnected();
  }
}
