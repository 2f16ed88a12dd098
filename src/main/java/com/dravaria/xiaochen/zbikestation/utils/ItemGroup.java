/*
 * Plain holder pairing a name with its PhotoItem list and count.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import java.util.List;

public class ItemGroup {
    public String name;
    public List<PhotoItem> items;
    public int count = 0;
}
