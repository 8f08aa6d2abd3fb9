/*
 * Sends HTML mail with an optional attachment, using one JavaMail session per provider name. The
 * SMTP host, port and sender for that name come from the mail config, with the name as key prefix.
 * getInstance builds a manager the first time a name is asked for and reuses it afterwards, so
 * that name's settings are read only once per process.
 */
package com.ixvorix.cn.pc.services.smsmailgw.mail;

import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.FileUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.log4j.Logger;

/**
 * 邮件发送，各服务商的SMTP服务器及发件人配置在mail.properties中（以服务商名称为前缀）.
 */
public class MailManager {

	private static final String CONFIG_FILE = "mail";
	/**
	 * Guarded by getInstance's class lock; entries are only added, one per distinct provider name.
	 */
	private static Map<String, MailManager> instances = new HashMap<String, MailManager>();
	private static Logger logger = Logger.getLogger(MailManager.class);

	private final Session session;
	private final String from;

	private MailManager(String serviceProvider) {
		Properties props = new Properties();
		// Only host and port are set, so every other SMTP setting falls back to JavaMail defaults.
		props.put("mail.smtp.host", FileUtil.getConfig(CONFIG_FILE, serviceProvider + ".smtp.host"));
		props.put("mail.smtp.port", FileUtil.getConfig(CONFIG_FILE, serviceProvider + ".smtp.port"));
		// Session.getInstance makes a new session instead of the shared default one, so providers
		// with different servers keep separate settings.
		session = Session.getInstance(props);
		from = FileUtil.getConfig(CONFIG_FILE, serviceProvider + ".from");
	}

	/**
	 * synchronized, so two threads asking for the same new name cannot both build and store a
	 * manager.
	 */
	public static synchronized MailManager getInstance(String serviceProvider) {
		MailManager manager = instances.get(serviceProvider);
		if (manager == null) {
			manager = new MailManager(serviceProvider);
			instances.put(serviceProvider, manager);
		}
		return manager;
	}

	/**
	 * 发送带附件的html邮件.
	 * @param to 收件人，多个以逗号分隔
	 * @param cc 抄送，可为空
	 * @param title 标题
	 * @param attachment 附件内容，可为空
	 * @param attachName 附件名
	 * @param contentHtml 正文，可为空
	 * @return 是否发送成功
	 */
	public boolean sendHtmlMail(String to, String cc, String title, InputStream attachment, String attachName,
			String contentHtml) {
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			// InternetAddress.parse splits on commas, so two comma-separated addresses become two
			// recipients; a malformed list throws, and the method returns false.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			// A null or blank cc is skipped, since Beans.isNotEmpty treats whitespace-only text as
			// empty.
			if (Beans.isNotEmpty(cc)) {
				message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			}
			// The subject is encoded as UTF-8 so that Chinese titles survive.
			message.setSubject(title, "UTF-8");
			message.setSentDate(new Date());

			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart body = new MimeBodyPart();
			// A null body becomes an empty HTML part, so the message is always multipart with the
			// body as the first part.
			body.setContent(contentHtml == null ? "" : contentHtml, "text/html; charset=UTF-8");
			multipart.addBodyPart(body);
			if (attachment != null) {
				MimeBodyPart attach = new MimeBodyPart();
				// This method does not close the attachment stream; that stays with the caller.
				attach.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment, "application/octet-stream")));
				attach.setFileName(attachName);
				multipart.addBodyPart(attach);
			}
			message.setContent(multipart);
			// Every failure from building to sending, bad addresses and server errors included, is
			// logged and turned into false instead of being thrown.
			Transport.send(message);
			logger.info("mail sent to " + to + ": " + title);
			return true;
		} catch (Exception e) {
			logger.error("send mail to " + to + " error", e);
			return false;
		}
	}
}
