/*
 * Converts objects to and from XML with XStream, reading annotations from the target class. When
 * reading, XStream is limited to its default safe types plus classes under com.ixvorix.cn.pc and
 * the target class hierarchy.
 */
package com.ixvorix.cn.pc.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import org.apache.log4j.Logger;

public class XmlUtil {
	static Logger log = Logger.getLogger(XmlUtil.class);

	/**
	 * The encoding is only written as text in the header, so callers must encode the returned
	 * string with the same charset, GBK here.
	 */
	public static String toXml(Object obj) {
		return toXml(obj, "GBK");
	}

	public static String toXml(Object obj, String characterSet) {
		// This replacer writes $ in names as _- and keeps _ as a single underscore instead of
		// XStream's doubled form. fromXml uses the same settings, while fromXmlDom uses the
		// default escaping.
		XStream stream = new XStream(new XppDriver(new XmlFriendlyReplacer(
				"_-", "_")));
		stream.processAnnotations(obj.getClass());
		String xml = "<?xml version=\"1.0\" encoding=\"" + characterSet + "\"?>"
				+ stream.toXML(obj);
		return xml;
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromXml(Class<T> clazz, String xml) {
		if (xml == null || xml.trim().equals(""))
			return null;
		XStream stream = new XStream(new XppDriver(new XmlFriendlyReplacer(
				"_-", "_"))) {

			protected MapperWrapper wrapMapper(MapperWrapper next) {
				return new MapperWrapper(next) {
					public boolean shouldSerializeMember(
							@SuppressWarnings("rawtypes") Class definedIn,
							String fieldName) {
						// XStream reports XML elements with no matching field as defined in
						// Object, and returning false skips them instead of failing.
						if (definedIn == Object.class) {
							return false;
						}
						return super.shouldSerializeMember(definedIn, fieldName);
					}
				};
			}
		};
		stream.processAnnotations(clazz);
		allowTypes(stream, clazz);
		return (T) stream.fromXML(xml);
	}

	private static void allowTypes(XStream stream, Class<?> clazz) {
		XStream.setupDefaultSecurity(stream);
		stream.allowTypesByWildcard(new String[] { "com.ixvorix.cn.pc.**" });
		stream.allowTypeHierarchy(clazz);
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromXmlDom(Class<T> clazz, String xml) {
		if (xml == null || xml.trim().equals(""))
			return null;
		log.debug(xml);
		XStream stream = new XStream(new DomDriver());
		stream.processAnnotations(clazz);
		allowTypes(stream, clazz);
		return (T) stream.fromXML(xml);
	}
}
