/*
 * Fetches the start station list, the terminal stations of one start station, schedules, seat
 * counts, the service fee and insurance from the Index API. It also filters an already fetched
 * start station list into the cascade a picker needs: provinces, then the cities of a province,
 * then the stations of a city. All three filters take the full list from getAllStartStation and
 * keep its order. getTerminalStationByKey works the same way on the list from
 * getAllTerminalStation. Only the methods that call getDataByUrl touch the network.
 */
package com.lorvavio.webservices;

import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.schedule.CityModel;
import com.lorvavio.models.schedule.ProvinceModel;
import com.lorvavio.models.schedule.ScheduleModel;
import com.lorvavio.models.schedule.StartStationSiteModel;
import com.lorvavio.models.schedule.TerminalStationSiteModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点、班次、余票、服务费及保险
 */
public class ScheduleService {
    private static final String API = "http://api.travel-service.example:20180/Index/";

    /**
     * 获得全部始发站
     */
    public ModelTemplate<List<StartStationSiteModel>> getAllStartStation() {
        return CommonService.parse(CommonService.getDataByUrl(API, "GetAllStartStation", ""),
                new TypeToken<ModelTemplate<List<StartStationSiteModel>>>() {
                }.getType());
    }

    /**
     * 始发站中的省份（不重复）
     */
    public List<ProvinceModel> getProvinceList(List<StartStationSiteModel> all) {
        // The LinkedHashMap keeps provinces in the order their first station appears and ignores
        // later stations with a code already seen. For codes A, B, A the result is A then B, each
        // named after its first station.
        Map<String, ProvinceModel> provinces = new LinkedHashMap<String, ProvinceModel>();
        for (StartStationSiteModel s : all) {
            if (!provinces.containsKey(s.getProvinceCode())) {
                provinces.put(s.getProvinceCode(), new ProvinceModel(s.getProvinceCode(), s.getProvinceName()));
            }
        }
        return new ArrayList<ProvinceModel>(provinces.values());
    }

    /**
     * 省份中有始发站的城市（不重复）
     */
    public List<CityModel> getCityList(List<StartStationSiteModel> all, String provinceCode) {
        Map<String, CityModel> cities = new LinkedHashMap<String, CityModel>();
        for (StartStationSiteModel s : all) {
            // provinceCode must be non-null because equals is called on it; a station with a null
            // province code simply fails the match. Within the chosen province, cities are
            // de-duplicated by city code alone.
            if (provinceCode.equals(s.getProvinceCode()) && !cities.containsKey(s.getCityCode())) {
                cities.put(s.getCityCode(), new CityModel(s.getCityCode(), s.getCityName()));
            }
        }
        return new ArrayList<CityModel>(cities.values());
    }

    /**
     * 城市中的始发站
     */
    public List<StartStationSiteModel> getStartStationList(List<StartStationSiteModel> all, String provinceCode, String cityCode) {
        // Every station matching both codes is kept, in input order, with no de-duplication; both
        // codes must be non-null.
        List<StartStationSiteModel> stations = new ArrayList<StartStationSiteModel>();
        for (StartStationSiteModel s : all) {
            if (provinceCode.equals(s.getProvinceCode()) && cityCode.equals(s.getCityCode())) {
                stations.add(s);
            }
        }
        return stations;
    }

    /**
     * 获得始发站可到达的全部终点站
     */
    public ModelTemplate<List<TerminalStationSiteModel>> getAllTerminalStation(String startTyId) {
        return CommonService.parse(CommonService.getDataByUrl(API, "GetAllTerminalStation", "tyId=" + startTyId),
                new TypeToken<ModelTemplate<List<TerminalStationSiteModel>>>() {
                }.getType());
    }

    /**
     * 按关键字（站名、简拼或全拼）查找终点站
     */
    public List<TerminalStationSiteModel> getTerminalStationByKey(List<TerminalStationSiteModel> all, String key) {
        // The key is trimmed and lower-cased once, and each field is lower-cased in contains, so
        // matching ignores case. A null key throws here. A key that is empty after trimming
        // matches every station with at least one non-null field.
        String k = key.trim().toLowerCase();
        List<TerminalStationSiteModel> stations = new ArrayList<TerminalStationSiteModel>();
        for (TerminalStationSiteModel s : all) {
            if (contains(s.getEname(), k) || contains(s.getJianPin(), k) || contains(s.getQuanPin(), k)) {
                stations.add(s);
            }
        }
        return stations;
    }

    /**
     * A null field counts as no match instead of throwing.
     */
    private boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key);
    }

    /**
     * 查询班次
     */
    public ModelTemplate<List<ScheduleModel>> getSchedule(String tyId, String scode, String ecode, String ename,
                                                          String departDate, String fromTime, String toTime) {
        // Options are written in alphabetical order of their names, which differs from the
        // parameter order, so callers must pass values by the declared position.
        String options = "departDate=" + departDate +
                "&ecode=" + ecode +
                "&ename=" + ename +
                "&fromTime=" + fromTime +
                "&scode=" + scode +
                "&toTime=" + toTime +
                "&tyId=" + tyId;
        return CommonService.parse(CommonService.getDataByUrl(API, "GetSchedule", options),
                new TypeToken<ModelTemplate<List<ScheduleModel>>>() {
                }.getType());
    }

    /**
     * 服务器当前时间，失败时为 ""
     */
    public String getServerNowDate() {
        // The reply text is returned as is, with no parsing.
        return CommonService.getDataByUrl(API, "GetServerNowDate", "");
    }

    /**
     * 余票数
     */
    public ModelTemplate<String> getSeatInfo(String tyId, String scode, String ecode, String departDate,
                                             String departTime, String regularNo) {
        String options = "departDate=" + departDate +
                "&departTime=" + departTime +
                "&ecode=" + ecode +
                "&regularNo=" + regularNo +
                "&scode=" + scode +
                "&tyId=" + tyId;
        // The seat count stays text in the reply's data, produced by parseText.
        return CommonService.parseText(CommonService.getDataByUrl(API, "GetSeatInfo", options));
    }

    /**
     * 服务费，data 为 ServiceFeeModel 的 JSON
     */
    public ModelTemplate<String> getServiceFee() {
        // The fee reply is not decoded here; the caller parses the data text itself.
        return CommonService.parseText(CommonService.getDataByUrl(API, "GetServiceFee", ""));
    }

    /**
     * 保险，data 为 InsuranceModel 的 JSON
     */
    public ModelTemplate<String> getInsuranceInfo() {
        return CommonService.parseText(CommonService.getDataByUrl(API, "GetInsuranceInfo", ""));
    }
}
