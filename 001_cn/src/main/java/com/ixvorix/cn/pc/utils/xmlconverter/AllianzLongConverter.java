/*
 * XStream long converter that reads text Beans.isEmpty reports empty as null, and parses all other
 * text with Long.valueOf.
 */
package com.ixvorix.cn.pc.utils.xmlconverter;

import com.ixvorix.cn.pc.utils.Beans;
import com.thoughtworks.xstream.converters.basic.LongConverter;

public class AllianzLongConverter extends LongConverter{
    public Object fromString(String str) {
    	Long rtn = null;
        if(!Beans.isEmpty(str)){
        	rtn = Long.valueOf(str);
        }
    	return rtn;
    }
}
