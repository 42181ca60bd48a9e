package com.fr.data.dao;

/**
 * 字段到列的映射.
 */
public interface FieldColumnMapper {
}
