/*
 * Holds one survey record from the research table: who handled the business and when, the
 * customer's number, name and region, the call and product, the survey SMS status and the
 * customer's reply, plus template, send time and sent text. The research receive job fills a list
 * of these and passes it to the spreadsheet builder.
 */
package com.ixvorix.cn.pc.services.sms.beans;

import java.util.Date;

public class SmsResearch {
	private Integer id;
	/**
	 * Field names keep the table's snake_case column names, so the accessors follow the same form,
	 * as in getBusiness_time.
	 */
	private Date business_time;
	private String service_staff;
	private String mobile_number;
	private String customer_name;
	private Date call_time;
	/**
	 * When loaded by the receive job, this field and the product type, region and status fields
	 * hold display labels looked up from code maps, not the stored codes.
	 */
	private String call_summary;
	private String product_type;
	private String customer_region;
	private String sms_status;
	private String customer_feedback;
	private String sms_model;
	private Date sms_sendtime;
	private String value1;
	private String value2;
	private String send_content;
	public void setBusiness_time(Date business_time) {
		this.business_time = business_time;
	}
	public Date getBusiness_time() {
		return business_time;
	}
	public void setService_staff(String service_staff) {
		this.service_staff = service_staff;
	}
	public String getService_staff() {
		return service_staff;
	}
	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
	public String getMobile_number() {
		return mobile_number;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCall_time(Date call_time) {
		this.call_time = call_time;
	}
	public Date getCall_time() {
		return call_time;
	}
	public void setCall_summary(String call_summary) {
		this.call_summary = call_summary;
	}
	public String getCall_summary() {
		return call_summary;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setCustomer_region(String customer_region) {
		this.customer_region = customer_region;
	}
	public String getCustomer_region() {
		return customer_region;
	}
	public void setSms_status(String sms_status) {
		this.sms_status = sms_status;
	}
	public String getSms_status() {
		return sms_status;
	}
	public void setCustomer_feedback(String customer_feedback) {
		this.customer_feedback = customer_feedback;
	}
	public String getCustomer_feedback() {
		return customer_feedback;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public String getValue2() {
		return value2;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getId() {
		return id;
	}
	public void setSend_content(String send_content) {
		this.send_content = send_content;
	}
	public String getSend_content() {
		return send_content;
	}
	public void setSms_model(String sms_model) {
		this.sms_model = sms_model;
	}
	public String getSms_model() {
		return sms_model;
	}
	public void setSms_sendtime(Date sms_sendtime) {
		this.sms_sendtime = sms_sendtime;
	}
	public Date getSms_sendtime() {
		return sms_sendtime;
	}
	
	
}
