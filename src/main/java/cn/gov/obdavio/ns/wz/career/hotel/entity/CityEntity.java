package cn.gov.obdavio.ns.wz.career.hotel.entity;

import java.util.List;

/**
 * A province or city of assets/china_city_data.json; a province lists its cities in cityList.
 */
public class CityEntity {
    private String id;
    private String name;
    private List<CityEntity> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }
}
