package com.obrozo.gradetest.util.diffcallback;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Adapts DiffUtil's position-based callbacks to item-level checks. Subclasses decide which rows
 * are the same item and whether the content changed.
 */
public abstract class BaseDiffCallback<T> extends DiffUtil.Callback {

    protected List<T> oldList;
    protected List<T> newList;

    public BaseDiffCallback(List<T> oldData, List<T> newData) {
        this.oldList = oldData;
        this.newList = newData;
    }

    /**
     * 判断两个数据单位内容是否相同
     * @param oldItemPosition 源数据位置
     * @param newItemPosition 新数据位置
     * @return 前后两个数据对象的内容是否相同
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs where isItemSame already returned true.
        return isContentSame(oldList.get(oldItemPosition),newList.get(newItemPosition));
    }

    /**
     * 判断两个数据对象是否相同
     * @param oldItemPosition 旧数据列表位置
     * @param newItemPosition 新数据列表位置
     * @return 前后两个数据列表中对应位置上的数据是否是同一条数据
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return isItemSame(oldList.get(oldItemPosition),newList.get(newItemPosition));
    }

    /**
     * 获取新数据列表的长度
     * @return 新数据列表数据个数
     */
    @Override
    public int getNewListSize() {
        // A null list counts as empty, so a diff against it reports every row as inserted or
        // removed.
        return newList==null?0:newList.size();
    }

    /**
     * 获取旧数据列表的长度
     * @return 源数据列表数据个数
     */
    @Override
    public int getOldListSize() {
        return oldList==null?0:oldList.size();
    }

    /**
     * 判断两个数据对象是否相同
     *
     * @param oldItem 旧数据对象
     * @param newItem 新数据对象
     * @return 两个数据对象是否相同
     */
    public abstract boolean isItemSame(T oldItem,T newItem);

    /**
     * 判断两个数据对象内容是否相同
     *
     * @param oldItem 旧数据对象
     * @param newItem 新数据对象
     * @return 两个数据对象内容是否相同
     */
    public abstract boolean isContentSame(T oldItem,T newItem);

}
