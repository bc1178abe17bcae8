/*
 * Wraps the ordering and payment actions of the remote Index API. Each method joins its arguments
 * into a name=value option string and passes it, with an action name, to
 * CommonService.getDataByUrl. Typed replies go through CommonService.parse with a Gson TypeToken,
 * whose anonymous subclass keeps the full generic type at runtime. getPayUrl uses parseText
 * instead, so its data stays a string. The methods share only the base address and need no call
 * order.
 */
package com.lorvavio.webservices;

import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.models.order.PayTypeModel;

import java.util.List;

/**
 * 下单与支付
 */
public class OrderService {
    private static final String API = "http://api.travel-service.example:20180/Index/";

    /**
     * 提交订单，三个参数均为 JSON
     */
    public ModelTemplate<OrderModel> addOrder(String passengers, String schedule, String connecter) {
        // Arguments are inserted as given, joined by & in the order connecter, passengers,
        // schedule.
        String options = "connecter=" + connecter +
                "&passengers=" + passengers +
                "&schedule=" + schedule;
        return CommonService.parse(CommonService.getDataByUrl(API, "AddOrder", options),
                new TypeToken<ModelTemplate<OrderModel>>() {
                }.getType());
    }

    /**
     * 可用的支付方式
     */
    public ModelTemplate<List<PayTypeModel>> getPayType() {
        return CommonService.parse(CommonService.getDataByUrl(API, "GetPayType", ""),
                new TypeToken<ModelTemplate<List<PayTypeModel>>>() {
                }.getType());
    }

    /**
     * 支付页面网址
     */
    public ModelTemplate<String> getPayUrl(String orderId, String payTypeId) {
        return CommonService.parseText(CommonService.getDataByUrl(API, "GetPayUrl",
                "orderId=" + orderId + "&payTypeId=" + payTypeId));
    }
}
