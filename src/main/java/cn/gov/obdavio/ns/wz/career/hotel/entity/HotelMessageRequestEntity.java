/*
 * Request body that pairs a login token with a nested hotel object carrying only hotelw_id. The
 * constructor builds that nested HotelEntity from an int, so callers pass only the id and never
 * create the inner object themselves.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

/**
 * Description ： 添加酒店后物料请求的实体
 * <br/><br/>
 */

public class HotelMessageRequestEntity {

    /**
     * login_token : afefqe21ca
     * hotel : {"hotelw_id":8888}
     */

    private String login_token;
    private HotelEntity hotel;

    public HotelMessageRequestEntity(String login_token, int hotelw_id) {
        this.login_token = login_token;
        // Creating the nested object here means getHotel returns a non-null value unless setHotel
        // later replaces it with null.
        hotel = new HotelEntity(hotelw_id);
    }

    public HotelEntity getHotel() {
        return hotel;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setHotel(HotelEntity hotel) {
        this.hotel = hotel;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public static class HotelEntity {
        /**
         * hotelw_id : 8888
         */

        private int hotelw_id;

        public HotelEntity(int hotelw_id) {
            this.hotelw_id = hotelw_id;
        }

        public int getHotelw_id() {
            return hotelw_id;
        }

        public void setHotelw_id(int hotelw_id) {
            this.hotelw_id = hotelw_id;
        }
    }
}
