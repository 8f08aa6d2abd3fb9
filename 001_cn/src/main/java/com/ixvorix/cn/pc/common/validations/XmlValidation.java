/*
 * Reflectively checks an object's own declared fields against their XmlConfig annotations,
 * throwing XmlValidationException with a message from ResourceUtil.errorCodeMsg on the first
 * failure. For each annotated non-empty value the annotation's type picks the check: Object
 * recurses into the value, Collection recurses into each element, Date checks the pattern, Integer
 * and BigDecimal check that the string form parses, String checks length and Enum checks
 * membership. Inherited fields are not visited, since getDeclaredFields lists only this class's
 * own.
 */
package com.ixvorix.cn.pc.common.validations;

import com.ixvorix.cn.pc.common.annotation.XmlConfig;
import com.ixvorix.cn.pc.common.exceptions.XmlValidationException;
import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.ResourceUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class XmlValidation {

	public static void validateField(Object object) throws XmlValidationException{
		//所有属性
		Field[] fd = object.getClass().getDeclaredFields();
		//循环属性
        for(Field f:fd){
        	//属性注解
        	XmlConfig an =  f.getAnnotation(XmlConfig.class);
        	//xml别名
        	XStreamAlias alias = f.getAnnotation(XStreamAlias.class);
        	// Fields without XmlConfig are skipped; annotated ones must also carry XStreamAlias,
        	// whose value names the field in every error message.
        	if(Beans.isEmpty(an)){
    			continue;
        	}
        	//字段名
    		String fildName = alias.value();
    		// Opens private fields so f.get below can read them.
    		f.setAccessible(true);
    		//是否必须
    		boolean requireFlag = an.require();
    		//字段类型
    		@SuppressWarnings("rawtypes")
			Class clazz = an.type();
    		//日期格式
    		String datePattern = an.datePattern();
    		//字符串的最大长度
    		int len = an.length();
    		//枚举值set
    		String[] enumValue = an.enumValue();
    		Object obj = null;
			try {
				obj = f.get(object);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
    		// The required check runs before any type check; Beans.isEmpty decides what counts as
    		// empty.
    		if(requireFlag && Beans.isEmpty(obj)){
    			throw  new XmlValidationException(ValidationConst.ErrorCode.notNull.value,ResourceUtil
						.errorCodeMsg(null, ValidationConst.ErrorCode.notNull.value, new Object[]{fildName}));
    		}
    		// Empty optional values skip every type check, and annotation types outside these
    		// branches get none.
    		if(Beans.isNotEmpty(obj)){
    			//如果栏位是bean类型
    			if(Object.class == clazz){
    				// A nested bean has its own annotated fields checked the same way.
    				validateField(obj);
    			}else if(Date.class == clazz){
    				// The check uses toString, so the field holds text; a 12-character value fails
    				// the 14-character default pattern before parsing.
    				boolean dateValidate = validateDate(obj.toString(),datePattern);
    				if(!dateValidate){
    					throw  new XmlValidationException(ValidationConst.ErrorCode.wrongDateFormat.value,ResourceUtil
    							.errorCodeMsg(null, ValidationConst.ErrorCode.wrongDateFormat.value, new Object[]{fildName,datePattern}));
    				}
    				
    			}else if(Collection.class == clazz){
    				Collection newObj = (Collection) obj;
    				Iterator iter = newObj.iterator();
    				while(iter.hasNext()){
    					Object subObject = iter.next();
    					// Each element is validated as a bean through its own annotated fields.
    					validateField(subObject);
    				}
    				
    			}else if(Integer.class == clazz){
    				try{
    					// Parsing is only tested and the value is discarded: "-7" passes, "12a"
    					// fails.
    					Integer.valueOf(obj.toString());
    				}catch(NumberFormatException e){
    					throw  new XmlValidationException(ValidationConst.ErrorCode.numberFormat.value,ResourceUtil
    							.errorCodeMsg(null, ValidationConst.ErrorCode.numberFormat.value, new Object[]{fildName}));
    				}
    				
    			}else if(String.class == clazz){
    				String sObj = obj.toString();
    				// Length counts UTF-16 chars: with len 10, an 11-character value is rejected.
    				if(sObj.length()>len){
    					throw  new XmlValidationException(ValidationConst.ErrorCode.overlength.value,ResourceUtil
    							.errorCodeMsg(null, ValidationConst.ErrorCode.overlength.value, new Object[]{fildName,String.valueOf(len)}));
    				}
    			}else if(Enum.class == clazz){
    				boolean cFlag = false;
    				// Exact, case-sensitive match; an empty enumValue rejects every value.
    				for(String s : enumValue){
    					if(s.equals(obj.toString())){
    						cFlag = true;
    						break;
    					}
    				}
    				if(!cFlag){
    					throw  new XmlValidationException(ValidationConst.ErrorCode.wrongEnum.value,ResourceUtil
    							.errorCodeMsg(null, ValidationConst.ErrorCode.wrongEnum.value, new Object[]{fildName}));
    				}
    			}else if(BigDecimal.class == clazz){
    				try{
    					// Same parse-only test as Integer, which also accepts forms like "1.5E3".
    					new BigDecimal(obj.toString());
    				}catch(NumberFormatException e){
    					throw  new XmlValidationException(ValidationConst.ErrorCode.numberFormat.value,ResourceUtil
    							.errorCodeMsg(null, ValidationConst.ErrorCode.numberFormat.value, new Object[]{fildName}));
    				}
    				
    			}
    		}
        }
	}
	
	/**
	 * Returns true only when the string is exactly as long as the pattern and strict parsing
	 * succeeds; any exception, such as a null argument or a bad pattern, yields false.
	 */
	public static boolean validateDate(String date,String pattren){
		boolean flag = false;
		try{
				//长度必须与格式一致
				if(pattren.length() != date.length()){
					return false;
				}
				DateFormat dateFormat = new SimpleDateFormat(pattren);
				// Strict mode rejects out-of-range parts such as month 13 instead of rolling them
				// over.
				dateFormat.setLenient(false);
				dateFormat.parse(date);
				flag = true;
		}catch(Exception e){
			
		}
		return flag;
	}
}
