package com.syrolio.frame.db;

import java.util.List;

/**
 * Persistence contract over an entity store. Entity types and key types are generic;
 * implementations decide how a class maps to a table.
 */
public interface DBHelper {

    /**
     * 保存对象
     */
    <T> boolean save(T entity);

    /**
     * 保存对象集合
     * @return false when any entity was not stored
     */
    <T> boolean saveAll(List<T> entitys);

    /**
     * 删除对象
     */
    <T> void delete(T entity);

    /**
     * 删除指定类型的对象集合
     */
    <T> void deleteAll(Class<T> ecls);

    /**
     * 根据主键key查询对象
     */
    <T, K> T selectById(final Class<T> ecls,final K key);

    /**
     * 查询指定对象的所有
     */
    <T> List<T> selectAll(Class<T> ecls);

    /**
     * 执行sql语句
     * @param sql
     */
    void execSQL(String sql);

    /**
     *  自定义查询
     * @param where 条件：如："where T_id = ?"
     * @param selectionArg 参数，之前条件中的？所要插入的值
     */
    <T> List<T> queryRaw(Class<? extends Object> ecls, String where,
                         String[] selectionArg);
}
