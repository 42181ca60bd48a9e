package com.fr.fs.dao;

/**
 * 平台目录项的数据访问.
 */
public interface EntryDAO {
}
