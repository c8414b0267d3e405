package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Code;
import com.example.onlinestudy.model.OrderCopy;
import com.example.onlinestudy.model.OrderItem;

import java.util.List;

/**
 * Order screen. Orders are addressed by string id.
 */
public interface OrderContract {
    interface View extends BaseView{
        void showOrder(OrderCopy orderCopy);
        void showCodes(List<Code> codeList);
        void showOrderItems(List<OrderItem> orderItemList);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        /**
         * Loading takes the detail type (1 fee items, 2 codes) and the order id; opening a code
         * takes its position in the last loaded code list.
         */
        void loadOrderDetail(int type, String orderId);
        void openCode(int position);
    }
}
