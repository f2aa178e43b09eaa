package com.valdezo.app.bean;

/**
 * 支付渠道下的配额项（CacheModel.map 的元素）
 */
public class CacheOrder {
}
