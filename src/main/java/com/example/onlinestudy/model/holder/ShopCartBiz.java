package com.example.onlinestudy.model.holder;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onlinestudy.model.ShoppingCart;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车选择与结算：selection flags, counts and totals over the cart groups that ShopCartAdapter
 * shows. A group counts as selected when every one of its goods is selected.
 */
public class ShopCartBiz {

    private ShopCartBiz() {
    }

    /**
     * 设置复选框状态
     */
    public static void checkItem(boolean isSelected, CheckBox checkBox) {
        checkBox.setChecked(isSelected);
    }

    /**
     * Selects or clears a whole group with all of its goods.
     *
     * @return whether the whole cart is selected afterwards
     */
    public static boolean selectGroup(List<ShoppingCart> groups, int groupPosition, boolean isSelected) {
        ShoppingCart group = groups.get(groupPosition);
        group.setGroupSelected(isSelected);
        List<ShoppingCart.Goods> goodsList = group.getProductList();
        if (goodsList != null) {
            for (ShoppingCart.Goods goods : goodsList) {
                goods.setChildSelected(isSelected);
            }
        }
        return isAllSelected(groups);
    }

    /**
     * Selects or clears one item; its group follows, selected only when all its goods are.
     *
     * @return whether the whole cart is selected afterwards
     */
    public static boolean selectOne(List<ShoppingCart> groups, int groupPosition, int childPosition,
                                    boolean isSelected) {
        ShoppingCart group = groups.get(groupPosition);
        group.getProductList().get(childPosition).setChildSelected(isSelected);
        group.setGroupSelected(isGroupAllSelected(group));
        return isAllSelected(groups);
    }

    /**
     * 全选或全不选
     */
    public static void selectOrCancelAll(List<ShoppingCart> groups, boolean isSelected) {
        for (int i = 0; i < groups.size(); i++) {
            selectGroup(groups, i, isSelected);
        }
    }

    /**
     * @return the IDs of the selected goods, in list order (what delete and checkout send)
     */
    public static List<String> selectGoods(List<ShoppingCart> groups) {
        List<String> ids = new ArrayList<>();
        for (ShoppingCart group : groups) {
            List<ShoppingCart.Goods> goodsList = group.getProductList();
            if (goodsList == null) {
                continue;
            }
            for (ShoppingCart.Goods goods : goodsList) {
                if (goods.isChildSelected()) {
                    ids.add(goods.getID());
                }
            }
        }
        return ids;
    }

    /**
     * Removes the selected goods from the list in place, and the groups left without goods.
     */
    public static void deleteGoods(List<ShoppingCart> groups) {
        Iterator<ShoppingCart> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            ShoppingCart group = groupIterator.next();
            List<ShoppingCart.Goods> goodsList = group.getProductList();
            if (goodsList != null) {
                Iterator<ShoppingCart.Goods> goodsIterator = goodsList.iterator();
                while (goodsIterator.hasNext()) {
                    if (goodsIterator.next().isChildSelected()) {
                        goodsIterator.remove();
                    }
                }
            }
            if (goodsList == null || goodsList.isEmpty()) {
                groupIterator.remove();
            }
        }
    }

    /**
     * 结算信息
     *
     * @return {number of selected pieces (sum of their counts), total price of the selected goods
     * (fee × count, plain decimal text)}
     */
    public static String[] getShoppingCount(List<ShoppingCart> groups) {
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (ShoppingCart group : groups) {
            List<ShoppingCart.Goods> goodsList = group.getProductList();
            if (goodsList == null) {
                continue;
            }
            for (ShoppingCart.Goods goods : goodsList) {
                if (goods.isChildSelected()) {
                    count += goods.getCount();
                    total = total.add(new BigDecimal(String.valueOf(goods.getFee()))
                            .multiply(new BigDecimal(goods.getCount())));
                }
            }
        }
        return new String[]{String.valueOf(count),
                total.setScale(2, RoundingMode.HALF_UP).toPlainString()};
    }

    /**
     * Works out the new count for the plus / minus buttons from the count shown in countView
     * (the goods' own count when the view holds no number). The count never goes below 1; the
     * goods and the view are left as they are, the caller sets both once the server agreed.
     *
     * @return the new count
     */
    public static int addOrReduceGoodsNum(boolean isAdd, ShoppingCart.Goods goods, TextView countView,
                                          Context context) {
        int count;
        try {
            count = Integer.parseInt(countView.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = goods.getCount();
        }
        if (isAdd) {
            count++;
        } else if (count > 1) {
            count--;
        } else {
            count = 1;
            Toast.makeText(context, "数量不能少于1", Toast.LENGTH_SHORT).show();
        }
        return count;
    }

    private static boolean isGroupAllSelected(ShoppingCart group) {
        List<ShoppingCart.Goods> goodsList = group.getProductList();
        if (goodsList == null || goodsList.isEmpty()) {
            return false;
        }
        for (ShoppingCart.Goods goods : goodsList) {
            if (!goods.isChildSelected()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isAllSelected(List<ShoppingCart> groups) {
        if (groups.isEmpty()) {
            return false;
        }
        for (ShoppingCart group : groups) {
            if (!group.isGroupSelected()) {
                return false;
            }
        }
        return true;
    }
}
