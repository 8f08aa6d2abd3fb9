/*
 * Stand-in for the eMay SMS SDK's received message (MO), which can't be had here: see Client.
 */
package cn.emay.sdk.client.api;

public class MO {

	private final String mobileNumber;
	private final String smsContent;
	private final String sentTime;

	MO(String mobileNumber, String smsContent, String sentTime) {
		this.mobileNumber = mobileNumber;
		this.smsContent = smsContent;
		this.sentTime = sentTime;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public String getSentTime() {
		return sentTime;
	}

	/** The stand-in has one channel and no serial numbers. */
	public String getChannelnumber() {
		return null;
	}

	public String getAddSerial() {
		return null;
	}
}
