package com.fr.data.dao;

/**
 * 关联的字段到列的映射.
 */
public interface RelationFCMapper {
}
