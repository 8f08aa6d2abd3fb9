/*
 * Groups the two SMS research job tests and the Excel reader test into one suite, which runs them
 * in the listed order. main starts the suite through JUnitCore, which exits the JVM when it is
 * done.
 */
package com.ixvorix.cn.pc.unittest;

import com.ixvorix.cn.pc.services.sms.jobs.SmsMYDResearchReceiveJobTest;
import com.ixvorix.cn.pc.services.sms.jobs.SmsMYDResearchSendJobTest;
import com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReaderTest;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	SmsMYDResearchReceiveJobTest.class,
	SmsMYDResearchSendJobTest.class,
	SmsResearchExcelReaderTest.class
})
public class AllTests {

	public static void main(String[] args) {
		//用JUnitCore运行本测试套件
		String[] args2  = {AllTests.class.getName()};
		JUnitCore.main(args2);
	}
}
