/*
 * Holds device entries added through addDevice, each with an index, type, name, id and status, and
 * answers which device index to use. Lookups scan in insertion order and return the first match's
 * index: any video device (else -1), any audio device (else 0), or a video device whose name
 * contains "front" (else 0).
 */
package com.prilator.sip;

import java.util.ArrayList;
import java.util.List;

public class DevicesList {
	private class Device {
		public Device(int index, DEV_TYPE type, String name, String id,
				DEV_STATUS status) {
			m_index = index;
			m_type = type;
			m_name = name;
			m_id = id;
			m_status = status;
		}

		int m_index;
		DEV_TYPE m_type;
		String m_name;
		String m_id;
		DEV_STATUS m_status;
	}
	public List<Device> deviceList = new ArrayList<Device>();

	public void addDevice(int index, int type, String name, String id,
			int status) {
		System.out
				.printf("[addDevice]put index %d, type %d, name %s, id %s, status %d.\n",
						index, type, name, id, status);
		// values()[type] maps by ordinal, so a type or status outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		Device item = new Device(index, DEV_TYPE.values()[type], name, id,
				DEV_STATUS.values()[status]);
		deviceList.add(item);
	}

	public int getCount() {
		return deviceList.size();
	}

	public int getOneVideoIndex() {
		for (Device item : deviceList) {
			if (item.m_type == DEV_TYPE.DEVICE_VIDEO)
				return item.m_index;
		}
		return -1;
	}

	public int getOneAudioIndex() {
		for (Device item : deviceList) {
			if (item.m_type == DEV_TYPE.DEVICE_AUDIO)
				return item.m_index;
		}
		return 0;
	}

	public int getFrontVideoIndex() {
		for (Device item : deviceList) {
			if (item.m_type == DEV_TYPE.DEVICE_VIDEO
					&& item.m_name.contains("front")) {
				return item.m_index;
			}
		}
		return 0;
	}
}
