/*
 * Empty serializable type that declares no fields or methods.
 */
package com.ixvorix.cn.pc.common.model.bean;

import java.io.Serializable;

public class XmlRequestBody implements Serializable {

}
