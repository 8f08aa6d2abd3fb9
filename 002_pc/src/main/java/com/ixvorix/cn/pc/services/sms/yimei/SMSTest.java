/*
 * Builds an SMS SDK Client from a serial number and key, prints the account balance and closes the
 * remote socket. It then prints each MO entry in mo with its mobile number, content, channel
 * number and add serial. Any exception along the way is printed rather than thrown.
 */
package com.ixvorix.cn.pc.services.sms.yimei;

import cn.emay.sdk.client.api.Client;
import cn.emay.sdk.client.api.MO;

import java.util.Iterator;
import java.util.List;

public class SMSTest {

	public static void main(String[] args) {
		
		String softwareSerialNo = "SOFTWARE_SERIAL_NO_PLACEHOLDER";
		String key = "SDK_KEY_PLACEHOLDER";
		Client client = null;
		List<MO> mo = null;
		
		try {
			client = new Client(softwareSerialNo, key);
			System.out.println(client.getBalance());

			client.closeRemoteSocket();

			Iterator<MO> t = mo.iterator();
			System.out.println("上行短信数量:" + mo.size());
			// Numbering starts at 1 and is printed before each entry's fields.
			int i = 1;
			while (t.hasNext()) {
				MO m = t.next();
				System.out.println(i++);
				System.out.println("上行手机号码:" + m.getMobileNumber());
				System.out.println("上行短信内容:" + m.getSmsContent());
				System.out.println("上行通道号码:" + m.getChannelnumber());
				System.out.println("上行短信时间:" + m.getAddSerial());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
		

	}

}
