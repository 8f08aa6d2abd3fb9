/*
 * Constructs an SMS SDK client from a software serial number and key, then prints the account
 * balance it reports.
 */
package com.ixvorix.cn.pc.services.sms.test;

import cn.emay.sdk.client.api.Client;

public class YiMeiAPITest {

	public static void main(String[] args) {
		try {
			// 初始化client,使用软件序列号和key
			String softwareSerialNo="YOUR_SOFTWARE_SERIAL_NO";
			String key="YOUR_KEY";
			String password="YOUR_PASSWORD";
			Client client = new Client(softwareSerialNo,key);
			
			// The balance comes back as a string and is printed as is.
			String balance = client.getBalance();
			System.out.println("balance is "+balance);
			
		} catch (Exception e) {
			// Any failure during setup or the balance query is printed here.
			e.printStackTrace();
		}
	}

}
