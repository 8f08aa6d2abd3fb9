/*
 * Request bean for the validation tests, read by XStream from a <request> element. Its XmlConfig
 * annotations give one rule per field: required with a length of at most 4, a yyyyMMdd date, an
 * integer, an A/B enum, and a nested bean and a list that are themselves validated.
 */
package com.ixvorix.cn.pc.common.validations;

import com.ixvorix.cn.pc.common.annotation.XmlConfig;
import com.ixvorix.cn.pc.common.model.bean.XmlRequest;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collection;
import java.util.Date;
import java.util.List;

@XStreamAlias("request")
public class TestRequest extends XmlRequest {
	@XStreamAlias("name")
	@XmlConfig(require = true, length = 4)
	public String name;

	@XStreamAlias("start")
	@XmlConfig(type = Date.class, datePattern = "yyyyMMdd")
	public String start;

	@XStreamAlias("count")
	@XmlConfig(type = Integer.class)
	public String count;

	@XStreamAlias("type")
	@XmlConfig(type = Enum.class, enumValue = { "A", "B" })
	public String type;

	@XStreamAlias("child")
	@XmlConfig(type = Object.class)
	public TestRequest child;

	/**
	 * XStreamImplicit makes the items appear as repeated <item> elements directly inside
	 * <request>, with no wrapping element.
	 */
	@XStreamAlias("children")
	@XStreamImplicit(itemFieldName = "item")
	@XmlConfig(type = Collection.class)
	public List<TestRequest> children;
}
