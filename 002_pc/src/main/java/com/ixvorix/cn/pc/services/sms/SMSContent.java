/*
 * Defines the code values for an SMS record's send status and provider; SMSProxyService stores
 * SendStatus.sended in its records.
 */
package com.ixvorix.cn.pc.services.sms;

public class SMSContent {
	
	public enum SendStatus{
		unSend("0"),sended("1");
		
		public String value;
		
		private SendStatus(String value) {
			this.value = value;
		}
	}
	
	public enum Provider{
		yimei("1"),yimei3332("2");
		
		public String value;
		
		private Provider(String value) {
			this.value = value;
		}
	}
}
