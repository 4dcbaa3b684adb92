/*
 * Keeps Strings in a plain array behind the AbstractList interface, so anything added is cast to
 * String and a non-String throws ClassCastException. Appends and inserts grow the array to exactly
 * the needed length, inserts and removals shift the following elements, and strArray returns a
 * String[] of exactly size elements.
 */
package com.solrinix.frame.server;

import java.util.AbstractList;

class StringArrayList extends AbstractList
{
    private String[] array;
    private int size = 0;

    public StringArrayList(int k)
    {
        array = new String[k];
    }

    public void add(int i, Object obj)
    {
        // Growth is by exactly one slot, so each add past capacity copies the whole array; with
        // capacity 2 holding 2 items, a third add makes a length-3 array.
        ensureCapacity(1 + size);
        if (i <= size)
            System.arraycopy(array, i, array, i + 1, size - i);
        array[i] = (String) obj;
        size++;
    }

    public boolean remove(Object obj)
    {
        int index = indexOf(obj);
        if (index >= 0)
        {
            modCount++;
            int numMoved = size - index - 1;
            if (numMoved > 0)
                System.arraycopy(array, index + 1, array, index, numMoved);
            // The vacated last slot is cleared so the array keeps no reference to the removed
            // element.
            array[--size] = null;
        }
        return index != -1;
    }

    public boolean add(Object o)
    {
        ensureCapacity(size + 1);
        array[size++] = (String) o;
        return true;
    }

    public void ensureCapacity(int minCapacity)
    {
        modCount++;
        int oldCapacity = array.length;
        if (oldCapacity < minCapacity)
        {
            String[] newArray = new String[minCapacity];
            System.arraycopy(array, 0, newArray, 0, size);
            array = newArray;
        }

    }

    public Object get(int index)
    {
        return array[index];
    }

    public int size()
    {
        return size;
    }

    public Object[] toArray()
    {
        return strArray();
    }

    public String[] strArray()
    {
        int count = size;
        // When the list is full, a copy of the whole backing array is returned. Writes to it do
        // not change the list.
        if (count == array.length)
            return (array.clone());
        String[] result = new String[count];
        System.arraycopy(array, 0, result, 0, count);
        return result;
    }
}
