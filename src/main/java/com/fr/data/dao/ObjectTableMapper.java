package com.fr.data.dao;

/**
 * 对象到表的映射.
 */
public interface ObjectTableMapper {
}
