package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.ProductDetail;

import java.util.List;

/**
 * Product list screen. Besides showProducts, the view has a separate callback to reload the list.
 */
public interface ProductListContract {
    interface View extends BaseView{
        void showProducts(List<ProductDetail> productList,int len);
        void refresh();
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void loadProducts();
        void searchProducts(String keyword);
    }
}
