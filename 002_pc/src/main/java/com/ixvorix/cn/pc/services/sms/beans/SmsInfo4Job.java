/*
 * An SmsInfo with an Integer id, null until set, for one scheduled-send record.
 */
package com.ixvorix.cn.pc.services.sms.beans;

/**
 * 定时发送短信记录（prl_smsgw_schedule_send）.
 */
public class SmsInfo4Job extends SmsInfo {
	private static final long serialVersionUID = 1L;
	private Integer id;

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
