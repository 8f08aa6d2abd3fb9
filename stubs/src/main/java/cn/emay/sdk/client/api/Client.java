/*
 * Stand-in for the eMay SMS SDK client, which can't be had here.
 * Sent messages are appended to outbox.txt, one line "mobile<TAB>content" each;
 * replies are read once from inbox.txt, one line "mobile<TAB>content[<TAB>yyyy-MM-dd HH:mm:ss]" each,
 * which a person or a test writes. Both files are in the folder named by the system property
 * emay.dir (default: the temp folder's emay). The balance is the system property emay.balance.
 */
package cn.emay.sdk.client.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Client {

	private final File dir = new File(System.getProperty("emay.dir",
			new File(System.getProperty("java.io.tmpdir"), "emay").getPath()));

	public Client(String softwareSerialNo, String key) {
		dir.mkdirs();
	}

	/** Writes one outbox line per mobile number; 0 when sent. */
	public int sendSMS(String[] mobiles, String content, int priority) throws IOException {
		StringBuilder lines = new StringBuilder();
		for (String mobile : mobiles) {
			lines.append(mobile).append('\t').append(content.replace('\n', ' ')).append('\n');
		}
		synchronized (Client.class) {
			Files.write(new File(dir, "outbox.txt").toPath(), lines.toString().getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		return 0;
	}

	/** The replies in the inbox, each read once: the inbox is emptied. */
	public List<MO> getMO() throws IOException {
		List<MO> result = new ArrayList<MO>();
		File inbox = new File(dir, "inbox.txt");
		List<String> lines;
		synchronized (Client.class) {
			if (!inbox.exists()) {
				return result;
			}
			lines = Files.readAllLines(inbox.toPath(), StandardCharsets.UTF_8);
			Files.delete(inbox.toPath());
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String line : lines) {
			String[] cols = line.split("\t");
			if (cols.length >= 2) {
				result.add(new MO(cols[0].trim(), cols[1].trim(), cols.length > 2 ? cols[2].trim() : now));
			}
		}
		return result;
	}

	public String getBalance() {
		return System.getProperty("emay.balance", "0");
	}

	public void closeRemoteSocket() {
	}
}
