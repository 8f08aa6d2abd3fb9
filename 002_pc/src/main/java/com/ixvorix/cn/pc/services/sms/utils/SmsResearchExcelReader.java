/*
 * Reads a survey sheet (.xls or .xlsx) and splits its data rows into parsed SmsResearch items and
 * error text. readExcel clears both results, opens the first sheet read-only and hands each
 * present row after the title to readRow. readRow skips blank rows, fills one item column by
 * column and keeps it only when no cell reported a problem; otherwise it records the row number
 * and the reasons in errorMsg. getDate and getCode add per-cell problems to the row's buffer
 * instead of throwing, and the workbook stays open until close() or the next readExcel.
 */
package com.ixvorix.cn.pc.services.sms.utils;

import com.ixvorix.cn.pc.services.sms.beans.SmsResearch;
import com.ixvorix.cn.pc.services.smsmailgw.Constants;

import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 读取满意度短信调查模版（.xls/.xlsx，第一行为标题），正确的行放入smsList，错误的行记入errorMsg.
 */
public class SmsResearchExcelReader {

	//模版的列，导出结果时也使用
	static final String[] COLUMNS = { "序号", "业务时间", "服务人员", "手机号码", "客户姓名", "来电时间", "来电摘要", "产品类型",
			"客户所在地区", "短信状态", "客户反馈" };

	/**
	 * The patterns are tried in order, each strictly and to the end of the text, so a value with
	 * hours and minutes but no seconds fails the first pattern and matches the second.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static Logger logger = Logger.getLogger(SmsResearchExcelReader.class);

	private final File file;
	/**
	 * DataFormatter returns each cell as the sheet displays it, so numeric cells such as phone
	 * numbers come back as their shown text.
	 */
	private final DataFormatter formatter = new DataFormatter();
	private Workbook workbook;
	/**
	 * Both results are cleared by readExcel and handed out by reference, so a second read also
	 * empties whatever a caller took from an earlier one.
	 */
	private List<SmsResearch> smsList = new ArrayList<SmsResearch>();
	private StringBuilder errorMsg = new StringBuilder();
	private int colNum;
	private int rowNum;

	public SmsResearchExcelReader(File file) {
		this.file = file;
	}

	public void readExcel() {
		smsList.clear();
		errorMsg.setLength(0);
		try {
			close();
			// A workbook left open by an earlier read is closed first; the file is then opened
			// read-only with no password.
			workbook = WorkbookFactory.create(file, null, true);
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, hence the +1; a title row plus three data rows gives 4.
			rowNum = sheet.getLastRowNum() + 1;
			Row header = sheet.getRow(0);
			// getLastCellNum is already one past the last cell. colNum is only reported and does
			// not limit which columns readRow reads.
			colNum = header == null ? 0 : header.getLastCellNum();
			// Row 0 is the title; gaps in the sheet come back as null rows and are skipped.
			for (int i = 1; i < rowNum; i++) {
				Row row = sheet.getRow(i);
				if (row != null) {
					readRow(row);
				}
			}
		} catch (Exception e) {
			// Any failure, from an unreadable file to a sheet that is not there, ends the read,
			// and rows parsed before it stay in smsList.
			logger.error("read " + file + " error", e);
			errorMsg.append(file.getName()).append("无法读取：").append(e.getMessage()).append("\n");
		}
	}

	private void readRow(Row row) {
		boolean blank = true;
		// Column 0 (序号) is left out of the check, so a row holding only a number counts as blank
		// and is dropped silently.
		for (int col = 1; col < COLUMNS.length; col++) {
			blank = blank && getText(row, col).length() == 0;
		}
		if (blank) {
			return;
		}
		StringBuilder rowError = new StringBuilder();
		SmsResearch sms = new SmsResearch();
		sms.setBusiness_time(getDate(row, 1, rowError));
		sms.setService_staff(getText(row, 2));
		sms.setMobile_number(getText(row, 3));
		// getText never returns null, so an absent cell also counts as empty here.
		if (sms.getMobile_number().length() == 0) {
			rowError.append(COLUMNS[3]).append("为空；");
		}
		sms.setCustomer_name(getText(row, 4));
		sms.setCall_time(getDate(row, 5, rowError));
		sms.setCall_summary(getCode(row, 6, Constants.mydSummaryMap, rowError));
		sms.setProduct_type(getCode(row, 7, Constants.productTypeMap, rowError));
		// getCode gives null for empty text without an error, so 产品类型 is made required by this
		// separate check, while 来电摘要 and 客户所在地区 may stay empty.
		if (getText(row, 7).length() == 0) {
			rowError.append(COLUMNS[7]).append("为空；");
		}
		sms.setCustomer_region(getCode(row, 8, Constants.customerRegionMap, rowError));
		// One problem anywhere drops the whole row; for example, an unknown region adds
		// 客户所在地区无法识别：<text>； under 第n行, where n is the one-based sheet row.
		if (rowError.length() == 0) {
			smsList.add(sms);
		} else {
			errorMsg.append("第").append(row.getRowNum() + 1).append("行：").append(rowError).append("\n");
		}
	}

	private String getText(Row row, int col) {
		Cell cell = row.getCell(col);
		return cell == null ? "" : formatter.formatCellValue(cell).trim();
	}

	/** 日期单元格，或yyyy-MM-dd[ HH:mm[:ss]]格式的文本. */
	private Date getDate(Row row, int col, StringBuilder rowError) {
		Cell cell = row.getCell(col);
		// Numeric cells are taken as Excel date values directly, and only text goes through the
		// patterns.
		if (cell != null && cell.getCellType() == CellType.NUMERIC) {
			return cell.getDateCellValue();
		}
		// Slashes become dashes, so yyyy/MM/dd text matches the same patterns.
		String text = getText(row, col).replace('/', '-');
		if (text.length() == 0) {
			return null;
		}
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(text, pos);
			// parse with a position stops at the first character it cannot match, so the index
			// check rejects leftovers, such as a time after a date-only match.
			if (date != null && pos.getIndex() == text.length()) {
				return date;
			}
		}
		rowError.append(COLUMNS[col]).append("不是日期：").append(text).append("；");
		return null;
	}

	/** 代码或其名称，返回代码. */
	private String getCode(Row row, int col, Map<String, String> codes, StringBuilder rowError) {
		String text = getText(row, col);
		if (text.length() == 0) {
			return null;
		}
		// The text is first taken as a code and then compared with the names, so in productTypeMap
		// both "2" and 意外险 give "2".
		if (codes.containsKey(text)) {
			return text;
		}
		// HashMap order is undefined, but the names in each table set up in Constants are
		// distinct, so at most one entry can match.
		for (Map.Entry<String, String> entry : codes.entrySet()) {
			if (entry.getValue().equals(text)) {
				return entry.getKey();
			}
		}
		rowError.append(COLUMNS[col]).append("无法识别：").append(text).append("；");
		return null;
	}

	/**
	 * Can be called more than once: later calls do nothing because workbook is set to null, and
	 * errors while closing are only logged.
	 */
	public void close() {
		if (workbook != null) {
			try {
				workbook.close();
			} catch (IOException e) {
				logger.error(e);
			}
			workbook = null;
		}
	}

	public List<SmsResearch> getSmsList() {
		return smsList;
	}

	public StringBuilder getErrorMsg() {
		return errorMsg;
	}

	public int getColNum() {
		return colNum;
	}

	public int getRowNum() {
		return rowNum;
	}
}
