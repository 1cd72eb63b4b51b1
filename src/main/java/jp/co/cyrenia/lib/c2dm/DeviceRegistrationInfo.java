/*
 * Immutable holder for the six values given to the constructor. Several getters return them under
 * other names: getPushDeviceId gives registrationId, getAppId gives packageName and getSenderId
 * gives accountName.
 */
package jp.co.cyrenia.lib.c2dm;

/**
 * アプリサーバに送る端末登録情報。
 *
 */
final class DeviceRegistrationInfo {

	private final String registrationId;
	private final String deviceId;
	private final String accountName;
	private final String packageName;
	private final boolean enabled;
	private final OsType osType;

	/**
	 * Nothing is checked, so null values are stored and returned as given.
	 */
	DeviceRegistrationInfo(final String registrationId, final String deviceId,
	    final String accountName, final String packageName, final boolean enabled,
	    final OsType osType) {
		this.registrationId = registrationId;
		this.deviceId = deviceId;
		this.accountName = accountName;
		this.packageName = packageName;
		this.enabled = enabled;
		this.osType = osType;
	}

	String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the C2DM registration id
	 */
	String getPushDeviceId() {
		return registrationId;
	}

	/**
	 * @return the application's package name
	 */
	String getAppId() {
		return packageName;
	}

	/**
	 * @return the C2DM sender account
	 */
	String getSenderId() {
		return accountName;
	}

	boolean isEnabled() {
		return enabled;
	}

	OsType getOsType() {
		return osType;
	}
}
