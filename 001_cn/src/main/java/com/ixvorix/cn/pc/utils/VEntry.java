/*
 * Extends Map.Entry with the value's type, read and write flags, annotation lookup and an alias
 * key.
 */
package com.ixvorix.cn.pc.utils;

import java.lang.annotation.Annotation;
import java.util.Map;

public interface VEntry<K, V> extends Map.Entry<K, V> {

	public Class getType();
	public boolean canRead();
    public boolean canWrite();
    public Object getAnnotation(Class<? extends Annotation> annotationClass);
    public Object getAliasKey();
}
