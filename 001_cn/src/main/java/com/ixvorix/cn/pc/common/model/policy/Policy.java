/*
 * Serializable aggregate of one policy: its basic info, agency, policy holder, a list of insured
 * people and a plan map held as a String. Every setter stores the reference it receives, so nested
 * objects and the list stay shared with the caller.
 */
package com.ixvorix.cn.pc.common.model.policy;

import java.io.Serializable;
import java.util.List;

public class Policy implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private PolicyBasicInfo policyBasicInfo;

	private Agency agency;
	
	private PolicyHolder policyHolder;
	
	private List<Insured> insuredList;
	
	private String planMap;
	
	public void setAgency(Agency agency) {
		this.agency = agency;
	}

	public Agency getAgency() {
		return agency;
	}

	public void setPolicyHolder(PolicyHolder policyHolder) {
		this.policyHolder = policyHolder;
	}

	public PolicyHolder getPolicyHolder() {
		return policyHolder;
	}

	

	public void setPolicyBasicInfo(PolicyBasicInfo policyBasicInfo) {
		this.policyBasicInfo = policyBasicInfo;
	}

	public PolicyBasicInfo getPolicyBasicInfo() {
		return policyBasicInfo;
	}

	/**
	 * Keeps the caller's list itself, not a copy; null is accepted.
	 */
	public void setInsuredList(List<Insured> insuredList) {
		this.insuredList = insuredList;
	}

	public List<Insured> getInsuredList() {
		return insuredList;
	}

	/**
	 * Stored as plain text; nothing here parses it.
	 */
	public void setPlanMap(String planMap) {
		this.planMap = planMap;
	}

	public String getPlanMap() {
		return planMap;
	}
}
