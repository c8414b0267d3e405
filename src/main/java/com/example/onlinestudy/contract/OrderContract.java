package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Code;
import com.example.onlinestudy.model.OrderCopy;
import com.example.onlinestudy.model.OrderItem;

import java.util.List;

/**
 * Order screen. Orders are addressed by int id.
 */
public interface OrderContract {
    interface View extends BaseView{
        void showOrder(OrderCopy orderCopy);
        void showCodes(List<Code> codeList);
        void showOrderItems(List<OrderItem> orderItemList);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        /**
         * Cancelling carries a reason; deleting takes only the id.
         */
        void cancelOrder(int orderId, String cancelReason);
        void deleteOrder(int orderId);
    }
}
