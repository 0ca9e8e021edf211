/*
 * Stand-in for the Baidu location SDK (a device service that cannot be had here): the listener
 * that LocationClient delivers fixes to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
