/*
 * Extends BaseResp with a list of country entries; each pairs a Chinese display name (cnName) with
 * a three-letter code (threeCode), as in the sample.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import cn.gov.obdavio.ns.wz.network.entity.BaseResp;

import java.util.List;

public class GetCountryCodeResp extends BaseResp {

    /**
     * Null until setCountry_code_list is called; the list is stored and returned as given, without
     * copying.
     */
    private List<CountryCodeBean> country_code_list;

    public List<CountryCodeBean> getCountry_code_list() {
        return country_code_list;
    }

    public void setCountry_code_list(List<CountryCodeBean> country_code_list) {
        this.country_code_list = country_code_list;
    }

    public static class CountryCodeBean {
        /**
         * cnName : 南非
         * threeCode : ZAF
         */

        private String cnName;
        private String threeCode;

        public String getCnName() {
            return cnName;
        }

        public String getThreeCode() {
            return threeCode;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }

        public void setThreeCode(String threeCode) {
            this.threeCode = threeCode;
        }
    }
}
