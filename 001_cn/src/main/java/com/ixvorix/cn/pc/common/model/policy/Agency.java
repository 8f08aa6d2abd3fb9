/*
 * Serializable holder for an agency code plus a salesperson's name and licence number, set and
 * read through plain getters and setters; Policy keeps one instance.
 */
package com.ixvorix.cn.pc.common.model.policy;

import java.io.Serializable;

public class  Agency implements Serializable{
	
	/**
	 * A fixed serial version keeps serialized forms compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	//代理机构代码
	private String agencyCode;
	
	//销售员姓名
	private String salesName;
	
	//营销员证件号码
	private String salesLicenseNo;

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesLicenseNo(String salesLicenseNo) {
		this.salesLicenseNo = salesLicenseNo;
	}

	public String getSalesLicenseNo() {
		return salesLicenseNo;
	}
	 
   


	
}
