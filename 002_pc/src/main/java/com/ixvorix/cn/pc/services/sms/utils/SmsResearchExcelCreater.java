/*
 * Writes survey results into an in-memory .xls workbook. The header row comes from
 * SmsResearchExcelReader.COLUMNS, and each item then gets one row holding a running number and ten
 * values, with dates written as yyyy-MM-dd HH:mm:ss.
 */
package com.ixvorix.cn.pc.services.sms.utils;

import com.ixvorix.cn.pc.common.util.DateUtil;
import com.ixvorix.cn.pc.services.sms.beans.SmsResearch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 生成满意度短信调查结果的Excel（.xls），列与调查模版相同.
 */
public class SmsResearchExcelCreater {

	private final List<SmsResearch> smsList;
	/**
	 * A SimpleDateFormat keeps state while it formats, so one creator must not write from several
	 * threads at once.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.DATE_TIME_PATTERN);

	public SmsResearchExcelCreater(List<SmsResearch> smsList) {
		this.smsList = smsList;
	}

	public byte[] getExcelByte() throws IOException {
		// try-with-resources closes the workbook and the stream even when building or writing
		// fails.
		try (HSSFWorkbook workbook = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = workbook.createSheet("短信满意度调查结果");
			Row header = sheet.createRow(0);
			for (int i = 0; i < SmsResearchExcelReader.COLUMNS.length; i++) {
				header.createCell(i).setCellValue(SmsResearchExcelReader.COLUMNS[i]);
			}
			int rowIndex = 1;
			for (SmsResearch sms : smsList) {
				Row row = sheet.createRow(rowIndex);
				// The row index doubles as the 序号 value, so the first item is numbered 1 because
				// the header takes row 0.
				row.createCell(0).setCellValue(rowIndex);
				// The order must match COLUMNS from index 1 on: the number plus these ten values
				// fill the eleven header columns one to one.
				String[] values = { format(sms.getBusiness_time()), sms.getService_staff(), sms.getMobile_number(),
						sms.getCustomer_name(), format(sms.getCall_time()), sms.getCall_summary(), sms.getProduct_type(),
						sms.getCustomer_region(), sms.getSms_status(), sms.getCustomer_feedback() };
				for (int i = 0; i < values.length; i++) {
					row.createCell(i + 1).setCellValue(values[i]);
				}
				rowIndex++;
			}
			workbook.write(out);
			return out.toByteArray();
		}
	}

	private String format(Date date) {
		return date == null ? null : dateFormat.format(date);
	}
}
