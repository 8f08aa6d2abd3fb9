/*
 * Imports satisfaction-survey rows from Excel files and queues SMS for them as a Quartz job.
 * execute reads the scan directory and a batch size from the job data, then runs two steps in
 * order. First it imports today's spreadsheets into prl_smsgw_sms_research with the unsend status.
 * Then it picks unsend rows, inserts each into prl_smsgw_schedule_send and marks the row
 * sent_nofeedback. Each database call opens and closes its own connection from jdbc/interfaceGWDS,
 * so there is no shared transaction. Processed files are renamed with a _success or _failure tag
 * so that later scans skip them.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import com.ixvorix.cn.pc.services.sms.beans.SmsResearch;
import com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader;
import com.ixvorix.cn.pc.services.smsmailgw.Constants;
import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

@DisallowConcurrentExecution
public class SmsMYDResearchSendJob implements InterruptableJob {
	private static Logger logger = Logger.getLogger(SmsMYDResearchSendJob.class);
	private boolean isInterrupt = false;
	/**
	 * Written into the REMARK column of each schedule row.
	 */
	private static final String BUSINESS_TYPE = "MYD";
	/**
	 * The tags are inserted before the file extension; any file name containing either tag is
	 * skipped by scanDirAndSave.
	 */
	private static final String tag_success="_success";
	private static final String tag_failure="_failure";
	/**
	 * Stored as APP_NAME on each schedule row.
	 */
	private static final String current_app="SMSMAILGT";  
	private String scanPath=null;
	
	/* (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext jobExecutionContext)  {
		logger.debug("start to import sms research!");
		try { 
			JobDataMap dataMap = jobExecutionContext.getJobDetail().getJobDataMap();
			// Root directory; only its subfolder named with today's date is scanned.
			scanPath = dataMap.getString("ATTACH_URL");
			Integer count = dataMap.getInt("PRE_PROCESS_AMOUNT");
			File file = new File(scanPath);
			// Import runs before sending, so rows imported in this run can be sent in the same
			// run.
			scanDirAndSave(file);
			retriveAndSendMsg(count);
		} catch (Exception e) {
             logger.error(e);
             e.printStackTrace();
		} 
		logger.debug("end to import sms research!");
	}
	
	/** Method: retriveAndSendMsg
	 * Description: 获取状态为unsend的记录，将内容组装成短信记录，并更新prl_smsgw_sms_research的记录状态
	 * @param count 最多处理的记录数
	*/
	public Integer retriveAndSendMsg(Integer count){
		// Returns the sum of rows updated. Each record is handled inside its own try, so one
		// failing record does not stop the others.
		Integer returnvalue = 0;
		List<SmsResearch> unSendsmsList = retrieveNeedSendSmsRecord(count);
		for (SmsResearch sms : unSendsmsList) {
			try{
				//发至短信网关
				addSmsSchedule(sms);
				//修改记录状态
				sms.setSms_status(Constants.SmsResearStatus.sent_nofeedback.value);
				// The status update runs only after the schedule insert returns. If the update
				// throws, the record keeps unsend and is selected again on a later run.
				sms.setSms_sendtime(new Date());
				returnvalue =returnvalue+updateResearchSmsStatus(sms);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return returnvalue;
	}
	
	/** Method: addSmsSchedule
	 * Description: 组装短信，插入短信网关中
	 * @param sms
	*/
	private Integer addSmsSchedule(SmsResearch sms) throws Exception{
		Integer returnvalue = null;
        DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();
        Connection conn = null;
        PreparedStatement prepStmt = null;
        
		try{
			conn = smsDS.getConnection();
			
			String sql="insert into prl_smsgw_schedule_send (ID, CONTENT, SEND_MOBILE, APP_NAME, STATUS, SCHEULE_SENDTIME, REMARK, INSERTTIMEFORHIS, OPERATIONTIME)";
			// The row is queued with status '0' and no schedule time, and the current time goes
			// into INSERTTIMEFORHIS.
			sql+="values (prl_smsgw_schedule_seq.nextval, ?, ?, ?, '0', null, ?, ?, null)";
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, sms.getSend_content());
			prepStmt.setString(2, sms.getMobile_number());
			prepStmt.setString(3, current_app);
			prepStmt.setString(4, BUSINESS_TYPE);
			prepStmt.setTimestamp(5, new java.sql.Timestamp(new Date().getTime()));
			
			returnvalue = prepStmt.executeUpdate();
		}catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			// Rethrown so that retriveAndSendMsg skips the status update for this record.
			throw e;
		} finally {
	      try {
	        if (prepStmt != null) {
	          prepStmt.close();
	        }
	        if (conn != null) {
	          conn.close();
	        }
	      } catch (SQLException ex) {
	        ex.printStackTrace();
	      }
	    }
      return returnvalue;
	}
	
	/** Method: retrieveNeedSendSmsRecord
	 * Description: 获取短信调查记录中短信发送状态为unsend的记录
	 * @param amount 最多获取的记录数，为空或不大于0时不限制
	*/
	private List<SmsResearch> retrieveNeedSendSmsRecord(Integer amount) {
		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<SmsResearch> result = new ArrayList<SmsResearch>();
		try {
			conn = smsDS.getConnection();
			StringBuilder sql = new StringBuilder(
					"select a.id,a.mobile_number,b.value from prl_smsgw_sms_research a,prl_smsgw_sms_model b where a.sms_model=b.key and b.sms_type='MYD' ");
			sql.append("and a.sms_status=? ");
			// A row limit is added only for a positive amount. For example, amount 1 adds
			// "rownum<=1" with 1 bound to parameter 2. A null or 0 amount adds no limit and binds
			// no second parameter.
			if (Beans.isNotEmpty(amount) && amount > 0) {
				sql.append(" and rownum<=?");
			}

			prepStmt = conn.prepareStatement(sql.toString());
			prepStmt.setString(1, Constants.SmsResearStatus.unsend.value);
			if (Beans.isNotEmpty(amount) && amount > 0) {
				prepStmt.setInt(2, amount);
			}

			rs = prepStmt.executeQuery();
			while (rs.next()) {
				SmsResearch sms = new SmsResearch();
				sms.setId(rs.getInt(1));
				sms.setMobile_number(rs.getString(2));
				sms.setSend_content(rs.getString(3));
				result.add(sms);
			}
		} catch (Exception e) {
			// Query errors are only printed, so the caller gets whatever rows were read before the
			// failure, possibly none.
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (prepStmt != null) {
					prepStmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	
	/** Method: updateResearchSmsStatus
	 * Description: 更新短信调查表中记录的短信状态和发送时间
	 * @param sms
	*/
	private Integer updateResearchSmsStatus(SmsResearch sms) throws Exception{
		Integer returnvalue = null;
        DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();
        Connection conn = null;
        PreparedStatement prepStmt = null;
        
		try{
			conn = smsDS.getConnection();
			String sql="update prl_smsgw_sms_research a set a.sms_status=?,a.sms_sendtime=? where a.id=?";
			
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, sms.getSms_status());
			// Needs sms_sendtime to be set; retriveAndSendMsg sets it just before this call.
			prepStmt.setTimestamp(2, new java.sql.Timestamp(sms.getSms_sendtime().getTime()));
			prepStmt.setInt(3, sms.getId());
			returnvalue = prepStmt.executeUpdate();
		}catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			throw e;
		} finally {
	      try {
	        if (prepStmt != null) {
	          prepStmt.close();
	        }
	        if (conn != null) {
	          conn.close();
	        }
	      } catch (SQLException ex) {
	        ex.printStackTrace();
	      }
	    }
      return returnvalue;
	}
	
	
	public Integer saveResearchSms(SmsResearch sms) throws Exception{
		Integer returnvalue = null;
        DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();
        Connection conn = null;
        PreparedStatement prepStmt = null;
        
		try{
			conn = smsDS.getConnection();
			String sql="insert into prl_smsgw_sms_research (ID, BUSINESS_TIME, SERVICE_STAFF, MOBILE_NUMBER, CUSTOMER_NAME, CALL_TIME, CALL_SUMMARY, PRODUCT_TYPE, CUSTOMER_REGION, SMS_STATUS, CUSTOMER_FEEDBACK,FEEDBACK_TIMe, VALUE1, VALUE2,sms_model,sms_sendtime) ";
			sql+="values (prl_smsgw_sms_research_seq.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, null,null, null, null,?,null)";
			
			prepStmt = conn.prepareStatement(sql);
			// A missing business time or call time is bound as SQL null.
			if(Beans.isNotEmpty(sms.getBusiness_time())){
				prepStmt.setTimestamp(1, new java.sql.Timestamp(sms.getBusiness_time().getTime()));
			}else{
				prepStmt.setTimestamp(1, null);
			}
			
			prepStmt.setString(2, sms.getService_staff());
			prepStmt.setString(3, sms.getMobile_number());
			prepStmt.setString(4, sms.getCustomer_name());
			if(Beans.isNotEmpty(sms.getCall_time())){
				prepStmt.setTimestamp(5, new java.sql.Timestamp(sms.getCall_time().getTime()));
			}else{
				prepStmt.setTimestamp(5, null);
			}
			prepStmt.setString(6, sms.getCall_summary());
			prepStmt.setString(7, sms.getProduct_type());
			prepStmt.setString(8, sms.getCustomer_region());
			// New rows start as unsend, which is the status retrieveNeedSendSmsRecord selects.
			prepStmt.setString(9, Constants.SmsResearStatus.unsend.value);
			// The model key is looked up by product type and becomes the join key for retrieval.
			prepStmt.setString(10, Constants.smsModelMap.get(sms.getProduct_type()));
			
			returnvalue = prepStmt.executeUpdate();
		}catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			throw e;
		} finally {
	      try {
	        if (prepStmt != null) {
	          prepStmt.close();
	        }
	        if (conn != null) {
	          conn.close();
	        }
	      } catch (SQLException ex) {
	        ex.printStackTrace();
	      }
	    }
      return returnvalue;
	}
	
	public void interrupt()  {
		isInterrupt = true;
	}
	

	public boolean scanDirAndSave(File dir) {
		// Only the subfolder whose name equals today's yyyyMMdd string is examined.
		String todayStr = getDateString();
		boolean result = true;
		try {
			if (dir.isDirectory()) {
				for (File f : dir.listFiles()) {
					if (todayStr.equals(f.getName()) && f.isDirectory()) {
						for (File excel : f.listFiles()) {
							// Files ending in xls or xlsx are read unless their name already
							// carries a success or failure tag.
							if((excel.getName().endsWith("xls") ||  excel.getName().endsWith("xlsx"))
							&& !excel.getName().contains(tag_success)  && !excel.getName().contains(tag_failure) ){
								try {
									readExcel(excel);
								} catch (Exception ex) {
									//一个文件出错不影响其他文件；保存中途出错的文件也改名，不再重复导入
									logger.error(ex.getMessage());
									result = false;
									// When readExcel failed on validation, it has already renamed
									// the file, so the old path no longer exists and no second
									// rename happens. A file that failed while rows were being
									// saved still exists and is renamed here.
									if (excel.exists()) {
										renameFile(excel, tag_failure);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
			// An error outside the per-file handling, such as a failed directory listing, ends the
			// scan with false.
			return false;
		}
		
		return result;
	}

	public String getDateString() {
		String returnvalue = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1.
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// yyyyMMdd
		String monthStr = month<10 ? "0" + String.valueOf(month) : String.valueOf(month);
		if(day<10){
			returnvalue = String.valueOf(year) + monthStr + "0"+ String.valueOf(day);
		}else{
			returnvalue = String.valueOf(year) + monthStr + String.valueOf(day);
		}
		return returnvalue;
	}

	private void readExcel(File excel) throws Exception{
		logger.info("SmsMYDResearchSendJob readExcel------------");
		SmsResearchExcelReader r = new SmsResearchExcelReader(excel);
		r.readExcel();
		// The reader is closed before its results are used; only its collected rows and error text
		// are read afterwards.
		r.close();
		
		// Rows are saved only when the reader reported no errors. If a save throws partway, the
		// rows inserted earlier stay, and the exception reaches scanDirAndSave.
		if(Beans.isEmpty(r.getErrorMsg().toString())){
			List<SmsResearch> smsList = r.getSmsList();
			for (SmsResearch sms : smsList) {
				saveResearchSms(sms);
			}
			renameFile(excel, tag_success);
		}else{
			logger.error(r.getErrorMsg().toString());
			// renameFile returns the path without its extension. For example, dir/a.xlsx becomes
			// dir/a_failure.xlsx, and the log is written to dir/a_failure.log.
			String newFileName = renameFile(excel, tag_failure);
			
			File errorFile = new File(newFileName+".log");
			BufferedWriter writer = new BufferedWriter(new FileWriter(errorFile));
			writer.write(r.getErrorMsg().toString());
			writer.flush();
			writer.close();
			// Thrown so that scanDirAndSave records a false result.
			throw new Exception(r.getErrorMsg().toString());
		}
	}
	
	private String renameFile(File file,String tag){
		String filepath = file.getPath();
		// Splits at the last dot, so dir/a.b.xlsx with tag _success becomes dir/a.b_success.xlsx.
		String s1 = filepath.substring(0, filepath.lastIndexOf("."));
		String s2 = filepath.substring(filepath.lastIndexOf("."));
		String newFilePath = s1+tag+s2;
		File newFile = new File(newFilePath);
		
		boolean flag = true;
		try {
			logger.info("文件重命名为 "+newFilePath);
			flag = file.renameTo(newFile);
			logger.info("文件重命名 成功?"+flag);
			// When the target name is taken, "0" is prepended to the tag and the rename is tried
			// again. For example, _failure becomes 0_failure, giving a0_failure.xlsx. The new name
			// still contains the tag, so later scans skip it.
			if(!flag && newFile.exists()){
				//如果新文件名已被占用，换个名字再次重命名
				return renameFile(file, "0"+tag);
			}
		} catch (Exception e) {
			// If the rename throws, the source file is deleted.
			file.delete();
			logger.error(e.getMessage());
		}
		// Returns the new path without its extension, even when renameTo returned false.
		return s1+tag;
	}

	public static void main(String[] args) {
		String filepath = "D:\\temp\\interfacegw\\smsMail\\smsResearch\\20151020\\E607B020.xlsx";
		File file = new File(filepath);
		// Unlike renameFile, this splits at the first dot.
		String s1 = filepath.substring(0, filepath.indexOf("."));
		String s2 = filepath.substring(filepath.indexOf("."));
		String newFilePath = s1+"_test"+s2;
		File newfile = new File(newFilePath);
		try{
			System.out.println("文件 存在?"+file.exists());
			System.out.println("重命名文件 存在?"+newfile.exists());
			
			boolean flag = file.renameTo(newfile);
			System.out.println("文件重命名 成功?"+flag);
			// When the rename fails, the original file is created if absent and then overwritten
			// with empty content.
			if(!flag){
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					java.io.FileWriter fileWriter = new java.io.FileWriter(file);
					fileWriter.write("");
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			
		}
		
	}
}
