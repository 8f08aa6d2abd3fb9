/*
 * Serializable holder for a policy's core terms: policy and plan codes, start, end and issue
 * dates, remark, agency reference, destination, group size, premium method, total premium with
 * currency, and sum insured. Every accessor is a plain get or set with no validation, so nulls and
 * unchecked values pass through unchanged.
 */
package com.ixvorix.cn.pc.common.model.policy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PolicyBasicInfo implements Serializable {
	
	/**
	 * A fixed serial version keeps serialized forms compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	//保单号
	private String policyNo;
	
	//计划代码
	private String planCode;
	
	//保险起期
	private Date termStartDate;
	
	//保险止期
	private Date termEndDate;
	
	//备注
	private String remark;
	
	//代理商订单号
	private String agencyPolicyRef;
	
	//出单时间
	private Date issueDate;
	
	//目的地
	private String destination;
	
	//团体规模
	private String groupSize;
	
	//保费计算方式
	private String premiumCalType;
	
	//总保费
	private BigDecimal totalPremium;
	
	//保费币种
	private String premiumCurrency;
	
	//保额
	private BigDecimal sumInsure;

	
	
	
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getPlanCode() {
		return planCode;
	}

	/**
	 * Stored as given; any ordering between start and end dates is left to callers.
	 */
	public void setTermStartDate(Date termStartDate) {
		this.termStartDate = termStartDate;
	}

	public Date getTermStartDate() {
		return termStartDate;
	}

	/**
	 * Stored as given, so an end before the start is not rejected here.
	 */
	public void setTermEndDate(Date termEndDate) {
		this.termEndDate = termEndDate;
	}

	public Date getTermEndDate() {
		return termEndDate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setAgencyPolicyRef(String agencyPolicyRef) {
		this.agencyPolicyRef = agencyPolicyRef;
	}

	public String getAgencyPolicyRef() {
		return agencyPolicyRef;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDestination() {
		return destination;
	}

	/**
	 * Group size is held as text, so it is not checked as a number here.
	 */
	public void setGroupSize(String groupSize) {
		this.groupSize = groupSize;
	}

	public String getGroupSize() {
		return groupSize;
	}

	public void setPremiumCalType(String premiumCalType) {
		this.premiumCalType = premiumCalType;
	}

	public String getPremiumCalType() {
		return premiumCalType;
	}

	/**
	 * BigDecimal keeps exact decimal amounts, so 12.30 keeps its scale of 2, unlike a double.
	 */
	public void setTotalPremium(BigDecimal totalPremium) {
		this.totalPremium = totalPremium;
	}

	public BigDecimal getTotalPremium() {
		return totalPremium;
	}

	/**
	 * The currency is a free string and is not checked against the premium amount.
	 */
	public void setPremiumCurrency(String premiumCurrency) {
		this.premiumCurrency = premiumCurrency;
	}

	public String getPremiumCurrency() {
		return premiumCurrency;
	}

	/**
	 * Like the premium, an exact BigDecimal stored without range checks; null is accepted.
	 */
	public void setSumInsure(BigDecimal sumInsure) {
		this.sumInsure = sumInsure;
	}

	public BigDecimal getSumInsure() {
		return sumInsure;
	}
}
