package cn.dralenex.cloudstorage.feature.model;

import java.util.List;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.ProductInfo;

/**
 * Asks the store for the products of the given ids.
 */
public interface ProductInfoQuerier {
    void query(List<String> productIds, CommonCallback<List<ProductInfo>> cb);
}
