package com.data.list;

/**
 * In LinkedList positions count from 0 at the head; failures are printed, not thrown.
 */
public interface IListDS<T> {
    public int GetLength();//获取列表长度
    public void Clear();//清空列表
    public boolean IsEmpty();//表是否为空
    public void Append(T data);//在表尾添加数据
    public boolean Insert(T data,int pos);//在指定位置插入数据
    public T Delete(int pos);//删除第i个位置数据并返回
    public T GetElem(int n);//获取第i个位置数据

    /**
     * 获取给定数据第一次出现的位置
     * @param value  带定位置数据
     * @return给定数据第一次出现的位置，如果没有查到返回-1
     */
    public int Locate(T value);
}
