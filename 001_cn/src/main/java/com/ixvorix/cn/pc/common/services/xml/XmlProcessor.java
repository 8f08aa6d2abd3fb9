package com.ixvorix.cn.pc.common.services.xml;

import java.util.Map;

import org.dom4j.Document;

/**
 * Entry point for handling one parsed dom4j document. The shape of the result is left to
 * implementations.
 */
public interface XmlProcessor {
	
    /**
     * 处理xml.
     * @param document
     * @param parameters
     * @return 处理结果.
     */
    Object doXmlProcess(Document document,Map<String,Object> parameters);
}
