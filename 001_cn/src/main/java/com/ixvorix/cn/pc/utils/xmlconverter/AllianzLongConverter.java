package com.ixvorix.cn.pc.utils.xmlconverter;

import com.ixvorix.ap.utils.string.StringUtil;
import com.thoughtworks.xstream.converters.basic.LongConverter;

public class AllianzLongConverter extends LongConverter{
    public Object fromString(String str) {
    	Long rtn = null;
        if(!StringUtil.isEmpty(str)){
        	rtn = Long.valueOf(str);
        }
    	return rtn;
    }
}
