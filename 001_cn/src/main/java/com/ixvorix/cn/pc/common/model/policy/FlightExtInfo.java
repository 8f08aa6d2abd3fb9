/*
 * Serializable holder for one flight's details: flight and ticket numbers, carrier, departure and
 * arrival codes and cities, planned departure and arrival times, and an airline order number. Each
 * field has a plain setter and getter with no checks, so null and any string pass straight
 * through. No serialVersionUID is declared, so the JVM derives one from the class shape and a
 * field change alters it.
 */
package com.ixvorix.cn.pc.common.model.policy;

import java.io.Serializable;
import java.util.Date;

public class FlightExtInfo implements Serializable {
	//航班号
	private String flightNo;

	//机票号
	private String ticketNo;

	//航空公司
	private String flightCompany;

	//起飞地点
	private String flightDepCode	;

	//抵达地点
	private String flightArrCode;

	//起飞城市
	private String flightDepCity;

	//抵达城市
	private String flightArrCity;

	//计划起飞时间
	private Date flightDepTimePlan;

	//计划到达时间
	private Date flightArrTimePlan  ;

	//航空订单号
	private String airLineOrderNo;



	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}

	public String getFlightCompany() {
		return flightCompany;
	}

	public void setFlightDepCode(String flightDepCode) {
		this.flightDepCode = flightDepCode;
	}

	public String getFlightDepCode() {
		return flightDepCode;
	}

	public void setFlightArrCode(String flightArrCode) {
		this.flightArrCode = flightArrCode;
	}

	public String getFlightArrCode() {
		return flightArrCode;
	}

	public void setFlightDepCity(String flightDepCity) {
		this.flightDepCity = flightDepCity;
	}

	public String getFlightDepCity() {
		return flightDepCity;
	}

	public void setFlightArrCity(String flightArrCity) {
		this.flightArrCity = flightArrCity;
	}

	public String getFlightArrCity() {
		return flightArrCity;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that Date show through the
	 * getter.
	 */
	public void setFlightDepTimePlan(Date flightDepTimePlan) {
		this.flightDepTimePlan = flightDepTimePlan;
	}

	public Date getFlightDepTimePlan() {
		return flightDepTimePlan;
	}

	/**
	 * Same shared-reference behaviour as the planned departure time; null is accepted.
	 */
	public void setFlightArrTimePlan(Date flightArrTimePlan) {
		this.flightArrTimePlan = flightArrTimePlan;
	}

	public Date getFlightArrTimePlan() {
		return flightArrTimePlan;
	}

	/**
	 * Stored as given, with no length or format check.
	 */
	public void setAirLineOrderNo(String airLineOrderNo) {
		this.airLineOrderNo = airLineOrderNo;
	}

	public String getAirLineOrderNo() {
		return airLineOrderNo;
	}
}
