/*
 * Reads a limited FAQ list from a remote service with a read-through cache. Cached text is loaded
 * first. When online, it is replaced by a non-empty network response and stored again under the
 * same key. Gson then parses the result into a ModelTemplate of FAQModel.
 */
package com.lorvavio.cacheservices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.WebRequestCacheModel;
import com.lorvavio.models.phoneapp.FAQModel;
import com.lorvavio.utils.HttpStateUtil;
import com.lorvavio.webservices.CommonService;

import java.util.List;

public class PhoneCacheService
{
    private Context mContext;
    private WebRequestService webRequestService;
    public PhoneCacheService(Context context)
    {
        mContext=context;
        webRequestService=new WebRequestService(mContext);
    }

    public ModelTemplate<List<FAQModel>> getFAQList(Integer limit)
    {
        Gson gson;
        String interfaceName="http://faq.travel-service.example/PhoneApp/";
        String methodName="GetFAQList";
        String options="limit="+limit;
        // The limit is part of the options key, so each limit value has its own cache row.
        String data=webRequestService.getCache(interfaceName,methodName,options);
        if(HttpStateUtil.isConnected(mContext))
        {
            // This request uses the three-argument overload, which passes no extra key.
            String fresh = CommonService.getDataByUrl(interfaceName,methodName,options);
            if(fresh.length()!=0)//请求失败时保留缓存
                data = fresh;
            WebRequestCacheModel model=new WebRequestCacheModel();
            model.setData(data);
            model.setInterfaceName(interfaceName);
            model.setMethodName(methodName);
            model.setOptions(options);
            // Deleting first keeps a single row for the key; after a failed request, the old text
            // is re-stored with a new expiry.
            webRequestService.deleteCache(interfaceName,methodName,options);
            webRequestService.addCache(model,10000000L);
        }
        gson=new Gson();
        // With no cache and no response, data is empty and Gson returns null here.
        ModelTemplate<List<FAQModel>> modelTemplate=gson.fromJson(data,new TypeToken<ModelTemplate<List<FAQModel>>>(){}.getType());
        return modelTemplate;
    }
}
