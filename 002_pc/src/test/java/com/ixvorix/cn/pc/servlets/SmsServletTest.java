/*
 * Starts Jetty on a free port with the webapp in src/main/webapp, so the servlet at /sms is wired
 * as web.xml declares it, and posts XML requests to it. The tests check the XML answer, the outbox
 * lines and the prl_smsgw_send rows in four cases: a template filled in for each number, a plain
 * value sent when there is no model, settings loaded again after a database failure, and refused
 * requests that send nothing.
 */
package com.ixvorix.cn.pc.servlets;

import static com.ixvorix.cn.pc.TestSupport.exec;
import static com.ixvorix.cn.pc.TestSupport.outbox;
import static com.ixvorix.cn.pc.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvorix.cn.pc.TestSupport;
import com.ixvorix.cn.pc.utils.HttpClient;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The gateway as web.xml joins it, posted to over HTTP. */
public class SmsServletTest {

	private static Server server;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server(new InetSocketAddress("localhost", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Makes server.start() throw if the webapp fails to start, so the class fails at once
		// instead of every post meeting an unavailable app.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/sms";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void clear() throws Exception {
		TestSupport.clearSmsFiles();
		exec("delete from prl_smsgw_send");
	}

	/**
	 * The request body is sent as UTF-8 and the answer is decoded as UTF-8, so the Chinese
	 * messages compare correctly.
	 */
	private static String post(String body) throws Exception {
		return IOUtils.toString(HttpClient.postString(url, body, "UTF-8"), "UTF-8");
	}

	/**
	 * Matches the tags by containment, so any declaration or whitespace around them doesn't
	 * matter. The full answer serves as the failure message.
	 */
	private static void assertAnswer(String result, String message, String answer) {
		assertTrue(answer, answer.contains("<response>") && answer.contains("<result>" + result + "</result>")
				&& answer.contains("<message>" + message + "</message>"));
	}

	@Test
	public void templateIsFilledAndSentToEachNumber() throws Exception {
		// Two numbers are joined by #. The value 张三%%P001 is split on %% into the two fields of
		// the POLICY_ISSUED template. Each number gets its own row with provider yimei2, status 1
		// and returnstatus 0.
		assertAnswer("0", "成功", post("<request><origin>SMSMAILGT</origin><mobileNo>13800000001#13800000002</mobileNo>"
				+ "<model>POLICY_ISSUED</model><value>张三%%P001</value></request>"));
		String text = "尊敬的张三，您的保单P001已生效，感谢您的信任。";
		assertEquals(Arrays.asList("13800000001\t【Ixvorix】" + text, "13800000002\t【Ixvorix】" + text), outbox());
		assertEquals(Arrays.asList("13800000001|yimei2|SMSMAILGT|1|0|" + text, "13800000002|yimei2|SMSMAILGT|1|0|" + text),
				rows("select send_mobile, provider, app_name, status, returnstatus, content from prl_smsgw_send order by id"));
	}

	@Test
	public void valueIsSentWhenNoTemplate() throws Exception {
		assertAnswer("0", "成功", post("<request><origin>SMSMAILGT</origin><mobileNo>13800000003</mobileNo>"
				+ "<value>您的验证码是1234</value></request>"));
		assertEquals(Arrays.asList("13800000003\t【Ixvorix】您的验证码是1234"), outbox());
	}

	@Test
	public void settingsAreLoadedAgainOnceTheDatabaseAnswers() throws Exception {
		String request = "<request><origin>NEWAPP</origin><mobileNo>13800000004</mobileNo><value>x</value></request>";
		// Renaming the parameter table makes the settings lookup for NEWAPP fail. The finally
		// block restores the table even if the assertion fails, so later tests still find it.
		exec("alter table prpl_app_parameter rename to prpl_app_parameter_off");
		try {
			assertEquals("process error!", post(request));
		} finally {
			exec("alter table prpl_app_parameter_off rename to prpl_app_parameter");
		}
		// The same request now succeeds, so the earlier failure was not kept as the app's
		// settings.
		assertAnswer("0", "成功", post(request));
	}

	@Test
	public void refusedRequestsSendNothing() throws Exception {
		assertAnswer("1", "origin is null", post("<request><mobileNo>13800000001</mobileNo><value>x</value></request>"));
		assertAnswer("1", "mobileNo is null", post("<request><origin>SMSMAILGT</origin><value>x</value></request>"));
		// The & in the message comes back escaped as &amp; in the XML answer.
		assertAnswer("1", "model &amp; value are null",
				post("<request><origin>SMSMAILGT</origin><mobileNo>13800000001</mobileNo></request>"));
		exec("merge into prpl_app_parameter (app_name, key, value, status) key (app_name, key) values ('OFFAPP', 'sms.sendflag', '0', '1')");
		// The switched-off app and the ten-digit number are both refused with 发送失败.
		assertAnswer("1", "发送失败", post("<request><origin>OFFAPP</origin><mobileNo>13800000001</mobileNo><value>x</value></request>"));
		assertAnswer("1", "发送失败", post("<request><origin>SMSMAILGT</origin><mobileNo>1380000000</mobileNo><value>x</value></request>"));
		// A body that isn't XML gets this plain-text answer instead of a response element.
		assertEquals("invalid request xml contenxt!", post("origin=SMSMAILGT"));
		assertTrue(outbox().isEmpty());
		assertTrue(rows("select id from prl_smsgw_send").isEmpty());
	}
}
