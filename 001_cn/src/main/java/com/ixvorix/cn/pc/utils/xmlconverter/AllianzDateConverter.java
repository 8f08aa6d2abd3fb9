/*
 * Converts between XStream date text and Date or Timestamp objects, using one pattern that is
 * fixed to the GMT+8 time zone. The default pattern applies unless another is given. Empty input
 * reads as null, and a null object writes as null without reaching the parent converter.
 */
package com.ixvorix.cn.pc.utils.xmlconverter;

import com.thoughtworks.xstream.converters.basic.DateConverter;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class AllianzDateConverter extends DateConverter{
	public static final String default_format = "yyyy-MM-dd HH:mm:ss";
	
	public AllianzDateConverter(){
		// The parse pattern is the same as the output pattern, so written dates read back
		// unchanged.
		super(default_format, new String[]{default_format}, TimeZone.getTimeZone("GMT+8"));
	}
	
	public AllianzDateConverter(String format){
		super(format, new String[]{format}, TimeZone.getTimeZone("GMT+8"));
	}
	
    public Object fromString(String str) {
    	// an empty value or the literal "false" is read as no date
    	if(StringUtils.isNotEmpty(str) && !"false".equalsIgnoreCase(str)){
    		return super.fromString(str);
    	}else{
    		return null;
    	}
    }

    public String toString(Object obj) {
    	if(obj != null){
    		return super.toString(obj);
    	}else{
    		return null;
    	}
    }

    /**
     * Only these two exact classes match, so other Date subclasses are left to other converters.
     */
    public boolean canConvert(Class type) {
        return type.equals(Date.class) || type.equals(Timestamp.class);
    }

}
