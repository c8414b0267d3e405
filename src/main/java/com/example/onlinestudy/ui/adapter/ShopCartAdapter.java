/*
 * Binds a shopping cart to a two-level expandable list. Each ShoppingCart is a group row, and each
 * entry in its product list is a child row. Check boxes, the plus and minus buttons and the
 * quantity dialog change state through ShopCartBiz or a server request. They then call
 * setSettleInfo so the CartCallback gets fresh totals, and the check boxes also call selectAll so
 * the callback learns whether everything is now checked. Deleting and buying send the selected
 * items as a JSON array; on success they call ShopCartBiz.deleteGoods on the held list and hand
 * that list back through onCartLoaded. Every network path calls mChangeListener without a null
 * check, so setOnShopCartChangeListener must run before the user can press any button.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.CartCallback;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.ShopCartToOrder;
import com.example.onlinestudy.model.ShoppingCart;
import com.example.onlinestudy.model.holder.ShopCartBiz;
import com.example.onlinestudy.ui.activity.ConfirmOrderActivity;
import com.example.onlinestudy.ui.factory.PurchaseQuantityDialogFragment;
import com.example.onlinestudy.utils.BigDecimalUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.okhttp.model.ApiResponse;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShopCartAdapter extends BaseExpandableListAdapter {
    /**
     * Starts as an empty list so the count methods work before setList. After setList it is the
     * caller's own list object, so clear, addMoreDatas and the delete paths change the caller's
     * list too.
     */
    List<ShoppingCart> mListGoods = new ArrayList<>();
    /**
     * Holds the last all-selected result returned by ShopCartBiz from a group or child click;
     * selectAll reports it to the listener.
     */
    private boolean isSelectAll = false;
    /**
     * One flag shared by every group row, holding the state the last changed group box switched
     * to; the group click handler reads it.
     */
    private boolean isGroupChecked = false;
    /**
     * One flag shared by every child row, written and read the same way as the group flag.
     */
    private boolean isChildChecked = false;
    CartCallback mChangeListener;
    Context mContext;


    public ShopCartAdapter(final Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Stores the reference and pushes totals at once, but does not call notifyDataSetChanged, so
     * the caller must refresh the list itself.
     */
    public void setList(List<ShoppingCart> listGoods) {
        mListGoods = listGoods;
        setSettleInfo();
    }

    /**
     * Returns the same reference as getCurrentList.
     */
    public List<ShoppingCart> getList() {
        return mListGoods;
    }

    public void setOnShopCartChangeListener(CartCallback listener) {
        mChangeListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListGoods.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getProductList().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so rows carry no identity across changes;
     * every visible row is rebound after notifyDataSetChanged.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    /**
     * 设置购物明细数据
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row inflates the layout and caches its views in a holder stored
        // as the tag, and a reused row gets the holder back from the tag. Every value and listener
        // below must therefore be set again on each bind, because the row may last have shown
        // another group.
        final GroupViewHolder groupViewHodler;
        if (convertView == null) {
            groupViewHodler = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcart_product_group, parent, false);
            groupViewHodler.viewLine = convertView.findViewById(R.id.view_line);
            groupViewHodler.tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
            groupViewHodler.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_group);
            convertView.setTag(groupViewHodler);
        } else {
            groupViewHodler = (GroupViewHolder) convertView.getTag();
        }
        // 初始化组元素标题
        final ShoppingCart.Goods shopcartInfo = mListGoods.get(groupPosition).getProductList().get(0);
        // The group title is the meet title of the group's first product, so every group must hold
        // at least one product or get(0) throws.
        groupViewHodler.tvGroup.setText(shopcartInfo.getMeetTitle());
        // The divider above a group is hidden only for the first group, so no line shows at the
        // top of the list.
        if (groupPosition == 0) {
            groupViewHodler.viewLine.setVisibility(View.GONE);
        } else {
            groupViewHodler.viewLine.setVisibility(View.VISIBLE);
        }
        boolean isSelected = mListGoods.get(groupPosition).isGroupSelected();
        ShopCartBiz.checkItem(isSelected, groupViewHodler.checkBox);
        // 组元素CheckBox
        groupViewHodler.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the box's new state to ShopCartBiz, which applies it to the group at this
                // position and returns whether the whole cart is selected. The flag is reported
                // first, then totals are recomputed, then all rows are redrawn from the model.
                isSelectAll = ShopCartBiz.selectGroup(mListGoods, groupPosition, isGroupChecked);
                selectAll();
                setSettleInfo();
                notifyDataSetChanged();
            }
        });


        // A CheckBox toggles its state before it calls its OnClickListener, so this listener has
        // already stored the new state when the click handler above reads isGroupChecked. It is
        // set after checkItem on each bind.
        groupViewHodler.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isGroupChecked = isChecked;
            }
        });

        return convertView;
    }

    /**
     * 设置购物每个条目数据
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcart_product_child, parent, false);
            childViewHolder.llModifyCount = (LinearLayout) convertView.findViewById(R.id.include_modify_count);
            childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_child_checkbox);
            childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_child_title);
            childViewHolder.ivImage = (ImageView) convertView.findViewById(R.id.item_child_img);
            childViewHolder.tvType = (TextView) convertView.findViewById(R.id.item_child_type);
            childViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.item_child_price);
            childViewHolder.tvReduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            childViewHolder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            childViewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final ShoppingCart.Goods goods = mListGoods.get(groupPosition).getProductList()
                .get(childPosition);
        boolean isSelected = mListGoods.get(groupPosition).getProductList().get(childPosition)
                .isChildSelected();
        goods.isEditing();
        mListGoods.get(groupPosition).getTypeName();
        String price = BigDecimalUtils.formatTwoDecimals(String.valueOf(goods.getFee()));
        String count = String.valueOf(goods.getCount());
        String title = mListGoods.get(groupPosition).getProductList().get(childPosition).getMeetTitle();
        String type = getMeetType(mListGoods.get(groupPosition).getProductList().get(childPosition).getMeetType(),
                mListGoods.get(groupPosition).getProductList().get(childPosition).getMeetStyle());
        String packageType = mListGoods.get(groupPosition).getProductList().get(childPosition).getPackageName();
        // 加载图片
        Glide.with(mContext).load(goods.getMeetPhonePic()).crossFade()
                .error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(childViewHolder.ivImage);
        childViewHolder.tvTitle.setText(title);
        // Builds one label from the type and the package. For meet type 1, style 2 and package
        // name A it reads 类型:点播;套餐:A.
        childViewHolder.tvType.setText(TextUtils.concat("类型:", type, ";套餐:", packageType));
        childViewHolder.tvPrice.setText(price);
        childViewHolder.tvCount.setText(count);
        // 根据是否选择设置单选框
        ShopCartBiz.checkItem(isSelected, childViewHolder.checkBox);
        // 单个条目选中按钮
        childViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same order as the group click: ShopCartBiz applies the new state to
                // this one product and returns the cart-wide all-selected flag, then the listener,
                // the totals and the rows are refreshed.
                isSelectAll = ShopCartBiz.selectOne(mListGoods, groupPosition, childPosition, isChildChecked);
                selectAll();
                setSettleInfo();
                notifyDataSetChanged();
            }
        });

        childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChildChecked = isChecked;
            }
        });
        // 增加数量
        childViewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShopCartBiz computes the next count from goods and is also given the count view
                // and context. The count goes to /api/OperateBuyCar with the product ID and
                // operation code 2, the same code the minus button and quantity dialog use.
                // goods.setCount runs only on success, so a failed request leaves the stored count
                // unchanged.
                final int count = ShopCartBiz.addOrReduceGoodsNum(true, goods, childViewHolder.tvCount, mContext);
                LoadingDialogUtils.showLoading(mContext);
                RequestCall addReq = ApiClient.request(mContext, "/api/OperateBuyCar", goods.getID(), 2, count, new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception eor, String msg) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(msg == null ? mContext.getString(R.string.register_error) : msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The count text, the model and the totals are updated here without
                        // notifyDataSetChanged, so no other row is redrawn.
                        childViewHolder.tvCount.setText(String.valueOf(count));
                        goods.setCount(count);
                        setSettleInfo();
                        LoadingDialogUtils.dismissLoading();
                    }


                });

                // The RequestCall and a tag naming this request are passed to the listener right
                // after the request is issued, whatever its outcome.
                mChangeListener.onRequestFailed(addReq, "addReq");
            }
        });
        // 删减数量
        childViewHolder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus button with false passed to ShopCartBiz; the request, success
                // and failure handling are identical and apply to the reduced count.
                final int count = ShopCartBiz.addOrReduceGoodsNum(false, goods, childViewHolder.tvCount, mContext);
                LoadingDialogUtils.showLoading(mContext);
                RequestCall reduceReq = ApiClient.request(mContext, "/api/OperateBuyCar", goods.getID(), 2, count, new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception eor, String msg) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(msg == null ? mContext.getString(R.string.register_error) : msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        childViewHolder.tvCount.setText(String.valueOf(count));
                        goods.setCount(count);
                        setSettleInfo();
                        LoadingDialogUtils.dismissLoading();
                    }
                });

                mChangeListener.onRequestFailed(reduceReq, "reduceReq");
            }
        });

        childViewHolder.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a quantity picker seeded with the current count. Showing it casts mContext
                // to FragmentActivity, so the adapter must be built with such an activity or the
                // click throws ClassCastException.
                final PurchaseQuantityDialogFragment purchaseQuantityDialogFragment = new PurchaseQuantityDialogFragment();
                purchaseQuantityDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
                purchaseQuantityDialogFragment.setQuantity(Integer.valueOf(goods.getCount()));
                purchaseQuantityDialogFragment.setOnQuantitySelectedListener(new PurchaseQuantityDialogFragment.OnQuantitySelectedListener() {
                    @Override
                    public void onQuantitySelected(final String quantity) {
                        LoadingDialogUtils.showLoading(mContext);

                        // The picked quantity arrives as a string and is parsed with
                        // Integer.parseInt for both the request and the model, so a non-numeric
                        // value throws NumberFormatException. The request uses the dialog's
                        // activity as its context.
                        RequestCall countReq = ApiClient.request(purchaseQuantityDialogFragment.getActivity(), "/api/OperateBuyCar", goods.getID(), 2, Integer.parseInt(quantity), new ResultCallback<ApiResponse>() {
                            @Override
                            public void onFailure(Request request, Exception eor, String msg) {
                                LoadingDialogUtils.dismissLoading();
                                ToastUtils.showToast(msg == null ? mContext.getString(R.string.register_error) : msg);
                            }

                            @Override
                            public void onSuccess(ApiResponse response) {
                                // Unlike the plus and minus paths, the model is updated through
                                // the list by position and all rows are redrawn, instead of the
                                // count view being written directly.
                                mListGoods.get(groupPosition).getProductList().get(childPosition).setCount(Integer.parseInt(quantity));
                                notifyDataSetChanged();
                                setSettleInfo();
                                LoadingDialogUtils.dismissLoading();
                            }


                        });
                        mChangeListener.onRequestFailed(countReq, "countReq");
                    }
                });

                purchaseQuantityDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "PurchaseQuantityDialogFragment");
            }
        });

        return convertView;
    }

    /**
     * 设置组视图的显示文字
     */
    class GroupViewHolder {
        /**
         * Holders keep each row's child views so findViewById runs only when a row is first
         * inflated.
         */
        View viewLine;
        TextView tvGroup;
        CheckBox checkBox;
    }

    /**
     * 设置子视图的显示文字
     */
    class ChildViewHolder {
        CheckBox checkBox;
        ImageView ivImage;
        TextView tvTitle;
        TextView tvType;
        TextView tvPrice;
        TextView tvReduce;
        TextView tvAdd;
        TextView tvCount;
        LinearLayout llModifyCount;
    }

    /**
     * 返回meetType
     */
    private static String getMeetType(int type, int meetStyle) {
        // Types 4 and 3 are decided before the style is read. getMeetType(3, 1) returns an empty
        // string, and getMeetType(2, 3) returns 直播+点播. A style outside 1 to 4 with any other type
        // also gives an empty string.
        String retType = "";
        if (type == 4) {
            retType = "文献";
        } else if (type == 3) {
            retType = "";
        } else {
            switch (meetStyle) {
                case 1:
                    retType = "直播";
                    break;
                case 2:
                    retType = "点播";
                    break;
                case 3:
                    retType = "直播+点播";
                    break;
                case 4:
                    retType = "线下报名";
                    break;
                default:
                    retType = "";
                    break;
            }
        }
        return retType;
    }


    /**
     * 全选和反选
     */
    public void selectOrCancelAll(boolean isChecked) {
        // ShopCartBiz applies one state to every item. Unlike the row clicks, this does not call
        // selectAll, so onSelectAllChanged is not fired.
        ShopCartBiz.selectOrCancelAll(mListGoods, isChecked);
        setSettleInfo();
        notifyDataSetChanged();
    }

    /**
     * @Description: 购物车商品列表为空
     */
    public void clear() {
        // Empties the list in place, so a list passed to setList is emptied for its owner as well.
        // The totals are then recomputed on the empty list, and the listener is told nothing is
        // selected.
        mListGoods.clear();
        isSelectAll = false;
        setSettleInfo();
        selectAll();
        notifyDataSetChanged();
    }

    /**
     * @Description: 返回购物明细数据实体列表
     */
    public List<ShoppingCart> getCurrentList() {
        return mListGoods;
    }


    /**
     * @Description: 全选键监听button监听
     */
    private void selectAll() {
        // Forwards the latest all-selected flag, set by the last selectGroup or selectOne call, to
        // the listener's onSelectAllChanged.
        if (mChangeListener != null) {
            mChangeListener.onSelectAllChanged(isSelectAll);
        }
    }


    /**
     * @Description: 设置购物车数量和计算购物车总金额
     */
    final void setSettleInfo() {
        // ShopCartBiz rebuilds the array from the whole current list on every change rather than
        // adjusting earlier totals.
        String[] settleInfo = ShopCartBiz.getShoppingCount(mListGoods);
        // setList can run before a listener is set, so a missing listener or a null result is
        // skipped. Elements 0 and 1 are passed to onTotalChanged in that order.
        if (mChangeListener != null && settleInfo != null) {
            mChangeListener.onTotalChanged(settleInfo[0], settleInfo[1]);
        }
    }


    public void delGoods() {
        // ShopCartBiz.selectGoods returns one string per selected item. With an empty result, only
        // a toast is shown and no request goes out.
        List<String> DEL_LIST = ShopCartBiz.selectGoods(mListGoods);
        if (DEL_LIST.size() > 0) {
            JsonArray jarr = new JsonArray();
            for (String jsonStr : DEL_LIST) {
                jarr.add(jsonStr);
            }
            // The strings become JSON array text: items a and b give ["a","b"]. It is sent with
            // operation code 1 and a count of -1, values the quantity paths do not use.
            final String jsonData = jarr.toString();
            LoadingDialogUtils.showLoading(mContext);
            RequestCall delReq = ApiClient.request(mContext, "/api/OperateBuyCar", jsonData, 1, -1, new ResultCallback<ApiResponse>() {
                @Override
                public void onFailure(Request request, Exception eor, String msg) {
                    // On failure the list is not touched, but totals and rows are still refreshed.
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(msg == null ? "删除请求失败" : msg);
                    setSettleInfo();
                    notifyDataSetChanged();
                }

                @Override
                public void onSuccess(ApiResponse response) {
                    LoadingDialogUtils.dismissLoading();
                    // On success ShopCartBiz.deleteGoods works on the held list, which is then
                    // handed back to the listener before totals and rows refresh.
                    ShopCartBiz.deleteGoods(mListGoods);
                    mChangeListener.onCartLoaded(mListGoods);
                    setSettleInfo();
                    notifyDataSetChanged();
                }
            });

            mChangeListener.onRequestFailed(delReq, "delReq");
        } else {
            ToastUtils.showToast("请至少勾选一项");
        }
    }

    public void buyGoods() {
        // Uses the same selection and JSON array as delGoods, but posts to
        // /api/CreateOrderByBuycar with the stored user token.
        List<String> DEL_LIST = ShopCartBiz.selectGoods(mListGoods);
        if (DEL_LIST.size() > 0) {

            JsonArray jarr = new JsonArray();
            for (String jsonStr : DEL_LIST) {
                jarr.add(jsonStr);
            }
            final String jsonData = jarr.toString();
            LoadingDialogUtils.showLoading(mContext);
            RequestCall delReq = ApiClient.requestWithToken(mContext, "/api/CreateOrderByBuycar", PrefsManager.getUserPrefs().getToken(), jsonData, new ResultCallback<ApiResponse<List<ShopCartToOrder>>>() {
                @Override
                public void onFailure(Request request, Exception e, String msg) {
                    LoadingDialogUtils.dismissLoading();
                    // A null or empty message falls back to a fixed text, a wider test than the
                    // null-only check on the delete path.
                    ToastUtils.showToast(StringUtil.isEmptyOrNull(msg) ? "购买请求失败" : msg);
                    setSettleInfo();
                    notifyDataSetChanged();
                }

                @Override
                public void onSuccess(ApiResponse<List<ShopCartToOrder>> response) {

                    LoadingDialogUtils.dismissLoading();
                    // Cart changes are made before navigation, so the cart is updated even when no
                    // order can be opened below.
                    ToastUtils.showToast(response.message);
                    //下一步跳页面
                    ShopCartBiz.deleteGoods(mListGoods);
                    setSettleInfo();
                    notifyDataSetChanged();
                    mChangeListener.onCartLoaded(mListGoods);

                    // Only the first returned order is used: its ID and pay order number start
                    // ConfirmOrderActivity. A null or empty order list, or an empty ID, skips the
                    // navigation.
                    List<ShopCartToOrder> orderList = response.data;
                    if (orderList != null && orderList.size() > 0) {
                        String orderCode = orderList.get(0).getID();
                        String outNo = orderList.get(0).getPayOrderNo();
                        if (!StringUtil.isEmptyOrNull(orderCode)) {
                            ConfirmOrderActivity.start(mContext, outNo, orderCode, IntentKeys.intentKindOne);
                        }
                    }
                }
            });
            mChangeListener.onRequestFailed(delReq, "buyReq");
        } else {
            ToastUtils.showToast("请至少勾选一项");
        }
    }


    public void addMoreDatas(List<ShoppingCart> datas) {
        if (datas != null) {
            // Appends at the end of the held list; a null argument is ignored with no refresh.
            mListGoods.addAll(mListGoods.size(), datas);
            setSettleInfo();
            notifyDataSetChanged();
        }
    }

    /**
     * Paging flags the adapter only stores for callers; nothing in this class reads them.
     */
    private boolean hasFooter;
    private boolean hasMoreData;

    public boolean hasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        // Redraws only when the value actually changes, so repeated calls with the same value
        // cause no refresh.
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            this.notifyDataSetChanged();
        }
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        if (this.hasMoreData != hasMoreData) {
            this.hasMoreData = hasMoreData;
            this.notifyDataSetChanged();
        }
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        // Sets both flags with at most one redraw, where calling the two setters one after the
        // other could redraw twice.
        if (this.hasMoreData != hasMoreData || this.hasFooter != hasFooter) {
            this.hasMoreData = hasMoreData;
            this.hasFooter = hasFooter;
            this.notifyDataSetChanged();
        }

    }
}
