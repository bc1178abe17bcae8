/*
 * Fetches order lists and order details from a remote service, keeping each response in a local
 * database cache through WebRequestService. Each cache entry is keyed by base URL, method name and
 * option string. When the device is online, a response is requested through CommonService, and the
 * cache entry is deleted and rewritten. When the device is offline, or the request returns an
 * empty string, the cached text is parsed instead. Gson parses the JSON into ModelTemplate
 * wrappers. The static syncTime is shared by all instances and limits how often pages after the
 * first are refreshed.
 */
package com.lorvavio.cacheservices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.WebRequestCacheModel;
import com.lorvavio.models.order.OrderAndTicket;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.utils.HttpStateUtil;
import com.lorvavio.webservices.CommonService;

import java.util.Date;
import java.util.List;

public class OrderCacheService {
    private Context mContext;
    private WebRequestService webRequestService;

    public static boolean isNeedSync = false;
    /**
     * Both values are set once, when the class loads; syncTime then moves forward each time a
     * later page is refreshed.
     */
    public static Long now = new Date().getTime();
    public static long syncTime = now;

    public OrderCacheService(Context context) {
        webRequestService = new WebRequestService(context);
        mContext = context;
    }

    /**
     * 获得用户的订单
     */
    public ModelTemplate<List<OrderModel>> getUserOrders(Integer page, Integer size, String userKey, String statusKey) {
        Gson gson;
        String interfaceName = "http://api.travel-service.example:20180/Index/";
        String methodName = "GetUserOrders";
        // This string is sent as the query and is also part of the cache key, so the parameter
        // order must match between reads, deletes and writes.
        String options = "page=" + page +
                "&size=" + size +
                "&statusKey=" + statusKey +
                "&userKey=" + userKey;
        String data = webRequestService.getCache(interfaceName, methodName, options);
        if (HttpStateUtil.isConnected(mContext)) {
            boolean needRefresh = false;
            // With cached data present, page 1 always refreshes. Other pages refresh only after
            // 6000000 ms (100 minutes) have passed since syncTime; for example, with syncTime 0
            // and the current time 7000000, a refresh happens.
            if (data.length() != 0) {//是否长度不为0
                Date date = new Date();
                if (page == 1) {//是否获取第一页
                    needRefresh = true;
                } else if ((syncTime + 6000000L) < date.getTime()) {
                    needRefresh = true;
                }
            }
            // An empty cache forces a request for any page.
            if (data.length() == 0 || needRefresh) {
                // Only later pages move syncTime, so loading page 1 does not delay the next
                // refresh of page 2 and beyond.
                if (page != 1)
                    syncTime = new Date().getTime();
                String fresh = CommonService.getDataByUrl(interfaceName, methodName, options, userKey + statusKey);
                if (fresh.length() != 0)//请求失败时保留缓存
                    data = fresh;
                // If the request failed, the old cached text is stored again with a new expiry.
                WebRequestCacheModel model = new WebRequestCacheModel();
                model.setData(data);
                model.setInterfaceName(interfaceName);
                model.setMethodName(methodName);
                model.setOptions(options);
                // Deleting before adding keeps one row per key; addCache sets the expiry to now
                // plus 10000000 ms.
                webRequestService.deleteCache(interfaceName, methodName, options);
                webRequestService.addCache(model, 10000000L);
            }
            gson = new Gson();
            // If nothing is cached and the request returns empty text, Gson parses the empty
            // string to null, so the caller gets null.
            ModelTemplate<List<OrderModel>> listOrderModelTemplate = gson.fromJson(data, new TypeToken<ModelTemplate<List<OrderModel>>>() {
            }.getType());
            return listOrderModelTemplate;
        } else {
            gson = new Gson();
            ModelTemplate<List<OrderModel>> listOrderModelTemplate = gson.fromJson(data, new TypeToken<ModelTemplate<List<OrderModel>>>() {
            }.getType());
            return listOrderModelTemplate;
        }
    }

    /**
     * 获取订单详细信息
     */
    public ModelTemplate<OrderAndTicket> getOrderAndTicketByOrderId(Long orderId, long userKey) {
        String interfaceName = "http://api.travel-service.example:20180/Index/";
        String methodName = "GetOrderAndTicketByOrderId";
        String options = "orderId=" + orderId +
                "&userKey=" + userKey;
        // Unlike the order list, details are always re-requested when online, with no time check.
        String data = webRequestService.getCache(interfaceName, methodName, options);
        //如果网络连接
        if (HttpStateUtil.isConnected(mContext)) {
            String fresh = CommonService.getDataByUrl(interfaceName, methodName, options, String.valueOf(orderId));
            if (fresh.length() != 0)//请求失败时保留缓存
                data = fresh;
            WebRequestCacheModel model = new WebRequestCacheModel();
            model.setData(data);
            model.setInterfaceName(interfaceName);
            model.setMethodName(methodName);
            model.setOptions(options);
            webRequestService.deleteCache(interfaceName, methodName, options);
            webRequestService.addCache(model, 10000000L);
        }
        Gson gson = new Gson();
        ModelTemplate<OrderAndTicket> modelTemplate = gson.fromJson(data, new TypeToken<ModelTemplate<OrderAndTicket>>() {
        }.getType());
        return modelTemplate;
    }

    /**
     * 获得时间
     */
    public String getServerNowDate() {
        // Not cached; the method returns whatever text CommonService returns, including an empty
        // string.
        return CommonService.getDataByUrl("http://api.travel-service.example:20180/Index/", "GetServerNowDate", "", "YOUR_AUTH_KEY");
    }
}
